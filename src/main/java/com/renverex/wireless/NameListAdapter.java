package com.renverex.wireless;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralvalor.swalekh.R;

/** The names of the Bluetooth devices found, one row each (its textView), as DevicesActivity lists them. */
class NameListAdapter extends ArrayAdapter<String> {
	NameListAdapter(Context context, int layout) {
		super(context, layout, R.id.textView);
	}
}
