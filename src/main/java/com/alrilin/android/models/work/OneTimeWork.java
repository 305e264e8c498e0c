/*
 * Bundles a worker class, a unique name, optional input data and a duration with its TimeUnit.
 * Instances come only from the nested Builder: build() validates the required fields and passes
 * itself to the private constructor, which copies each value. The result has no setters.
 */
package com.alrilin.android.models.work;

import androidx.work.Data;
import androidx.work.Worker;

import java.util.concurrent.TimeUnit;

public class OneTimeWork extends Work {
    
    private long duration;
    private TimeUnit timeUnit;
    
    public long getDuration() {
        return duration;
    }
    
    public TimeUnit getTimeUnit() {
        return timeUnit;
    }
    
    private OneTimeWork(Builder builder) {
        this.uniqueName = builder.uniqueName;
        this.duration = builder.duration;
        this.timeUnit = builder.timeUnit;
        this.workerClass = builder.workerClass;
        this.inputData = builder.inputData;
    }
    
    /**
     * Extends Work to reuse its package-private fields; the no-argument constructor leaves
     * workerClass null, so setWorker must be called before build().
     */
    public static class Builder extends Work {
        
        private long duration;
        private TimeUnit timeUnit;
        
        public Builder() {}
        
        /**
         * Requires a worker class, a non-empty unique name and a TimeUnit, and throws
         * IllegalStateException otherwise; duration is not checked, so 0 or a negative value is
         * accepted.
         */
        public OneTimeWork build() {
            if (workerClass == null) {
                throw new IllegalStateException("Worker should not be empty.");
            }
            if (uniqueName == null || uniqueName.isEmpty()) {
                throw new IllegalStateException(
                        "Unique name should not be empty value or null.");
            }
            if (timeUnit == null) {
                throw new IllegalStateException("TimeUnit should not be empty.");
            }
            return new OneTimeWork(this);
        }
        
        public Builder setDuration(long param) {
            this.duration = param;
            return this;
        }
        
        /**
         * Null is accepted here and copied into the built object as is.
         */
        public Builder setInputData(Data param) {
            this.inputData = param;
            return this;
        }
        
        public Builder setTimeUnit(TimeUnit param) {
            
            this.timeUnit = param;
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
        
        public Builder(Class<? extends Worker> param) {
            this.workerClass = param;
        }
        
        
    }
    
}
