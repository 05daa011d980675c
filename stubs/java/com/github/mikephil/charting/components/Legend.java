/*
 * Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart), which no registry
 * serves: the key of the lines (form and label of each).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    private LegendForm form;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
