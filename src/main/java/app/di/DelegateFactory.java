package app.di;

import javax.inject.Provider;

/**
 * A {@link Provider} implementation which allows its internal {@link Provider} to be set at some
 * later point.
 */
public final class DelegateFactory<T> implements ScopedProvider<T> {

  public ScopedProvider<T> delegate;

  /**
   * The first argument must be a DelegateFactory, or the cast throws. A delegate can be set only
   * once.
   */
  public static <T> void setDelegate(ScopedProvider<T> delegateFactory, ScopedProvider<T> delegate) {
    DelegateFactory<T> asDelegateFactory = (DelegateFactory<T>) delegateFactory;
    if (asDelegateFactory.delegate != null) {
      throw new IllegalStateException();
    }
    asDelegateFactory.delegate = delegate;
  }

  @Override
  public T get() {
    ScopedProvider<T> current = delegate;
    if (current == null) {
      throw new IllegalStateException();
    }
    return current.get();
  }
}
