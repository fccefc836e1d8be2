/*
 * Runnable that answers a pending method-channel result with a new empty HashMap when run. Kind 0,
 * kind 1 and any other kind all send the same reply, so kind selects a branch but never changes
 * the outcome.
 */
package audio.plugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class EmptyMapReply implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;

    public EmptyMapReply(MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                this.result.success(new HashMap());
                return;
            }
            case 1: {
                this.result.success(new HashMap());
                return;
            }
            case 0: 
        }
        this.result.success(new HashMap());
    }
}
