/*
 * Immutable pair of an integer result code and an Intent.
 */
package app.result;

import android.content.Intent;

public class ResultData {
    public final int code;
    public final Intent data;

    public ResultData(int code, Intent data) {
        this.code = code;
        this.data = data;
    }
}
