package app.nav;

import android.window.BackEvent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.inappupdate.ThunkInvoker;

import navigation.BackInput;
import navigation.CallbackInfo;

/**
 * Keeps the back callbacks of one screen. A back press goes to the most recently added enabled
 * callback only; with none enabled, the fallback runs.
 */
public final class OnBackPressedDispatcher {
    private final Runnable fallbackOnBackPressed;
    private BackCallbackAdapter backCallbackAdapter;
    private BackInput onBackPressedInput;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
    }

    /** Built on first use (ThunkInvoker kind 20), then always the same one. */
    public BackCallbackAdapter getBackCallbackAdapter() {
        if (this.backCallbackAdapter == null) {
            this.backCallbackAdapter = (BackCallbackAdapter) new ThunkInvoker(this, 20).invoke();
        }
        return this.backCallbackAdapter;
    }

    public void runFallback() {
        this.fallbackOnBackPressed.run();
    }

    public void addCallback(OnBackPressedCallback onBackPressedCallback) {
        // With no lifecycle, this registration stays until remove is called.
        BackCallbackHandle handle = new BackCallbackHandle(onBackPressedCallback, CallbackInfo.NONE);
        onBackPressedCallback.addHandle(handle);
        getBackCallbackAdapter().eventDispatcher.addCallback(handle);
    }

    /**
     * Not added once the owner is destroyed. Otherwise the callback stays off until ON_START, is on
     * until ON_STOP, and is removed at ON_DESTROY.
     */
    public void addCallback(LifecycleOwner owner, OnBackPressedCallback onBackPressedCallback) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        BackCallbackHandle handle = new BackCallbackHandle(onBackPressedCallback, CallbackInfo.NONE);
        // Stays off until the lifecycle observer sees ON_START.
        handle.setEnabled(false);
        getBackCallbackAdapter().eventDispatcher.addCallback(handle);
        LifecycleBackHandle observer = new LifecycleBackHandle(handle, this, lifecycle);
        // If the owner is already started, addObserver brings the observer up at once, which turns
        // the handle on.
        lifecycle.addObserver(observer);
        // Recorded on the callback so that remove undoes both the registration and the observer.
        onBackPressedCallback.addHandle(handle);
        onBackPressedCallback.addObserver(observer);
    }

    public boolean hasEnabledCallbacks() {
        return getBackCallbackAdapter().eventDispatcher.processor.hasEnabledCallbacks;
    }

    private BackInput input() {
        if (this.onBackPressedInput == null) {
            // One input is shared by all four dispatch methods, so a gesture's start, progress and
            // end reach the same place.
            BackInput input = new BackInput();
            getBackCallbackAdapter().eventDispatcher.addInput(input);
            this.onBackPressedInput = input;
        }
        return this.onBackPressedInput;
    }

    public void onBackPressed() {
        input().backCompleted();
    }

    public void dispatchOnBackStarted(BackEvent backEvent) {
        input().backStarted(backEvent);
    }

    public void dispatchOnBackProgressed(BackEvent backEvent) {
        input().backProgressed(backEvent);
    }

    public void dispatchOnBackCancelled() {
        input().backCancelled();
    }
}
