package com.renverex.wireless;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reads the touches on TypingActivity's mouse pad: a tap sets tapCode to 880, which the activity sends as a click; a
 * move sets the distance moved since the last event, which it sends as a pointer move.
 */
class MouseGestureListener extends GestureDetector.SimpleOnGestureListener {
	static float tapCode, distanceX, distanceY;

	@Override
	public boolean onDown(MotionEvent e) {
		distanceX = 0;
		distanceY = 0;
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		tapCode = 880f;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		distanceX = dx;
		distanceY = dy;
		return true;
	}
}
