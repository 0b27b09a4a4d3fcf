/* Stand-in for Google Play services (location), which no registry serves as a usable jar: only the members that
 * LocationFinderActivity calls, handing on to the platform's LocationManager. */
package com.google.android.gms.common.api;

/** A result that is ready when made; the callback hears of it at once. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
