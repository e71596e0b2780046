package com.megvii.meglive_sdk.detect.color;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.megvii.meglive_sdk.model.ColorStage;

/**
 * The colour-flash screen: one full-window view flashes each stage's colour, and the flash's
 * listener moves the stages on as the flashes end.
 */
public class FmpColorfulActivity extends Activity {

    private static final long FLASH_MILLIS = 500;

    /** How many flashes have ended; counted by the flash's listener. */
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
        // Acts on the activity's running end count, not on which animation ended.
        flash.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                restoreColor();
                // The first finished animation switches to stage 2, the second to stage 1 and moves
                // on.
                ++animationEndCount;
                if(animationEndCount == 1) {
                    showStage(ColorStage.fromIndex(2));
                    return;
                }

                // From the third end onward only the first call runs, since this listener never resets
                // the count.
                if(animationEndCount == 2) {
                    showStage(ColorStage.fromIndex(1));
                    colorStepDone();
                }
            }
        });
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
}
