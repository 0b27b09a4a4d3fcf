package com.renverex.wireless;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvalor.swalekh.R;

/**
 * Help screen for the wireless functionality, with a field and a button
 * for the user's query.
 * 
 * */

public class WirelessHelp extends Activity {

	ImageView backButton; // closes this screen

	EditText emailField;

	Button sendButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.wireless_help);

		// These ids must exist in wireless_help, or the listener calls below throw.
		backButton = (ImageView) findViewById(R.id.img_back);
		emailField = (EditText) findViewById(R.id.edit_email);
		sendButton = (Button) findViewById(R.id.btn_email);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// sending is not implemented
			} 
		});
	}
}
