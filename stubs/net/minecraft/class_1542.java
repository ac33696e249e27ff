// Stand-in for Minecraft's ItemEntity: an item stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {

    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        this.x = x;
        this.y = y;
        this.z = z;
        this.stack = stack;
    }

    public class_1799 getStack() {
        return stack;
    }
}
