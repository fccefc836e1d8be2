package channel;

/**
 * What the SDK's callbacks hold to reach Dart: the attached plug-in, with its channel and main-thread
 * handler.
 */
public final class JsEngineBridge {
    public final BridgePlugin plugin;

    public JsEngineBridge(BridgePlugin plugin) {
        this.plugin = plugin;
    }
}
