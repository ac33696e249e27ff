// Stand-in for Minecraft's IntProperty: an integer block state property within a range, the least
// by default.
package net.minecraft;

public class class_2758 extends class_2769<Integer> {

    private final int min;
    private final int max;

    public class_2758(String name, int min, int max) {
        super(name, min);
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean accepts(Integer value) {
        return value >= min && value <= max;
    }

    @Override
    public Integer parse(String value) {
        return Integer.valueOf(value);
    }
}
