package com.facebook.datasource;

import java.util.concurrent.Executor;

/**
 * Stand-in for Fresco's DataSource (com.facebook.fresco:fbcore): the result of one image fetch,
 * reported to a subscriber on the given executor.
 */
public interface DataSource<T> {
    T getResult();

    boolean close();

    void subscribe(DataSubscriber<T> dataSubscriber, Executor executor);
}
