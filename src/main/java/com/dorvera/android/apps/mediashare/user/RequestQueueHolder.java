package com.dorvera.android.apps.mediashare.user;

import b.a.a.r;

public class RequestQueueHolder {
    public static r requestQueue;
}
