/*
 * Singleton component factory holding the largest registration set here. Class initialization
 * assigns INSTANCE and then registers Message fifteen times, with numbers 1 through 15 and
 * Policy.DEFAULT for every one.
 */
package app.data;

import androidx.fragment.app.x_2;
import unnamed.IndexedBinding;

public final class RegistrarNine implements components.ComponentFactory {
    public static final RegistrarNine INSTANCE;

    static {
        // INSTANCE is set before any registration call runs. The calls follow in ascending number
        // order, each wrapping a Registration with x_2.m and handing the result to x_2.r, and they
        // run once per class load.
        INSTANCE = new RegistrarNine();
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
        x_2.r(x_2.m(Message.class, new Registration(12, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(13, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(14, Policy.DEFAULT)));
        x_2.r(x_2.m(Message.class, new Registration(15, Policy.DEFAULT)));
    }

    /**
     * Ignores registry and never returns normally: the result of IndexedBinding.create for
     * componentContainer is thrown every time.
     */
    @Override // components.ComponentFactory
    public final void handle(Object componentContainer, Object registry) {
        throw IndexedBinding.create(componentContainer);
    }
}
