/*
 * Keeps the shop list, per-tier prices and per-potion price overrides in memory and persists them
 * as pretty-printed JSON in sytatro.json under the Fabric config directory. getInstance creates
 * one shared instance on first use and loads it from disk. Each mutating method then rewrites the
 * whole file; removeShop does so only when something was actually removed. Loading always ends
 * with the three default tiers present.
 */
package com.sytatro.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShopConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("SytaTro");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("sytatro.json");

    // Persisted data
    private List<ShopEntry> shops = new ArrayList<>();
    /**
     * Keyed by tier name, such as "basic", "combat" or "rare".
     */
    private Map<String, PriceEntry> tierPrices = new HashMap<>();
    /**
     * Keyed by the potion id passed to the override methods.
     */
    private Map<String, PriceEntry> priceOverrides = new HashMap<>();

    private static ShopConfig instance;

    public static ShopConfig getInstance() {
        if (instance == null) {
            instance = new ShopConfig();
            // load runs before the first return, so callers never see an unloaded instance; when
            // no file exists this also writes the defaults to disk.
            instance.load();
        }
        return instance;
    }

    // ----------------------------------------------------------------
    // Load / Save
    // ----------------------------------------------------------------

    public void load() {
        if (!Files.exists(CONFIG_PATH)) {
            LOGGER.info("[SytaTro] No config found, creating defaults.");
            createDefaults();
            return;
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            ConfigData data = GSON.fromJson(reader, ConfigData.class);
            // Gson yields null for an empty file, which then loads as an empty config.
            if (data == null) data = new ConfigData();
            // A key absent from the JSON leaves its field null, so each list and map falls back to
            // an empty one.
            shops = data.shops != null ? data.shops : new ArrayList<>();
            tierPrices = data.tierPrices != null ? data.tierPrices : new HashMap<>();
            priceOverrides = data.priceOverrides != null ? data.priceOverrides : new HashMap<>();
            // Fill in any missing tier defaults
            fillMissingTiers();
            LOGGER.info("[SytaTro] Loaded {} shop(s).", shops.size());
        } catch (IOException e) {
            LOGGER.error("[SytaTro] Failed to load config: {}", e.getMessage());
            // On an I/O failure the in-memory state is reset to defaults, and createDefaults
            // attempts to overwrite the file.
            createDefaults();
        } catch (JsonParseException e) {
            LOGGER.error("[SytaTro] Failed to load config: {}", e.getMessage());
            // A malformed file is not rewritten here, so it can still be mended. What is already
            // loaded stays, and tiers still missing get their defaults.
            fillMissingTiers();
        }
    }

    public void save() {
        // newBufferedWriter truncates the existing file; a failure is only logged and the caller
        // is not told.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            ConfigData data = new ConfigData();
            data.shops = shops;
            data.tierPrices = tierPrices;
            data.priceOverrides = priceOverrides;
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.error("[SytaTro] Failed to save config: {}", e.getMessage());
        }
    }

    private void createDefaults() {
        shops = new ArrayList<>();
        tierPrices = new HashMap<>();
        tierPrices.put("basic",  PriceEntry.iron(5));
        tierPrices.put("combat", PriceEntry.gold(3));
        tierPrices.put("rare",   PriceEntry.diamond(1));
        priceOverrides = new HashMap<>();
        save();
    }

    /**
     * putIfAbsent keeps any configured price and any extra tier names; the defaults added here
     * reach disk only on a later save.
     */
    private void fillMissingTiers() {
        tierPrices.putIfAbsent("basic",  PriceEntry.iron(5));
        tierPrices.putIfAbsent("combat", PriceEntry.gold(3));
        tierPrices.putIfAbsent("rare",   PriceEntry.diamond(1));
    }

    // ----------------------------------------------------------------
    // Shop management
    // ----------------------------------------------------------------

    public List<ShopEntry> getShops() {
        // This is the live list, so changes made through it are written only by a later save.
        return shops;
    }

    public void addShop(ShopEntry entry) {
        // Replace if already exists at same location
        shops.removeIf(s -> s.locationKey().equals(entry.locationKey()));
        shops.add(entry);
        save();
    }

    public boolean removeShop(String locationKey) {
        boolean removed = shops.removeIf(s -> s.locationKey().equals(locationKey));
        if (removed) save();
        return removed;
    }

    public Optional<ShopEntry> findShop(String locationKey) {
        return shops.stream().filter(s -> s.locationKey().equals(locationKey)).findFirst();
    }

    // ----------------------------------------------------------------
    // Price management
    // ----------------------------------------------------------------

    public PriceEntry getTierPrice(String tier) {
        // An unknown tier gets iron(5), the same as the basic default, but nothing is stored for
        // it.
        return tierPrices.getOrDefault(tier, PriceEntry.iron(5));
    }

    public void setTierPrice(String tier, PriceEntry price) {
        tierPrices.put(tier, price);
        save();
    }

    public Optional<PriceEntry> getPriceOverride(String potionId) {
        return Optional.ofNullable(priceOverrides.get(potionId));
    }

    public void setPriceOverride(String potionId, PriceEntry price) {
        priceOverrides.put(potionId, price);
        save();
    }

    public void removePriceOverride(String potionId) {
        // The file is rewritten even when no override existed for the id.
        priceOverrides.remove(potionId);
        save();
    }

    public Map<String, PriceEntry> getTierPrices() {
        // Returns a shallow copy, so map edits by callers bypass neither storage nor save; the
        // PriceEntry values are shared.
        return new HashMap<>(tierPrices);
    }

    public Map<String, PriceEntry> getPriceOverrides() {
        return new HashMap<>(priceOverrides);
    }

    // ----------------------------------------------------------------
    // Inner data class for Gson
    // ----------------------------------------------------------------

    private static class ConfigData {
        List<ShopEntry> shops;
        Map<String, PriceEntry> tierPrices;
        Map<String, PriceEntry> priceOverrides;
    }
}
