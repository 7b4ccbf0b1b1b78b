/*
 * Singleton component factory whose static block runs once, right after INSTANCE is built. The
 * block pairs FieldTag.class with eight FieldTagValue entries, tags 1 through 8, all in the
 * default encoding. Each pair is made by x_2.m and passed to x_2.r.
 */
package app.data;

import androidx.fragment.app.x_2;

public final class EightBindingRegistrar implements component.ComponentFactory {
  public static final EightBindingRegistrar INSTANCE = new EightBindingRegistrar();

  static {
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(6, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(7, TagEncoding.DEFAULT)));
    x_2.r(x_2.m(FieldTag.class, new FieldTagValue(8, TagEncoding.DEFAULT)));
  }

  /**
   * Never returns normally: every call throws whatever Errors.create builds from the event, and
   * subscriber is ignored.
   */
  @Override
  public void handle(Object event, Object subscriber) {
    throw unnamed.Errors.create(event);
  }
}
