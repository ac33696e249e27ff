// Stand-in for Minecraft's PlayerInventory: 36 slots, slot 0 the main hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {

    private final class_1799[] slots = new class_1799[36];

    public class_1661() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    /**
     * Tops up stacks of the same item and data, then fills empty slots. What does not fit stays in
     * the given stack; returns whether all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        for (class_1799 slot : slots) {
            if (!slot.method_7960() && slot.canStackWith(stack)) {
                int added = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7933(added);
                stack.method_7934(added);
            }
        }
        for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) slots[i] = stack.method_7971(stack.method_7914());
        }
        return stack.method_7960();
    }
}
