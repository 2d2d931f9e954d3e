/*
 * Callbacks a stream uses to deliver its subscription, items, completion or failure.
 */
package stream.subscription;

public interface Subscriber<T> {

    void onSubscribe(Subscription subscription);

    void onNext(T item);

    void onComplete();

    void onError(Throwable error);
}
