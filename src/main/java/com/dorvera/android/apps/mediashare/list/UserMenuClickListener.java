/*
 * Opens a popup menu built from menu_main, anchored to the tapped view, when a friend row's menu
 * button is pressed.
 */
package com.dorvera.android.apps.mediashare.list;

import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.View;

import com.dorvera.android.apps.mediashare.R;

class UserMenuClickListener implements View.OnClickListener {
    final UserAdapter adapter;

    UserMenuClickListener(UserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.inflate(R.menu.menu_main);
        // NO_GRAVITY leaves the popup at its default position relative to the anchor.
        popup.setGravity(Gravity.NO_GRAVITY);
        popup.show();
    }


}
