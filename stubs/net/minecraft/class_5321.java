// Stand-in for Minecraft's RegistryKey: names a registered value or a world by its identifier.
package net.minecraft;

public record class_5321<T>(class_2960 method_29177) {
}
