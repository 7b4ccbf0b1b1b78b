/*
 * Registers seven IndexedBinding entries for ComponentFactory, indices 1 to 7, each with
 * ArgsFactory.DEFAULT. The static block passes them through n and then r, in ascending order, once
 * per class initialization.
 */
package app.registry;

import static androidx.fragment.app.x_2.n;
import static androidx.fragment.app.x_2.r;

import V2.ObjectHandler;
import unnamed.Failures;

public final class ComponentRegistrarK implements ObjectHandler {

	/**
	 * Assigned before the static block runs, since initializers run in text order; reading
	 * INSTANCE first starts the registrations.
	 */
	public static final ComponentRegistrarK INSTANCE = new ComponentRegistrarK();

	static{r(n(ComponentFactory.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(2, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(3, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(4, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(5, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(6, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(7, ArgsFactory.DEFAULT)));}

	/**
	 * Throws every time; context is not read.
	 */
	@Override
	public final void fail(Object value, Object context) {
		throw Failures.forValue(value);
	}
}
