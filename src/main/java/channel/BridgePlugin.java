package channel;

import android.os.Handler;
import android.os.Looper;

import app.card.AppConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * Links the widget SDK to Dart: while attached, the SDK's callbacks point at this plug-in, so
 * custom actions, tool executions, widget openings and push groups reach its channel.
 */
public final class BridgePlugin implements FlutterPlugin {
    public MethodChannel channel;
    public Handler mainHandler;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "widget_bridge");
        mainHandler = new Handler(Looper.getMainLooper());
        set(new JsEngineBridge(this));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        set(null);
    }

    private static void set(JsEngineBridge bridge) {
        AppConfig config = AppConfig.getInstance();
        config.callback = bridge;
        config.customActionCallback = bridge;
        config.toolExecutionCallback = bridge;
        config.jsBridge = bridge;
    }
}
