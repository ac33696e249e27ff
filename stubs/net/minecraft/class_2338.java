// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public record class_2338(int x, int y, int z) {

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10084() {
        return new class_2338(x, y + 1, z);
    }

    /**
     * Ignores vertical offset, unlike Minecraft's BlockPos.offset.
     */
    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.offsetX, y, z + direction.offsetZ);
    }
}
