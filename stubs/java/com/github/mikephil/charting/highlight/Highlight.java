/*
 * Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart), which no registry
 * serves: the mark of a picked point, handed to the marker and the listener (the app reads nothing
 * from it).
 */
package com.github.mikephil.charting.highlight;

/**
 * Carries nothing; the library's holds the picked x, y and data-set index.
 */
public class Highlight {
}
