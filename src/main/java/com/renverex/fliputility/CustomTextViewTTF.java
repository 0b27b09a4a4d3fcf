package com.renverex.fliputility;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewTTF extends TextView {

    public CustomTextViewTTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyTypeface(context);
    }

    /**
     * Picks a font asset by device manufacturer, matched case-insensitively. Unknown makers get
     * ralvalor_v1.ttf.
     */
    private void applyTypeface(Context context) {
        Typeface interactiveTypeface = null;
        try {
            String manufacturerName = Build.MANUFACTURER;
            if(manufacturerName.equalsIgnoreCase("intex")) {
                interactiveTypeface = Typeface.createFromAsset(context.getAssets(), "intex_v1.ttf");
            } else if(manufacturerName.equalsIgnoreCase("karbonn")) {
                interactiveTypeface = Typeface.createFromAsset(context.getAssets(), "karbonn_v1.ttf");
            } else if(manufacturerName.equalsIgnoreCase("ziox")) {
                interactiveTypeface = Typeface.createFromAsset(context.getAssets(), "ziox_v1.ttf");
            } else if(manufacturerName.equalsIgnoreCase("creo")) {
                interactiveTypeface = Typeface.createFromAsset(context.getAssets(), "creo_v1.ttf");
            } else {
                interactiveTypeface = Typeface.createFromAsset(context.getAssets(), "ralvalor_v1.ttf");
            }
        } catch (Exception ex) {
            // Any failure, such as a missing vendor asset, falls back to ralvalor_v1.ttf. If that
            // load also fails, the exception leaves the constructor.
            interactiveTypeface = Typeface.createFromAsset(context.getAssets(), "ralvalor_v1.ttf");
        }
        if (interactiveTypeface != null) {
            setTypeface(interactiveTypeface);
        }
    }
}
