package com.renverex.wireless;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralvalor.swalekh.R;

/** The devices' names in TypingActivity's list, from which another device can be picked. */
class DeviceListAdapter extends ArrayAdapter<String> {
	DeviceListAdapter(Context context, int layout) {
		super(context, layout, R.id.textView);
	}
}
