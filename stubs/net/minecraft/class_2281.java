// Stand-in for Minecraft's ChestBlock: a chest with a facing and a type, where a left and a right
// half side by side make one double chest.
package net.minecraft;

public class class_2281 extends class_2248 {

    public static final class_2754<class_2350> FACING = new class_2754<>("facing", class_2350.class);
    public static final class_2754<class_2745> field_10770 = new class_2754<>("type", class_2745.class); // chest type

    public class_2281(String id) {
        super(id, class_2595::new, FACING, field_10770);
    }

    /** The direction from this half to the other: clockwise from the facing for a left half, else counter-clockwise. */
    public static class_2350 method_9758(class_2680 state) {
        int turn = state.method_11654(field_10770) == class_2745.LEFT ? 1 : 3;
        return class_2350.values()[(state.method_11654(FACING).ordinal() + turn) % 4];
    }
}
