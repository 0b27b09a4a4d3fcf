/*
 * A keyboard panel with two tabs over a two-page ViewPager. Page 0 holds a status text, a settings
 * button and a contact list, and page 1 holds a message text. CategoryPages maps pager positions
 * to categories; with one page per category, position and category are equal. Tab clicks and page
 * swipes both go through setSelectedCategory and showCategory, and they record the position in the
 * static currentPage, which saveCurrentPosition stores as PagePosition when the panel is closed.
 * onFinishInflate wires everything and must run before showCategory, setSelectedCategory or
 * setMinimumHeight. It then either searches contacts or shows a permission prompt.
 */
package com.renverex.fliputility;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvalor.swalekh.CandidateView;
import com.ralvalor.swalekh.LatinKeyboardView;
import com.ralvalor.swalekh.R;
import com.ralvalor.swalekh.SoftKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView.KeyboardActionListener;

import java.util.ArrayList;

import theme.ThemeDefaults;

public final class FlipView extends LinearLayout implements ViewPager.OnPageChangeListener
{
	private LayoutInflater inflater;
    private ViewPager viewPager;
    /**
     * Static, so it is shared with other classes. It is written by page events and tab clicks, and
     * it is the value persisted under PagePosition.
     */
    public static int currentPage;
    /** Set while LocationFinderActivity looks for a location fix. */
    public static boolean locationFinderOpen;
    /**
     * Read in the constructor and again in onFinishInflate. Used for the highlighted tab and the
     * bottom buttons.
     */
    private int hueColor;

    private final CategoryPages categoryPages;
    private int selectedCategory = 0;
    private TextView messageView1, messageView2;
    private Context context;
    private Button settingsButton;
    private ExpandableListView expandableList;
    private FlipView self;

    /**
     * One category and the number of consecutive pager pages it occupies.
     */
    private static class PageEntry
    {
        int category;
        int pageCount;

        PageEntry(final int category, final int pageCount)
        {
            this.category = category;
            this.pageCount = pageCount;
        }
    }

    /**
     * Holds the categories in pager order, 0 then 1, each one page long. currentPosition is the
     * selected category, which is restored from PagePosition.
     */
    private static class CategoryPages
    {
        private final ArrayList<PageEntry> pages = new ArrayList<>();
        private final SharedPreferences prefs;
        private int currentPosition = -1;

        CategoryPages(final SharedPreferences prefs)
        {
            this.prefs = prefs;
            addPage(0);
            addPage(1);
            // This restores the pager position saved by saveCurrentPosition. Because each category
            // spans one page, it also serves as a category id.
            currentPosition = prefs.getInt("PagePosition",
                    0);
        }

        private void addPage(final int category)
        {
            final PageEntry pe = new PageEntry(category, defaultPageSize());
            pages.add(pe);
        }

        private int defaultPageSize()
        {
        	return 1;
        }

        
        void onPagesChanged()
        {
        }

        int getCurrentPosition()
        {
            return currentPosition;
        }

        void setCurrentPosition(final int c)
        {
            currentPosition = c;
        }

        // first page of the category plus its saved offset, 0 if the category is unknown
        int getPageStart(final int category)
        {
            int pageStart = 0;
            // A per-category page offset, stored under the category number as a string, such as
            // "1".
            final int startIndex = prefs.getInt(String.valueOf(category), 0);
            // Example: category 1 with no saved offset skips category 0's single page, so
            // pageStart is 1 and the method returns 1 + 0 = 1.
            for (int i = 0; i < pages.size(); ++i)
            {
                final PageEntry pe = pages.get(i);
                if (pe.category == category)
                {
                    return pageStart + startIndex;
                }
                pageStart += pe.pageCount;
            }
            return 0;
        }

        // maps a pager position to (category, page within category)
        private Pair resolvePosition(final int p)
        {
            // Example: p = 1 fails on category 0 because 0 + 1 > 1 is false, then matches category
            // 1 and gives (1, 0). Any p of 2 or more gives null.
            int start = 0;
            for (final PageEntry pe : pages)
            {
                if (start + pe.pageCount > p)
                    return new Pair(pe.category, p - start);
                start += pe.pageCount;
            }
            return null;
        }

        /**
         * Stores the static currentPage rather than currentPosition. The two match when the last
         * change came from a tab click or page selection.
         */
        void saveCurrentPosition()
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("PagePosition", FlipView.currentPage);
            editor.apply();
        }


    }


    /**
     * Returns true only when clipboardItem is non-null and holds no ASCII letter or digit; an
     * empty string also returns true. For example, "!!" gives true and "a!" gives false. Non-Latin
     * letters count as symbols here.
     */
    public static boolean isSuggestionSymbolsOnly(){
	    if (CandidateView.clipboardItem != null) {
	    	int length = CandidateView.clipboardItem.length();
			for (int i=0;i<length;i++) {
				char c = CandidateView.clipboardItem.charAt(i);

			   if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
				   return false;
			   }
			}
			return true;
		} else {
			return false;
		}
	}

    /**
     * The two message views and the settings button are built here so that onFinishInflate can
     * place them into the pager pages.
     */
    public FlipView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        categoryPages = new CategoryPages(prefs);
        this.context = context;
        messageView1 = new TextView(this.context);
        messageView2 = new TextView(this.context);
        settingsButton = new Button(this.context);
        // Kept so the anonymous click listeners can pass this view to the animators.
        self = this;
        if(SoftKeyboard.themeIndex == 1) {
	    	setBackgroundColor(0xFF666666);
		}

        hueColor  = prefs.getInt("hue_color", ThemeDefaults.defaultHueColor);
		inflater = LayoutInflater.from(context);
    }


    /**
     * Does nothing when the category is already current, unless force is set. Otherwise it records
     * the category and jumps the pager, without animation, to the category's start page. The jump
     * is skipped when the current page already belongs to that category. viewPager must already be
     * set.
     */
    private void showCategory(final int category, final boolean force)
    {
        final int currCategory = Integer.valueOf(categoryPages.getCurrentPosition());
        if (currCategory == category && !force)
        {
            return;
        }

        categoryPages.setCurrentPosition(category);

        int page = categoryPages.getPageStart(category);

        final int currPage = viewPager.getCurrentItem();
        // resolvePosition returns null for positions past the last page, so the current item must
        // be 0 or 1 here.
        if (force || (Integer)(categoryPages.resolvePosition(currPage).first) != category)
        {
            viewPager.setCurrentItem(page, false);
        }
    }

    /**
     * Colours only the tab of the currently recorded category: the hue when the argument is true,
     * grey otherwise. Callers pass false before changing category and true after, so the old tab
     * turns grey and the new one is highlighted.
     */
    private void setSelectedCategory(boolean nIsSelectedCategory) {
    	
    	if(nIsSelectedCategory) {
    		int NSelectedCategory = categoryPages.getCurrentPosition();  
    		if(NSelectedCategory == 0){
    			firstTab.setTextColor(hueColor);
    			
    		} else if(NSelectedCategory == 1) {
    			secondTab.setTextColor(hueColor);
    		}
    	} else {
    		int NSelectedCategory = categoryPages.getCurrentPosition();  
    		if(NSelectedCategory == 0){
    			firstTab.setTextColor(0xFF666666);
    			
    		} else if(NSelectedCategory == 1) {
    			secondTab.setTextColor(0xFF666666);
    		}
    	}
    }
	private TextView firstTab, secondTab;

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
    {

    	// Records the page being scrolled, both during swipes and during programmatic jumps.
    	FlipView.currentPage = position;
        
        if (categoryPages.resolvePosition(position) == null)
        {
            return;
        }
        currentPage = position;
    }
    @Override
        public void onPageScrollStateChanged(final int state) {
        }
        @Override
        public void onPageSelected(final int position) {
        	 // The order matters: first the tab of the old category is greyed, then the category
        	 // switches, then the new tab is highlighted. With one page per category,
        	 // selectedCategory equals the position.
        	 final Pair pair = categoryPages.resolvePosition(position);
        	 currentPage = position;

        	 setSelectedCategory(false);
             showCategory((Integer)pair.first, false);
             categoryPages.onPagesChanged();
             
             setSelectedCategory(true);
             selectedCategory = position;
             FlipView.currentPage = selectedCategory;

        	
        }

         @Override
         protected void onDetachedFromWindow()
         {
             super.onDetachedFromWindow();
         }

         


        @Override
        protected void onFinishInflate()
        {
            super.onFinishInflate();

            // The layout must contain the pager, the bottom bar, the hide and settings buttons,
            // the candidate view and both tab views, or the casts and calls below fail.
            viewPager = (ViewPager)findViewById(R.id.pager);
            // The pager's two pages: the contacts found, under the search's status and the settings button, and the
            // message page.
            expandableList = new ExpandableListView(context);
            final LinearLayout contactsPage = new LinearLayout(context);
            contactsPage.setOrientation(VERTICAL);
            contactsPage.addView(messageView2);
            contactsPage.addView(settingsButton);
            contactsPage.addView(expandableList);
            // Page 0 is the contacts page and page 1 is the plain message.
            final View[] pages = {contactsPage, messageView1};
            settingsButton.setOnClickListener(settingsClickListener);
            // The same view objects are added on instantiate and removed on destroy, so each page
            // keeps its state across scrolling.
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(pages[position]);
                    return pages[position];
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object page) {
                    container.removeView((View) page);
                }

                @Override
                public boolean isViewFromObject(View view, Object page) {
                    return view == page;
                }
            });
            viewPager.addOnPageChangeListener(this);

            final LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.keyboard_bottom);
            final TextView backButton = (TextView)findViewById(R.id.hide);
            final TextView optionsButton = (TextView)findViewById(R.id.settings);
            final CandidateView candidateView = (CandidateView)findViewById(R.id.candidateFlipView);
        	// Shows the cached suggestions in this panel's candidate strip.
        	candidateView.setSuggestions(CandidateView.suggestionCache);
            secondTab = (TextView) findViewById(R.id.EmojisIcon);
            firstTab = (TextView) findViewById(R.id.SymbolsIcon);            	                
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            hueColor = prefs.getInt("hue_color", ThemeDefaults.defaultHueColor);

            
             
        	backButton.setBackgroundColor(hueColor);
        	optionsButton.setBackgroundColor(hueColor);

            if(SoftKeyboard.themeIndex == 1) {
            	backButton.setTextColor(Color.BLACK);
            	optionsButton.setTextColor(Color.BLACK);
				viewPager.setBackgroundColor(0xFF131313);
				candidateView.setBackgroundColor(0xFF191919);
                bottomLayout.setBackgroundColor(0xFF191919);
			} else {
            	backButton.setTextColor(Color.WHITE);
            	optionsButton.setTextColor(Color.WHITE);
			}

            // Highlights the tab of the restored category before any click or page event changes
            // it.
            setSelectedCategory(true);            
            
            // Switches to category 0. If this moves the pager, onPageSelected also runs and
            // repeats the highlighting.
            firstTab.setOnClickListener(new OnClickListener() {
   			 public void onClick(View v) {
   				 setSelectedCategory(false);
   				 firstTab.setTextColor(hueColor);
                            final Pair pair = categoryPages.resolvePosition(0);
                            currentPage = 0;
                          showCategory((Integer)pair.first, false);
                          categoryPages.onPagesChanged();
                          selectedCategory = 0;
                          FlipView.currentPage = selectedCategory;

   			 }
   		    });
            secondTab.setOnClickListener(new OnClickListener() {
      			 public void onClick(View v) {
                       setSelectedCategory(false);
                       secondTab.setTextColor(hueColor);
                           final Pair pair = categoryPages.resolvePosition(1);
          				   currentPage = 1;
                         showCategory((Integer)pair.first, false);
                         categoryPages.onPagesChanged();
      					selectedCategory = 1;
      					FlipView.currentPage = selectedCategory;

      			 }
      		    });
            
            // Runs the candidate and slide animations on this panel and saves the page position.
            // It then sends key code -553 to the context, which must implement
            // KeyboardActionListener or the cast throws.
            backButton.setOnClickListener(new OnClickListener() {
   			 public void onClick(View v) {
   				SoftKeyboard.animated = SoftKeyboard.candidateEnabled;
   				SoftKeyboard.candidateViewAnimator.setTarget(self);
   				SoftKeyboard.candidateViewAnimator.start();
   				
   				SoftKeyboard.slideAnimator.setTarget(self);
   				SoftKeyboard.slideAnimator.start();
    			categoryPages.saveCurrentPosition();   				

       			((KeyboardActionListener)KeyboardActionListener.class.cast(getContext())).onKey(-553, null);
   			 }
   		    });
            // Same as the back button, except SoftKeyboard.animated is left unchanged.
            optionsButton.setOnClickListener(new OnClickListener() {
            	 public void onClick(View v) {           		 
              		SoftKeyboard.candidateViewAnimator.setTarget(self);
              		SoftKeyboard.candidateViewAnimator.start();
              		
              		SoftKeyboard.slideAnimator.setTarget(self);
              		SoftKeyboard.slideAnimator.start();
            		categoryPages.saveCurrentPosition();   				
           			((KeyboardActionListener)KeyboardActionListener.class.cast(getContext())).onKey(-553, null);
               		 

        		}
   		    });
                // force makes the pager jump to the restored category even though currentPosition
                // already equals it.
                showCategory(Integer.valueOf(categoryPages.getCurrentPosition()), true);
                                
                
                
                
                int permissionContactList = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
                int permissionCallLogs = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);


                // The contact search runs only when both READ_CONTACTS and READ_PHONE_STATE are
                // granted and the clipboard text is not blank. If permissions are granted but the
                // text is blank, nothing is set, so the message views stay empty.
                if (permissionContactList == PackageManager.PERMISSION_GRANTED && permissionCallLogs == PackageManager.PERMISSION_GRANTED) {
                	String test = CandidateView.clipboardItem;
                	if ( test != null && (test.trim().length() > 0)) {
	                	ContactSearcher contactSearcher = new ContactSearcher(context, expandableList, messageView2);   		
	        		  	ContactExpandableAdapter searchedLeftListAdapter = new ContactExpandableAdapter(context);
	                  	contactSearcher.searchContacts(searchedLeftListAdapter);
	                  	expandableList.setAdapter(searchedLeftListAdapter);
	                  	settingsButton.setVisibility(View.GONE);
                	}
                  	
          	        
				} else {	
					// If the clipboard holds letters or digits, fixed English prompts are used.
					// Otherwise the prompts come from string arrays indexed by
					// LatinKeyboardView.indicLanguage, which must be within the array bounds.
					if (!isSuggestionSymbolsOnly()) {
				    	 messageView1.setText("Please grant all permission of Swalekh");
				    	 messageView2.setText("Please grant all permission of Swalekh");
				         settingsButton.setText("Go to Settings");
			         } else {
			        	 messageView1.setText(context.getResources().getStringArray(R.array.no_permission_hindi_english)[LatinKeyboardView.indicLanguage]);

				    	 messageView2.setText(context.getResources().getStringArray(R.array.no_permission_hindi_english)[LatinKeyboardView.indicLanguage]);
				         settingsButton.setText(context.getResources().getStringArray(R.array.go_to_settings_hindi_english)[LatinKeyboardView.indicLanguage]);

			         }

			         settingsButton.setVisibility(View.VISIBLE);

				}

        }
        
      /**
       * Opens this package's app details settings. FLAG_ACTIVITY_NEW_TASK is needed because the
       * context here is not necessarily an Activity.
       */
      View.OnClickListener settingsClickListener = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        Intent i = new Intent();
		        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		        i.setData(Uri.fromParts("package", context.getPackageName(), null));
		        context.startActivity(i);
		    }
        };
        
        
        @Override
        public void setMinimumHeight(int height)
        {
            super.setMinimumHeight(height);
            LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
            int bottomLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.key_height_others);
            // The expression reduces to pager height = height - 2 * key_height_others. For
            // example, 600 with a key height of 50 gives 500, whatever the previous height was.
            // viewPager must already be set.
            pagerParams.height += (height - pagerParams.height - 2 * bottomLayoutHeight);
        }
}
