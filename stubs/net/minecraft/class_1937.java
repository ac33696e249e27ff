// Stand-in for Minecraft's World: block states and block entities by position (air where none is
// set), and the entities spawned in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 {

    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();

    protected class_1937(class_2960 id) {
        key = new class_5321<>(id);
    }

    public boolean method_8608() {
        return false;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.AIR.method_9564());
    }

    /** A new block gets a new block entity, if it has one; another state of the same block keeps it. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (method_8320(pos).method_26204() != state.method_26204()) {
            blockEntities.remove(pos);
            class_2586 blockEntity = state.method_26204().createBlockEntity();
            if (blockEntity != null) blockEntities.put(pos, blockEntity);
        }
        if (state.method_26215()) states.remove(pos);
        else states.put(pos, state);
        return true;
    }

    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8501(pos, class_2246.AIR.method_9564());
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }
}
