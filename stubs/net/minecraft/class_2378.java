// Stand-in for Minecraft's Registry: maps identifiers to values both ways, creating the value for
// an id on its first use.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class class_2378<T> {

    private final Supplier<T> factory;
    private final Map<class_2960, T> values = new HashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(Supplier<T> factory) {
        this.factory = factory;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_10223(class_2960 id) {
        return values.computeIfAbsent(id, key -> {
            T value = factory.get();
            ids.put(value, key);
            return value;
        });
    }

    public class_6880<T> entry(class_2960 id) {
        return new class_6880<>(method_10223(id), new class_5321<>(id));
    }
}
