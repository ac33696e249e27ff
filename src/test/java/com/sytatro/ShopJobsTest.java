/*
 * Each test drives one command or the right-click callback from start to finish, then checks the
 * config singleton, the world, chat or the console log. A test that needs a shop places the chest
 * before calling createShop, because create looks for a chest at chestPos. Tests that check saving
 * call load() again, so they pass only if the command wrote the file.
 */
package com.sytatro;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sytatro.data.PriceEntry;
import com.sytatro.data.ShopConfig;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2745;
import net.minecraft.class_2758;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** One test for each thing the mod does, through its commands and right-click callback. */
class ShopJobsTest extends ModHarness {

    @Test
    void startWritesDefaultTierPrices() {
        Map<String, String> tiers = new HashMap<>();
        // Only the tierPrices object of the first written file is parsed and formatted, so this
        // checks the saved JSON rather than the in-memory config.
        JsonParser.parseString(CONFIG_AT_START).getAsJsonObject().getAsJsonObject("tierPrices").entrySet()
                .forEach(e -> tiers.put(e.getKey(), new Gson().fromJson(e.getValue(), PriceEntry.class).format()));
        // The other tests' numbers rest on these defaults; for example, a swiftness shop costs 5
        // Iron Ingot because swiftness is a basic potion.
        assertEquals(Map.of("basic", "5 Iron Ingot", "combat", "3 Gold Ingot", "rare", "1 Diamond"), tiers);
    }

    @Test
    void createRegistersPotionShopWithSignFacingCreator() throws Exception {
        // An empty chest is enough for create, because registering a shop does not need stock.
        chest();
        class_3222 alice = createShop(potion("minecraft:potion", "minecraft:swiftness", 1));

        assertEquals("Swiftness Potion", shop().displayName);
        assertEquals("minecraft:swiftness", shop().potionId);
        assertEquals(alice.method_5845(), shop().ownerUuid);
        // The sign shows a header, "Swiftness Potion" split over two lines, and the price with
        // only the first word of the currency name.
        assertEquals(List.of("[ SHOP ]", "Swiftness", "Potion", "5 Iron"), signLines());
        // At yaw 0 the creator faces south, so the sign's front faces north (rotation 8), at them.
        class_2758 rotation = (class_2758) class_2246.field_10121.method_9595().method_11663("rotation");
        assertEquals(8, world.method_8320(chestPos.method_10084()).method_11654(rotation));
    }

    @Test
    void rightClickShowsShopToOthersAndPassesForOwner() throws Exception {
        chest(potion("minecraft:potion", "minecraft:swiftness", 2));
        class_3222 alice = createShop(potion("minecraft:potion", "minecraft:swiftness", 1));
        class_3222 bob = player("bob", false);

        // Another player clicking gets field_5812, while the owner gets field_5811, so the owner's
        // own click passes through.
        assertEquals(class_1269.field_5812, use(bob));
        // Index 2 is the item name line and two lines come before it; seller, price, stock and buy
        // follow at indices 3 to 6.
        assertEquals("  \ud83d\udecd Swiftness Potion", chat(bob).get(2));
        assertEquals(List.of("  Sold by: alice", "  Price:   5 Iron Ingot", "  Stock:   2 remaining", "  [ BUY ]"),
                chat(bob).subList(3, 7));
        // The buy line carries a click event that runs the buy command with the registered chest's
        // coordinates.
        assertEquals("/sytatro buy 0 64 0", bob.chat.get(6).getStyle().clickEvent().value());
        assertEquals(class_1269.field_5811, use(alice));

        // The other half of a double chest opens the shop's stock too, so it shows the same shop.
        world.method_8501(chestPos, world.method_8320(chestPos).method_11657(class_2281.field_10770, class_2745.LEFT));
        class_2338 otherHalf = new class_2338(1, 64, 0);
        world.method_8501(otherHalf, class_2246.CHEST.method_9564().method_11657(class_2281.field_10770, class_2745.RIGHT));
        // Clearing the chat makes index 6 point again at the buy line of the new message block.
        bob.chat.clear();
        assertEquals(class_1269.field_5812, use(bob, otherHalf));
        // Clicking the other half still gives the coordinates of chestPos, where the shop is
        // registered, not those of otherHalf.
        assertEquals("/sytatro buy 0 64 0", bob.chat.get(6).getStyle().clickEvent().value());
        assertEquals(class_1269.field_5811, use(alice, otherHalf));
    }

    @Test
    void buyMovesCurrencyToChestAndOneItemToBuyer() throws Exception {
        class_2595 chest = chest(potion("minecraft:potion", "minecraft:swiftness", 2));
        createShop(potion("minecraft:potion", "minecraft:swiftness", 1));
        class_3222 bob = player("bob", false);
        // Bob starts with 7 ingots against a price of 5, so 2 should remain.
        bob.method_31548().method_7394(stack("minecraft:iron_ingot", 7));

        run(bob, "sytatro buy 0 64 0");

        // 7 − 5 = 2 ingots stay with bob and 5 go into the chest; the chest's potions drop from 2
        // to 1 and bob gains 1, so one buy moves one item.
        assertEquals(2, count(bob.method_31548(), "minecraft:iron_ingot"));
        assertEquals(1, count(bob.method_31548(), "minecraft:potion"));
        assertEquals(1, count(chest, "minecraft:potion"));
        assertEquals(5, count(chest, "minecraft:iron_ingot"));
        // Checked with contains rather than an index, because only the text of the confirmation
        // matters here.
        assertTrue(chat(bob).contains("\u2714 Bought Swiftness Potion for 5 Iron Ingot!"));
    }

    @Test
    void removeDeletesShopAndSign() throws Exception {
        chest();
        class_3222 alice = createShop(potion("minecraft:potion", "minecraft:swiftness", 1));

        // alice still has lookingAt set from createShop, and that is how remove finds the shop.
        run(alice, "sytatro remove");

        assertNull(shop());
        // The block at the sign's spot must be empty afterwards, so removing a shop also takes
        // down its sign.
        assertTrue(world.method_8320(chestPos.method_10084()).method_26215());
    }

    @Test
    void setpriceChangesAndSavesShopPrice() throws Exception {
        chest();
        class_3222 alice = createShop(potion("minecraft:potion", "minecraft:swiftness", 1));

        // The currency word is matched regardless of case: "Gold" here and "gold" in the tier test
        // both give Gold Ingot.
        run(alice, "sytatro setprice 2 Gold");
        // Reloading from disk before the check proves that setprice saved the custom price, not
        // only set it in memory.
        ShopConfig.getInstance().load();

        assertEquals("2 Gold Ingot", price(shop()));
    }

    @Test
    void tierChangesAndSavesTierPrice() throws Exception {
        chest();
        createShop(potion("minecraft:potion", "minecraft:swiftness", 1));

        // The swiftness shop is basic tier with no custom or override price, so changing the basic
        // tier changes what it costs.
        runConsole("sytatro tier basic 4 gold");
        ShopConfig.getInstance().load();

        assertEquals("4 Gold Ingot", price(shop()));
        assertEquals(List.of("[Shop] Set basic tier to 4 Gold Ingot"), console);
    }

    @Test
    void priceStoresBareIdUnderMinecraftAndPricesItsShops() throws Exception {
        chest();
        createShop(stack("minecraft:blaze_powder", 1));

        // The bare "blaze_powder" is stored as "minecraft:blaze_powder", which is also the shop's
        // item id, so the shop picks the override up.
        runConsole("sytatro price blaze_powder 2 diamond");

        assertTrue(ShopConfig.getInstance().getPriceOverride("minecraft:blaze_powder").isPresent());
        assertEquals("2 Diamond", price(shop()));
    }

    @Test
    void listShowsEachShopWithOwnerPositionAndPrice() throws Exception {
        chest();
        createShop(potion("minecraft:potion", "minecraft:swiftness", 1));

        runConsole("sytatro list");

        // After the header with the shop count comes one line per shop: its name, owner, position
        // as (x,y,z) and current price.
        assertEquals(List.of("[Shop] All shops (1):", "  Swiftness Potion by alice @ (0,64,0) \u2014 5 Iron Ingot"), console);
    }

    @Test
    void pricesShowsTiersThenOverridesWhenThereAreSome() throws Exception {
        // With no overrides the reply is the header plus three tier lines, four in all; the order
        // of the tier lines is not checked.
        runConsole("sytatro prices");
        assertEquals("[Shop] Potion tier prices:", console.get(0));
        assertTrue(console.containsAll(List.of("  basic \u2192 5 Iron Ingot", "  combat \u2192 3 Gold Ingot", "  rare \u2192 1 Diamond")));
        assertEquals(4, console.size());

        console.clear();
        // Quoted because ':' is not among the characters allowed in an unquoted string, so the
        // whole id stays one argument.
        runConsole("sytatro price \"minecraft:healing\" 1 diamond");
        console.clear();
        runConsole("sytatro prices");
        // The override section follows the four tier lines, at indices 4 and 5, with each id and
        // its price.
        assertEquals(List.of("[Shop] Global price overrides:", "  minecraft:healing \u2192 1 Diamond"), console.subList(4, 6));
    }

    @Test
    void reloadReadsChangedFile() throws Exception {
        // Edits the file as text, which relies on the written "\"amount\": 5" spacing and on basic
        // being the only default with an amount of 5, since replace changes every match.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("\"amount\": 5", "\"amount\": 9"));

        runConsole("sytatro reload");

        assertEquals("9 Iron Ingot", ShopConfig.getInstance().getTierPrice("basic").format());
        assertEquals(List.of("[Shop] Config reloaded!"), console);
    }
}
