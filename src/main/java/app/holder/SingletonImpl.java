/*
 * Declares an empty final implementation, which also inherits the INSTANCE constant.
 */
package app.holder;

public final class SingletonImpl implements Singleton {}
