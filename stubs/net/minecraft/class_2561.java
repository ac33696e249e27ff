// Stand-in for Minecraft's Text: a chat message, with its style and appended texts.
package net.minecraft;

import java.util.List;

public interface class_2561 {

    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** This text's string followed by those of its appended texts. */
    String getString();

    class_2583 getStyle();

    List<class_2561> getSiblings();
}
