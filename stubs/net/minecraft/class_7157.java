// Stand-in for Minecraft's CommandRegistryAccess, which the mod's commands do not use.
package net.minecraft;

public interface class_7157 {
}
