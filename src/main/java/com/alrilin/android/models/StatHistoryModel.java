/*
 * Mutable holder for one stat graph's inputs: a title and score text, the data points and line
 * points to draw, two counts, and five int colors for gradient, line, circle, circle stroke and
 * pulse. Nothing ties the list, the float array and the counts together, so a caller must keep
 * them consistent. Setters accept null, and getters hand back the same list and array references
 * that were stored, so outside changes to them show through.
 */
package com.alrilin.android.models;

import java.util.List;

import graph.DataPoint;

public class StatHistoryModel {
    private String statTitle;
    private String statScore;
    /**
     * Stored by reference: changes made to this list after setDrawDataList are visible to every
     * later getDrawDataList call.
     */
    private List<DataPoint> drawDataList;
    /**
     * Also kept by reference, not copied. Its length is not checked against drawDataList or
     * inputCount.
     */
    private float[] linePoints;
    private int inputCount;
    private int inputStartCount;

    private int graphGradientColor;
    private int graphLineColor;
    private int graphCircleColor;
    private int graphCircleStrokeColor;
    private int graphPulseColor;

    public List<DataPoint> getDrawDataList() {
        return drawDataList;
    }

    public int getGraphCircleColor() {
        return graphCircleColor;
    }

    public int getGraphCircleStrokeColor() {
        return graphCircleStrokeColor;
    }

    public int getGraphGradientColor() {
        return graphGradientColor;
    }

    public int getGraphLineColor() {
        return graphLineColor;
    }

    public int getGraphPulseColor() {
        return graphPulseColor;
    }

    public int getInputCount() {
        return inputCount;
    }

    public int getInputStartCount() {
        return inputStartCount;
    }

    public float[] getLinePoints() {
        return linePoints;
    }

    public String getStatScore() {
        return statScore;
    }

    public String getStatTitle() {
        return statTitle;
    }

    public void setDrawDataList(List<DataPoint> drawDataList) {
        this.drawDataList = drawDataList;
    }

    public void setGraphCircleColor(int graphCircleColor) {
        this.graphCircleColor = graphCircleColor;
    }

    public void setGraphCircleStrokeColor(int graphCircleStrokeColor) {
        this.graphCircleStrokeColor = graphCircleStrokeColor;
    }

    public void setGraphGradientColor(int graphGradientColor) {
        this.graphGradientColor = graphGradientColor;
    }

    public void setGraphLineColor(int graphLineColor) {
        this.graphLineColor = graphLineColor;
    }

    public void setGraphPulseColor(int graphPulseColor) {
        this.graphPulseColor = graphPulseColor;
    }

    public void setInputCount(int inputCount) {
        this.inputCount = inputCount;
    }

    public void setInputStartCount(int inputStartCount) {
        this.inputStartCount = inputStartCount;
    }

    public void setLinePoints(float[] linePoints) {
        this.linePoints = linePoints;
    }

    public void setStatScore(String statScore) {
        this.statScore = statScore;
    }

    public void setStatTitle(String statTitle) {
        this.statTitle = statTitle;
    }
}
