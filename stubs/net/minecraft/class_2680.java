// Stand-in for Minecraft's BlockState: a block with values for its properties (defaults unset).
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

    public class_2248 getBlock() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.AIR;
    }

    public <T> class_2680 method_11657(class_2769<T> property, T value) {
        if (!property.accepts(value)) {
            throw new IllegalArgumentException(property.name() + " cannot be " + value + " on " + block);
        }
        Map<class_2769<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(class_2769<T> property) {
        return (T) values.get(property);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(block.toString());
        values.forEach((property, value) -> result.append(' ').append(property.name()).append('=').append(value));
        return result.toString();
    }
}
