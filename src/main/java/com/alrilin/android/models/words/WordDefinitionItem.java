/*
 * Plain holder for one definition, its example and an index kept as a String; setters overwrite
 * and getters return the stored values, with null for anything never set.
 */
package com.alrilin.android.models.words;

public class WordDefinitionItem {
    
    private String definition;
    
    private String definitionIndex;
    
    private String example;
    
    public String getDefinition() {
        return definition;
    }
    
    public String getDefinitionIndex() {
        return definitionIndex;
    }
    
    public String getExample() {
        return example;
    }
    
    public void setDefinition(String definition) {
        this.definition = definition;
    }
    
    public void setDefinitionIndex(String definitionIndex) {
        this.definitionIndex = definitionIndex;
    }
    
    public void setExample(String example) {
        this.example = example;
    }
}
