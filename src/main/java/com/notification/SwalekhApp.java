/*
 * Application subclass whose startup adds nothing to the platform default.
 */
package com.notification;

import android.app.Application;

public class SwalekhApp extends Application{
 @Override
    public void onCreate() {
	 super.onCreate();
	 }
}
