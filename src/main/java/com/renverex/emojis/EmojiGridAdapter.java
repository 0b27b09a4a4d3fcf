/*
 * Supplies the grid cells for one emoji category. Each cell is a TextView from the
 * emoji_container1 layout, coloured for the dark or light theme. It shows either the given emoji
 * array or, in mode 0, the shared recent-emoji list read from its end. Cells can be recycled, so
 * colour, background and text are set again on every call.
 */
package com.renverex.emojis;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.swalekh.R;
import com.ralvalor.swalekh.SoftKeyboard;

import java.util.ArrayList;

class EmojiGridAdapter extends BaseAdapter
{
  private final int mode;
  private String[] emojis;
  private final Context context;

  /**
   * One list is shared by every adapter instance. Entries are compared with Strings and shown as
   * CharSequence.
   */
  static final ArrayList recentEmojis = new ArrayList();

  EmojiGridAdapter(final Context c, final int mode, String[] em)
  {
    context = c;
    this.mode = mode;
    emojis = em;
  }

  @Override
  public int getCount()
  {
    // mode 0 shows the recently used emojis
    return mode == 0 ? recentEmojis.size() : emojis.length;
  }

  @Override
  public Object getItem(final int position)
  {
    return null;
  }

  @Override
  public long getItemId(final int position)
  {
    return 0;
  }

  @Override
  public boolean areAllItemsEnabled()
  {
    return true;
  }

  @Override
  public boolean isEnabled(final int arg0)
  {
    return true;
  }

  public View getView(final int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
    	LayoutInflater v_inflater = LayoutInflater.from(this.context);
        convertView = v_inflater.inflate(R.layout.emoji_container1, null);

	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(85,85);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
    }
        
     // Theme index 1 gets white text on the dark selector; any other theme gets black text on the
     // light selector.
     TextView tv = (TextView)convertView.findViewById(R.id.Textviewemoji);
        if(SoftKeyboard.themeIndex == 1) {
	    	tv.setTextColor(Color.WHITE);
	    } else {
	    	tv.setTextColor(Color.BLACK);
	    }
	    
	    if(SoftKeyboard.themeIndex == 1) {
	    	tv.setBackgroundResource(R.drawable.grid_item_bg_selector);
	    } else {
	    	tv.setBackgroundResource(R.drawable.grid_item_bg_light_selector);	    				
	    }
		
        if (mode == 0){
        	// recent emojis are listed newest first
        	int flag=0;
        	 // The emoji array is scanned even in mode 0, so it must be non-null there. If the
        	 // recent entry matches one of its strings, the text size is set to the candidate font
        	 // height.
        	 for (String text : emojis)
        	 {
        	      // Reading from the end, a list of 5 recent entries maps position 0 to index 4
        	      // and position 4 to index 0.
        	      if (text.equals( EmojiGridAdapter.recentEmojis.get(EmojiGridAdapter.recentEmojis.size() - 1 - position) )){
        	         flag=1;
        	         
        	      }
        	 }
        	 if (flag == 1) {
   				 tv.getPaint().setTextSize(context.getResources().getDimensionPixelSize(R.dimen.candidate_font_height));
   			 	 flag=0;
   			}
	      tv.setText((CharSequence) EmojiGridAdapter.recentEmojis.get(EmojiGridAdapter.recentEmojis.size() - 1 - position));
        }
        else
        {
          tv.setText(emojis[position]);
        }

    return convertView;
  }
}
