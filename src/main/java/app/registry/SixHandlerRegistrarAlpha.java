/*
 * Keeps one shared INSTANCE and, when the class is initialized, makes six x_2 calls binding
 * Binding.class to IndexedBinding indexes 1 through 6, each with ArgsFactory.DEFAULT.
 */
package app.registry;

import androidx.fragment.app.x_2;
import components.ComponentFactory;
import unnamed.Errors;

public final class SixHandlerRegistrarAlpha implements ComponentFactory {
  public static final SixHandlerRegistrarAlpha INSTANCE = new SixHandlerRegistrarAlpha();

  static {
    // Runs once, after INSTANCE is assigned, since static initializers run in text order.
    x_2.r(x_2.n(Binding.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(2, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(3, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(4, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(5, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(6, ArgsFactory.DEFAULT)));
  }

  /**
   * Never returns normally: it throws what Errors.failure builds from value.
   */
  @Override
  public void handle(Object value, Object context) {
    throw Errors.failure(value);
  }
}
