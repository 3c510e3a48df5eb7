/*
 * Plain holder for the look of the speed and clicks panels: image files, texts, a link, text sizes
 * and width and height values, with no logic beyond toString.
 */
package com.cydator.model;

import java.io.File;
import java.util.ArrayList;

public class ViewConfig {
    public File speedBackground;
    public String speedDescription;
    public String speedLinkText;
    public String speedLink;
    public int speedDescriptionSize;
    public int speedLinkTextSize;

    public File speedMarkIcon;
    public int speedMarkHeight;
    public int speedMarkWidth;

    public File speedTitleIcon;
    public int speedTitleHeight;
    public int speedTitleWidth;

    public File clicksIcon;
    public File clicksBackground;
    public String clicksText;
    public ArrayList<String> clicksRatio;

    public File speedIcon;

    /**
     * Prints only some fields, so sizes, backgrounds and the clicks and speed icons never show in
     * logs.
     */
    @Override
    public String toString() {
        return "ViewConfig{" +
                "speedMarkIcon=" + speedMarkIcon +
                ", speedTitleIcon=" + speedTitleIcon +
                ", speedDescription='" + speedDescription + '\'' +
                ", speedLinkText='" + speedLinkText + '\'' +
                ", speedLink='" + speedLink + '\'' +
                ", clicksRatio='" + clicksRatio + '\'' +
                '}';
    }
}
