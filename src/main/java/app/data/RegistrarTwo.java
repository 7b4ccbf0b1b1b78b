/*
 * Singleton component factory. Loading the class builds INSTANCE, then passes Registrations 1 and
 * 2 for Message, both with Policy.DEFAULT, through x_2.m and x_2.r in that order.
 */
package app.data;

import androidx.fragment.app.x_2;
import unnamed.IndexedBinding;

public final class RegistrarTwo implements components.ComponentFactory {
    public static final RegistrarTwo INSTANCE;

    static {
        INSTANCE = new RegistrarTwo();
        x_2.r(x_2.m(Message.class, new Registration(1, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(2, Policy.DEFAULT)));
    }

    /**
     * Never returns; it always throws.
     */
    @Override // components.ComponentFactory
    public final void handle(Object componentContainer, Object registry) {
        throw IndexedBinding.create(componentContainer);
    }
}
