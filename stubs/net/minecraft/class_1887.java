// Stand-in for Minecraft's Enchantment: one instance per id, held by class_7923.ENCHANTMENTS.
package net.minecraft;

public class class_1887 {
}
