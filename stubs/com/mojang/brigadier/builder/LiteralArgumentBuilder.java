// Stand-in for Brigadier's LiteralArgumentBuilder: a node that matches one fixed word.
// Not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        // Real Brigadier matches literals in LiteralCommandNode, not in this builder.
        if (!reader.readUntilSpace().equals(literal)) throw reader.error("Unknown or incomplete command");
    }
}
