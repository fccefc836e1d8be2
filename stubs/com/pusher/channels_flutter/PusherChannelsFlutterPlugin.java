// Stand-in for the Pusher Channels Flutter plug-in: its channel and the static hop that calls Dart.
package com.pusher.channels_flutter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class PusherChannelsFlutterPlugin implements FlutterPlugin {
    public MethodChannel channel;

    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "pusher_channels_flutter");
    }

    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }

    /** Calls the Dart method with the arguments on the plug-in's channel. */
    public static void a(PusherChannelsFlutterPlugin plugin, String method, Object arguments) {
        plugin.channel.invokeMethod(method, arguments);
    }
}
