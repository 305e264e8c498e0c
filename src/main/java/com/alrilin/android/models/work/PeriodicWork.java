/*
 * Bundles a worker class, a unique name, optional input data, an initial delay and a repeat
 * interval, each amount paired with its own TimeUnit. The nested Builder collects the values,
 * build() checks them, and the private constructor copies all seven fields; the built object
 * offers only getters.
 */
package com.alrilin.android.models.work;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.Worker;

import java.util.concurrent.TimeUnit;

public class PeriodicWork extends Work {
    
    private long initialDelay;
    private TimeUnit initialTimeUnit;
    private long repeatInterval;
    private TimeUnit repeatTimeUnit;
    
    public long getInitialDelay() {
        return initialDelay;
    }
    
    public TimeUnit getInitialTimeUnit() {
        return initialTimeUnit;
    }
    
    public long getRepeatInterval() {
        return repeatInterval;
    }
    
    public TimeUnit getRepeatTimeUnit() {
        return repeatTimeUnit;
    }
    
    private PeriodicWork(Builder builder) {
        this.uniqueName = builder.uniqueName;
        this.initialDelay = builder.initialDelay;
        this.initialTimeUnit = builder.initialTimeUnit;
        this.repeatInterval = builder.repeatInterval;
        this.repeatTimeUnit = builder.repeatTimeUnit;
        this.workerClass = builder.workerClass;
        this.inputData = builder.inputData;
    }
    
    /**
     * Extends Work so it holds the shared package-private fields itself; the private constructor
     * copies them straight from here.
     */
    public static class Builder extends Work {
        
        private long initialDelay;
        private TimeUnit initialTimeUnit;
        private long repeatInterval;
        private TimeUnit repeatTimeUnit;
        
        public Builder() {}
        
        /**
         * Fails with IllegalStateException when the worker class is missing, when the unique name
         * is null or empty, or when either TimeUnit is null. The two amounts are not checked: an
         * initialDelay of 0 with a repeatInterval of 15 in TimeUnit.MINUTES passes, and so would
         * negative numbers.
         */
        public PeriodicWork build() {
            if (workerClass == null) {
                throw new IllegalStateException("Worker should not be empty.");
            }
            if (uniqueName == null || uniqueName.isEmpty()) {
                throw new IllegalStateException(
                        "Unique name should not be empty value or null.");
            }
            if (initialTimeUnit == null || repeatTimeUnit == null) {
                throw new IllegalStateException("TimeUnit should not be empty.");
            }
            return new PeriodicWork(this);
        }
        
        public Builder setInitialDelay(long param) {
            this.initialDelay = param;
            return this;
        }
        
        public Builder setInitialTimeUnit(TimeUnit param) {
            this.initialTimeUnit = param;
            return this;
        }
        
        public Builder setInputData(@Nullable Data param) {
            this.inputData = param;
            return this;
        }
        
        public Builder setRepeatInterval(long param) {
            this.repeatInterval = param;
            return this;
        }
        
        public Builder setRepeatTimeUnit(TimeUnit param) {
            this.repeatTimeUnit = param;
            return this;
        }
        
        public Builder setUniqueName(String param) {
            this.uniqueName = param;
            return this;
        }
        
        public Builder setWorker(Class<? extends Worker> param) {
            this.workerClass = param;
            return this;
        }
        
        public Builder(@NonNull Class<? extends Worker> param) {
            this.workerClass = param;
        }
        
    }
    
}
