/*
 * A TextView whose constructor sets its typeface from the emoticon.ttf asset. If that asset is
 * missing, the constructor throws.
 */
package com.renverex.emojis;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTTFview extends TextView {
	public EmojiTTFview(Context context, AttributeSet attrs) {
	super(context, attrs);
	applyTypeface(context);
	}

	private void applyTypeface(Context context) {
		setTypeface(Typeface.createFromAsset(context.getAssets(), "emoticon.ttf"));
}     
}
