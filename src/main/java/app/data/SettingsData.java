package app.data;

/**
 * A log-proto value that the config holders keep; it carries no data of its own here.
 */
public final class SettingsData {
}
