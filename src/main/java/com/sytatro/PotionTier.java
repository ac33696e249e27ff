package com.sytatro;

import java.util.Set;

/**
 * The price tiers of potions. Each key names a tier price in ShopConfig.
 */
public enum PotionTier {
    BASIC("basic"),
    COMBAT("combat"),
    RARE("rare");

    private static final Set<String> COMBAT_EFFECTS = Set.of(
            "strength", "healing", "harming", "regeneration", "poison", "weakness", "slowness");

    private final String key;

    PotionTier(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }

    /**
     * Judged on the id's path with any "long_" dropped: "strong_" potions and turtle master are
     * rare, the combat effects are combat, and every other potion is basic.
     */
    public static PotionTier forPotionId(String potionId) {
        String path = potionId.substring(potionId.indexOf(':') + 1);
        if (path.startsWith("long_")) path = path.substring("long_".length());
        if (path.startsWith("strong_") || path.equals("turtle_master")) return RARE;
        return COMBAT_EFFECTS.contains(path) ? COMBAT : BASIC;
    }
}
