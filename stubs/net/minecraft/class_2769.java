// Stand-in for Minecraft's Property: a named block state property with a default value.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {

    private final String name;
    private final T defaultValue;

    protected class_2769(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String name() {
        return name;
    }

    T defaultValue() {
        return defaultValue;
    }

    public abstract boolean accepts(T value);

    /** The value that a block state's text, such as "rotation=4", names. */
    public abstract T parse(String value);
}
