/*
 * Passes a single ComponentFactory binding, index 1 with ArgsFactory.DEFAULT, to n and then r
 * once; fail never returns normally.
 */
package app.registry;

import static androidx.fragment.app.x_2.n;
import static androidx.fragment.app.x_2.r;

import V2.ObjectHandler;
import unnamed.Failures;

public final class ComponentRegistrarMZero implements ObjectHandler {

	public static final ComponentRegistrarMZero INSTANCE = new ComponentRegistrarMZero();

	static{r(n(ComponentFactory.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));}

	@Override
	public final void fail(Object value, Object context) {
		throw Failures.forValue(value);
	}
}
