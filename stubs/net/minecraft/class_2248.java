// Stand-in for Minecraft's Block: an id, its state properties, and the block entity it carries.
package net.minecraft;

import java.util.function.Supplier;

public class class_2248 {

    private final String id;
    private final Supplier<class_2586> blockEntity;
    private final class_2689 stateManager;

    public class_2248(String id, Supplier<class_2586> blockEntity, class_2769<?>... properties) {
        this.id = id;
        this.blockEntity = blockEntity;
        this.stateManager = new class_2689(this, properties);
    }

    public class_2689 method_9595() {
        return stateManager;
    }

    public class_2680 method_9564() {
        return stateManager.defaultState();
    }

    /**
     * Minecraft's BlockEntityProvider creates these from a position and state; this takes neither.
     */
    public class_2586 createBlockEntity() {
        return blockEntity == null ? null : blockEntity.get();
    }

    @Override
    public String toString() {
        return id;
    }
}
