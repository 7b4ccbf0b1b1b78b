package config;

/**
 * Holds the five values a ConfigHolder is built from.
 */
public final class ConfigBuilder {
    /**
     * Each field stays null until set, and nothing here checks that all five are filled.
     */
    public Object header;
    public Object config;
    public Object profile;
    public Object keyList;
    public Object settings;
}
