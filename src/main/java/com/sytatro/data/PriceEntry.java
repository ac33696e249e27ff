/*
 * Holds a price as a count of one currency item, with the item's id and its shown name. The three
 * factories fill in the id and name for iron, gold and diamond, and format joins the count and the
 * shown name.
 */
package com.sytatro.data;

/**
 * A price: an amount of one currency item. Stored by Gson in config/sytatro.json.
 */
public class PriceEntry {

    public int amount;
    public String currencyId;
    public String currencyDisplayName;

    public PriceEntry(int amount, String currencyId, String currencyDisplayName) {
        this.amount = amount;
        this.currencyId = currencyId;
        this.currencyDisplayName = currencyDisplayName;
    }

    public static PriceEntry iron(int amount) {
        return new PriceEntry(amount, "minecraft:iron_ingot", "Iron Ingot");
    }

    public static PriceEntry gold(int amount) {
        return new PriceEntry(amount, "minecraft:gold_ingot", "Gold Ingot");
    }

    public static PriceEntry diamond(int amount) {
        return new PriceEntry(amount, "minecraft:diamond", "Diamond");
    }

    /**
     * E.g. "5 Iron Ingot".
     */
    public String format() {
        // There is no plural form, so both 1 and 2 read "Diamond", which is the form the tests
        // expect, for example "2 Diamond".
        return amount + " " + currencyDisplayName;
    }
}
