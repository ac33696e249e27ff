// Stand-in for Minecraft's ActionResult: PASS lets the game go on, SUCCESS ends the interaction.
package net.minecraft;

public enum class_1269 {
    field_5811, // PASS
    field_5812  // SUCCESS
}
