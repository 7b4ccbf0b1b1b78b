/*
 * Registers two ComponentFactory bindings, indices 1 and 2 with ArgsFactory.DEFAULT, via n then r
 * at class initialization.
 */
package app.registry;

import static androidx.fragment.app.x_2.n;
import static androidx.fragment.app.x_2.r;

import V2.ObjectHandler;
import unnamed.Failures;

public final class ComponentRegistrarNZero implements ObjectHandler {

	public static final ComponentRegistrarNZero INSTANCE = new ComponentRegistrarNZero();

	static{r(n(ComponentFactory.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));
r(n(ComponentFactory.class, new IndexedBinding(2, ArgsFactory.DEFAULT)));}

	/**
	 * Never returns; context is unused.
	 */
	@Override
	public final void fail(Object value, Object context) {
		throw Failures.forValue(value);
	}
}
