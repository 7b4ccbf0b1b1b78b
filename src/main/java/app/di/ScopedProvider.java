/*
 * A javax.inject Provider marker type shared by these caching providers.
 */
package app.di;

import javax.inject.Provider;

public interface ScopedProvider<T> extends Provider<T> {}
