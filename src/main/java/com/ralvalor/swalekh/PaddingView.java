package com.ralvalor.swalekh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PaddingView  extends View{

	public PaddingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Colour is fixed at construction; later changes to SoftKeyboard.themeIndex won't repaint existing
		// views.
		if(SoftKeyboard.themeIndex==1)
		{
			PaddingView.this.setBackgroundColor(getResources().getColor(R.color.darkBlue));		   
		}
		else 
		{
			PaddingView.this.setBackgroundColor(getResources().getColor(R.color.white_drawer));
		}
	}

}
