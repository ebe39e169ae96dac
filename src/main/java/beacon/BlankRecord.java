/*
 * Record subtype with no fields of its own; it inherits kind and a matches that returns false.
 */
package beacon;

public final class BlankRecord extends Record {}
