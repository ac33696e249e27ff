// Stand-in for Minecraft's DyeColor: the sign text colour the mod uses.
package net.minecraft;

public enum class_1767 {
    field_7963 // black
}
