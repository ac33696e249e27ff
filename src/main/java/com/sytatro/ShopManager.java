/*
 * Runs player chest shops, each a ShopConfig record found by a key of world id and block position,
 * with stock read live from the chest. A right-click on a shop chest, or on its double-chest
 * partner, shows price and stock with a clickable /sytatro buy command. handleBuy checks the
 * record, chest, currency and stock again, then moves currency into the chest and one item to the
 * buyer. registerShop records the held item's id with its potion id or sorted enchantments and
 * places a sign; removal and repricing need the owner or an op. Prices fall from a custom price to
 * a config override, then a potion tier, then a fixed default.
 */
package com.sytatro;

import com.sytatro.data.PriceEntry;
import com.sytatro.data.ShopConfig;
import com.sytatro.data.ShopEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_1887;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8242;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

/**
 * Core shop logic.
 *
 * Handles:
 *  - Shop creation / removal
 *  - Right-click interception → show shop info in chat
 *  - Purchase flow: deduct currency, give item, deposit currency to shop chest
 */
public class ShopManager {

    /**
     * The one shared manager object; the class has no other field, so every shop record lives in
     * ShopConfig and every stock count is read from the world when needed.
     */
    private static ShopManager instance;

    /**
     * Creates the manager on the first call and hands back the same object after that.
     */
    public static ShopManager getInstance() {
        if (instance == null) instance = new ShopManager();
        return instance;
    }

    // =========================================================
    // RIGHT-CLICK HANDLING
    // =========================================================

    /**
     * Called when a player right-clicks a block.
     * Returns SUCCESS if we handled it (showed shop info), PASS otherwise.
     */
    public class_1269 handleRightClick(class_3222 player, class_3218 world, class_2338 pos) {
        // Shops are looked up by this world-and-position string, so the same coordinates in two
        // worlds are separate shops.
        String locationKey = locationKey(world, pos);

        Optional<ShopEntry> shopOpt = ShopConfig.getInstance().findShop(locationKey);
        // Either half of a double chest opens both, so a click on the other half of a shop
        // chest is handled as a click on the shop.
        class_2680 state = world.method_8320(pos);
        // The other half is only tried when this position has no shop of its own, and only for a
        // chest block whose type property is not the single-chest value.
        if (shopOpt.isEmpty() && state.method_26204() instanceof class_2281
                && state.method_11654(class_2281.field_10770) != class_2745.field_12569) {
            // The neighbour one step in the direction given by the chest state is taken as the
            // second half.
            class_2338 otherHalf = pos.method_10093(class_2281.method_9758(state));
            if (ShopConfig.getInstance().findShop(locationKey(world, otherHalf)).isPresent()) {
                // The recursive call finds the shop at otherHalf directly, so it never redirects a
                // second time; the owner check, stock and buy link then all use the shop's own
                // position.
                return handleRightClick(player, world, otherHalf);
            }
        }
        // With no shop on either half the click passes through and the chest opens as usual.
        if (shopOpt.isEmpty()) return class_1269.field_5811;

        ShopEntry shop = shopOpt.get();

        // Owner clicking their own shop — let them open the chest normally
        if (player.method_5845().equals(shop.ownerUuid)) return class_1269.field_5811;

        // Check stock
        int stock = getStock(world, pos, shop);
        // The price is resolved again on every click, so a new custom price or config override
        // shows up on the next click.
        PriceEntry price = getPrice(shop);

        // Send shop info message to player
        String divider = "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501";

        // A blank line first sets the panel apart from earlier chat, and the same divider opens
        // and closes it.
        player.method_7353(class_2561.method_43470(""), false);
        player.method_7353(class_2561.method_43470(divider).method_27692(class_124.field_1063), false);
        player.method_7353(class_2561.method_43470("  \ud83d\udecd ")
                .method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470(shop.displayName)
                        .method_27695(class_124.field_1075, class_124.field_1067)), false);
        player.method_7353(class_2561.method_43470("  Sold by: ")
                .method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(shop.ownerName).method_27692(class_124.field_1054)), false);
        player.method_7353(class_2561.method_43470("  Price:   ")
                .method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(price.format()).method_27692(class_124.field_1068)), false);
        // The stock count uses the same style as the out-of-stock notice when it reaches zero.
        player.method_7353(class_2561.method_43470("  Stock:   ")
                .method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(stock + " remaining")
                        .method_27692(stock > 0 ? class_124.field_1060 : class_124.field_1061)), false);

        // Buy button — only shown if in stock
        if (stock > 0) {
            // The click runs /sytatro buy with these coordinates. handleBuy repeats every
            // check, because the stock shown here can change before the click.
            class_2561 buyButton = class_2561.method_43470("  [ BUY ]")
                    .method_27694(s -> s
                            .method_10977(class_124.field_1060)
                            .method_10982(true)
                            .method_10958(new class_2558(class_2558.class_2559.field_11750,
                                    "/sytatro buy " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()))
                            .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                    class_2561.method_43470("Click to buy " + shop.displayName + " for " + price.format()))));
            player.method_7353(buyButton, false);
        } else {
            // At zero stock no command link is offered, only this notice.
            player.method_7353(class_2561.method_43470("  Out of stock!").method_27692(class_124.field_1061), false);
        }

        player.method_7353(class_2561.method_43470(divider).method_27692(class_124.field_1063), false);

        // Returning this result after showing the panel keeps the chest closed for every
        // non-owner, even when stock is zero.
        return class_1269.field_5812; // Cancel chest opening
    }

    // =========================================================
    // PURCHASE
    // =========================================================

    /**
     * Called via /sytatro buy from the clickable text in the shop message.
     */
    public boolean handleBuy(class_3222 player, class_3218 world, int x, int y, int z) {
        // The coordinates come from the command text, so the position and key are rebuilt here
        // rather than taken from the earlier click.
        class_2338 pos = new class_2338(x, y, z);
        String locationKey = locationKey(world, pos);

        Optional<ShopEntry> shopOpt = ShopConfig.getInstance().findShop(locationKey);
        // Each failure below sends its reason in chat and returns false before anything in the
        // world or inventory changes.
        if (shopOpt.isEmpty()) {
            player.method_7353(
                    class_2561.method_43470("❌ No shop found at that location.").method_27692(class_124.field_1061),
                    false);
            return false;
        }

        ShopEntry shop = shopOpt.get();
        // A record may exist without a chest block entity at its position, so this is checked
        // before any currency moves.
        if (!(world.method_8321(pos) instanceof class_2595 chestEntity)) {
            player.method_7353(
                    class_2561.method_43470("❌ Shop chest is missing!").method_27692(class_124.field_1061),
                    false);
            return false;
        }

        // Currency is checked before stock, and both checks pass before the first change, so a
        // refused purchase leaves buyer and chest untouched.
        PriceEntry price = getPrice(shop);

        // 1. Check buyer has enough currency
        if (!hasEnoughCurrency(player, price)) {
            player.method_7353(
                    class_2561.method_43470("❌ You need ")
                            .method_27692(class_124.field_1061)
                            .method_10852(class_2561.method_43470(price.format()).method_27692(class_124.field_1068))
                            .method_10852(class_2561.method_43470(" to buy this.").method_27692(class_124.field_1061)),
                    false);
            return false;
        }

        // 2. Find the item in the chest
        int slot = findMatchingSlot(chestEntity, shop);
        // findMatchingSlot gives the first slot holding the sold item, or -1 when none does.
        if (slot < 0) {
            player.method_7353(
                    class_2561.method_43470("❌ This shop is out of stock!").method_27692(class_124.field_1061),
                    false);
            return false;
        }

        // 3. Take currency from buyer
        takeCurrency(player, price);

        // 4. Give item to buyer
        class_1799 itemFromChest = chestEntity.method_5438(slot).method_7971(1);
        // method_7971(1) splits one item off the chest stack and leaves the rest in the slot; if
        // the buyer's inventory refuses it, the item is dropped for the buyer instead of being
        // lost.
        if (!player.method_31548().method_7394(itemFromChest)) {
            player.method_7328(itemFromChest, false);
        }

        // 5. Deposit currency into seller's chest
        depositCurrency(world, chestEntity, pos, price);
        // The split and any merge change stacks in place, so the chest is marked changed to be saved.
        chestEntity.method_5431();

        // 6. Success message
        player.method_7353(
                class_2561.method_43470("✔ Bought ")
                        .method_27692(class_124.field_1060)
                        .method_10852(class_2561.method_43470(shop.displayName).method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(" for ").method_27692(class_124.field_1060))
                        .method_10852(class_2561.method_43470(price.format()).method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470("!").method_27692(class_124.field_1060)),
                false);

        // Only completed purchases reach this line, so the log holds one entry per sale.
        SytaTroMod.LOGGER.info("[Shop] {} bought {} for {}", player.method_5477().getString(),
                shop.displayName, price.format());
        return true;
    }

    // =========================================================
    // SHOP MANAGEMENT
    // =========================================================

    public boolean registerShop(class_3222 player, class_3218 world, class_2338 pos) {
        // Registration needs a chest block entity at the target; any other block is refused before
        // the existing record is looked at.
        if (!(world.method_8321(pos) instanceof class_2595)) {
            player.method_7353(
                    class_2561.method_43470("❌ You must be looking at a chest.").method_27692(class_124.field_1061),
                    false);
            return false;
        }

        // A chest that is already another player's shop can only be re-registered by its owner or an op
        Optional<ShopEntry> existing = ShopConfig.getInstance().findShop(locationKey(world, pos));
        // Anyone may register a chest with no record; a chest that already has a record needs its
        // owner or a player with permission level 2.
        if (existing.isPresent()
                && !player.method_5845().equals(existing.get().ownerUuid)
                && !player.method_5687(2)) {
            player.method_7353(
                    class_2561.method_43470("❌ You don't own this shop.").method_27692(class_124.field_1061),
                    false);
            return false;
        }

        // Check if player is holding an item to sell
        class_1799 held = player.method_6047();
        // An empty main hand gives nothing to sell, so the command stops here.
        if (held.method_7960()) {
            player.method_7353(
                    class_2561.method_43470("❌ Hold the item you want to sell in your main hand.")
                            .method_27692(class_124.field_1061),
                    false);
            return false;
        }

        // The item id is stored as text and later compared with the id of each chest stack in
        // matchesSoldItem.
        String itemType = class_7923.field_41178.method_10221(held.method_7909()).toString();
        String worldId = world.method_27983().method_29177().toString();
        // potionId and enchantments stay empty unless a branch below fills them; getPrice takes an
        // empty potionId as the signal to price by item id.
        String potionId = "";
        String enchantments = "";
        String displayName;

        // Detect potion data
        if (itemType.equals("minecraft:potion") || itemType.equals("minecraft:splash_potion")
                || itemType.equals("minecraft:lingering_potion")) {
            class_1844 contents = held.method_57824(class_9334.field_49651);
            // A potion item with no potion set could never be matched against chest stacks later,
            // so registration refuses it.
            if (contents == null || contents.comp_2378().isEmpty()) {
                player.method_7353(
                        class_2561.method_43470("❌ Could not read potion type.")
                                .method_27692(class_124.field_1061),
                        false);
                return false;
            }
            // For potions only the potion id is kept; enchantments stay empty and play no part in
            // matching.
            potionId = class_7923.field_41179.method_10221(contents.comp_2378().get().comp_349()).toString();
            displayName = formatPotionName(itemType, potionId);
        } else {
            // Detect enchantments
            enchantments = serializeEnchantments(held);
            displayName = formatItemName(itemType, enchantments);
        }

        // Create shop entry
        ShopEntry entry = new ShopEntry(
                worldId, pos.method_10263(), pos.method_10264(), pos.method_10260(),
                player.method_5845(), player.method_5477().getString(),
                itemType, potionId, enchantments, displayName);

        ShopConfig.getInstance().addShop(entry);

        // Place sign automatically
        placeShopSign(world, pos, entry, player);

        player.method_7353(
                class_2561.method_43470("✔ Shop created! ")
                        .method_27692(class_124.field_1060)
                        .method_10852(class_2561.method_43470(displayName).method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(" at (" + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + ")")
                                .method_27692(class_124.field_1080)),
                false);

        player.method_7353(
                class_2561.method_43470("  Fill the chest with items to stock your shop. Use /sytatro setprice to change the price.")
                        .method_27692(class_124.field_1054),
                false);

        return true;
    }

    public boolean removeShop(class_3222 player, class_3218 world, class_2338 pos) {
        String locationKey = locationKey(world, pos);
        Optional<ShopEntry> shopOpt = ShopConfig.getInstance().findShop(locationKey);

        if (shopOpt.isEmpty()) {
            player.method_7353(
                    class_2561.method_43470("❌ No shop at that location.").method_27692(class_124.field_1061),
                    false);
            return false;
        }

        ShopEntry shop = shopOpt.get();
        // Only owner or op can remove
        boolean isOwner = player.method_5845().equals(shop.ownerUuid);
        // Permission level 2 lets a non-owner remove any shop.
        boolean isAdmin = player.method_5687(2);

        if (!isOwner && !isAdmin) {
            player.method_7353(
                    class_2561.method_43470("❌ You don't own this shop.").method_27692(class_124.field_1061),
                    false);
            return false;
        }

        // The record goes first, then the sign; removeShopSign clears any sign above the chest,
        // whichever way it got there.
        ShopConfig.getInstance().removeShop(locationKey);
        removeShopSign(world, pos);

        player.method_7353(
                class_2561.method_43470("✔ Shop removed.").method_27692(class_124.field_1060),
                false);
        return true;
    }

    public boolean setShopPrice(class_3222 player, class_3218 world, class_2338 pos, PriceEntry price) {
        String locationKey = locationKey(world, pos);
        Optional<ShopEntry> shopOpt = ShopConfig.getInstance().findShop(locationKey);

        if (shopOpt.isEmpty()) {
            player.method_7353(
                    class_2561.method_43470("❌ No shop at that location.").method_27692(class_124.field_1061),
                    false);
            return false;
        }

        ShopEntry shop = shopOpt.get();
        boolean isOwner = player.method_5845().equals(shop.ownerUuid);
        boolean isAdmin = player.method_5687(2);

        if (!isOwner && !isAdmin) {
            player.method_7353(
                    class_2561.method_43470("❌ You don't own this shop.").method_27692(class_124.field_1061),
                    false);
            return false;
        }

        // The price is set on the entry returned by findShop, and that entry is handed back to
        // addShop, so the custom price that getPrice checks first is stored with the shop.
        shop.customPrice = price;
        ShopConfig.getInstance().addShop(shop);

        player.method_7353(
                class_2561.method_43470("✔ Price for ")
                        .method_27692(class_124.field_1060)
                        .method_10852(class_2561.method_43470(shop.displayName).method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(" set to ").method_27692(class_124.field_1060))
                        .method_10852(class_2561.method_43470(price.format()).method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470(".").method_27692(class_124.field_1060)),
                false);
        return true;
    }

    // =========================================================
    // PRICE RESOLUTION
    // =========================================================

    public PriceEntry getPrice(ShopEntry shop) {
        // 1. Custom price on this specific shop
        if (shop.customPrice != null) return shop.customPrice;

        // 2. Config override (potion ID or item ID)
        String lookupKey = shop.potionId.isEmpty() ? shop.itemType : shop.potionId;
        // Overrides are keyed by potion id for potions and by item id otherwise, so one potion
        // override covers plain, splash and lingering shops alike, and an override is never
        // escalated.
        Optional<PriceEntry> override = ShopConfig.getInstance().getPriceOverride(lookupKey);
        if (override.isPresent()) return override.get();

        // 3. Auto-price by tier
        if (shop.isPotion()) {
            // The tier found for this potion id supplies the key for the configured tier price.
            var tier = PotionTier.forPotionId(shop.potionId);
            boolean isAdvanced = shop.itemType.equals("minecraft:splash_potion") ||
                    shop.itemType.equals("minecraft:lingering_potion");

            // Splash and lingering bottles start from the same tier price as the plain potion and
            // are raised by escalatePrice.
            if (isAdvanced) {
                // Advanced potions cost more (escalated tier)
                return escalatePrice(ShopConfig.getInstance().getTierPrice(tier.key()));
            }
            return ShopConfig.getInstance().getTierPrice(tier.key());
        }

        // Default for non-potion items
        return shop.isEnchanted() ? PriceEntry.diamond(1) : PriceEntry.iron(5);
    }

    /**
     * Multiplies by 1.5 and rounds up while keeping the currency: 1 becomes 2, 3 becomes ceil(4.5)
     * = 5, and 4 becomes 6.
     */
    private PriceEntry escalatePrice(PriceEntry base) {
        // Advanced potions cost 1.5x base tier price — rounded up
        return new PriceEntry(
                (int) Math.ceil(base.amount * 1.5),
                base.currencyId,
                base.currencyDisplayName);
    }

    // =========================================================
    // CHEST HELPERS
    // =========================================================

    private int getStock(class_3218 world, class_2338 pos, ShopEntry shop) {
        // Adds up the counts of every stack that matchesSoldItem accepts, so stacks of 16 and 5
        // give 21; a position without a chest block entity reports 0, which the panel shows as out
        // of stock.
        if (!(world.method_8321(pos) instanceof class_2595 chest)) return 0;
        int count = 0;
        for (int i = 0; i < chest.method_5439(); i++) {
            if (matchesSoldItem(chest.method_5438(i), shop)) {
                count += chest.method_5438(i).method_7947();
            }
        }
        return count;
    }

    /**
     * Scans from the first slot and stops at the first match, so purchases empty the earliest
     * matching slot first.
     */
    private int findMatchingSlot(class_2595 chest, ShopEntry shop) {
        for (int i = 0; i < chest.method_5439(); i++) {
            if (matchesSoldItem(chest.method_5438(i), shop)) return i;
        }
        return -1;
    }

    /**
     * The item id must match first; potion shops then compare the potion id, enchanted shops
     * compare the serialized enchantments exactly, and any other shop accepts every stack with
     * that id.
     */
    private boolean matchesSoldItem(class_1799 stack, ShopEntry shop) {
        if (stack.method_7960()) return false;
        String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        if (!itemId.equals(shop.itemType)) return false;

        if (shop.isPotion()) {
            class_1844 contents = stack.method_57824(class_9334.field_49651);
            // A bottle of the right type with no potion set never matches a potion shop.
            if (contents == null || contents.comp_2378().isEmpty()) return false;
            String potionId = class_7923.field_41179.method_10221(contents.comp_2378().get().comp_349()).toString();
            return potionId.equals(shop.potionId);
        }

        if (shop.isEnchanted()) {
            return serializeEnchantments(stack).equals(shop.enchantments);
        }

        return true; // plain item match
    }

    /**
     * Builds id:level pairs, sorts them and joins them with commas, so sharpness 5 and unbreaking
     * 3 give minecraft:sharpness:5,minecraft:unbreaking:3 in either order; a stack without the
     * component, or with an empty one, gives an empty string.
     */
    private String serializeEnchantments(class_1799 stack) {
        class_9304 enchComp = stack.method_57824(class_9334.field_49633);
        if (enchComp == null || enchComp.method_57543()) return "";
        List<String> parts = new ArrayList<>();
        for (class_6880<class_1887> enchEntry : enchComp.method_57534()) {
            try {
                // An entry without a registry key, or one whose lookup throws, is left out instead
                // of failing the whole string.
                class_2960 id = enchEntry.method_40230()
                        .map(k -> k.method_29177()).orElse(null);
                int level = enchComp.method_57536(enchEntry);
                if (id != null) parts.add(id + ":" + level);
            } catch (Exception ignored) {}
        }
        Collections.sort(parts);
        return String.join(",", parts);
    }

    // =========================================================
    // CURRENCY HANDLING
    // =========================================================

    private boolean hasEnoughCurrency(class_3222 player, PriceEntry price) {
        // The currency item comes from the price's id, and every inventory slot holding that exact
        // item adds its count, so the stacks may be spread anywhere.
        class_1792 currency = class_7923.field_41178.method_10223(class_2960.method_60654(price.currencyId));
        int total = 0;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && s.method_7909() == currency) total += s.method_7947();
        }
        // With an amount of zero this is true even when the player holds no currency.
        return total >= price.amount;
    }

    /**
     * Removes the price in slot order, taking min(remaining, count) from each matching stack: 5
     * ingots over stacks of 3 and 4 takes 3, then 2, leaving 2. It reports no shortfall, so
     * handleBuy calls hasEnoughCurrency first.
     */
    private void takeCurrency(class_3222 player, PriceEntry price) {
        class_1792 currency = class_7923.field_41178.method_10223(class_2960.method_60654(price.currencyId));
        int remaining = price.amount;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439() && remaining > 0; i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && s.method_7909() == currency) {
                int toTake = Math.min(remaining, s.method_7947());
                s.method_7934(toTake);
                remaining -= toTake;
            }
        }
    }

    private void depositCurrency(class_3218 world, class_2595 chest, class_2338 pos, PriceEntry price) {
        class_1792 currency = class_7923.field_41178.method_10223(class_2960.method_60654(price.currencyId));
        // One payment stack of the full amount is spread into the chest, and whatever does not fit
        // is dropped as a single item entity.
        class_1799 payment = new class_1799(currency, price.amount);

        // Try to fit into chest
        for (int i = 0; i < chest.method_5439() && !payment.method_7960(); i++) {
            class_1799 s = chest.method_5438(i);
            // An empty slot takes at most one full stack of the remaining payment.
            if (s.method_7960()) {
                chest.method_5447(i, payment.method_7971(payment.method_7914()));
            } else if (s.method_7909() == currency && s.method_7947() < s.method_7914()) {
                // Example: a slot holding 62 of a 64 limit has space 2, so a payment of 5 adds 2
                // there and keeps 3 for later slots.
                int space = s.method_7914() - s.method_7947();
                int toAdd = Math.min(space, payment.method_7947());
                s.method_7933(toAdd);
                payment.method_7934(toAdd);
            }
        }

        // If chest full, spawn currency items on top of chest
        if (!payment.method_7960()) {
            // Leftover payment spawns centred over the block, 1.2 above its base, so it lands on
            // top of the chest.
            world.method_8649(new class_1542(world,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5, payment));
        }
    }

    // =========================================================
    // SIGN PLACEMENT
    // =========================================================

    private void placeShopSign(class_3218 world, class_2338 chestPos, ShopEntry shop, class_3222 player) {
        // The sign sits one block above the chest, the same spot removeShopSign clears.
        class_2338 signPos = chestPos.method_10084();

        // Only place if space above is empty
        if (!world.method_8320(signPos).method_26215()) return;

        // Face the sign towards the player (16 rotation steps)
        int rotation = Math.round((player.method_36454() + 180f) / 22.5f) & 15;
        // Rotation is (yaw + 180) / 22.5 rounded and masked to 0–15, as for a sign the player
        // places, so the front faces the player, e.g. yaw -90 gives 4. If the rotation property
        // is absent, the default state is used.
        class_2758 rotProp = (class_2758) class_2246.field_10121.method_9595().method_11663("rotation");
        // Yaw 170 gives 350 / 22.5 = 15.6, which rounds to 16 and masks to 0, so the top step
        // wraps back to the first.
        class_2680 signState = rotProp != null
                ? class_2246.field_10121.method_9564().method_11657(rotProp, rotation)
                : class_2246.field_10121.method_9564();
        world.method_8501(signPos, signState);

        // If placing the block left no sign block entity, no text is written.
        if (!(world.method_8321(signPos) instanceof class_2625 sign)) return;

        PriceEntry price = getPrice(shop);

        // Build sign text
        String priceStr = price.amount + " ";
        // Iron ingot, gold ingot and diamond ids get a short word to fit the sign, so 3 diamonds
        // read 3 Diamond; any other currency uses its full display name.
        String currencyShort = switch (price.currencyId) {
            case "minecraft:iron_ingot" -> "Iron";
            case "minecraft:gold_ingot" -> "Gold";
            case "minecraft:diamond" -> "Diamond";
            default -> price.currencyDisplayName;
        };
        priceStr += currencyShort;

        // shorten display name to fit sign
        String name = shop.displayName;
        String line3 = "";
        String line2 = name;
        // Names over 15 characters break at the last space within the first 15, or at 15 when no
        // space past the first character exists, and the second part is clipped to 15. Lingering
        // Slowness Potion breaks at index 9 into Lingering and Slowness Potion.
        if (name.length() > 15) {
            // Split across 2 lines
            int split = name.lastIndexOf(' ', 15);
            if (split < 1) split = 15;
            line2 = name.substring(0, split);
            line3 = name.substring(split).trim();
            if (line3.length() > 15) line3 = line3.substring(0, 15);
        }

        // The same blank array is given for both sides, then the lines are set one by one; when
        // the name takes two lines, the price moves down to the last line.
        class_2561[] lines = { class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473() };
        class_8242 signText = new class_8242(lines, lines, class_1767.field_7963, false)
                .method_49857(0, class_2561.method_43470("[ SHOP ]").method_27692(class_124.field_1062))
                .method_49857(1, class_2561.method_43470(line2))
                .method_49857(2, class_2561.method_43470(line3.isEmpty() ? priceStr : line3))
                .method_49857(3, class_2561.method_43470(line3.isEmpty() ? "" : priceStr));

        // The text is applied to the sign, and the block entity is marked changed so it gets
        // saved.
        sign.method_49840(signText, true);
        sign.method_5431();
    }

    /**
     * Removes the block above the chest only when it holds a sign block entity, so any other block
     * there is left alone.
     */
    private void removeShopSign(class_3218 world, class_2338 chestPos) {
        class_2338 signPos = chestPos.method_10084();
        if (world.method_8321(signPos) instanceof class_2625) {
            world.method_8650(signPos, false);
        }
    }

    // =========================================================
    // HELPERS
    // =========================================================

    private static String locationKey(class_3218 world, class_2338 pos) {
        // Example: position (10, 64, -3) in a world with id w gives the key w:10,64,-3.
        return world.method_27983().method_29177().toString() + ":" + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    /**
     * Takes the text after the first colon, capitalizes each underscore-separated word and adds a
     * bottle prefix, so splash_potion with minecraft:strong_healing gives Splash Strong Healing
     * Potion.
     */
    private static String formatPotionName(String itemType, String potionId) {
        String base = potionId.contains(":") ? potionId.split(":")[1] : potionId;
        // Capitalize words
        String[] words = base.split("_");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (!sb.isEmpty()) sb.append(" ");
            // An empty word from doubled underscores adds no letters but still adds a space, so
            // a__b gives A, two spaces, then B.
            if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        String prefix = switch (itemType) {
            case "minecraft:splash_potion" -> "Splash ";
            case "minecraft:lingering_potion" -> "Lingering ";
            default -> "";
        };
        return prefix + sb + " Potion";
    }

    /**
     * Uses the same word formatting as potions, and any non-empty enchantment string adds a
     * prefix, so minecraft:diamond_sword gives Diamond Sword or Enchanted Diamond Sword.
     */
    private static String formatItemName(String itemType, String enchantments) {
        // Convert item registry ID to a readable name
        String base = itemType.contains(":") ? itemType.split(":")[1] : itemType;
        String[] words = base.split("_");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (!sb.isEmpty()) sb.append(" ");
            if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        String name = sb.toString();
        if (!enchantments.isEmpty()) {
            return "Enchanted " + name;
        }
        return name;
    }
}
