/*
 * Carries out the item chosen in a song's popup menu, using the adapter, holder and position kept
 * by the MenuClickListener that opened it. Play now marks the song as displayed and forwards the
 * row to the list listener. Add in queue toggles the song in RecentPlaylist and shows a toast.
 * Remove song deletes the song from the shown playlist and reloads the adapter. Any other item
 * shows a not-implemented toast.
 */
package com.dorvera.android.apps.mediashare.list;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;

//This is click listener for individual menu items
class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final MenuClickListener owner;

    MenuItemClickListener(MenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        //menu labels from resource file
        if (item.getItemId() == R.id.action_play_now) {
            // The displayed song is set before the listener runs, so the listener already sees the
            // new selection in PlayerState.
            PlayerState.setDisplayedSong(owner.holder.data.song);
            if (null != owner.adapter.listener) {
                owner.adapter.listener.onItemInteraction(owner.holder.data);
            }
        }

        else if (item.getItemId() == R.id.action_add_in_queue) {

            // The song id is narrowed from long to int for the RecentPlaylist call.
            RecentPlaylist.toggleSong(owner.adapter.context, (int) owner.holder.data.song.getId());
            final Toast toast = Toast.makeText(owner.adapter.context, "messege", Toast.LENGTH_SHORT);

            toast.setText("added Song" + owner.holder.data.song.getTitle());
            toast.show();
        }

        else if (item.getItemId() == R.id.action_remove_song) {
            // Removes the song from the playlist whose id the adapter holds in sourceId.
            // reloadData then requeries the cursor and reports the captured position as removed so
            // that row animates out.
            PlaylistStore.removeSongFromPlaylist(owner.adapter.context, owner.adapter.sourceId, (int) owner.holder.data.song.getId());
            owner.adapter.reloadData(owner.position);
        }

        else {
            final Toast toast = Toast.makeText(owner.adapter.context, "messege", Toast.LENGTH_SHORT);

            toast.setText("Action yet to implement");
            toast.show();
        }

        // Returning false tells PopupMenu that the click was not consumed.
        return false;
    }
}
