package async.reactive;

import disposables.Disposable;

/**
 * Receives a single value or an error when subscribed to a {@link SingleSource}.
 *
 * @param <T> the type of the value
 */

public interface SingleObserver<T> {

    /**
     * Provides the SingleObserver with the means of disposing the subscription.
     *
     * @param d the Disposable instance to call dispose on
     *          to cancel the subscription
     */
    void onSubscribe(Disposable d);

    /**
     * Provides the SingleObserver with a single item.
     *
     * @param t the emitted item
     */
    void onSuccess(T t);

    /**
     * Notifies the SingleObserver of an error.
     *
     * @param e the exception encountered by the SingleSource
     */
    void onError(Throwable e);
}
