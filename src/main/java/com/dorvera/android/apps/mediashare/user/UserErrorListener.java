/*
 * Volley error callback for the user-info request; it only prints the stack trace and leaves the
 * screen unchanged.
 */
package com.dorvera.android.apps.mediashare.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserErrorListener implements  Response.ErrorListener {
    final UserActivity activity;

    UserErrorListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();

    }
}
