// Stand-in for Minecraft's MutableText: a literal string whose style and appended texts change in
// place.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {

    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    class_5250(String literal) {
        this.literal = literal;
    }

    public class_5250 method_27692(class_124 formatting) {
        // Only bold is handled apart here, and every other formatting goes to method_10977,
        // whereas Minecraft's formatted applies each formatting by its kind.
        style = formatting == class_124.field_1067 ? style.method_10982(true) : style.method_10977(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) method_27692(formatting);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(literal);
        for (class_2561 sibling : siblings) result.append(sibling.getString());
        return result.toString();
    }

    @Override
    public class_2583 getStyle() {
        return style;
    }

    @Override
    public List<class_2561> getSiblings() {
        return siblings;
    }
}
