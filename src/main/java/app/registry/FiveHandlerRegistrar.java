/*
 * Keeps one shared INSTANCE and, when the class is initialized, makes five x_2 calls binding
 * Binding.class to IndexedBinding indexes 1 through 5; handle never returns normally.
 */
package app.registry;

import androidx.fragment.app.x_2;
import components.ComponentFactory;
import unnamed.Errors;

public final class FiveHandlerRegistrar implements ComponentFactory {
  public static final FiveHandlerRegistrar INSTANCE = new FiveHandlerRegistrar();

  static {
    // Runs once, at class initialization, after INSTANCE is assigned, because static initializers
    // run in text order.
    x_2.r(x_2.n(Binding.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(2, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(3, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(4, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(5, ArgsFactory.DEFAULT)));
  }

  @Override
  public void handle(Object value, Object context) {
    throw Errors.failure(value);
  }
}
