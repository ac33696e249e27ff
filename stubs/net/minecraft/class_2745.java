// Stand-in for Minecraft's ChestType: a single chest, or the left or right half of a double one.
package net.minecraft;

public enum class_2745 {
    field_12569, // single
    LEFT,
    RIGHT;

    @Override
    public String toString() {
        return this == field_12569 ? "single" : name().toLowerCase();
    }
}
