/*
 * Declares an empty abstract type with no members that cannot be instantiated itself.
 */
package app.registry;

public abstract class PlaceholderTypeSeven {}
