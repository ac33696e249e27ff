/*
 * Checks the rules behind the shop jobs: the price order, potion tiers, which chest stacks count
 * as stock, where payment goes when the chest is full, the sign layout, config loading,
 * permissions, and each refusal message. Most tests go through the harness's commands and use
 * callback. The price and tier tests instead call ShopManager and PotionTier directly on entries
 * built by hand, which are never registered.
 */
package com.sytatro;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sytatro.data.PriceEntry;
import com.sytatro.data.ShopConfig;
import com.sytatro.data.ShopEntry;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2595;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** The rules that the shop jobs rest on, and each refusal. */
class ShopRulesTest extends ModHarness {

    static ShopEntry entry(String itemType, String potionId, String enchantments) {
        // Only the item, potion and enchantment fields change between calls; the position and
        // owner matter nowhere in the price.
        return new ShopEntry("minecraft:overworld", 0, 0, 0, UUID.randomUUID(), "alice", itemType, potionId, enchantments, "x");
    }

    @Test
    void priceComesFromCustomThenOverrideThenTier() {
        // Healing is one of the combat effects, so a plain healing potion costs the combat tier's
        // 3 Gold Ingot.
        ShopEntry healing = entry("minecraft:potion", "minecraft:healing", "");
        assertEquals("3 Gold Ingot", price(healing));
        // A splash potion costs 5 Gold where the plain one costs 3, and lingering strong healing
        // costs 2 Diamond where the rare tier is 1, so the bottle kind raises the price above the
        // tier.
        assertEquals("5 Gold Ingot", price(entry("minecraft:splash_potion", "minecraft:healing", "")));
        assertEquals("2 Diamond", price(entry("minecraft:lingering_potion", "minecraft:strong_healing", "")));
        // An enchanted item with no potion costs 1 Diamond, while a plain stick falls back to the
        // basic tier's 5 Iron Ingot.
        assertEquals("1 Diamond", price(entry("minecraft:diamond_sword", "", "minecraft:sharpness:5")));
        assertEquals("5 Iron Ingot", price(entry("minecraft:stick", "", "")));

        // The override is keyed by the potion id, not the item, so the plain and splash healing
        // shops both become 2 Iron Ingot and the splash increase no longer applies.
        ShopConfig.getInstance().setPriceOverride("minecraft:healing", PriceEntry.iron(2));
        assertEquals("2 Iron Ingot", price(healing));
        assertEquals("2 Iron Ingot", price(entry("minecraft:splash_potion", "minecraft:healing", "")));
        // A custom price on the entry wins over the override.
        healing.customPrice = PriceEntry.gold(7);
        assertEquals("7 Gold Ingot", price(healing));
    }

    @Test
    void potionTierFollowsPathWithoutLongPrefix() {
        // "long_poison" loses its "long_" and becomes poison, a combat effect;
        // "long_turtle_master" likewise becomes turtle_master, which is rare.
        assertEquals(PotionTier.COMBAT, PotionTier.forPotionId("minecraft:long_poison"));
        assertEquals(PotionTier.RARE, PotionTier.forPotionId("minecraft:strong_swiftness"));
        assertEquals(PotionTier.RARE, PotionTier.forPotionId("minecraft:long_turtle_master"));
        assertEquals(PotionTier.BASIC, PotionTier.forPotionId("minecraft:night_vision"));
        // Water is neither a combat effect nor strong, so it falls to basic.
        assertEquals(PotionTier.BASIC, PotionTier.forPotionId("minecraft:water"));
    }

    /** Registers a shop for the held item over a chest with the stacks; returns the stock a buyer sees. */
    int stockSeen(class_1799 held, class_1799... stacks) throws Exception {
        chest(stacks);
        // Create at a chest that already has a shop replaces that shop, as
        // signSplitsLongNamesAndNeedsFreeSpace also shows, so each call sees the newly held item.
        createShop(held);
        class_3222 bob = player("bob", false);
        use(bob);
        // Index 5 is the stock line, "  Stock:   N remaining"; removing every non-digit leaves N.
        return Integer.parseInt(chat(bob).get(5).replaceAll("\\D", ""));
    }

    @Test
    void stockCountsOnlyWhatTheShopSells() throws Exception {
        // Only healing potions in the same bottle kind count, giving 2; neither the 3 swiftness
        // potions nor the 4 splash healing potions are included.
        assertEquals(2, stockSeen(potion("minecraft:potion", "minecraft:healing", 1),
                potion("minecraft:potion", "minecraft:healing", 2), potion("minecraft:potion", "minecraft:swiftness", 3),
                potion("minecraft:splash_potion", "minecraft:healing", 4)));
        // Enchantments match regardless of their order: the unbreaking-then-sharpness sword
        // counts, while the sharpness-only sword and the plain sword do not, giving 1.
        assertEquals(1, stockSeen(enchanted("minecraft:diamond_sword", "sharpness:5", "unbreaking:3"),
                enchanted("minecraft:diamond_sword", "unbreaking:3", "sharpness:5"),
                enchanted("minecraft:diamond_sword", "sharpness:5"), stack("minecraft:diamond_sword", 1)));
        // For a shop with no enchantments the enchanted arrow still counts: 3 plain arrows plus 1
        // enchanted arrow gives 4, and the sticks are ignored.
        assertEquals(4, stockSeen(stack("minecraft:arrow", 1),
                stack("minecraft:arrow", 3), enchanted("minecraft:arrow", "infinity:1"), stack("minecraft:stick", 5)));
    }

    @Test
    void currencyThatDoesNotFitDropsOnTheChest() throws Exception {
        class_2595 chest = chest(potion("minecraft:potion", "minecraft:healing", 2));
        // Slots 1 to 25 hold 64 gold each and slot 26 holds 62, so after the sale the chest has
        // room for just 2 of the 3 gold the potion costs.
        for (int i = 1; i < 27; i++) chest.method_5447(i, stack("minecraft:gold_ingot", i < 26 ? 64 : 62));
        createShop(potion("minecraft:potion", "minecraft:healing", 1));
        class_3222 bob = player("bob", false);
        bob.method_31548().method_7394(stack("minecraft:gold_ingot", 3));

        run(bob, "sytatro buy 0 64 0");

        // Two ingots top slot 26 up to 64, and the third does not fit.
        assertEquals(64, chest.method_5438(26).method_7947());
        class_1542 drop = (class_1542) world.entities.get(0);
        // The leftover ingot becomes the world's first entity, at 0.5, 65.2, 0.5 for a chest at
        // 0,64,0, with a count of 1.
        assertEquals(List.of(0.5, 65.2, 0.5, 1.0), List.of(drop.x, drop.y, drop.z, (double) drop.getStack().method_7947()));
    }

    @Test
    void paymentOverAStackGoesIntoEmptySlotsAStackAtATime() throws Exception {
        class_2595 chest = chest(potion("minecraft:splash_potion", "minecraft:healing", 1));
        createShop(potion("minecraft:splash_potion", "minecraft:healing", 1));
        // With the combat tier at 64 gold the splash healing shop charges 96 gold, which is
        // exactly what the two checked slots add up to.
        runConsole("sytatro tier combat 64 gold");
        class_3222 bob = player("bob", false);
        bob.method_31548().method_7394(stack("minecraft:gold_ingot", 64));
        // Bob holds 64 + 32 = 96 ingots, exactly the price.
        bob.method_31548().method_7394(stack("minecraft:gold_ingot", 32));

        run(bob, "sytatro buy 0 64 0");

        // The sold potion leaves slot 0 empty, so the payment fills it with a full stack of 64 and
        // the remaining 32 go into slot 1.
        assertEquals(List.of(64, 32), List.of(chest.method_5438(0).method_7947(), chest.method_5438(1).method_7947()));
    }

    @Test
    void signSplitsLongNamesAndNeedsFreeSpace() throws Exception {
        chest();
        createShop(potion("minecraft:lingering_potion", "minecraft:strength", 1));
        // "Lingering Strength Potion" is split into "Lingering" and "Strength Potion", and the
        // lingering bottle raises strength's 3 Gold combat tier to 5.
        assertEquals(List.of("[ SHOP ]", "Lingering", "Strength Potion", "5 Gold"), signLines());

        // A block placed where the sign goes means create adds no sign, but it still registers the
        // new shop in place of the old one.
        world.method_8501(chestPos.method_10084(), new class_2248("minecraft:stone", null).method_9564());
        createShop(stack("minecraft:stick", 1));
        assertEquals("Stick", shop().displayName);
        // The stone is left standing and is not replaced by a sign.
        assertEquals("minecraft:stone", world.method_8320(chestPos.method_10084()).method_26204().toString());
    }

    @Test
    void loadingFillsWhatTheFileLacks() throws Exception {
        // An empty file loads as no shops with the default tiers.
        Files.writeString(CONFIG, "");
        ShopConfig.getInstance().load();
        assertTrue(ShopConfig.getInstance().getShops().isEmpty());
        assertEquals("5 Iron Ingot", ShopConfig.getInstance().getTierPrice("basic").format());

        // A file that names only the basic tier keeps that value and takes the defaults for combat
        // and rare.
        Files.writeString(CONFIG, "{\"tierPrices\": {\"basic\": {\"amount\": 2, \"currencyId\": \"minecraft:gold_ingot\", "
                + "\"currencyDisplayName\": \"Gold Ingot\"}}}");
        ShopConfig.getInstance().load();
        assertEquals("2 Gold Ingot", ShopConfig.getInstance().getTierPrice("basic").format());
        assertEquals("3 Gold Ingot", ShopConfig.getInstance().getTierPrice("combat").format());
        assertEquals("1 Diamond", ShopConfig.getInstance().getTierPrice("rare").format());

        // Malformed JSON keeps what is loaded and leaves the file to be mended.
        Files.writeString(CONFIG, "{\"shops\": [{\"x\": }");
        // The failed parse keeps the prices already loaded in memory and does not rewrite the
        // file.
        ShopConfig.getInstance().load();
        assertEquals("2 Gold Ingot", ShopConfig.getInstance().getTierPrice("basic").format());
        assertEquals("{\"shops\": [{\"x\": }", Files.readString(CONFIG));
    }

    @Test
    void createRefusesWithoutChestOrReadableItem() throws Exception {
        // A block that is not a chest at the looked-at spot is refused with the chest message.
        world.method_8501(chestPos, new class_2248("minecraft:stone", null).method_9564());
        assertEquals(List.of("\u274c You must be looking at a chest."), chat(createShop(stack("minecraft:stick", 1))));
        chest();
        // Holding field_8037 gets the "hold the item" reply.
        assertEquals(List.of("\u274c Hold the item you want to sell in your main hand."), chat(createShop(class_1799.field_8037)));
        // A potion stack with no stored potion id cannot be given a type, so create refuses it.
        assertEquals(List.of("\u274c Could not read potion type."), chat(createShop(stack("minecraft:potion", 1))));
        class_3222 alice = player("alice", true);
        alice.method_31548().method_7394(stack("minecraft:stick", 1));
        // This alice has no lookingAt set, and gets a reply that differs from the not-a-chest
        // case.
        run(alice, "sytatro create");
        assertEquals(List.of("\u274c Look at a chest to create a shop."), chat(alice));
        // None of the four attempts registered a shop.
        assertNull(shop());
    }

    @Test
    void onlyOwnersAndOpsChangeAShop() throws Exception {
        chest();
        createShop(stack("minecraft:stick", 1));
        class_3222 bob = player("bob", false);
        // bob looks at the shop chest, so only ownership stands in his way.
        bob.lookingAt = chestPos;

        run(bob, "sytatro remove");
        run(bob, "sytatro setprice 1 diamond");
        // Both refusals give the same message, and the price stays at the default.
        assertEquals(List.of("\u274c You don't own this shop.", "\u274c You don't own this shop."), chat(bob));
        assertEquals("5 Iron Ingot", price(shop()));
        // For a non-op these commands do not exist at all: the dispatcher skips children whose
        // requirement fails, so the result is a syntax exception rather than a chat reply.
        assertThrows(CommandSyntaxException.class, () -> run(bob, "sytatro create"));
        assertThrows(CommandSyntaxException.class, () -> run(bob, "sytatro list"));

        class_3222 carol = player("carol", true);
        carol.lookingAt = chestPos;
        // An op who is not the owner may change the shop; the unknown currency is refused with a
        // message and changes nothing.
        run(carol, "sytatro setprice 1 emerald");
        run(carol, "sytatro setprice 1 diamond");
        assertEquals("1 Diamond", price(shop()));
        run(carol, "sytatro remove");
        // The second remove finds no shop left at the chest.
        run(carol, "sytatro remove");
        assertEquals(List.of("\u274c Invalid currency. Use: iron, gold, diamond", "\u2714 Price for Stick set to 1 Diamond.",
                "\u2714 Shop removed.", "\u274c No shop at that location."), chat(carol));
    }

    @Test
    void consoleGetsErrorsForPlayerCommandsAndBadInput() throws Exception {
        // The first four commands need a player, and the last three use a bad tier or currency
        // word; the console receives all the replies as errors.
        for (String command : List.of("create", "remove", "setprice 1 iron", "buy 0 64 0", "tier epic 1 iron",
                "tier basic 1 emerald", "price stick 1 emerald")) {
            runConsole("sytatro " + command);
        }
        assertEquals(List.of("error: Only players can create shops.", "error: Only players can remove shops.",
                "error: Only players can set prices.", "error: Only players can buy from shops.",
                "error: Invalid tier. Use: basic, combat, rare", "error: Invalid currency. Use: iron, gold, diamond",
                "error: Invalid currency. Use: iron, gold, diamond"), console);
        // The refused tier and price commands left both the tiers and the overrides untouched.
        assertEquals("5 Iron Ingot", ShopConfig.getInstance().getTierPrice("basic").format());
        assertTrue(ShopConfig.getInstance().getPriceOverrides().isEmpty());
    }

    @Test
    void failedPurchasesChargeNothing() throws Exception {
        class_2595 chest = chest(stack("minecraft:stick", 1));
        createShop(stack("minecraft:stick", 1));
        class_3222 bob = player("bob", false);
        bob.method_31548().method_7394(stack("minecraft:iron_ingot", 4));

        // There is no shop at these coordinates.
        run(bob, "sytatro buy 9 9 9");
        // Four ingots against a price of 5 is refused.
        run(bob, "sytatro buy 0 64 0");
        // Bob now has 5 ingots, which is enough, but emptying slot 0 leaves the chest with no
        // stock.
        bob.method_31548().method_7394(stack("minecraft:iron_ingot", 1));
        chest.method_5447(0, class_1799.field_8037);
        run(bob, "sytatro buy 0 64 0");
        // The click on the empty shop shows stock 0 and an out-of-stock line where the buy line
        // would be, at indices 8 and 9.
        use(bob);
        // After method_8650 at chestPos the shop is still registered, but the buy replies that its
        // chest is missing.
        world.method_8650(chestPos, false);
        run(bob, "sytatro buy 0 64 0");

        // Bob ends with all 5 ingots and no stick, so none of the failed attempts took payment or
        // handed over an item.
        assertEquals(5, count(bob.method_31548(), "minecraft:iron_ingot"));
        assertEquals(0, count(bob.method_31548(), "minecraft:stick"));
        assertEquals(List.of("\u274c No shop found at that location.", "\u274c You need 5 Iron Ingot to buy this.",
                "\u274c This shop is out of stock!"), chat(bob).subList(0, 3));
        assertEquals(List.of("  Stock:   0 remaining", "  Out of stock!"), chat(bob).subList(8, 10));
        assertEquals("\u274c Shop chest is missing!", chat(bob).get(chat(bob).size() - 1));
    }
}
