/*
 * Passes five IndexedBinding entries for ComponentFactory, indices 1 through 5 with
 * ArgsFactory.DEFAULT, to n and then r, once, when the class is first initialized.
 */
package app.registry;

import static androidx.fragment.app.x_2.n;
import static androidx.fragment.app.x_2.r;

import V2.ObjectHandler;
import unnamed.Failures;

public final class ComponentRegistrarJ implements ObjectHandler {

	/**
	 * The static block runs after this field is assigned, so the registrations happen on first use
	 * of INSTANCE.
	 */
	public static final ComponentRegistrarJ INSTANCE = new ComponentRegistrarJ();

	static{r(n(ComponentFactory.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(2, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(3, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(4, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(5, ArgsFactory.DEFAULT)));}

	/**
	 * Throws on every call; context is unused.
	 */
	@Override
	public final void fail(Object value, Object context) {
		throw Failures.forValue(value);
	}
}
