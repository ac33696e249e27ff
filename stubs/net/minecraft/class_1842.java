// Stand-in for Minecraft's Potion: one instance per id, held by the potions registry (class_7923).
package net.minecraft;

public class class_1842 {
}
