/*
 * Single-method callback that receives one value of any type.
 */
package functions;

public interface ValueConsumer {
    void accept(Object value);
}
