// Stand-in for Minecraft's Direction: the four horizontal ones, in clockwise order, with their offsets.
package net.minecraft;

public enum class_2350 {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

    final int offsetX;
    final int offsetZ;

    class_2350(int offsetX, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetZ = offsetZ;
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
