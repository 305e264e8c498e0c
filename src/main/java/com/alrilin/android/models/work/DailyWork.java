/*
 * Bundles the shared Work fields (worker class, unique name, input data) with an hour, a minute
 * and a second. Instances come only from the nested Builder: build() checks the required fields,
 * then hands itself to the private constructor, which copies every value. The built object has
 * getters and no setters, so its state is fixed once build() returns.
 */
package com.alrilin.android.models.work;

import androidx.work.Data;
import androidx.work.Worker;

public class DailyWork extends Work {
    
    private int workStartHour;
    private int workStartMinute;
    private int workStartSecond;
    
    public int getWorkStartHour() {
        return workStartHour;
    }
    
    public int getWorkStartMinute() {
        return workStartMinute;
    }
    
    public int getWorkStartSecond() {
        return workStartSecond;
    }
    
    /**
     * Private, so the only way to get an instance is Builder.build(), which has already checked
     * workerClass and uniqueName.
     */
    private DailyWork(Builder builder) {
        this.uniqueName = builder.uniqueName;
        this.workStartHour = builder.workStartHour;
        this.workStartMinute = builder.workStartMinute;
        this.workStartSecond = builder.workStartSecond;
        this.workerClass = builder.workerClass;
        this.inputData = builder.inputData;
    }
    
    /**
     * Extends Work so it holds the same package-private inputData, uniqueName and workerClass
     * fields that the private constructor copies from.
     */
    public static class Builder extends Work {
        
        private int workStartHour;
        private int workStartMinute;
        private int workStartSecond;
        
        public Builder() {}
        
        /**
         * Throws IllegalStateException when no worker class was supplied or the unique name is
         * null or empty. The time fields are not range-checked, so an hour of 25 or a negative
         * minute passes, and any time field never set stays 0.
         */
        public DailyWork build() {
            if (workerClass == null) {
                throw new IllegalStateException("Worker should not be empty.");
            }
            if (uniqueName == null || uniqueName.isEmpty()) {
                throw new IllegalStateException(
                        "Unique name should not be empty value or null.");
            }
            return new DailyWork(this);
        }
        
        public Builder setInputData(Data param) {
            this.inputData = param;
            return this;
        }
        
        public Builder setUniqueName(String param) {
            this.uniqueName = param;
            return this;
        }
        
        public Builder setWorkStartHour(int param) {
            this.workStartHour = param;
            return this;
        }
        
        public Builder setWorkStartMinute(int param) {
            this.workStartMinute = param;
            return this;
        }
        
        public Builder setWorkStartSecond(int param) {
            this.workStartSecond = param;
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
