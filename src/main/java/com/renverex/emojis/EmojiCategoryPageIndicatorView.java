/*
 * Draws a strip that marks the selected page in a row of equal-width slots, using the hue colour
 * from default preferences. A caller passes the page count, selected page and scroll offset to
 * setPageScroll, which stores them and invalidates the view so that onDraw repaints the strip. The
 * colour is read once at construction and again each time the view is made visible.
 */
package com.renverex.emojis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import theme.ThemeDefaults;

public class EmojiCategoryPageIndicatorView extends LinearLayout
{
  private int pageCount = 0;
  private int selectedPage = 0;
  private float positionOffset = 0.0f;
  private final Paint paint = new Paint();
  private Context context;

	public EmojiCategoryPageIndicatorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
		paint.setColor(sp.getInt("hue_color", ThemeDefaults.defaultHueColor));
	}

  void setPageScroll(final int pageCount, final int selectedPage, final float positionOffset)
  {
    this.pageCount = pageCount;
    this.selectedPage = selectedPage;
    this.positionOffset = positionOffset;
    invalidate();
  }

  @Override
  protected void onDraw(final Canvas canvas)
  {
    // With zero or one page there is nothing to tell apart, so no strip is drawn.
    if (pageCount <= 1)
    {
      canvas.drawColor(Color.TRANSPARENT);
    }
    else
    {
      final float h = getHeight();
      final float pageWidth = (float)getWidth() / pageCount;
      // The offset slides the strip toward the next slot. For example, width 300 with 3 pages
      // gives pageWidth 100, and page 1 at offset 0.5 puts the strip from 150 to 250, two thirds
      // of the height tall.
      final float stripLeft = selectedPage * pageWidth + (positionOffset * pageWidth);
      final float stripRight = stripLeft + pageWidth;
      canvas.drawRect(stripLeft, 0f, stripRight, h * 0.66f, this.paint);
    }
  }
  
  @Override
public void setVisibility(int visibility) {
		    super.setVisibility(visibility);
		    // refresh the strip colour, the hue may have changed while hidden
		    if (visibility == View.VISIBLE) {
		    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
		    paint.setColor(sp.getInt("hue_color", ThemeDefaults.defaultHueColor));
		    }
		}
}
