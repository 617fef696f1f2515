// The stand-in camera frame receiver (stubs/): keeps the latest JPEG frame per view, for one upload key.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

public final class FrameReceiver {
    private static final Set<String> VIEWS = Set.of("spawn", "build", "adventure");

    /** Arguments: the upload key, then the folder for the frames (default frames). */
    public static void main(String[] args) throws IOException {
        start(args[0], Path.of(args.length > 1 ? args[1] : "frames"));
        System.out.println("Frame receiver on http://127.0.0.1:19491/frame/");
    }

    /** Answers POST /frame/VIEW: 204 and the frame stored, 401 for a wrong key, 404 for an unknown view, 405 for another method. */
    public static HttpServer start(String key, Path folder) throws IOException {
        Files.createDirectories(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 19491), 0);
        server.createContext("/frame/", exchange -> {
            String view = exchange.getRequestURI().getPath().substring("/frame/".length());
            byte[] frame = exchange.getRequestBody().readAllBytes();
            int status = !exchange.getRequestMethod().equals("POST") ? 405
                    : !("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 401
                    : !VIEWS.contains(view) ? 404 : 204;
            if (status == 204) Files.write(folder.resolve(view + ".jpg"), frame);
            System.out.println("[RECEIVER] " + exchange.getRequestMethod() + " /frame/" + view + ": " + status + " (" + frame.length + " bytes)");
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
