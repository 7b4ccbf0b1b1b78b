/*
 * Registers three IndexedBinding entries for ComponentFactory, indices 1 through 3 with
 * ArgsFactory.DEFAULT, each passed to n then r once, when the class initializes.
 */
package app.registry;

import static androidx.fragment.app.x_2.n;
import static androidx.fragment.app.x_2.r;

import V2.ObjectHandler;
import unnamed.Failures;

public final class ComponentRegistrarLOne implements ObjectHandler {

	public static final ComponentRegistrarLOne INSTANCE = new ComponentRegistrarLOne();

	static{r(n(ComponentFactory.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(2, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(3, ArgsFactory.DEFAULT)));}

	/**
	 * Throws on every call; context is unused.
	 */
	@Override
	public final void fail(Object value, Object context) {
		throw Failures.forValue(value);
	}
}
