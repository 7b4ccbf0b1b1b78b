/*
 * Singleton component factory; its static block pairs FieldTag.class with tag 1, default encoding,
 * via x_2.m and passes it to x_2.r. Its handle always throws.
 */
package app.data;

import androidx.fragment.app.x_2;

public final class OneBindingRegistrarC implements component.ComponentFactory {
  public static final OneBindingRegistrarC INSTANCE = new OneBindingRegistrarC();

  static {
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
  }

  @Override
  public void handle(Object event, Object subscriber) {
    throw unnamed.Errors.create(event);
  }
}
