package com.dorvera.android.apps.mediashare.user;

import b.a.a.s;
import b.a.a.x;

class UserErrorListener implements  s.a_2 {
    final UserActivity activity;

    UserErrorListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(x error) {
        error.printStackTrace();

    }
}
