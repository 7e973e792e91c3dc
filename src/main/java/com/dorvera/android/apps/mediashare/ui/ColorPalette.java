/*
 * Holds fourteen hex colour strings in a shared static array, read by index.
 */
package com.dorvera.android.apps.mediashare.ui;

public class ColorPalette {
    public static String [] colors = {"#4A148C", "#311B92", "#263238", "#DD2C00", "#FF9800", "#FF6F00", "#1B5E20", "#0091EA", "#00B8D4", "#004D40", "#006064", "#01579B", "#6200EA", "#1A237E"};
}
