/*
 * Mutable bean for one dated set of the eight score categories, each stored as an int, while
 * BrainXML holds them as floats. The date is kept as a plain String and is never parsed or
 * validated here. Every int starts at 0 and the date at null until the setters run. No field
 * depends on another, so values can be set in any order.
 */
package com.alrilin.android.models;

public class Point {
    private String date;
    private int iq;
    private int memory;
    private int attention;
    private int flexibility;
    private int speed;
    private int problemsolving;
    private int math;
    private int language;

    public int getAttention() {
        return attention;
    }

    public String getDate() {
        return date;
    }

    public int getFlexibility() {
        return flexibility;
    }

    public int getIq() {
        return iq;
    }

    public int getLanguage() {
        return language;
    }

    public int getMath() {
        return math;
    }

    public int getMemory() {
        return memory;
    }

    public int getProblemsolving() {
        return problemsolving;
    }

    public int getSpeed() {
        return speed;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFlexibility(int flexibility) {
        this.flexibility = flexibility;
    }

    public void setIq(int iq) {
        this.iq = iq;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setMath(int math) {
        this.math = math;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public void setProblemsolving(int problemsolving) {
        this.problemsolving = problemsolving;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
    
}
