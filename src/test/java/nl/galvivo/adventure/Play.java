/*
 * Runs game commands in this JVM and returns everything they printed, while still echoing that
 * text to the real console. Every call goes through capture, which swaps System.out for a buffer
 * during the step and restores it even when the step throws.
 */
package nl.galvivo.adventure;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import standin.Game;

/** Drives the stand-in game in this JVM (one game a test class) and returns what it prints. */
final class Play {
    interface Step { void run() throws Exception; }

    static String start(Path gameDirectory) { return capture(() -> Game.start(gameDirectory)); }

    static String send(String... commands) {
        // The commands run in order inside one capture, so the returned text covers all of them.
        return capture(() -> { for (String command : commands) Game.run(command); });
    }

    /** Fills in a tool's form: opens the tool, presses the action, types the value and saves. */
    static String form(String tool, String action, String value) {
        return send("chat /hive" + tool, "click " + action, "type " + value, "click Save / apply");
    }

    static String capture(Step step) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        // Checked exceptions are wrapped in IllegalStateException so tests need not declare them,
        // and finally puts the original stream back in every case.
        try { step.run(); } catch (Exception e) { throw new IllegalStateException(e); } finally { System.setOut(original); }
        String text = buffer.toString(StandardCharsets.UTF_8);
        // The echo keeps the game's output visible in the test log.
        original.print(text);
        return text;
    }
}
