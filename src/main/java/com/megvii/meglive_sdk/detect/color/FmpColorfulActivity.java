package com.megvii.meglive_sdk.detect.color;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.megvii.meglive_sdk.model.ColorStage;

/**
 * The colour-flash screen: one full-window view flashes each stage's colour, and
 * FmpColorfulActivity$17 moves the stages on as the flashes end.
 */
public class FmpColorfulActivity extends Activity {

    private static final long FLASH_MILLIS = 500;

    /** How many flashes have ended; read and counted by FmpColorfulActivity$17. */
    int animationEndCount;

    private View colorView;

    private ObjectAnimator flash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorView = new View(this);
        setContentView(colorView);
        // The flash fades the colour out; every end brings it back.
        flash = ObjectAnimator.ofFloat(colorView, View.ALPHA, 1f, 0f).setDuration(FLASH_MILLIS);
        flash.addListener(new FmpColorfulActivity$17(this));
        showStage(ColorStage.fromIndex(3));
    }

    private void showStage(ColorStage stage) {
        colorView.setBackgroundColor(stage.color);
        flash.start();
    }

    private void colorStepDone() {
        setResult(RESULT_OK);
        finish();
    }

    private void restoreColor() {
        colorView.setAlpha(1f);
    }

    static void access$10600(FmpColorfulActivity activity, ColorStage stage) {
        activity.showStage(stage);
    }

    static void access$9300(FmpColorfulActivity activity) {
        activity.colorStepDone();
    }

    static void access$9000(FmpColorfulActivity activity) {
        activity.restoreColor();
    }
}
