/*
 * Handle a subscriber uses to ask for a long amount, or to cancel.
 */
package stream.subscription;

public interface Subscription {
    void cancel();

    void request(long value);
}
