package com.facebook.datasource;

/** Stand-in for Fresco's DataSubscriber (com.facebook.fresco:fbcore). */
public interface DataSubscriber<T> {
    void onNewResult(DataSource<T> dataSource);

    void onFailure(DataSource<T> dataSource);
}
