/*
 * Two byte-indexed tables for building Eddystone-URL text. prefixes maps scheme bytes 0 to 4, and
 * codes maps expansion bytes 0 to 13, each by its position in the list given to PrefixTable.
 */
package app.beacon;

/**
 * The Eddystone-URL scheme prefixes and expansion codes.
 */
public abstract class UrnTables {

    public static final PrefixTable prefixes = new PrefixTable(
            "http://www.", "https://www.", "http://", "https://", "urn:uuid:");

    public static final PrefixTable codes = new PrefixTable(
            ".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov");
}
