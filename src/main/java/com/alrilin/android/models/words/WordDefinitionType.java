/*
 * Wraps a single definition-type string, set by the one-argument constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package com.alrilin.android.models.words;

public class WordDefinitionType {
    
    String definitionType;
    
    public String getDefinitionType() {
        return definitionType;
    }
    
    public void setDefinitionType(String definitionType) {
        this.definitionType = definitionType;
    }
    
    public WordDefinitionType() {}
    
    public WordDefinitionType(String definitionType) {
        this.definitionType =definitionType;
    }
    
}
