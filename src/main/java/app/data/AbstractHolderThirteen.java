/*
 * Empty abstract class; it adds no state or behaviour to subclasses.
 */
package app.data;

public abstract class AbstractHolderThirteen {
}
