/*
 * Switches the player detail screen between the pager and the player panel with 500 ms vertical
 * slide animations. The panel's visibility picks the direction. While the panel is showing, it
 * slides down out of view and the app bar and pager come back. Otherwise the app bar is expanded
 * and then hidden, the pager slides down and the panel slides up into place. The floating button's
 * icon changes with each switch.
 */
package com.dorvera.android.apps.mediashare;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

class PanelToggleClickListener implements View.OnClickListener {
    final RelativeLayout panel;
    final AppBarLayout appBar;
    final FloatingActionButton fab;
    final MSPlayerDetailActivity activity;

    PanelToggleClickListener(MSPlayerDetailActivity mainActivity, RelativeLayout mPlayerPanel, AppBarLayout mAppBarLayout, FloatingActionButton mFab) {
        this.activity = mainActivity;
        this.panel = mPlayerPanel;
        this.appBar = mAppBarLayout;
        this.fab = mFab;
    }

    @Override
    public void onClick(View view) {
        if (panel.getVisibility() == View.VISIBLE) {
            appBar.setVisibility(View.VISIBLE);
            // Only the Y values are nonzero: Y runs from 0 to the panel's height, so the panel
            // moves down by its own height.
            TranslateAnimation moveUp = new TranslateAnimation(
                    0,
                    +0,
                    0,
                    panel.getHeight());
            moveUp.setDuration(500);
            moveUp.setFillAfter(true);
            moveUp.setRepeatMode(Animation.RESTART);
            panel.setAnimation(moveUp);
            panel.setVisibility(View.GONE);
            panel.setAnimation(null);

            // The pager starts one pager height below its place and slides back up to 0.
            TranslateAnimation moveUp2 = new TranslateAnimation(
                    0,
                    +0,
                    activity.pager.getHeight(),
                    0);
            moveUp2.setDuration(500);
            moveUp2.setFillAfter(true);
            moveUp2.setRepeatMode(Animation.RESTART);
            activity.pager.startAnimation(moveUp2);
            activity.pager.setVisibility(View.VISIBLE);
            activity.pager.setAnimation(null);
            fab.setImageResource(R.drawable.ic_equalizer_black_24dp);
        } else {
            // The app bar is expanded before it is hidden, so it is open the next time it is made
            // visible.
            appBar.setExpanded(true, true);
            appBar.setVisibility(View.GONE);
            // The panel starts one panel height below its place and slides up to 0.
            TranslateAnimation move_up = new TranslateAnimation(
                    0,
                    +0,
                    panel.getHeight(),
                    0);
            move_up.setDuration(500);
            move_up.setFillAfter(true);
            move_up.setRepeatMode(Animation.RESTART);

            //Animation to Move the pager down
            TranslateAnimation move_down = new TranslateAnimation(
                    0,
                    +0,
                    0,
                    activity.pager.getHeight());
            move_down.setDuration(500);
            move_down.setFillBefore(true);
            move_down.setRepeatMode(Animation.RESTART);
            // The pager's slide starts before it is set GONE and before the panel's slide starts.
            activity.pager.startAnimation(move_down);
            activity.pager.setVisibility(View.GONE);
            panel.startAnimation(move_up);
            panel.setVisibility(View.VISIBLE);
            fab.setImageResource(R.drawable.ic_queue_music_black_24dp);
        }
    }
}
