/*
 * Singleton component factory whose static initializer registers Message eleven times, numbered 1
 * through 11, each with Policy.DEFAULT.
 */
package app.data;

import androidx.fragment.app.x_2;
import unnamed.IndexedBinding;

public final class RegistrarOne implements components.ComponentFactory {
    public static final RegistrarOne INSTANCE;

    static {
        // INSTANCE is assigned first. Then each numbered Registration passes through x_2.m and its
        // result through x_2.r, in ascending order, once when the class is initialized.
        INSTANCE = new RegistrarOne();
        x_2.r(x_2.m(Message.class, new Registration(1, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(2, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(3, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(4, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(5, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(6, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(7, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(8, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(9, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(10, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(11, Policy.DEFAULT)));
    }

    /**
     * Never returns normally; it throws what IndexedBinding.create builds from componentContainer,
     * leaving registry unused.
     */
    @Override // components.ComponentFactory
    public final void handle(Object componentContainer, Object registry) {
        throw IndexedBinding.create(componentContainer);
    }
}
