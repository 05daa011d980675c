/*
 * Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart), which no
 * registry serves: the chart's description label (the app only switches it off).
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
