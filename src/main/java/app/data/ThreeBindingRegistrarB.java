/*
 * Singleton component factory whose static block, run after INSTANCE is built, pairs
 * FieldTag.class with tags 1 to 3 in the default encoding through x_2.m and passes each pair to
 * x_2.r.
 */
package app.data;

import androidx.fragment.app.x_2;

public final class ThreeBindingRegistrarB implements component.ComponentFactory {
  public static final ThreeBindingRegistrarB INSTANCE = new ThreeBindingRegistrarB();

  static {
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
  }

  /**
   * Always throws Errors.create(event).
   */
  @Override
  public void handle(Object event, Object subscriber) {
    throw unnamed.Errors.create(event);
  }
}
