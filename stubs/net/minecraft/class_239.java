// Stand-in for Minecraft's HitResult: what a raycast hit, or that it hit nothing.
package net.minecraft;

public abstract class class_239 {

    public abstract class_240 method_17783();

    // HitResult.Type
    public enum class_240 {
        field_1333, // miss
        field_1332  // block
    }
}
