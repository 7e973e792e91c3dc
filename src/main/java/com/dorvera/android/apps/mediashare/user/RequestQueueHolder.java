/*
 * Holds one process-wide Volley RequestQueue, which UserActivity.requestUserInfo creates on first
 * use; it is null until then.
 */
package com.dorvera.android.apps.mediashare.user;

import com.android.volley.RequestQueue;

public class RequestQueueHolder {
    public static RequestQueue requestQueue;
}
