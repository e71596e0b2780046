package com.megvii.meglive_sdk.model;

import android.graphics.Color;

/**
 * The stages of the colour flash, each with its index and the colour it shows.
 */
public enum ColorStage {
    RED(1, Color.RED),
    GREEN(2, Color.GREEN),
    BLUE(3, Color.BLUE);

    public final int index;
    public final int color;

    ColorStage(int index, int color) {
        this.index = index;
        this.color = color;
    }

    public static ColorStage fromIndex(int index) {
        for (ColorStage stage : values()) {
            if (stage.index == index) {
                return stage;
            }
        }
        throw new IllegalArgumentException("no colour stage " + index);
    }
}
