/*
 * Tracks one owner's state and keeps each observer's own state in an ObserverState. It moves each
 * observer one event at a time until it matches the owner. handleLifecycleEvent stores the target
 * state and then syncs: downward moves walk the observers from newest to oldest, and upward moves
 * from oldest to newest. A call made from inside a callback only stores the new state and raises a
 * flag, and the outer sync then runs again.
 */
package app.nav;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The lifecycle of one owner, moved by handleLifecycleEvent. Observers are called in the order they
 * were added on the way up and in reverse order on the way down; a new observer is brought up to
 * the current state at once. Observers may be added or removed while events are dispatched.
 */
public final class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    /**
     * Insertion order gives the call order, and keying by observer makes a second add of the same
     * observer do nothing.
     */
    private final LinkedHashMap<LifecycleObserver, ObserverState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;
    private boolean syncing;
    private boolean newEventOccurred;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public State getCurrentState() {
        return this.state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (this.observers.containsKey(observer)) {
            return;
        }
        // An observer added while the owner is RESUMED gets ON_CREATE, ON_START and ON_RESUME in
        // turn. Once the owner is DESTROYED, it starts there and gets nothing.
        ObserverState entry = new ObserverState(observer, this.state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        this.observers.put(observer, entry);
        // The identity check stops the catch-up if the observer is removed, or removed and added
        // again, from inside its own callback.
        while (entry.state.compareTo(this.state) < 0 && this.observers.get(observer) == entry) {
            entry.dispatch(this.owner, Event.upFrom(entry.state));
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        this.observers.remove(observer);
    }

    public void handleLifecycleEvent(Event event) {
        // The state is stored before the reentrancy test, so the latest event of a nested call is
        // the target.
        this.state = event.getTargetState();
        if (this.syncing) {
            this.newEventOccurred = true;
            return;
        }
        this.syncing = true;
        try {
            do {
                this.newEventOccurred = false;
                // The snapshot lets callbacks add or remove observers; removed ones fail the
                // identity check and are skipped.
                List<ObserverState> snapshot = new ArrayList<>(this.observers.values());
                for (int i = snapshot.size() - 1; i >= 0; i--) {
                    ObserverState entry = snapshot.get(i);
                    while (entry.state.compareTo(this.state) > 0 && this.observers.get(entry.observer) == entry) {
                        Event down = Event.downFrom(entry.state);
                        // Event.downFrom has no event from INITIALIZED, so an observer still at
                        // INITIALIZED when the owner moves to DESTROYED ends here.
                        if (down == null) {
                            throw new IllegalStateException("no event down from " + entry.state);
                        }
                        entry.dispatch(this.owner, down);
                    }
                }
                for (ObserverState entry : snapshot) {
                    while (entry.state.compareTo(this.state) < 0 && this.observers.get(entry.observer) == entry) {
                        entry.dispatch(this.owner, Event.upFrom(entry.state));
                    }
                }
            } while (this.newEventOccurred);
        } finally {
            // The flag is reset even when an observer throws, so later events still dispatch.
            this.syncing = false;
        }
    }

    private static final class ObserverState {
        final LifecycleObserver observer;
        final LifecycleEventObserver target;
        State state;

        ObserverState(LifecycleObserver observer, State state) {
            this.observer = observer;
            this.target = Lifecycling.lifecycleEventObserver(observer);
            this.state = state;
        }

        void dispatch(LifecycleOwner owner, Event event) {
            State next = event.getTargetState();
            this.target.onStateChanged(owner, event);
            // The state is updated only after the callback returns; if the callback throws, the
            // entry keeps its old state.
            this.state = next;
        }
    }
}
