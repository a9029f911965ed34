/*
 * Maps a HUD gravity to its enter or exit animation resource: slide for top and bottom, fade for
 * center.
 */
package com.dalnetix.CustomView.progressBar;

import android.view.Gravity;

import com.dalnetix.R;

public class SVProgressHUDAnimateUtil {
	private static final int		INVALID	= -1;

	/**
	 * Gravity is matched exactly, so combined flags such as TOP|CENTER_HORIZONTAL fall through and
	 * return INVALID.
	 */
	static int getAnimationResource(int gravity, boolean isInAnimation) {
		int animId = INVALID;
		switch (gravity) {
			case Gravity.TOP: {
				animId = isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
				break;
			}

			case Gravity.CENTER: {
				animId = isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
				break;
			}

			case Gravity.BOTTOM: {
				animId = isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
				break;
			}
		}
		return animId;
	}
}
