/*
 * Sizes the inflated child layout to its background drawable's natural width and height, then
 * switches that child to the dark background when the keyboard's static theme index is 1.
 */
package com.renverex.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvalor.swalekh.R;
import com.ralvalor.swalekh.SoftKeyboard;

public class NavigatorView extends RelativeLayout implements View.OnTouchListener {

	public NavigatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		RelativeLayout linlay= (RelativeLayout)this.findViewById(R.id.rl);
		// Width and height come from the background present at inflation, so a replacement
		// background set below is drawn at that first drawable's size.
		linlay.setLayoutParams(new RelativeLayout.LayoutParams(linlay.getBackground().getIntrinsicWidth(), linlay.getBackground().getIntrinsicHeight()));
			// theme 1 uses the dark navigator background
			if(SoftKeyboard.themeIndex ==1)
			{
				linlay.setBackgroundResource(0);
				linlay.setBackgroundResource(R.drawable.navi_dark);
			}

			
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returns true for every event, so any view given this listener consumes its touches.
		return true;
	}
}
