/*
 * Registers a Flutter plugin that, on attach, builds an AudioHandler from the application context
 * and messenger and routes a fixed method channel's calls to it. It also adds an EngineListener
 * that disposes the handler before an engine restart. On detach the handler is disposed and
 * dropped and the channel stops receiving calls, so attach must come first.
 */
package audio.plugin;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class AudioPlugin
implements FlutterPlugin {
    public AudioHandler handler;
    public MethodChannel channel;

    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Context context = flutterPluginBinding.getApplicationContext();
        BinaryMessenger binaryMessenger = flutterPluginBinding.getBinaryMessenger();
        this.handler = new AudioHandler(context, binaryMessenger);
        this.channel = new MethodChannel(binaryMessenger, "com.ryanheise.just_audio.methods");
        this.channel.setMethodCallHandler(this.handler);
        flutterPluginBinding.getFlutterEngine().addEngineLifecycleListener(new EngineListener(this));
    }

    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Dispose runs before the field is cleared because it needs the live handler; clearing the
        // channel's handler afterwards stops further calls from reaching it.
        this.handler.dispose();
        this.handler = null;
        this.channel.setMethodCallHandler(null);
    }
}
