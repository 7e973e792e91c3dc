/*
 * Binds songs from a media-store cursor to RecyclerView rows or grid cells. The constructor picks
 * the cursor from sourceId and itemType: a negative sourceId loads the recent playlist and swaps
 * in its real id, a playlist item type queries that playlist's songs, and any other type queries
 * songs whose ItemType column equals sourceId. onBindViewHolder moves the cursor to the row,
 * copies it into the holder's ItemData, sets text and highlight color, and either shows cached
 * album art or starts AlbumArtTask. The per-row SongClickListener and MenuClickListener read the
 * adapter's package-private fields, and reloadData requeries after a playlist edit.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.cache.BitmapCache;
import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.playlist.SongEntry;
import com.dorvera.android.apps.mediashare.query.ItemType;
import com.dorvera.android.apps.mediashare.query.SongQuery;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;

import java.io.IOException;

/**
 * This adapter acts as translation medium between UI elements and items contained in
 * the android media store. It uses {@link SongQuery} to read the media store and interpret
 * to our needs and displays it's with necessary action elements.
 * <p>
 * This has been extended to suport grid view.
 * Click a list row or grid item to play a song. Click Menu button to open the song menu.
 * <p>
 * Displaying bitmap: This adapter when added to display a song displays the album
 * art of that song. This bitmap is cached in {@link BitmapCache}.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {

    //allows access to list elements from outside adapter
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View view;

        final TextView titleView;
        final TextView contentView;

        final ImageButton menuButton;
        private final AppCompatImageView imageView;

        /**
         * Created once per holder and reused across binds, so every bind must overwrite song and
         * albumId. Listeners capture the holder rather than a snapshot, so they always see the
         * most recent bind.
         */
        public final ItemData data;

        ViewHolder(View view) {
            super(view);
            this.view = view;

            titleView = view.findViewById(R.id.id);
            contentView = view.findViewById(R.id.content);
            menuButton = view.findViewById(R.id.list_menu);
            imageView = view.findViewById(R.id.image);

            data = new ItemData();
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentView.getText() + "'";
        }
    }

    /**
     * A negative value on input means the recent playlist. The constructor replaces it with that
     * playlist's id, and reloadData then branches on the replaced value.
     */
    int sourceId;
    /**
     * True only for the recent-playlist source. MenuClickListener uses it to offer menu_main
     * instead of the playlist song menu.
     */
    boolean allSongs;
    /**
     * Names the column the cursor was filtered by, or playlist_id for playlist and recent-playlist
     * cursors. onBindViewHolder branches on it because those cursors carry the song id in audio_id
     * rather than _ID.
     */
    String sourceKey;


    final Context context;
    private int itemType;
    /**
     * A value of 1 or less selects the list row layout and list click behavior; anything larger
     * selects the grid layout.
     */
    final int columns;

    final OnListFragmentInteractionListener listener;
    /**
     * Owned by the adapter, which closes it before each requery. getItemCount and binding read it
     * directly, so the queries must return a non-null cursor.
     */
    private Cursor cursor;

    public SongAdapter(OnListFragmentInteractionListener listener,
                       int columns,
                       Context context,
                       int itemType,
                       int sourceId) {

        this.listener = listener;
        this.columns = columns;
        this.context = context;
        this.itemType = itemType;
        this.sourceId = sourceId;
        if (this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.close();
            this.cursor = null;
        }
        this.sourceKey = "playlist_id";
        // Example: sourceId -1 loads the recent playlist, sets sourceId to its id and allSongs to
        // true. sourceId 7 with an item type mapped to MediaStore's ALBUM_ID column sets sourceKey
        // to that column and queries songs with album id 7.
        if (sourceId < 0) {
            this.cursor = RecentPlaylist.loadPlaylist(this.context);
            this.sourceId = RecentPlaylist.getPlaylistId(this.context);
            this.allSongs = true;
        } else {
            if (ItemType.getColumnName(this.itemType).equals("playlist_id"))
                this.cursor = PlaylistStore.queryPlaylistSongs(this.context, this.sourceId);
            else {
                this.sourceKey = ItemType.getColumnName(this.itemType);
                this.cursor = SongQuery.querySongsByColumn(this.context, this.sourceKey, this.sourceId);
            }
            this.allSongs = false;
        }
    }

    /**
     * Closes the old cursor, rebuilds it with the same branching as the constructor, and then
     * reports only a removal at positionBroadcast, which matches the single-row deletion
     * MenuItemClickListener performs.
     */
    final void reloadData(int positionBroadcast) {
        if (this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.close();
            this.cursor = null;
        }
        this.sourceKey = "playlist_id";
        if (sourceId < 0) {
            this.cursor = RecentPlaylist.loadPlaylist(this.context);
            this.sourceId = RecentPlaylist.getPlaylistId(this.context);
            this.allSongs = true;
        } else {
            if (ItemType.getColumnName(this.itemType) == "playlist_id")
                this.cursor = PlaylistStore.queryPlaylistSongs(this.context, this.sourceId);
            else {
                this.sourceKey = ItemType.getColumnName(this.itemType);
                this.cursor = SongQuery.querySongsByColumn(this.context, this.sourceKey, this.sourceId);
            }
            this.allSongs = false;
        }
        notifyItemRemoved(positionBroadcast);
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    @Override
    public void onBindViewHolder(SongAdapter.ViewHolder holder, int position) {
        // RecyclerView passes a position between 0 and getItemCount() minus 1, so the move lands
        // on an existing row.
        cursor.moveToPosition(position);
        //below column depends on the dataset of current cursor
        if (this.sourceKey.equals("playlist_id")) {
            // The recent-playlist cursor also goes through this branch, so it too must expose
            // audio_id, or getColumnIndexOrThrow throws IllegalArgumentException. The other
            // branches read the song id from _ID, and every branch reads album id, title, artist
            // and album by their MediaStore names.
            holder.data.albumId  = cursor
                                     .getLong(cursor .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            holder.data.song = new SongEntry(
                    cursor.getLong(cursor.getColumnIndexOrThrow("audio_id")),
                    cursor .getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
            );
        } else if (this.sourceKey.equals(MediaStore.Audio.Media.ALBUM_ID)) {
            holder.data.albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            holder.data.song = new SongEntry(
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
            );
        } else if (this.sourceKey.equals(MediaStore.Audio.Media.ARTIST_ID)) {
            holder.data.albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            holder.data.song = new SongEntry(
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
            );
        } else {
            holder.data.albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            holder.data.song = new SongEntry(
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
            );
        }
        // On a cache miss a background load starts for this bind. Until it finishes, the recycled
        // image view keeps whatever image it showed before.
        if (BitmapCache.isMissing(holder.data.getAlbumId())) {
            new AlbumArtTask().execute(holder);
        } else {
            holder.imageView.setImageBitmap(BitmapCache.getBitmap(holder.data.getAlbumId()));
        }

        holder.titleView.setText(holder.data.song.getTitle());
        holder.contentView.setText(holder.data.song.getArtist() + " | " + holder.data.song.getAlbum());

        // A row whose song id matches the displayed song gets the highlight color, and other rows
        // get PlayerState.tintColor. While no song is displayed, each bind stores the title's
        // default colors in tintColor, so later binds can restore them.
        if (PlayerState.displayedSong != null) {
            if (PlayerState.displayedSong.getId() == holder.data.song.getId()) {
                holder.titleView.setTextColor(Color.parseColor("#304FFE"));
            } else {
                holder.titleView.setTextColor(PlayerState.tintColor);
            }
        } else {
            PlayerState.tintColor = holder.titleView.getTextColors();
        }

        //click listener for song item
        holder.view.setOnClickListener(new SongClickListener(this, holder));

        //menu listener for song item
        holder.menuButton.setOnClickListener(new MenuClickListener(this, holder, position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;
        // Both layouts must contain the id, content, list_menu and image views, because ViewHolder
        // looks them up by those ids.
        if (this.columns <= 1)
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_fragment_item, viewGroup, false);
        else
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.grid_fragment_item, viewGroup, false);

        return new ViewHolder(view);
    }

    /**
     * Loads one album's art off the main thread from the media albumart content URI. On the main
     * thread it then sets the image on the holder and adds successful loads to BitmapCache.
     */
    private class AlbumArtTask extends AsyncTask<ViewHolder, Void, Bitmap> {

        ViewHolder holder;
        /**
         * The album id captured when loading starts, compared after loading to tell whether the
         * holder has been rebound to another album.
         */
        long albumId;

        @Override
        protected Bitmap doInBackground(ViewHolder... holders) {
            this.holder = holders[0];
            albumId = this.holder.data.getAlbumId();
            //bitmap in doInBackground and set in onPost
            Uri art = Uri.parse(
                    "content://media/external/audio/albumart/" + albumId);

            Bitmap bitmap = null;
            try {
                // An IOException is printed and leaves bitmap null, which onPostExecute shows as
                // the default album icon.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), art);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The holder was bound to another album meanwhile; that bind shows its own art.
            if (albumId != this.holder.data.getAlbumId()) return;
            // Failed loads are not put into BitmapCache, so only successful art is stored under
            // the album id.
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
                BitmapCache.putBitmap(holder.data.getAlbumId(), bitmap);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_album_black_24dp);
            }

        }
    }
}
