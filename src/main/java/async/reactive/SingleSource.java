/*
 * Contract for a source that delivers one value or an error to a SingleObserver.
 */
package async.reactive;

public interface SingleSource<T> {

    void subscribe(SingleObserver<? super T> observer);
}
