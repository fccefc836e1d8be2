/*
 * Lifecycle listener tied to one AudioPlugin: it ignores engine destruction and, before an engine
 * restart, disposes the plugin's current handler.
 */
package audio.plugin;

import io.flutter.embedding.engine.FlutterEngine;

public final class EngineListener
implements FlutterEngine.EngineLifecycleListener {
    public final AudioPlugin owner;

    public EngineListener(AudioPlugin audioPlugin) {
        this.owner = audioPlugin;
    }

    @Override
    public final void onEngineWillDestroy() {
    }

    @Override
    public final void onPreEngineRestart() {
        this.owner.handler.dispose();
    }
}
