/*
 * A TextView whose constructor loads the sfico_lp_v1.ttf asset and sets it as its typeface,
 * building a new Typeface for each instance.
 */
package com.renverex.fliputility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTtfLP extends TextView {

    public CustomTtfLP(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "sfico_lp_v1.ttf"));
    }
}
