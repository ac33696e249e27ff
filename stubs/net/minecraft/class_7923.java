// Stand-in for Minecraft's Registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_1792::new); // items
    public static final class_2378<class_1842> field_41179 = new class_2378<>(class_1842::new); // potions
    /**
     * Unlike Minecraft, enchantments sit in a static registry here.
     */
    public static final class_2378<class_1887> ENCHANTMENTS = new class_2378<>(class_1887::new);
}
