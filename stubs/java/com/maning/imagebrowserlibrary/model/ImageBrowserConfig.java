/*
 * Stand-in for com.maning.imagebrowserlibrary.model.ImageBrowserConfig (MNImageBrowser), which no
 * registry serves: the option values the app passes (the stand-in browser has one plain look).
 */
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {

    public enum TransformType {
        Transform_Default
    }

    public enum IndicatorType {
        Indicator_Number
    }

    public enum ScreenOrientationType {
        Screenorientation_Default
    }
}
