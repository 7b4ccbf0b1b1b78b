/*
 * Keeps one shared INSTANCE; class initialization makes one x_2 call binding Binding.class to
 * IndexedBinding index 1 with ArgsFactory.DEFAULT, and handle never returns normally.
 */
package app.registry;

import androidx.fragment.app.x_2;
import components.ComponentFactory;
import unnamed.Errors;

public final class SingleHandlerRegistrarOne implements ComponentFactory {
  public static final SingleHandlerRegistrarOne INSTANCE = new SingleHandlerRegistrarOne();

  static {
    x_2.r(x_2.n(Binding.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));
  }

  @Override
  public void handle(Object value, Object context) {
    throw Errors.failure(value);
  }
}
