/*
 * Copies the header, config, profile, key list and settings out of a ConfigBuilder into final
 * fields, casting each one, so a value of another type throws ClassCastException here.
 */
package app.data;

import config.ConfigBuilder;

public final class ConfigHolder {
  public final ConfigData config;
  public final KeyWrapper header;
  public final ImmutableObjectList keyList;
  public final ImmutableObjectList profile;
  public final SettingsData settings;

  public ConfigHolder(ConfigBuilder builder) {
    this.header = (KeyWrapper) builder.header;
    this.config = (ConfigData) builder.config;
    this.profile = (ImmutableObjectList) builder.profile;
    this.keyList = (ImmutableObjectList) builder.keyList;
    this.settings = (SettingsData) builder.settings;
  }
}
