/*
 * Handles a choice from an item's popup menu, branching first on the adapter kind and then on the
 * menu item id. For songs, play-now makes the song the displayed one and notifies the host
 * listener, while add-in-queue toggles the song in RecentPlaylist. For other kinds, play and queue
 * both build a song cursor for the item, give it to Audio_Player, advance and broadcast
 * actionPlayRandom. Delete opens a dialog whose buttons are DeletePlaylistConfirmListener and
 * DeletePlaylistCancelListener, and any other choice shows a short toast.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.query.ItemType;
import com.dorvera.android.apps.mediashare.query.SongQuery;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;

/**
 * {@link PopupMenu.OnMenuItemClickListener} that responds to user selecting
 * item from the popped up item menu
 */
class ItemMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * The popup click that opened this menu; it supplies the adapter, the holder and the recorded
     * position.
     */
    final ItemMenuClickListener itemMenu;
    ItemMenuItemClickListener(ItemMenuClickListener itemMenu) {
        this.itemMenu=itemMenu;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Cursor cursorSong;
        Toast t;
        
        if (itemMenu.adapter.kind == 2) { // songs
            if (item.getItemId() == R.id.action_play_now) {
                PlayerState.setDisplayedSong(itemMenu.holder.data.song);
                if (itemMenu.adapter.listener != null) {
                    itemMenu.adapter.listener.onItemInteraction(itemMenu.holder.data);
                }
                return false;
            } else if(item.getItemId()==R.id.action_add_in_queue){
                // Toggles the song's id, cast to int, in RecentPlaylist, then confirms with a
                // toast naming the title.
                RecentPlaylist.toggleSong(itemMenu.adapter.context,(int) itemMenu.holder.data.song.getId());
                // The toast is built with placeholder text, and setText then gives it the real
                // message.
                t = Toast.makeText(itemMenu.adapter.context, "messege", Toast.LENGTH_SHORT);
                t.setText("added Song" + itemMenu.holder.data.song.getTitle());
            }else{
                t = Toast.makeText(itemMenu.adapter.context, "messege", Toast.LENGTH_SHORT);
                t.setText("Action yet to implement");
            }
        } else { //not play if kind!=ALLSONG
    
            if (item.getItemId() == R.id.action_play_now || item.getItemId() == R.id.action_add_in_queue) {
                long id=itemMenu.holder.data.id;
                int kind=itemMenu.adapter.kind;
                // A negative id marks the recent list, which is loaded from RecentPlaylist
                // instead of a query.
                if (id < 0) { //special context (recent...)
                    cursorSong=RecentPlaylist.loadPlaylist(itemMenu.adapter.context);
                    Audio_Player.setQueue(cursorSong,true);
                }else{
                    // When the kind's column is "playlist_id", songs come from PlaylistStore by
                    // the id cast to int. Otherwise they are queried by that column and id. The
                    // flag passed to setQueue is true for the recent and playlist cursors and
                    // false for column queries.
                    if(!ItemType.getColumnName(kind).equals("playlist_id")) {
                        cursorSong = SongQuery.querySongsByColumn(itemMenu.adapter.context, ItemType.getColumnName(kind), id);
                        Audio_Player.setQueue(cursorSong, false);
                    }else{
                        cursorSong = PlaylistStore.queryPlaylistSongs(itemMenu.adapter.context, (int) id);
                        Audio_Player.setQueue(cursorSong, true);
                    }
                }
                // Once the queue is set, the player advances and actionPlayRandom is broadcast
                // through the adapter's context.
                Audio_Player.advanceToNext();
                Intent i = new Intent(Audio_Player.actionPlayRandom);
                itemMenu.adapter.context.sendBroadcast(i);
                return false;
            } else if (item.getItemId() == R.id.action_delete_playlist) {
                AlertDialog.Builder builder = new AlertDialog.Builder(itemMenu.adapter.context);
                builder.setTitle("Delete Playlist ?");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("Your playlist " + itemMenu.holder.titleView.getText() + " will be deleted ");
                builder.setCancelable(true);
                // The deletion happens only in the confirm listener, which reaches the holder id
                // and position through this listener.
                builder.setPositiveButton("Delete it", new DeletePlaylistConfirmListener(this));
                builder.setNegativeButton("Cancel", new DeletePlaylistCancelListener(this));
                builder.create().show();
                return false;
            } else {
                t = Toast.makeText(itemMenu.adapter.context, "messege", Toast.LENGTH_SHORT);
                t.setText("Action yet to implement");
            }
        }
        // Every branch that reaches here has assigned t, since the play, queue and delete branches
        // return first.
        t.show();
    
        return false;
    }
}
