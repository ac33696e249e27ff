/*
 * Builds one Brigadier command tree rooted at the literal "sytatro" and hands it to the dispatcher
 * in a single register call. The player subcommands find a block with getLookedAtBlock, or take
 * coordinates typed as arguments. They pass that position, along with the player's world cast to
 * class_3218, to the ShopManager singleton. The admin subcommands write tier prices and item price
 * overrides into the ShopConfig singleton, or read them back as chat lines. Every currency word
 * goes through buildPriceEntry, so setprice, tier and price accept the same three currencies.
 */
package com.sytatro.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.sytatro.ShopManager;
import com.sytatro.data.PriceEntry;
import com.sytatro.data.ShopConfig;
import com.sytatro.data.ShopEntry;

import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7157;

/**
 * Registers /sytatro and its subcommands. create, tier, price, list, prices and reload require
 * method_9259(2) on the source. remove, setprice and buy have no such requirement.
 */
public class ShopCommand {

    /**
     * Builds the whole tree in one expression. Each subcommand is a sibling branch under the root
     * literal, and argument nodes nest inside one another, so an executor exists only on the last
     * node of each chain.
     */
    public static void register(
        CommandDispatcher<class_2168> dispatcher,
        class_7157 registryAccess,
        class_2170.class_5364 environment
    ) {
        // Because executes sits only on the innermost argument, partial input such as "/sytatro
        // setprice 5" has no executor, and Brigadier rejects it as incomplete before any code here
        // runs.
        dispatcher.register(
            class_2170.method_9247("sytatro")

            // /sytatro create
            .then(class_2170.method_9247("create")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> {
                    class_2168 source = ctx.getSource();
                    class_1297 entity = source.method_9228();
                    // The pattern-matching instanceof binds player only when the source's entity
                    // is a class_3222. A null entity also fails instanceof, so it takes this error
                    // branch too.
                    if (!(entity instanceof class_3222 player)) {
                        source.method_9213(class_2561.method_43470("Only players can create shops."));
                        return 0;
                    }
                    // A null result means no block position could be read from the hit. The error
                    // branch then returns before anything reaches ShopManager.
                    class_2338 pos = getLookedAtBlock(player);
                    if (pos == null) {
                        player.method_7353(class_2561.method_43470("❌ Look at a chest to create a shop.")
                            .method_27692(class_124.field_1061), false);
                        return 0;
                    }
                    // The block's type is not checked here. The position goes straight to
                    // registerShop, and the command returns 1 whatever that call reports to the
                    // player.
                    ShopManager.getInstance().registerShop(player, (class_3218) player.method_37908(), pos);
                    return 1;
                })
            )

            // /sytatro remove
            .then(class_2170.method_9247("remove")
                .executes(ctx -> {
                    class_2168 source = ctx.getSource();
                    class_1297 entity = source.method_9228();
                    if (!(entity instanceof class_3222 player)) {
                        source.method_9213(class_2561.method_43470("Only players can remove shops."));
                        return 0;
                    }
                    class_2338 pos = getLookedAtBlock(player);
                    if (pos == null) {
                        player.method_7353(class_2561.method_43470("❌ Look at a shop chest to remove it.")
                            .method_27692(class_124.field_1061), false);
                        return 0;
                    }
                    // As with create, a return of 1 only means the position was handed to
                    // removeShop. The command itself does no ownership or shop check.
                    ShopManager.getInstance().removeShop(player, (class_3218) player.method_37908(), pos);
                    return 1;
                })
            )

            // /sytatro setprice <amount> <currency>
            .then(class_2170.method_9247("setprice")
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 64))
                .then(class_2170.method_9244("currency", StringArgumentType.word())
                    .executes(ctx -> {
                        class_2168 source = ctx.getSource();
                        class_1297 entity = source.method_9228();
                        if (!(entity instanceof class_3222 player)) {
                            source.method_9213(class_2561.method_43470("Only players can set prices."));
                            return 0;
                        }
                        class_2338 pos = getLookedAtBlock(player);
                        if (pos == null) {
                            player.method_7353(class_2561.method_43470("❌ Look at a shop chest.")
                                .method_27692(class_124.field_1061), false);
                            return 0;
                        }
                        // IntegerArgumentType.integer(1, 64) is enforced while parsing, so amount
                        // is always between 1 and 64 here. For example, "setprice 65 iron" fails
                        // before this executor runs.
                        int amount = IntegerArgumentType.getInteger(ctx, "amount");
                        // Lower-casing lets "Gold" or "DIAMOND" match the case-sensitive switch in
                        // buildPriceEntry. The no-argument toLowerCase uses the default locale.
                        String currency = StringArgumentType.getString(ctx, "currency").toLowerCase();

                        // The currency is validated before any ShopManager call, so an unknown
                        // word leaves shop state untouched.
                        PriceEntry price = buildPriceEntry(currency, amount);
                        if (price == null) {
                            player.method_7353(class_2561.method_43470("❌ Invalid currency. Use: iron, gold, diamond")
                                .method_27692(class_124.field_1061), false);
                            return 0;
                        }

                        ShopManager.getInstance().setShopPrice(player, (class_3218) player.method_37908(), pos, price);
                        return 1;
                    })
                ))
            )

            // /sytatro buy <x> <y> <z>
            .then(class_2170.method_9247("buy")
                .then(class_2170.method_9244("x", IntegerArgumentType.integer())
                .then(class_2170.method_9244("y", IntegerArgumentType.integer())
                .then(class_2170.method_9244("z", IntegerArgumentType.integer())
                    .executes(ctx -> {
                        class_2168 source = ctx.getSource();
                        class_1297 entity = source.method_9228();
                        if (!(entity instanceof class_3222 player)) {
                            source.method_9213(class_2561.method_43470("Only players can buy from shops."));
                            return 0;
                        }
                        // These coordinates come from the arguments, not from a raycast, and
                        // integer() has no bounds. Any int triple therefore reaches handleBuy, and
                        // the command returns 1 whatever handleBuy does with it.
                        int x = IntegerArgumentType.getInteger(ctx, "x");
                        int y = IntegerArgumentType.getInteger(ctx, "y");
                        int z = IntegerArgumentType.getInteger(ctx, "z");
                        ShopManager.getInstance().handleBuy(player, (class_3218) player.method_37908(), x, y, z);
                        return 1;
                    })
                )))
            )

            // /sytatro tier <tier> <amount> <currency>
            .then(class_2170.method_9247("tier")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9244("tier", StringArgumentType.word())
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 64))
                .then(class_2170.method_9244("currency", StringArgumentType.word())
                    .executes(ctx -> {
                        // The tier is lower-cased before validation, so "Rare" passes and is
                        // stored as "rare".
                        String tier = StringArgumentType.getString(ctx, "tier").toLowerCase();
                        int amount = IntegerArgumentType.getInteger(ctx, "amount");
                        String currency = StringArgumentType.getString(ctx, "currency").toLowerCase();

                        // The tier is checked before the currency. If both are wrong, only the
                        // tier error is sent.
                        if (!tier.equals("basic") && !tier.equals("combat") && !tier.equals("rare")) {
                            ctx.getSource().method_9213(class_2561.method_43470("Invalid tier. Use: basic, combat, rare"));
                            return 0;
                        }

                        PriceEntry price = buildPriceEntry(currency, amount);
                        if (price == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("Invalid currency. Use: iron, gold, diamond"));
                            return 0;
                        }

                        // The confirmation below shows price.format() of this same PriceEntry, so
                        // the message always matches what was stored.
                        ShopConfig.getInstance().setTierPrice(tier, price);
                        // method_9226 takes a supplier, so the text is built only when it is
                        // actually sent. Its second argument is true for the tier, price and
                        // reload confirmations and false for the list and prices output.
                        ctx.getSource().method_9226(() -> class_2561.method_43470("[Shop] ")
                            .method_27692(class_124.field_1060)
                            .method_10852(class_2561.method_43470("Set ")
                                .method_27692(class_124.field_1068))
                            .method_10852(class_2561.method_43470(tier)
                                .method_27692(class_124.field_1054))
                            .method_10852(class_2561.method_43470(" tier to ")
                                .method_27692(class_124.field_1068))
                            .method_10852(class_2561.method_43470(price.format())
                                .method_27692(class_124.field_1075)),
                            true
                        );
                        return 1;
                    })
                )))
            )

            // /sytatro price <itemId> <amount> <currency>  — global item price override
            .then(class_2170.method_9247("price")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9244("itemId", StringArgumentType.string())
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 64))
                .then(class_2170.method_9244("currency", StringArgumentType.word())
                    .executes(ctx -> {
                        // string() accepts quoted input, and Brigadier's unquoted strings cannot
                        // contain a colon. So a namespaced id has to be typed in quotes, as in
                        // "ns:item", while a bare word works unquoted.
                        String itemId = StringArgumentType.getString(ctx, "itemId");
                        // A bare id gets the "minecraft:" namespace, so apple is stored as
                        // minecraft:apple, while ns:item is kept as typed. Unlike tier and
                        // currency, the id is never lower-cased.
                        if (!itemId.contains(":")) itemId = "minecraft:" + itemId;
                        int amount = IntegerArgumentType.getInteger(ctx, "amount");
                        String currency = StringArgumentType.getString(ctx, "currency").toLowerCase();

                        PriceEntry price = buildPriceEntry(currency, amount);
                        if (price == null) {
                            ctx.getSource().method_9213(class_2561.method_43470("Invalid currency. Use: iron, gold, diamond"));
                            return 0;
                        }

                        // The override is keyed by the normalized id. "apple" and
                        // "minecraft:apple" therefore write the same entry.
                        ShopConfig.getInstance().setPriceOverride(itemId, price);
                        // itemId is reassigned above, so it is not effectively final and cannot be
                        // captured by the supplier lambda. This copy is captured instead.
                        String finalItemId = itemId;
                        ctx.getSource().method_9226(() -> class_2561.method_43470("[Shop] ")
                            .method_27692(class_124.field_1060)
                            .method_10852(class_2561.method_43470("Set global price for ")
                                .method_27692(class_124.field_1068))
                            .method_10852(class_2561.method_43470(finalItemId)
                                .method_27692(class_124.field_1054))
                            .method_10852(class_2561.method_43470(" to ")
                                .method_27692(class_124.field_1068))
                            .method_10852(class_2561.method_43470(price.format())
                                .method_27692(class_124.field_1075)),
                            true
                        );
                        return 1;
                    })
                )))
            )

            // /sytatro list
            .then(class_2170.method_9247("list")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> {
                    // The empty check and the count in the header both use this same list.
                    List<ShopEntry> shops =
                        ShopConfig.getInstance().getShops();
                    if (shops.isEmpty()) {
                        ctx.getSource().method_9226(() -> class_2561.method_43470("[Shop] No shops registered.")
                            .method_27692(class_124.field_1054), false);
                    } else {
                        ctx.getSource().method_9226(() -> class_2561.method_43470("[Shop] All shops (" + shops.size() + "):")
                            .method_27692(class_124.field_1060), false);
                        for (ShopEntry shop : shops) {
                            // The price is resolved through ShopManager for each shop, not read
                            // from the entry. The line therefore shows whatever getPrice returns
                            // at listing time.
                            PriceEntry price =
                                ShopManager.getInstance().getPrice(shop);
                            // shop and price are scoped to the loop body, so each supplier
                            // captures its own pair, giving one line per shop in list order.
                            ctx.getSource().method_9226(() -> class_2561.method_43470("  ")
                                .method_10852(class_2561.method_43470(shop.displayName)
                                    .method_27692(class_124.field_1075))
                                .method_10852(class_2561.method_43470(" by ")
                                    .method_27692(class_124.field_1080))
                                .method_10852(class_2561.method_43470(shop.ownerName)
                                    .method_27692(class_124.field_1054))
                                .method_10852(class_2561.method_43470(" @ (" + shop.x + "," + shop.y + "," + shop.z + ")")
                                    .method_27692(class_124.field_1080))
                                .method_10852(class_2561.method_43470(" — " + price.format())
                                    .method_27692(class_124.field_1068)),
                                false
                            );
                        }
                    }
                    return 1;
                })
            )

            // /sytatro prices
            .then(class_2170.method_9247("prices")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> {
                    // Both maps are read once up front. Lines appear in each map's own iteration
                    // order, which depends on the map ShopConfig returns.
                    Map<String, PriceEntry> tiers =
                        ShopConfig.getInstance().getTierPrices();
                    Map<String, PriceEntry> overrides =
                        ShopConfig.getInstance().getPriceOverrides();

                    // The tier header is always sent, even when the tier map is empty. The
                    // override section below appears only when at least one override exists.
                    ctx.getSource().method_9226(() -> class_2561.method_43470("[Shop] Potion tier prices:")
                        .method_27692(class_124.field_1060), false);
                    tiers.forEach((t, p) ->
                        ctx.getSource().method_9226(() -> class_2561.method_43470("  ")
                            .method_10852(class_2561.method_43470(t).method_27692(class_124.field_1054))
                            .method_10852(class_2561.method_43470(" → ").method_27692(class_124.field_1080))
                            .method_10852(class_2561.method_43470(p.format()).method_27692(class_124.field_1075)),
                            false
                        )
                    );

                    if (!overrides.isEmpty()) {
                        ctx.getSource().method_9226(() -> class_2561.method_43470("[Shop] Global price overrides:")
                            .method_27692(class_124.field_1060), false);
                        overrides.forEach((id, p) ->
                            ctx.getSource().method_9226(() -> class_2561.method_43470("  ")
                                .method_10852(class_2561.method_43470(id).method_27692(class_124.field_1054))
                                .method_10852(class_2561.method_43470(" → ").method_27692(class_124.field_1080))
                                .method_10852(class_2561.method_43470(p.format()).method_27692(class_124.field_1075)),
                                false
                            )
                        );
                    }
                    return 1;
                })
            )

            // /sytatro reload
            .then(class_2170.method_9247("reload")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> {
                    // load() runs on the existing singleton. The success message follows
                    // unconditionally, and the command returns 1 unless load throws.
                    ShopConfig.getInstance().load();
                    ctx.getSource().method_9226(() -> class_2561.method_43470("[Shop] Config reloaded!")
                        .method_27692(class_124.field_1060), true);
                    return 1;
                })
            )
        );
    }

    /**
     * Returns the position for a block hit only. Each caller turns null into its own "look at"
     * error.
     */
    private static class_2338 getLookedAtBlock(class_3222 player) {
        // Only a block hit produces a position. A miss, which the raycast also returns as a block
        // hit result, or any other hit result returns null, which every caller reports as a
        // "look at" error before returning 0.
        class_239 hit = player.method_5745(5.0, 0f, false);
        // The type tag and the instanceof must agree before the cast to class_3965 is made, so a
        // block-type result of another class still returns null.
        if (hit.method_17783() == class_239.class_240.field_1332 && hit instanceof class_3965 blockHit) {
            return blockHit.method_17777();
        }
        return null;
    }

    /**
     * Matches the three words exactly and case-sensitively. Callers lower-case first, so "Iron"
     * works, but "irons" or an empty word yields null. amount is passed through unchanged, and the
     * callers' argument types keep it within 1 to 64.
     */
    private static PriceEntry buildPriceEntry(String currency, int amount) {
        return switch (currency) {
            case "iron"     -> PriceEntry.iron(amount);
            case "gold"     -> PriceEntry.gold(amount);
            case "diamond"  -> PriceEntry.diamond(amount);
            default         -> null;
        };
    }
}
