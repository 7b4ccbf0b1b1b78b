/*
 * Singleton component factory whose class initialization passes a single Registration (number 1,
 * Policy.DEFAULT) for Message through x_2.m and x_2.r, and whose handle always throws.
 */
package app.data;

import androidx.fragment.app.x_2;
import unnamed.IndexedBinding;

public final class RegistrarSeven implements components.ComponentFactory {
    public static final RegistrarSeven INSTANCE;

    static {
        INSTANCE = new RegistrarSeven();
        x_2.r(x_2.m(Message.class, new Registration(1, Policy.DEFAULT)));
    }

    @Override // components.ComponentFactory
    public final void handle(Object componentContainer, Object registry) {
        throw IndexedBinding.create(componentContainer);
    }
}
