// Stand-in for Minecraft's ItemEnchantmentsComponent: enchantments and their levels.
package net.minecraft;

import java.util.Map;
import java.util.Set;

public record class_9304(Map<class_6880<class_1887>, Integer> levels) {

    public boolean method_57543() {
        return levels.isEmpty();
    }

    public Set<class_6880<class_1887>> method_57534() {
        // The live key set here; Minecraft's is unmodifiable.
        return levels.keySet();
    }

    public int method_57536(class_6880<class_1887> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }
}
