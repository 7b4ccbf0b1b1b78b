/*
 * Lazily creates one value from a wrapped provider and returns that same value on every later
 * call, checking a volatile field outside a lock and again inside it.
 */
package app.di;

/**
 * Caches the first value returned by its factory, with double-checked locking.
 */
public final class DoubleCheck<T> implements ScopedProvider<T> {
  /**
   * Sentinel meaning "not yet computed", so a factory may return null and still be cached.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile ScopedProvider<T> factory;
  public volatile Object instance;

  @Override
  @SuppressWarnings("unchecked") // cast only happens when result comes from the factory
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = factory.get();
          // Re-read after the factory call, because a recursive get() on this instance may already
          // have stored a value; a different value there means a dependency cycle.
          Object currentInstance = instance;
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a "
                    + "circular dependency.");
          }
          instance = result;

          // Releases the factory reference once the value is cached; it is never called again.
          factory = null;
        }
      }
    }
    return (T) result;
  }

  /**
   * An existing DoubleCheck is returned as is, so wrapping twice adds no second cache layer.
   */
  public static <P extends ScopedProvider<T>, T> ScopedProvider<T> wrap(P delegate) {
    if (delegate instanceof DoubleCheck) {
      return delegate;
    }
    DoubleCheck<T> doubleCheck = new DoubleCheck<>();
    doubleCheck.instance = UNINITIALIZED;
    doubleCheck.factory = delegate;
    return doubleCheck;
  }
}
