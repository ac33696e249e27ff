// Stand-in for Minecraft's ServerCommandSource: who runs a command (an entity, or none for the
// console), with what permission level, and where its feedback and errors go.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

public class class_2168 {

    private final class_1297 entity;
    private final int permissionLevel;
    private final BiConsumer<class_2561, Boolean> output; // the text, and whether it is an error

    public class_2168(class_1297 entity, int permissionLevel, BiConsumer<class_2561, Boolean> output) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_9213(class_2561 message) {
        output.accept(message, true);
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get(), false);
    }
}
