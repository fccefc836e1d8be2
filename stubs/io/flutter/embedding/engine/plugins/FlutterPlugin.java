// Stand-in for the Flutter embedding's FlutterPlugin and its binding.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context context;
        private final FlutterEngine engine;

        public FlutterPluginBinding(Context context, FlutterEngine engine) {
            this.context = context;
            this.engine = engine;
        }

        public Context getApplicationContext() {
            return context;
        }

        /**
         * This stub reads the messenger off its engine; Flutter's binding returns the messenger
         * passed to its constructor.
         */
        public BinaryMessenger getBinaryMessenger() {
            return engine.messenger;
        }

        public FlutterEngine getFlutterEngine() {
            return engine;
        }
    }
}
