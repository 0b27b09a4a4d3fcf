/*
 * Supplies rows for a language picker list. The constructor builds the row data once: English
 * always comes first, followed by each table entry that the language selector's index map marks as
 * present. getView reuses row views through a holder and recolors them on every call. Row 0 always
 * shows the stored hue color. Any other row shows the hue color only when its selector position
 * matches the keyboard's current language; otherwise it is drawn in gray. The background follows
 * the shared theme index.
 */
package com.ralvalor.swalekh;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.language.LanguageSelector;
import theme.ThemeDefaults;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the inflater for all instances with one from the latest
	 * context.
	 */
	private static LayoutInflater inflater = null;
	private final int textColor;

	private class ViewHolder {
		TextView nativeLabel;
		TextView nameLabel;
		TextView sampleLabel;
	}

	public LanguageAdapter(Context context) {
		inflater = (LayoutInflater) LayoutInflater.from(context);
		textColor = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("hue_color", ThemeDefaults.defaultHueColor);

		// Field initializers run before this body, so languages is already an empty list when this
		// check runs.
		if (languages.size() == 0) {
			// Each entry holds a display glyph and an English name, and every entry after the
			// first also holds a sample string. Rows past 0 read index 2, so those entries need
			// all three.
			String[][] languageInfo = {
					{ "A", "English" },
					{ "\u0905", "Hindi", "\u0939\u093f\u0928\u094d\u0926\u0940" },
					{ "\u0a85", "Gujarati", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0 " },
					{ "\u0a05", "Punjabi", "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40" },
					{ "\u0d05", "Malayalam", "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02" },
					{ "\u0b85", "Tamil", "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd" },
					{ "\u0c05", "Telugu", "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41" },
					{ "\u0c85", "Kannada", "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1" },
					{ "\u0b05", "Odia", "\u0b13\u0b5c\u0b3f\u0b06" },
					{ "\u0985", "Bengali", "\u09ac\u09be\u0982\u09b2\u09be" },
					{ "\u0985", "Assamese", "\u0985\u09b8\u09ae\u09c0\u09df\u09be" },
					{ "\u0905", "Marathi", "\u092e\u0930\u093e\u0920\u0940" },
					{ "\u0905", "Nepali", "\u0928\u0947\u092a\u093e\u0932\u0940" },
					{ "\u0905", "Bodo", "\u092c\u094b\u095c\u094b" },
					{ "\u0905", "Dogri", "\u0921\u094b\u0917\u0930\u0940" },
					{ "\u0905", "Konkani", "\u0915\u094b\u0902\u0915\u0923\u0940" },
					{ "\u0905", "Kashmiri", "\u0915\u0936\u094d\u092e\u0940\u0930\u0940" },
					{ "\u0905", "Maithili", "\u092e\u0948\u0925\u093f\u0932\u0940" },
					{ "\u0985", "Manipuri", "\u09ae\u09a3\u09bf\u09aa\u09c1\u09b0\u09c0" },
					{ "\u0905", "Sanskrit", "\u0938\u0902\u0938\u094d\u0915\u0943\u0924" },
					{ "\u0905", "Sindhi", "\u0938\u093f\u0902\u0927\u0940" },
					{ "\u0627\u064f", "Urdu", "\u0627\u064f\u0631\u062f\u064f\u0648" },
					{ "\u1c5a", "Santali", "\u1c65\u1c5f\u1c71\u1c5b\u1c5f\u1c5e\u1c64" } };

			// English goes in first, unconditionally, so list position 0 is always the English
			// row.
			languages.add(languageInfo[0]);

			int k[] = LanguageSelector.getInstance().getIndexMap();
			// Index-map slot i selects table entry i + 1, and any -1 entry is left out. For
			// example, if the map begins {0, -1, 2}, Hindi is added, Gujarati is skipped and
			// Punjabi is added. The map's last slot is never read.
			for (int i = 0; i < k.length - 1; i++) {
				if (k[i] != -1) {
					languages.add(languageInfo[i + 1]);
				}
			}
		}
	}

	private final ArrayList languages = new ArrayList();

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object or id, so callers of getItem always get null and callers of
		// getItemId always get 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ss_language_item_row, null);

			// The background is set on both the new-view and recycled-view paths, so a reused row
			// picks up the current theme.
			if (SoftKeyboard.themeIndex == 1 ) {
				convertView.setBackgroundColor(0xff131313);
			} else {
				convertView.setBackgroundColor(0xffececec);
			}

			holder = new ViewHolder();
			holder.nativeLabel = (TextView) convertView
					.findViewById(R.id.nativelabel);
			holder.nameLabel = (TextView) convertView
					.findViewById(R.id.namelabel);
			holder.sampleLabel = (TextView) convertView
					.findViewById(R.id.samplelabel);

			holder.nameLabel.setSelected(true);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

			if (SoftKeyboard.themeIndex == 1 ) {
				convertView.setBackgroundColor(0xff131313);
			} else {
				convertView.setBackgroundColor(0xffececec);
			}
		}

		// The English row hides its sample label. Rows are recycled, so the other branch must make
		// the label visible again.
		if (position == 0) {
			holder.sampleLabel.setVisibility(View.GONE);
			holder.nativeLabel.setText(((String[]) languages.get(position))[0]);
			holder.nameLabel.setText(((String[]) languages.get(position))[1]);
			holder.nativeLabel.setTextColor(textColor);
			holder.nameLabel.setTextColor(textColor);

		} else {
			holder.sampleLabel.setVisibility(View.VISIBLE);
			holder.nativeLabel.setText(((String[]) languages.get(position))[0]);
			holder.nameLabel.setText(((String[]) languages.get(position))[1]);
			holder.sampleLabel
					.setText(((String[]) languages.get(position))[2]);

			// position - 1 undoes the English offset before looking up the selector position that
			// is compared with the current language.
			if (LatinKeyboardView.indicLanguage == LanguageSelector
					.getInstance().getPositionForIndex(position - 1)) {
				holder.nativeLabel.setTextColor(textColor);
				holder.nameLabel.setTextColor(textColor);
				holder.sampleLabel.setTextColor(textColor);
			} else {
				// Non-current languages get a fixed opaque gray instead of the hue color.
				int ss_gray = 0xFF666666;
				holder.nativeLabel.setTextColor(ss_gray);
				holder.nameLabel.setTextColor(ss_gray);
				holder.sampleLabel.setTextColor(ss_gray);
			}
		}

		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
