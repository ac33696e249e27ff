// Stand-in for Minecraft's SignBlockEntity: the text on the sign's front and back.
package net.minecraft;

public class class_2625 extends class_2586 {

    private class_8242 frontText = class_8242.blank();
    private class_8242 backText = class_8242.blank();

    public void method_49840(class_8242 text, boolean front) {
        if (front) frontText = text;
        else backText = text;
    }

    public class_8242 getFrontText() {
        return frontText;
    }
}
