// Stand-in for Minecraft's ServerPlayerEntity: a name with its offline-mode UUID, a permission
// level, an inventory, a yaw, the block under its crosshair, and the chat it was sent.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3222 extends class_1657 {

    private final String name;
    private final UUID uuid;
    private final int permissionLevel;
    private final class_1661 inventory = new class_1661();
    public final List<class_2561> chat = new ArrayList<>();
    public float yaw;
    public class_2338 lookingAt; // null when no block is within reach of the crosshair

    public class_3222(class_3218 world, String name, int permissionLevel) {
        super(world);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissionLevel = permissionLevel;
    }

    public UUID method_5845() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message);
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public class_1799 method_6047() {
        return inventory.method_5438(0);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** Drops the stack at the player's feet. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 entity = new class_1542(method_37908(), x, y, z, stack);
        method_37908().method_8649(entity);
        return entity;
    }

    public float method_36454() {
        return yaw;
    }

    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        if (lookingAt != null) return new class_3965(lookingAt);
        // A miss ends at the reach, straight ahead along the yaw.
        double yawRadians = Math.toRadians(yaw);
        return class_3965.missed(new class_2338((int) Math.floor(x - Math.sin(yawRadians) * maxDistance), (int) Math.floor(y),
                (int) Math.floor(z + Math.cos(yawRadians) * maxDistance)));
    }
}
