/*
 * Opens MSPlayerDetailActivity from the tapped view's own context and passes an item_id extra of
 * -1.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvera.android.apps.mediashare.MSPlayerDetailActivity;

/**
 * Opens the player detail screen when the bottom player is tapped.
 */
class PlayerDetailClickListener implements View.OnClickListener {

    final BottomPlayerFragment owner;

    PlayerDetailClickListener(BottomPlayerFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        
        Context context = v.getContext();
        Intent intent = new Intent(context, MSPlayerDetailActivity.class);
        // -1 is stored as an int extra, so the receiving activity must read it with an int getter.
        intent.putExtra("item_id", -1);

        context.startActivity(intent);
    }
}
