// Stand-in for Minecraft's Entity: something in a world at a position.
package net.minecraft;

public abstract class class_1297 {

    private final class_1937 world;
    public double x;
    public double y;
    public double z;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }
}
