// Stand-in for Minecraft's Blocks: the blocks the mod and the stand-in server place.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 AIR = new class_2248("minecraft:air", null);
    public static final class_2248 CHEST = new class_2281("minecraft:chest");
    public static final class_2248 field_10121 = new class_2248("minecraft:oak_sign", class_2625::new, // oak sign
            new class_2758("rotation", 0, 15));
}
