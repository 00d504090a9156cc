// Stand-in for MPAndroidChart's Highlight (no registry serves it): only passed to OnChartValueSelectedListener.onValueSelected.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
