/*
 * Maps a HUD gravity and direction to its enter or exit animation resource: TOP and BOTTOM slide,
 * CENTER fades.
 */
package com.privara.scouts.widget.SVProgressHUD;

import android.view.Gravity;

import com.privara.scouts.R;

public class SVProgressHUDAnimateUtil {
    /**
     * Returned for any gravity not matched below, meaning no animation applies.
     */
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animation;
        // Matching is on exact values, so a combined gravity such as Gravity.TOP |
        // Gravity.CENTER_HORIZONTAL does not equal TOP and returns INVALID.
        switch (gravity) {
            case Gravity.TOP:
                animation = isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
                break;
            case Gravity.CENTER:
                animation = isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
                break;
            case Gravity.BOTTOM:
                animation = isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
                break;
            default:
                animation = INVALID;
        }
        return animation;
    }

}
