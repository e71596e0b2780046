package com.megvii.meglive_sdk.detect.color;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.megvii.meglive_sdk.model.ColorStage;

/**
 * Acts on the activity's running end count, not on which animation ended.
 */
final class FmpColorfulActivity$17 extends AnimatorListenerAdapter {
    final /* synthetic */ FmpColorfulActivity activity;

    FmpColorfulActivity$17(FmpColorfulActivity fmpColorfulActivity) {
        super();
        this.activity = fmpColorfulActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        FmpColorfulActivity.access$9000(this.activity);
        // The first finished animation switches to stage 2, the second to stage 1 and moves on.
        ++this.activity.animationEndCount;
        if(this.activity.animationEndCount == 1) {
            FmpColorfulActivity.access$10600(this.activity, ColorStage.fromIndex(2));
            return;
        }

        // From the third end onward only the first call runs, since this listener never resets the
        // count.
        if(this.activity.animationEndCount == 2) {
            FmpColorfulActivity.access$10600(this.activity, ColorStage.fromIndex(1));
            FmpColorfulActivity.access$9300(this.activity);
        }
    }
}
