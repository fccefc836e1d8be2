// Stand-in for the Flutter embedding's FlutterEngine: an in-memory engine that plug-ins attach to.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    private final List<EngineLifecycleListener> listeners = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding binding;

    /**
     * Only builds the plug-in binding; the real constructor also loads Flutter's native library
     * and sets up the Dart executor.
     */
    public FlutterEngine(Context context) {
        binding = new FlutterPlugin.FlutterPluginBinding(context, this);
    }

    public void addEngineLifecycleListener(EngineLifecycleListener listener) {
        listeners.add(listener);
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void remove(FlutterPlugin plugin) {
        plugins.remove(plugin);
        plugin.onDetachedFromEngine(binding);
    }

    /** A hot restart: the Dart side starts over while plug-ins stay attached. */
    public void restart() {
        for (EngineLifecycleListener listener : new ArrayList<>(listeners)) listener.onPreEngineRestart();
    }

    public void destroy() {
        for (EngineLifecycleListener listener : new ArrayList<>(listeners)) listener.onEngineWillDestroy();
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) remove(plugin);
    }

    public interface EngineLifecycleListener {
        void onPreEngineRestart();

        void onEngineWillDestroy();
    }
}
