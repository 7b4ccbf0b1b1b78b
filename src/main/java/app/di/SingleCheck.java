package app.di;

import javax.inject.Provider;

/**
 * Caches the first value returned by its factory, without locking.
 */
public final class SingleCheck<T> implements ScopedProvider<T> {

  public static final Object UNINITIALIZED = new Object();

  public volatile ScopedProvider<T> factory;
  public volatile Object instance;

  @Override
  @SuppressWarnings("unchecked") // cast only happens when result comes from the factory
  public T get() {
    Object result = instance;
    // Without a lock, concurrent callers may each call the factory and receive different values.
    if (result == UNINITIALIZED) {
      Provider<T> factoryInstance = factory;
      // instance is written before factory is cleared, so a null factory means the value is
      // already stored.
      if (factoryInstance == null) {
        return (T) instance;
      }
      result = factoryInstance.get();
      instance = result;
      factory = null;
    }
    return (T) result;
  }

}
