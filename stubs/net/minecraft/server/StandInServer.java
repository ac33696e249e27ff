// Stand-in for the Minecraft server with Fabric: loads the mod that fabric.mod.json names, fires its
// events, and takes what players do, one line at a time, from standard input. Not the real server.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.*;

public class StandInServer {

    private static final String USAGE = "usage: join NAME [op] | place X Y Z BLOCK [PROPERTY=VALUE ...] | put X Y Z ITEM [COUNT] [potion=ID] "
            + "[enchant=ID:LEVEL,...] | give NAME ITEM [COUNT] [potion=ID] [enchant=ID:LEVEL,...] | look NAME X Y Z [YAW] "
            + "| look NAME none | NAME /COMMAND | /COMMAND | use NAME X Y Z | click NAME | inv NAME | show X Y Z | drops | stop";

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /**
     * Only this one world exists here, while the real server also loads the nether and the end.
     */
    private final class_3218 world = new class_3218(class_2960.method_60654("minecraft:overworld"));
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private final Map<class_3222, Integer> chatShown = new HashMap<>();
    private final class_2168 console = new class_2168(null, 4,
            (text, error) -> System.out.println("[Server] " + (error ? "ERROR: " : "") + render(text)));

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("stop")) break;
            try {
                server.handle(line.split(" +"), line);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            } catch (IllegalArgumentException e) {
                System.out.println("[Server] " + e.getMessage());
            }
            server.printChat();
        }
    }

    /** Creates the mod's main entrypoints and fires the command registration, as the host does. */
    private void start() throws Exception {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(
                StandInServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            // Each main entrypoint must be a plain class name, since getAsString throws on an
            // object. Fabric also accepts an object with a value and an adapter, and a
            // Class::field reference, which Class.forName cannot load.
            Class<?> type = Class.forName(entrypoint.getAsString());
            ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
        }
        // The event fires with null where Fabric passes a CommandRegistryAccess, so a registration
        // that reads that argument gets null here.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.DEDICATED);
        System.out.println("[Server] Started with " + mod.get("name").getAsString() + " in minecraft:overworld");
    }

    private void handle(String[] words, String line) {
        if (line.startsWith("/")) {
            runCommand(console, line.substring(1));
            return;
        }
        switch (words[0]) {
            case "join" -> {
                players.put(words[1], new class_3222(world, words[1], words.length > 2 && words[2].equals("op") ? 4 : 0));
                System.out.println("[Server] " + words[1] + " joined");
            }
            case "place" -> {
                class_2680 state = block(words[4]).method_9564();
                for (int i = 5; i < words.length; i++) state = with(state, words[i].split("="));
                world.method_8501(pos(words, 1), state);
            }
            case "put" -> {
                if (!(world.method_8321(pos(words, 1)) instanceof class_2595 chest)) {
                    System.out.println("[Server] No chest there");
                    return;
                }
                int slot = 0;
                while (slot < chest.method_5439() && !chest.method_5438(slot).method_7960()) slot++;
                if (slot == chest.method_5439()) System.out.println("[Server] The chest is full");
                else chest.method_5447(slot, stack(words, 4));
            }
            case "give" -> player(words[1]).method_31548().method_7394(stack(words, 2));
            case "look" -> {
                class_3222 player = player(words[1]);
                player.lookingAt = words[2].equals("none") ? null : pos(words, 2);
                if (words.length > 5) player.yaw = Float.parseFloat(words[5]);
            }
            case "use" -> use(player(words[1]), pos(words, 2));
            case "click" -> click(player(words[1]));
            case "inv" -> {
                class_1661 inventory = player(words[1]).method_31548();
                List<String> stacks = new ArrayList<>();
                for (int i = 0; i < inventory.method_5439(); i++) {
                    if (!inventory.method_5438(i).method_7960()) stacks.add("slot " + i + ": " + describe(inventory.method_5438(i)));
                }
                System.out.println("[Server] " + words[1] + "'s inventory: " + (stacks.isEmpty() ? "empty" : String.join(", ", stacks)));
            }
            case "show" -> show(pos(words, 1));
            case "drops" -> {
                for (class_1297 entity : world.entities) {
                    if (entity instanceof class_1542 item) {
                        System.out.println("[Server] Dropped at " + item.x + " " + item.y + " " + item.z + ": " + describe(item.getStack()));
                    }
                }
            }
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) throw new IndexOutOfBoundsException();
                class_3222 player = player(words[0]);
                // The source gets level 4 or 0 here. The real server gives a player's source that
                // player's own permission level, so levels 1 to 3 are lost.
                class_2168 source = new class_2168(player, player.method_5687(4) ? 4 : 0, (text, error) ->
                        player.method_7353(error ? class_2561.method_43470("ERROR: ").method_10852(text) : text, false));
                runCommand(source, line.substring(line.indexOf('/') + 1));
            }
        }
    }

    private void runCommand(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // Only the exception's message is sent back. The real server's error also echoes the
            // typed command up to the point where parsing failed.
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    /** A right-click with the main hand; when nothing handles it, a chest opens, with its other half if it has one. */
    private void use(class_3222 player, class_2338 pos) {
        // Only the Fabric event runs here. When it returns field_5811, nothing but a chest is
        // handled, and it is printed rather than opened on a screen, while the real server goes on
        // to the block's own use action.
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos));
        printChat();
        if (result == class_1269.field_5811 && world.method_8321(pos) instanceof class_2595 chest) {
            String contents = describe(chest);
            class_2680 state = world.method_8320(pos);
            if (state.method_11654(class_2281.field_10770) != class_2745.field_12569
                    && world.method_8321(pos.method_10093(class_2281.method_9758(state))) instanceof class_2595 otherHalf) {
                contents += " | " + describe(otherHalf);
            }
            System.out.println("[" + nameOf(player) + "] Opened the chest: " + contents);
        }
    }

    /** Runs the command of the newest chat text that has one, as the player. */
    private void click(class_3222 player) {
        for (int i = player.chat.size() - 1; i >= 0; i--) {
            String command = clickCommand(player.chat.get(i));
            if (command != null) {
                handle(new String[] { nameOf(player), command }, nameOf(player) + " " + command);
                return;
            }
        }
        System.out.println("[Server] " + nameOf(player) + " has nothing to click");
    }

    private void show(class_2338 pos) {
        String what = world.method_8320(pos).toString();
        if (world.method_8321(pos) instanceof class_2595 chest) what += ": " + describe(chest);
        if (world.method_8321(pos) instanceof class_2625 sign) {
            List<String> lines = new ArrayList<>();
            for (class_2561 message : sign.getFrontText().messages()) lines.add(message.getString());
            what += ": " + String.join(" | ", lines);
        }
        System.out.println("[Server] " + what);
    }

    private void printChat() {
        for (class_3222 player : players.values()) {
            for (int i = chatShown.getOrDefault(player, 0); i < player.chat.size(); i++) {
                System.out.println("[" + nameOf(player) + "] " + render(player.chat.get(i)));
            }
            chatShown.put(player, player.chat.size());
        }
    }

    private class_3222 player(String name) {
        class_3222 player = players.get(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name);
        return player;
    }

    private static String nameOf(class_3222 player) {
        return player.method_5477().getString();
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static class_2248 block(String name) {
        String id = class_2960.method_60654(name).toString();
        return switch (id) {
            case "minecraft:chest" -> class_2246.CHEST;
            case "minecraft:oak_sign" -> class_2246.field_10121;
            case "minecraft:air" -> class_2246.AIR;
            default -> new class_2248(id, null);
        };
    }

    /** The state with a property set from its name and value, as in "type=left". */
    private static <T extends Comparable<T>> class_2680 with(class_2680 state, String[] nameAndValue) {
        @SuppressWarnings("unchecked")
        class_2769<T> property = (class_2769<T>) state.method_26204().method_9595().method_11663(nameAndValue[0]);
        if (property == null) throw new IllegalArgumentException(state.method_26204() + " has no " + nameAndValue[0]);
        return state.method_11657(property, property.parse(nameAndValue[1]));
    }

    /** ITEM [COUNT] [potion=ID] [enchant=ID:LEVEL,...] */
    private static class_1799 stack(String[] words, int from) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(words[from])), 1);
        for (int i = from + 1; i < words.length; i++) {
            if (words[i].startsWith("potion=")) {
                class_6880<class_1842> potion = class_7923.field_41179.entry(class_2960.method_60654(words[i].substring(7)));
                stack.set(class_9334.field_49651, new class_1844(Optional.of(potion)));
            } else if (words[i].startsWith("enchant=")) {
                Map<class_6880<class_1887>, Integer> levels = new LinkedHashMap<>();
                for (String enchantment : words[i].substring(8).split(",")) {
                    int colon = enchantment.lastIndexOf(':');
                    levels.put(class_7923.ENCHANTMENTS.entry(class_2960.method_60654(enchantment.substring(0, colon))),
                            Integer.parseInt(enchantment.substring(colon + 1)));
                }
                stack.set(class_9334.field_49633, new class_9304(levels));
            } else {
                stack = new class_1799(stack.method_7909(), Integer.parseInt(words[i]));
            }
        }
        return stack;
    }

    private static String describe(class_2595 chest) {
        List<String> stacks = new ArrayList<>();
        for (int i = 0; i < chest.method_5439(); i++) {
            if (!chest.method_5438(i).method_7960()) stacks.add(describe(chest.method_5438(i)));
        }
        return stacks.isEmpty() ? "empty" : String.join(", ", stacks);
    }

    private static String describe(class_1799 stack) {
        String text = stack.method_7947() + " " + class_7923.field_41178.method_10221(stack.method_7909());
        class_1844 potion = stack.method_57824(class_9334.field_49651);
        if (potion != null && potion.comp_2378().isPresent()) text += " (" + potion.comp_2378().get().key().method_29177() + ")";
        class_9304 enchantments = stack.method_57824(class_9334.field_49633);
        if (enchantments != null) {
            List<String> parts = new ArrayList<>();
            enchantments.levels().forEach((entry, level) -> parts.add(entry.key().method_29177() + ":" + level));
            text += " [" + String.join(",", parts) + "]";
        }
        return text;
    }

    /** The text, then the command that clicking it runs, in braces. */
    private static String render(class_2561 text) {
        String command = clickCommand(text);
        return command == null ? text.getString() : text.getString() + " {" + command + "}";
    }

    private static String clickCommand(class_2561 text) {
        class_2558 click = text.getStyle().clickEvent();
        if (click != null && click.action() == class_2558.class_2559.field_11750) return click.value();
        for (class_2561 sibling : text.getSiblings()) {
            String command = clickCommand(sibling);
            if (command != null) return command;
        }
        return null;
    }
}
