package com.sytatro;

import com.sytatro.command.ShopCommand;
import com.sytatro.data.ShopConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Potion Shop — Server-side Fabric mod.
 *
 * Players right-click a registered shop chest → a chat message shows:
 *   - What's being sold
 *   - Price
 *   - Who owns it
 *   - Remaining stock, with a clickable buy button
 *
 * When a player buys, currency is automatically deducted from their inventory
 * and deposited into the shop chest (or dropped on top of it if the chest is full).
 */
public class SytaTroMod implements ModInitializer {

    /**
     * The buy button writes "/sytatro" as its own literal, so changing this id does not change
     * that command string.
     */
    public static final String MOD_ID = "sytatro";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[SytaTro] Initializing...");

        // Load config first
        ShopConfig.getInstance();

        // Initialize manager
        ShopManager.getInstance();

        // Register commands
        CommandRegistrationCallback.EVENT.register(ShopCommand::register);

        // Hook into block right-click to intercept registered shop chests
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.method_8608()) return class_1269.field_5811;
            if (hand != class_1268.field_5808) return class_1269.field_5811;
            // These pattern bindings supply the server-typed player and world that
            // handleRightClick requires.
            if (!(player instanceof class_3222 serverPlayer))
                return class_1269.field_5811;
            if (!(world instanceof class_3218 serverLevel))
                return class_1269.field_5811;

            // The shop manager's result is returned unchanged, so it alone decides whether the
            // chest opens. Every earlier return gives the same result as clicking a block that is
            // not a shop.
            // If we handled it (showed shop info), don't open the chest
            return ShopManager.getInstance().handleRightClick(serverPlayer, serverLevel, hitResult.method_17777());
        });

        LOGGER.info("[SytaTro] Ready! Config: config/sytatro.json");
    }
}
