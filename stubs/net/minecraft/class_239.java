// Stand-in for Minecraft's HitResult: a raycast that hit nothing.
package net.minecraft;

public class class_239 {
}
