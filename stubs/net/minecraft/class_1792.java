// Stand-in for Minecraft's Item: one instance per id, held by the items registry (class_7923).
package net.minecraft;

public class class_1792 {
}
