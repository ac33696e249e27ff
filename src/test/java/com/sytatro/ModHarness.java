/*
 * Starts the mod once in a static block, records the config file it first writes, and then deletes
 * the file and reloads ShopConfig before each test. The reload gives the defaults and writes the
 * file again, which reloadReadsChangedFile relies on. Each test instance has its own world, chest
 * position and console log. The helpers build stacks, place the chest, send commands through the
 * shared dispatcher as a player or as the console, fire the use-block callback, and read back
 * chat, slot counts and sign text.
 */
package com.sytatro;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sytatro.data.ShopConfig;
import com.sytatro.data.ShopEntry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.*;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the mod once, as the host does (its events are static), and gives each test a fresh
 * config file and world with a chest position, players and a console.
 */
abstract class ModHarness {

    /**
     * The harness reads and deletes the same relative path that the mod writes on start-up,
     * because CONFIG_AT_START is read from here right after onInitialize.
     */
    static final Path CONFIG = Path.of("config", "sytatro.json");
    /**
     * Shared by every test: the mod's commands are registered into it once, in the static block,
     * and never again.
     */
    static final CommandDispatcher<class_2168> DISPATCHER = new CommandDispatcher<>();
    /**
     * Holds the file text straight after the first start-up, before any test changes it;
     * startWritesDefaultTierPrices parses it.
     */
    static final String CONFIG_AT_START;

    static {
        try {
            // Deleting the file first means CONFIG_AT_START holds only what the mod writes on its
            // own.
            Files.deleteIfExists(CONFIG);
            new SytaTroMod().onInitialize();
            // Fires the registration event by hand so that the mod's command trees land in
            // DISPATCHER; without this call every execute fails with "Unknown or incomplete
            // command".
            CommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null, class_2170.class_5364.DEDICATED);
            CONFIG_AT_START = Files.readString(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * JUnit makes a new instance for each test method, so every test gets its own world, chest
     * position and console list.
     */
    final class_3218 world = new class_3218(class_2960.method_60654("minecraft:overworld"));
    final class_2338 chestPos = new class_2338(0, 64, 0);
    /**
     * Collects console replies in order, and runConsole marks error replies with an "error: "
     * prefix.
     */
    final List<String> console = new ArrayList<>();

    @BeforeEach
    void freshConfig() throws IOException {
        // The mod stays started for the whole run, so deleting the file and loading again is what
        // resets the config singleton between tests.
        Files.deleteIfExists(CONFIG);
        ShopConfig.getInstance().load();
    }

    class_3222 player(String name, boolean op) {
        // An op gets level 4 and anyone else 0; run hands the same level to the command source,
        // and that is what hides create and list from bob.
        return new class_3222(world, name, op ? 4 : 0);
    }

    /** Places a chest at chestPos holding the stacks from slot 0 on. */
    class_2595 chest(class_1799... stacks) {
        world.method_8501(chestPos, class_2246.CHEST.method_9564());
        class_2595 chest = (class_2595) world.method_8321(chestPos);
        for (int i = 0; i < stacks.length; i++) chest.method_5447(i, stacks[i]);
        return chest;
    }

    /** The op "alice" looks at chestPos holding the item and runs /sytatro create. */
    class_3222 createShop(class_1799 held) throws CommandSyntaxException {
        class_3222 alice = player("alice", true);
        alice.method_31548().method_7394(held);
        // The chest commands find the chest through lookingAt; a player without it gets "Look at a
        // chest to create a shop."
        alice.lookingAt = chestPos;
        run(alice, "sytatro create");
        return alice;
    }

    ShopEntry shop() {
        // Looks the shop up by the location key of chestPos in the overworld, and returns null
        // when nothing is registered there.
        return ShopConfig.getInstance().findShop("minecraft:overworld:0,64,0").orElse(null);
    }

    static String price(ShopEntry shop) {
        // Goes through ShopManager, so the result follows the custom, then override, then tier
        // order that ShopRulesTest checks.
        return ShopManager.getInstance().getPrice(shop).format();
    }

    int run(class_3222 player, String command) throws CommandSyntaxException {
        // Every reply reaches the player through method_7353, so chat(player) shows command
        // feedback in the order it was sent.
        return DISPATCHER.execute(command, new class_2168(player, player.method_5687(4) ? 4 : 0,
                (text, error) -> player.method_7353(text, false)));
    }

    void runConsole(String command) throws CommandSyntaxException {
        // Uses a source with no player at level 4; the player-only commands refuse it, and each
        // reply is kept as plain text.
        DISPATCHER.execute(command, new class_2168(null, 4,
                (text, error) -> console.add((error ? "error: " : "") + text.getString())));
    }

    class_1269 use(class_3222 player) {
        return use(player, chestPos);
    }

    class_1269 use(class_3222 player, class_2338 pos) {
        // Calls the registered callback directly with a hit at pos and returns the mod's result
        // unchanged.
        return UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos));
    }

    static List<String> chat(class_3222 player) {
        // Tests read fixed indices from this list, so any change to how many lines the mod sends
        // shifts them.
        return player.chat.stream().map(class_2561::getString).toList();
    }

    static int count(class_1661 inventory, String itemId) {
        return count(inventory::method_5438, inventory.method_5439(), itemId);
    }

    static int count(class_2595 chest, String itemId) {
        return count(chest::method_5438, chest.method_5439(), itemId);
    }

    private static int count(IntFunction<class_1799> slots, int size, String itemId) {
        // Resolves the item by id once, then matches each non-empty slot by item identity and sums
        // the counts over every slot.
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(itemId));
        int total = 0;
        for (int i = 0; i < size; i++) {
            if (!slots.apply(i).method_7960() && slots.apply(i).method_7909() == item) total += slots.apply(i).method_7947();
        }
        return total;
    }

    static class_1799 stack(String itemId, int count) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(itemId)), count);
    }

    static class_1799 potion(String itemId, String potionId, int count) {
        class_1799 stack = stack(itemId, count);
        // Stores the potion id on the stack; a potion stack without it makes create reply "Could
        // not read potion type."
        stack.set(class_9334.field_49651, new class_1844(Optional.of(class_7923.field_41179.entry(class_2960.method_60654(potionId)))));
        return stack;
    }

    /** Enchantments given as "sharpness:5", in the order given. */
    static class_1799 enchanted(String itemId, String... enchantments) {
        // The LinkedHashMap keeps the given order, so a test can build the same enchantments in
        // two orders.
        Map<class_6880<class_1887>, Integer> levels = new LinkedHashMap<>();
        for (String enchantment : enchantments) {
            // Splits on every colon, so ids must be given without a namespace:
            // "minecraft:sharpness:5" would try to parse "sharpness" as the level and throw.
            String[] idAndLevel = enchantment.split(":");
            levels.put(class_7923.ENCHANTMENTS.entry(class_2960.method_60654(idAndLevel[0])), Integer.parseInt(idAndLevel[1]));
        }
        class_1799 stack = stack(itemId, 1);
        stack.set(class_9334.field_49633, new class_9304(levels));
        return stack;
    }

    List<String> signLines() {
        // Reads the block entity at chestPos.method_10084(); the cast throws if create left some
        // other block there.
        class_2625 sign = (class_2625) world.method_8321(chestPos.method_10084());
        return Arrays.stream(sign.getFrontText().messages()).map(class_2561::getString).toList();
    }
}
