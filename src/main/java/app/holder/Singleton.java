/*
 * Exposes one shared SingletonImpl object through an implicitly public static final interface
 * constant.
 */
package app.holder;

public interface Singleton {
    SingletonImpl INSTANCE = new SingletonImpl();
}
