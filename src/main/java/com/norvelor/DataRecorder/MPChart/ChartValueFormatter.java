/*
 * Formats Y-axis values with at most two decimals and no trailing zeros, dropping the point for
 * whole values; 36.857 becomes 36.86.
 */
package com.norvelor.DataRecorder.MPChart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Y-axis labels of the history bar charts as plain numbers: "120", "1.5", "36.85".
 */
public class ChartValueFormatter implements YAxisValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("#.##");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value);
    }
}
