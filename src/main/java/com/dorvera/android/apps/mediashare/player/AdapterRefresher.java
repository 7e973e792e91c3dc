/*
 * A broadcast receiver that makes the list's adapter rebind every row for any intent it receives.
 */
package com.dorvera.android.apps.mediashare.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import java.util.Objects;

class AdapterRefresher extends BroadcastReceiver {
    final PlayerListFragment owner;
    final RecyclerView recyclerView;

    AdapterRefresher(PlayerListFragment owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // requireNonNull throws if the RecyclerView has no adapter yet.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
    }
}
