/*
 * Base type holding the fields that every job description shares. The fields are package-private
 * and have no setters, so only the subclasses and their builders in this package assign them.
 */
package com.alrilin.android.models.work;

import androidx.work.Data;
import androidx.work.Worker;

public class Work {
    
    Data inputData;
    String uniqueName;
    Class<? extends Worker> workerClass;
    
    public Data getInputData() {
        return inputData;
    }
    
    public String getUniqueName() {
        return uniqueName;
    }
    
    public Class<? extends Worker> getWorkerClass() {
        return workerClass;
    }
    
}
