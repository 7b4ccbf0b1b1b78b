// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: the messenger and the plugins, with no Dart VM.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;
import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins;

    /**
     * No Dart VM starts and no plugin is registered on its own here, whereas Flutter's engine by
     * default registers the generated plugins.
     */
    public FlutterEngine(Context context) {
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    /** The registered plugins, attached to the engine and, while there is one, to the activity. */
    public static final class Plugins {
        private final FlutterPlugin.FlutterPluginBinding engineBinding;
        private final List<FlutterPlugin> list = new ArrayList<>();
        private ActivityBinding activityBinding;

        Plugins(FlutterPlugin.FlutterPluginBinding engineBinding) {
            this.engineBinding = engineBinding;
        }

        public void add(FlutterPlugin plugin) {
            // No check for a plugin already added, unlike Flutter, which skips a duplicate with a
            // warning.
            list.add(plugin);
            plugin.onAttachedToEngine(engineBinding);
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        public void attachToActivity(Activity activity) {
            // The earlier binding is replaced without detaching its plugins, unlike Flutter, which
            // detaches from the previous activity first.
            activityBinding = new ActivityBinding(activity);
            for (FlutterPlugin plugin : list) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        public void detachFromActivity() {
            for (FlutterPlugin plugin : list) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activityBinding = null;
        }

        public void removeAll() {
            detachFromActivity();
            for (FlutterPlugin plugin : list) {
                plugin.onDetachedFromEngine(engineBinding);
            }
            list.clear();
        }

        /** Every listener sees the result; it counts as handled when any of them handled it. */
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = false;
            if (activityBinding != null) {
                for (PluginRegistry.ActivityResultListener listener : new ArrayList<>(activityBinding.resultListeners)) {
                    handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
                }
            }
            return handled;
        }
    }

    private static final class ActivityBinding implements ActivityPluginBinding {
        private final Activity activity;
        final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();

        ActivityBinding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            resultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            resultListeners.remove(listener);
        }
    }
}
