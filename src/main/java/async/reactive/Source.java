/*
 * Contract for a push source that feeds items to an Observer.
 */
package async.reactive;

public interface Source<T> {

    void subscribe(Observer<? super T> observer);
}
