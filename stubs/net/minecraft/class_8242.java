// Stand-in for Minecraft's SignText: four lines (and their filtered versions), a colour and glow.
package net.minecraft;

public record class_8242(class_2561[] messages, class_2561[] filteredMessages, class_1767 color, boolean glowing) {

    static class_8242 blank() {
        class_2561[] lines = { class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473() };
        return new class_8242(lines, lines, class_1767.field_7963, false);
    }

    /** A copy with the line set in both versions. */
    public class_8242 method_49857(int line, class_2561 message) {
        class_2561[] changed = messages.clone();
        class_2561[] changedFiltered = filteredMessages.clone();
        changed[line] = message;
        changedFiltered[line] = message;
        return new class_8242(changed, changedFiltered, color, glowing);
    }
}
