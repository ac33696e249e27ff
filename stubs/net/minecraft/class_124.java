// Stand-in for Minecraft's Formatting: the chat colours and the bold modifier that the mod uses.
package net.minecraft;

public enum class_124 {
    field_1054, // yellow
    field_1060, // green
    field_1061, // red
    field_1062, // dark aqua
    field_1063, // dark gray
    field_1067, // bold
    field_1068, // white
    field_1075, // aqua
    field_1080  // gray
}
