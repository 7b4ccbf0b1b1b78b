/*
 * Singleton component factory whose static block runs after INSTANCE is built. It pairs
 * FieldTag.class, through x_2.m, with tags 1 to 5 in the default encoding and hands each pair to
 * x_2.r.
 */
package app.data;

import androidx.fragment.app.x_2;

public final class FiveBindingRegistrarC implements component.ComponentFactory {
  public static final FiveBindingRegistrarC INSTANCE = new FiveBindingRegistrarC();

  static {
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
  }

  /**
   * Always throws the error that Errors.create makes from the event.
   */
  @Override
  public void handle(Object event, Object subscriber) {
    throw unnamed.Errors.create(event);
  }
}
