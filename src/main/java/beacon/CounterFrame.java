/*
 * A final subtype of Record that declares no members of its own.
 */
package beacon;

public final class CounterFrame extends Record {}
