// Stand-in for Minecraft's BlockState: a block with the values set for its properties.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2680 {

    private final class_2248 block;
    private final Map<class_2769<?>, Object> values;

    class_2680(class_2248 block, Map<class_2769<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.AIR;
    }

    public <T extends Comparable<T>> class_2680 method_11657(class_2769<T> property, T value) {
        // Unlike Minecraft, a property the block lacks is not rejected.
        if (!property.accepts(value)) {
            throw new IllegalArgumentException(property.name() + " cannot be " + value + " on " + block);
        }
        Map<class_2769<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    /** The value set for the property, else its default. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        // Minecraft throws for a property the block lacks; this gives the default.
        return values.containsKey(property) ? (T) values.get(property) : property.defaultValue();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(block.toString());
        values.forEach((property, value) -> result.append(' ').append(property.name()).append('=').append(value));
        return result.toString();
    }
}
