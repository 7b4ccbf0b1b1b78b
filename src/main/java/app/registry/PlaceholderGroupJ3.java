/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package app.registry;

public abstract class PlaceholderGroupJ3 {}
