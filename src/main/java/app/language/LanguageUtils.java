/*
 * Static helpers that map language codes (0 to 22) to English names and short codes, test for a
 * live network connection, and show a short-lived alert attached to a given view's window. No
 * state is shared between them.
 */
package app.language;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class LanguageUtils {
    /**
     * Uses the same 0 to 22 numbering as LanguageSelector, where code 7 reads "Oriya". Any code
     * outside that range returns "unknown".
     */
    public static String getLanguageName(int id) {
        switch (id) {
            case 0:
                return "Hindi";
            case 1:
                return "Gujarati";
            case 2:
                return "Punjabi";
            case 3:
                return "Malayalam";
            case 4:
                return "Tamil";
            case 5:
                return "Telugu";
            case 6:
                return "Kannada";
            case 7:
                return "Oriya";
            case 8:
                return "Bengali";
            case 9:
                return "Assamese";
            case 10:
                return "Marathi";
            case 11:
                return "Nepali";
            case 12:
                return "Bodo";
            case 13:
                return "Dogri";
            case 14:
                return "Konkani";
            case 15:
                return "Kashmiri";
            case 16:
                return "Maithili";
            case 17:
                return "Manipuri";
            case 18:
                return "Sanskrit";
            case 19:
                return "Sindhi";
            case 20:
                return "Urdu";
            case 21:
                return "Santali";
            case 22:
                return "English";
            default:
                return "unknown";
        }
    }
    /**
     * Only codes 0 to 10 and 22 have short codes; 11 to 21 and anything else reach default and
     * give "unknown". The default label sits before case 22, but switch matches by value, so 22
     * still returns "en".
     */
    public static String getLanguageCode(int id) {
        switch (id) {
            case 0:
                return "hi";
            case 1:
                return "gu";
            case 2:
                return "pa";
            case 3:
                return "ml";
            case 4:
                return "ta";
            case 5:
                return "te";
            case 6:
                return "kn";
            case 7:
                return "or";
            case 8:
                return "bn";
            case 9:
                return "as";
            case 10:
                return "mr";
            default:
                return "unknown";
            case 22:
                return "en";
        }
    }

    /**
     * "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The result is true only when an
     * active network exists and reports itself both available and connected. Any exception, such
     * as a SecurityException when network-state permission is absent, prints a message and returns
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available;
        try {
            NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
                return false;
            }
            available = true;
            return available;
        } catch (Exception e) {
            System.out.println("The operation could not be processed due to " + e);
            return false;
        }
    }

    /**
     * Takes the token of the window that the view is attached to and makes the dialog an attached
     * child of that window. Nothing changes when the view is null or not yet attached, since the
     * token is then null.
     */
    public static void attachToken(Dialog alert, View view) {
        if (view != null) {
            IBinder token = view.getWindowToken();
            if (token != null) {
                Window window = alert.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.token = token;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                window.setAttributes(params);
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    /**
     * The alert can be cancelled with back but not by touching outside it. It closes itself about
     * three seconds after this call and shows nothing if show throws.
     */
    public static void showAlert(Context context, View view, String title, String message) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(false);

        attachToken(alert, view);

        // The delay is counted from this call rather than from show, so it closes about 3000 ms
        // after the method is entered.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (alert.isShowing()) {
                alert.dismiss();
            }
        }, 3000);

        if (alert.isShowing()) {
            alert.dismiss();
        }
        // A failed show is swallowed, so the caller gets no error and the delayed check later
        // finds the alert not showing.
        try {
            alert.show();
        } catch (Exception e) {
            // ignore
        }
    }
}
