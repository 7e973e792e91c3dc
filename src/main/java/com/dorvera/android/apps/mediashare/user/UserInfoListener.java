/*
 * Volley success callback for the user-info request; it copies the response's "name" and "pass"
 * fields into the activity's username and userpass text views.
 */
package com.dorvera.android.apps.mediashare.user;

import android.widget.TextView;

import com.android.volley.Response;

import com.dorvera.android.apps.mediashare.R;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoListener implements  Response.Listener<JSONObject> {
    final UserActivity activity;

    UserInfoListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // getString throws a JSONException for a missing key, and both keys are read before
            // any setText, so neither view changes when either field is absent.
            String name = jsonObject.getString("name");
            String pass = jsonObject.getString("pass");

            // The views are looked up on each response and kept in the activity's fields.
            activity.usernameView = activity.findViewById(R.id.username);
            activity.userpassView = activity.findViewById(R.id.userpass);

            activity.usernameView.setText(name);
            activity.userpassView.setText(pass);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
