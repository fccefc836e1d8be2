/*
 * Receives an untyped result object through its single method.
 */
package app.result;

public interface ResultCallback {
    void onResult(Object result);
}
