/*
 * Declares an Application subclass that adds nothing to Android's default behaviour.
 */
package com.notification;

import android.app.Application;

public class Info extends Application {
	
	
	
	

}
