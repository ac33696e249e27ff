package com.sytatro.data;

import java.util.UUID;

/**
 * One registered shop chest. Stored by Gson in config/sytatro.json.
 */
public class ShopEntry {

    public String worldId;
    public int x;
    public int y;
    public int z;
    public UUID ownerUuid;
    public String ownerName;
    public String itemType;
    // Empty when the shop does not sell a potion.
    public String potionId;
    // Sorted "id:level" entries joined by commas; empty for items without enchantments.
    public String enchantments;
    public String displayName;
    // Set by /sytatro setprice; null means the price comes from the config.
    public PriceEntry customPrice;

    public ShopEntry(String worldId, int x, int y, int z, UUID ownerUuid, String ownerName,
                     String itemType, String potionId, String enchantments, String displayName) {
        this.worldId = worldId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
        this.itemType = itemType;
        this.potionId = potionId;
        this.enchantments = enchantments;
        this.displayName = displayName;
    }

    /**
     * Must equal ShopManager.locationKey for the same chest, e.g. "minecraft:overworld:10,64,-3".
     */
    public String locationKey() {
        return worldId + ":" + x + "," + y + "," + z;
    }

    public boolean isPotion() {
        return !potionId.isEmpty();
    }

    public boolean isEnchanted() {
        return !enchantments.isEmpty();
    }
}
