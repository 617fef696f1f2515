// Stand-in for brigadier's CommandDispatcher (stubs/): literal commands without arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) { literals.put(command.getLiteral(), command); }

    /** Runs the command named by the input; false when no such command is registered. */
    public boolean execute(String input, S source) {
        // Unknown input gives false here; brigadier throws CommandSyntaxException and returns the
        // command's int.
        LiteralArgumentBuilder<S> command = literals.get(input.trim());
        if (command == null || command.getCommand() == null) return false;
        command.getCommand().run(new CommandContext<>(source));
        return true;
    }
}
