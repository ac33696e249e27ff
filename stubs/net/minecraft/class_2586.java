// Stand-in for Minecraft's BlockEntity: the data that some blocks carry.
package net.minecraft;

public abstract class class_2586 {

    /** Real block entities are saved once marked; here everything stays in memory. */
    public void method_5431() {
    }
}
