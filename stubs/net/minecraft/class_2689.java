// Stand-in for Minecraft's StateManager: a block's properties by name and its default state.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2689 {

    private final Map<String, class_2769<?>> properties = new HashMap<>();
    private final class_2680 defaultState;

    class_2689(class_2248 block, class_2769<?>... properties) {
        for (class_2769<?> property : properties) this.properties.put(property.name(), property);
        defaultState = new class_2680(block, Map.of());
    }

    public class_2769<?> method_11663(String name) {
        return properties.get(name);
    }

    class_2680 defaultState() {
        return defaultState;
    }
}
