/*
 * On invoke, builds one of two back-handling objects for an activity, chosen by kind.
 */
package app.nav;

import kotlin.jvm.functions.Function0;

import navigation.BackInput;

public final class BackCallbackFactory implements Function0 {
    public final int kind;
    public final ComponentActivity target;

    public BackCallbackFactory(ComponentActivity owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                BackInput input = new BackInput();
                // Kind 0 registers a new back input with the activity's adapter dispatcher before
                // returning it.
                this.target.getOnBackPressedDispatcher().getBackCallbackAdapter().eventDispatcher.addInput(input);
                return input;
            }
            // Other kinds return a dispatcher whose fallback is the activity's kind 1 cleanup
            // task.
            default:
                return new OnBackPressedDispatcher(new CleanupTask(this.target, 1));
        }
    }
}
