/*
 * Singleton component factory whose static initializer first assigns INSTANCE, then runs seven
 * registrations for Message, numbered 1 to 7 with Policy.DEFAULT.
 */
package app.data;

import androidx.fragment.app.x_2;
import unnamed.IndexedBinding;

public final class RegistrarFive implements components.ComponentFactory {
    public static final RegistrarFive INSTANCE;

    static {
        // Runs once when the class is initialized; each Registration goes through x_2.m and its
        // result through x_2.r, in ascending order.
        INSTANCE = new RegistrarFive();
        x_2.r(x_2.m(Message.class, new Registration(1, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(2, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(3, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(4, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(5, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(6, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(7, Policy.DEFAULT)));
    }

    /**
     * Always throws the object IndexedBinding.create returns for componentContainer; registry is
     * not read.
     */
    @Override // components.ComponentFactory
    public final void handle(Object componentContainer, Object registry) {
        throw IndexedBinding.create(componentContainer);
    }
}
