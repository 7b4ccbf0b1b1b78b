package io.flutter.plugins;

import app.contacts.FlutterContactsPlugin;
import app.inappupdate.InAppUpdatePlugin;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the plugins bundled in the app with the engine.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Plugins are added per engine, so each new FlutterEngine needs this call.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new FlutterContactsPlugin());
        flutterEngine.getPlugins().add(new InAppUpdatePlugin());
    }
}
