/*
 * Wraps the builder's value as a key list with value equality: two wrappers are equal when their
 * lists are equal or both null.
 */
package app.data;

import builders.ValueBuilder;
import java.util.Arrays;
import java.util.Objects;

public final class KeyWrapper {
  public final ImmutableObjectList key;

  public KeyWrapper(ValueBuilder builder) {
    this.key = (ImmutableObjectList) builder.value;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (!(o instanceof KeyWrapper)) {
      return false;
    } else {
      KeyWrapper keyWrapper = (KeyWrapper) o;
      return Objects.equals(this.key, keyWrapper.key);
    }
  }

  @Override
  public int hashCode() {
    // Hashing a one-element array gives 31 plus the key's hash, or 31 when key is null.
    return Arrays.hashCode(new Object[]{this.key});
  }
}
