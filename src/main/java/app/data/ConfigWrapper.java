/*
 * Keeps the builder's value, cast to ProfileData, as its one field.
 */
package app.data;

import builders.ValueBuilder;

public final class ConfigWrapper {
  public final ProfileData profile;

  public ConfigWrapper(ValueBuilder builder) {
    this.profile = (ProfileData) builder.value;
  }
}
