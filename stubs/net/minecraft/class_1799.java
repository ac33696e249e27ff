// Stand-in for Minecraft's ItemStack: an item, a count of at most 64, and data components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1799 {

    public static final class_1799 field_8037 = new class_1799(null, 0); // EMPTY

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public void method_7933(int amount) {
        count += amount;
    }

    /**
     * Always 64 here; Minecraft reads the item's own maximum, such as 16 or 1.
     */
    public int method_7914() {
        return 64;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** Takes up to the amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        class_1799 part = method_7972();
        part.count = Math.min(amount, count);
        count -= part.count;
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) {
        // Sees only components set here, not the item's defaults as in Minecraft.
        return (T) components.get(type);
    }

    public <T> void set(class_9331<T> type, T value) {
        components.put(type, value);
    }

    public boolean canStackWith(class_1799 other) {
        return item == other.item && components.equals(other.components);
    }
}
