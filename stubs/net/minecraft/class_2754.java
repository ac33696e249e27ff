// Stand-in for Minecraft's EnumProperty: a block state property holding one of an enum's constants,
// the first by default.
package net.minecraft;

public class class_2754<T extends Enum<T>> extends class_2769<T> {

    private final Class<T> type;

    public class_2754(String name, Class<T> type) {
        super(name, type.getEnumConstants()[0]);
        this.type = type;
    }

    @Override
    public boolean accepts(T value) {
        return type.isInstance(value);
    }

    @Override
    public T parse(String value) {
        for (T constant : type.getEnumConstants()) {
            if (constant.toString().equals(value)) return constant;
        }
        throw new IllegalArgumentException(name() + " cannot be " + value);
    }
}
