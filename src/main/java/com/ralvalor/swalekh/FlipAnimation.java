/*
 * Animates a flip between two views around their vertical center line over 600 ms. The first half
 * turns the outgoing view edge-on, then visibility switches and the incoming view turns back to
 * flat. initialize must run before applyTransformation, because it sets the pivot and creates the
 * camera. swapViews exchanges the two views so the next run flips the other way.
 */
package com.ralvalor.swalekh;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class FlipAnimation extends Animation {
	private Camera camera;

	private View fromView;
	private View toView;

	private float pivotX;
	private float pivotY;

	private boolean frontVisible = true;

	FlipAnimation(View fromView, View toView) {

		this.fromView = fromView;
		this.toView = toView;

		setDuration(600); // milisec
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	void swapViews() {

		frontVisible = false;

		View temp = toView;
		toView = fromView;
		fromView = temp;
	}

	@Override
	protected void applyTransformation(float intTime, Transformation trans) {

		// The PI factors cancel, so angle is simply intTime times 180 degrees: 0.25 gives 45.
		float angle = (float) (intTime * Math.PI * 180 / Math.PI);
		// From halfway on, 180 is subtracted so the incoming view turns from edge-on to flat: 0.75
		// gives 135 - 180 = -45. The view visibilities are set again on every frame past this
		// point.
		if (intTime >= 0.5f) {
			angle -= 180;
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
		final Matrix matrix = trans.getMatrix();
		camera.save();
		camera.rotateY(-angle);
		camera.getMatrix(matrix);
		camera.restore();

		// Shifting to the pivot before the camera rotation and back after it makes the turn happen
		// about the view center, not its top-left corner.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {

		super.initialize(width, height, parentWidth, parentHeight);

		// The integer division runs before widening to float, so a width of 101 gives a pivot of
		// 50.
		pivotX = width / 2;
		pivotY = height / 2;
		camera = new Camera();
	}
}
