package app.nav;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import app.inappupdate.ThunkInvoker;

import navigation.BackInput;

import ownerstate.StateOwner;

import savedstate.SavedStateRegistry;

/**
 * The base activity: a lifecycle that moves with the activity, a back-press dispatcher built on
 * first use, and a back press that goes through that dispatcher. With no enabled callback the
 * dispatcher's fallback runs the platform's back press, which finishes the activity.
 */
public class ComponentActivity extends Activity implements OnBackPressedOwner, StateOwner {
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
    private OnBackPressedDispatcher onBackPressedDispatcher;
    private BackInput onBackPressedInput;

    public ComponentActivity() {
        // Added first, so on the way down it hears each event after every later observer.
        this.lifecycleRegistry.addObserver(new LifecycleEventDispatcher(this, 0));
        new ThunkInvoker(this, 21).invoke();
        // Attached in the constructor, while the lifecycle is still INITIALIZED.
        this.savedStateRegistry.performAttach(this.lifecycleRegistry);
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        if (this.onBackPressedDispatcher == null) {
            // Built on first use and kept, so every callback lands on the one dispatcher.
            this.onBackPressedDispatcher = (OnBackPressedDispatcher) new BackCallbackFactory(this, 1).invoke();
        }
        return this.onBackPressedDispatcher;
    }

    /** Goes only through the dispatcher; its fallback calls the platform's back press. */
    @Override
    public void onBackPressed() {
        if (this.onBackPressedInput == null) {
            // Built once; every later press reuses the same input.
            this.onBackPressedInput = (BackInput) new BackCallbackFactory(this, 0).invoke();
        }
        this.onBackPressedInput.backCompleted();
    }

    void superOnBackPressed() {
        super.onBackPressed();
    }

    /** The back fallback: the platform's back press, with its two known harmless failures swallowed. */
    static void onBackPressedFallback(ComponentActivity activity) {
        try {
            activity.superOnBackPressed();
        } catch (IllegalStateException e) {
            // Only this exact message is swallowed; any other IllegalStateException still
            // propagates.
            if (!"Can not perform this action after onSaveInstanceState".equals(e.getMessage())) {
                throw e;
            }
        } catch (NullPointerException e) {
            // Only this exact message is swallowed; any other NullPointerException still
            // propagates.
            if (!"Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference".equals(e.getMessage())) {
                throw e;
            }
        }
    }

    public void invalidateMenu() {
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // On the way down the event goes before the platform call; on the way up it goes after.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
