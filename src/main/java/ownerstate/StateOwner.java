package ownerstate;

import androidx.lifecycle.LifecycleOwner;

/** An owner of saved state; the lifecycle is what its registry attaches to. */
public interface StateOwner extends LifecycleOwner {
}
