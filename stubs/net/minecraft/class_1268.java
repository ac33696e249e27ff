// Stand-in for Minecraft's Hand: the main hand, slot 0 of the inventory here.
package net.minecraft;

public enum class_1268 {
    field_5808
}
