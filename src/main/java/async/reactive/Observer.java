package async.reactive;

import disposables.Disposable;

/**
 * Receives push-based notifications from a {@link Source}.
 */
public interface Observer<T> {

    /**
     * Provides the Observer with the means of disposing the subscription.
     *
     * @param d the Disposable instance to call dispose on
     *          to cancel the subscription
     */
    void onSubscribe(Disposable d);

    /**
     * Provides the Observer with a new item to observe.
     *
     * @param t the emitted item
     */
    void onNext(T t);

    /**
     * Signals that the source has finished.
     */
    void onComplete();

    /**
     * Signals that the source ended with the given error.
     */
    void onError(Throwable e);


}
