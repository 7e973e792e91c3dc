package com.dorvera.android.apps.mediashare.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the adapter's cursor and redraws the list on each broadcast it is registered for.
 */
class MediaReceiver extends BroadcastReceiver {
    final MediaAdapter adapter;

    MediaReceiver(MediaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adapter.loadCursor();
        adapter.refresh();
    }
}
