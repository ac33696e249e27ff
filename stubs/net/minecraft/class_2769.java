// Stand-in for Minecraft's Property: a named block state property.
package net.minecraft;

public abstract class class_2769<T> {

    private final String name;

    protected class_2769(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public abstract boolean accepts(T value);
}
