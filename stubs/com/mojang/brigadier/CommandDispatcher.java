// Stand-in for Brigadier's CommandDispatcher: keeps the registered command trees and parses and runs
// an input line against them. Not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /** Walks the tree one space-separated part at a time and runs the command of the last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> children = roots;
        while (true) {
            ArgumentBuilder<S, ?> node = parseChild(children, reader, context);
            if (!reader.canRead()) {
                if (node.getCommand() == null) throw reader.error("Unknown or incomplete command");
                return node.getCommand().run(context);
            }
            if (reader.peek() != ' ') {
                throw reader.error("Expected whitespace to end one argument, but found trailing data");
            }
            reader.skip();
            children = node.getChildren();
            if (children.isEmpty()) throw reader.error("Incorrect argument for command");
        }
    }

    /** A child whose requirement fails for the source counts as absent. */
    private ArgumentBuilder<S, ?> parseChild(List<ArgumentBuilder<S, ?>> children, StringReader reader,
                                             CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(context.getSource())) continue;
            try {
                child.parse(reader, context);
                return child;
            } catch (CommandSyntaxException e) {
                reader.setCursor(start);
                failure = e;
            }
        }
        throw failure != null ? failure : reader.error("Unknown or incomplete command");
    }
}
