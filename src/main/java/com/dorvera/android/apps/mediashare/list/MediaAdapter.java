/*
 * Feeds a RecyclerView with rows read from a MediaStore cursor: kind picks the row layout and the
 * binding branch (2 songs, 3 albums, 4 artists, any other kind, such as 1, playlists), while mode
 * picks the query that loadCursor runs. Each bind moves the cursor to the row, copies ids into the
 * holder's ItemData and fills the title, subtitle and image. Images come from BitmapCache when
 * present. Otherwise an AsyncTask reads album art off the main thread, applies it only if the
 * holder still carries the same album id, and caches it. The adapter's broadcast receiver is
 * registered as view holders are created and unregistered when the adapter leaves its
 * RecyclerView.
 */
package com.dorvera.android.apps.mediashare.list;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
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
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.query.AlbumQuery;
import com.dorvera.android.apps.mediashare.query.ArtistQuery;
import com.dorvera.android.apps.mediashare.query.SongQuery;

import java.io.IOException;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    /**
     * Text passed to the song, album and artist queries on each loadCursor call; the playlist
     * query ignores it, and a new value takes effect only after the next reload.
     */
    String filter=null;
    /**
     * Chooses the query in loadCursor: 2 songs, 3 albums, 4 artists, any other positive value
     * playlists; zero or below leaves the cursor as it is, which is how the cursor-taking
     * constructor (mode -1) keeps its caller's cursor.
     */
    private final int mode;
    final OnListFragmentInteractionListener listener;
    final int kind;
    final Context context;
    /**
     * Row source for every bind and for getItemCount; loadCursor closes it before replacing it.
     */
    private Cursor cursor = null;
    private BroadcastReceiver receiver = null;


    /**
     * Runs the mode query at once, so mode and context are assigned before loadCursor; filter is
     * still null here, so the first load is unfiltered.
     */
    MediaAdapter(int mode, OnListFragmentInteractionListener listener, int kind, Context context,
                 BroadcastReceiver receiver) {
        this.mode = mode;
        this.listener = listener;
        this.kind = kind;
        this.context=context;
        loadCursor();
        this.receiver = receiver;
        this.receiver = new MediaReceiver(this);
    }


    /**
     * Wraps a cursor supplied by the caller; mode -1 makes loadCursor and reloadItem keep that
     * cursor instead of querying, and no receiver is assigned.
     */
    public MediaAdapter(Cursor cursor,
                        OnListFragmentInteractionListener listener,
                        int kind,
                        Context context) {
        this.cursor = cursor;
        this.listener = listener;
        this.kind = kind;
        this.context=context;
        mode = -1;
    }


    /**
     * Requeries, then reports the row at index as removed so RecyclerView animates it out; the new
     * cursor is expected to hold exactly one row fewer than the old one so counts and rows stay in
     * step.
     */
    final void reloadItem(int index) {
        loadCursor();
        notifyItemRemoved(index);
    }

    /**
     * Redraws the list from the cursor as it stands.
     */
    final void refresh() {
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // For playlists (kind 1) the count is one more than the cursor rows because position 0 is
        // the create-playlist row; for example, 4 playlists give 5 rows.
        if (cursor != null) {
            // list playlist now add new playlist option so we need to increase
            // total playlist count by 1
            if (kind == 1)
                return cursor.getCount() + 1;
            return cursor.getCount();
        }
        return 3;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View toReturn;
        // Kinds 2 and below use the list row layout, and kinds 3 and above (albums, artists) use
        // the grid layout; both layouts must carry the ids MediaViewHolder looks up.
        if (kind <= 2) {
            toReturn = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_fragment_item, parent, false);
        } else {
            toReturn = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_fragment_item, parent, false);
        }

        // Listens for "MM", the bottom-player update action and "DELETED_PLAYLIST" with the
        // adapter's receiver, which onDetachedFromRecyclerView later unregisters.
        IntentFilter filter = new IntentFilter("MM");
        filter.addAction(Audio_Player.actionUpdateBottomPlayer);
        filter.addAction("DELETED_PLAYLIST");
        context.registerReceiver(receiver, filter);

        return new MediaViewHolder(toReturn);
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final MediaViewHolder holder, int position) {
        // Song rows: the album id serves as the art cache key, while the song id becomes the row
        // id and is compared against the displayed song.
        if (kind == 2 /*:is song list*/) {
            cursor.moveToPosition(position);
            holder.data.albumId = cursor.getLong(cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));

            holder.data.song = new SongEntry(cursor.getLong(cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID)),
                    cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID)),
                    cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)),
                    cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)),
                    cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM)));
            holder.data.id = holder.data.song.getId();
            // On a cache miss the image keeps whatever the recycled holder last showed until
            // AlbumArtTask sets the art or a fallback icon.
            if (BitmapCache.isMissing(holder.data.getAlbumId()))
                new AlbumArtTask().execute(holder);
            else
                holder.imageView.setImageBitmap(BitmapCache
                        .getBitmap(holder.data.getAlbumId()));
            holder.titleView.setText(holder.data.song.getTitle());
            holder.subtitleView.setText(holder.data.song.getArtist() + " | "
                    + holder.data.song.getAlbum());


            // A title whose id matches the displayed song gets the accent color, and other titles
            // get PlayerState.tintColor; tintColor is only captured while displayedSong is null,
            // so it holds title colors from a bind made before any song was displayed.
            if (PlayerState.displayedSong != null) {
            /*
              * identify the displayed song and show it in different color to
              * identify it as now playing
              */
                if (PlayerState.displayedSong.getId() == holder.data.song.getId()) {
                    holder.titleView.setTextColor(Color.parseColor("#304ffe"));
                } else {
                    holder.titleView.setTextColor(PlayerState.tintColor);
                }
            } else {
                // remember the default text colors to restore them later
                PlayerState.tintColor = holder.titleView.getTextColors();
            }
        } else {
            if (kind == 3)
            /* when it is album list. */
            {
                cursor.moveToPosition(position);
                // For albums the row id is the album id itself. It serves as the art cache key and
                // as the row's id.
                holder.data.albumId = cursor.getLong(cursor
                        .getColumnIndexOrThrow(BaseColumns._ID));
                holder.data.id = holder.data.albumId;
                if (BitmapCache.isMissing(holder.data.getAlbumId()))
                    new AlbumArtTask().execute(holder);

                else
                    holder.imageView.setImageBitmap(BitmapCache
                            .getBitmap(holder.data.getAlbumId()));
                holder.titleView.setText(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM)));
                // Album subtitle joins the artist and the album's song count with " | ", e.g.
                // "Artist | 12".
                holder.subtitleView.setText(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST))
                        + " | "
                        + cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS)));

            } else if (kind == 4)
            /* when it is an artist list. */
            {
                cursor.moveToPosition(position);
                // Artist rows use the artist row id as the row id and take their image from a
                // PlaceholderDrawable instead of the art cache.
                holder.data.id = cursor.getLong(cursor
                        .getColumnIndexOrThrow(BaseColumns._ID));
                holder.titleView.setText(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)));
                Drawable drawable = new PlaceholderDrawable(this, holder);
                holder.imageView.setImageDrawable(drawable.getCurrent());
                // A row with 3 albums and 27 tracks shows "3 Albums | 27 Songs".
                holder.subtitleView.setText(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS))
                        + " Albums | "
                        + cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS))
                        + " Songs");
            } else
            // this case is for showing playlist
            {
                // first view is a button item to add another playlist so we
                // need to adjust cursors end keep the first item for the button
                if (position < 1) {
                    // Row 0 hides the menu button and returns before the shared listeners at the
                    // end are set, so only AddPlaylistClickListener handles its clicks.
                    holder.titleView.setText("PlayLists ");
                    holder.menuButton.setVisibility(View.INVISIBLE);
                    holder.subtitleView.setText("Create New One  ");
                    // add playlist options

                    holder.root.setOnClickListener(new AddPlaylistClickListener(this));
                    // don't want to allow menu to click return imediatly
                    return;
                } else {
                    // Made visible again because a recycled holder may have been row 0, where the
                    // button was hidden.
                    holder.menuButton.setVisibility(View.VISIBLE);
                    // Cursor rows are shifted by one for the create row: position 3 reads playlist
                    // row 2.
                    cursor.moveToPosition(position - 1);
                    // A second cursor lists the playlist's album ids: its first row supplies the
                    // art key, its row count is shown as the song total, and it is closed at the
                    // end of this branch.
                    Cursor c = PlaylistStore.queryPlaylistAlbumIds(
                            context,
                            (int) cursor
                                    .getLong(cursor
                                            .getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID)));
                    // An empty playlist has no first row and shows the library icon.
                    if (c.moveToFirst()) {
                        holder.data.albumId = c.getInt(c.getColumnIndexOrThrow("album_id"));

                        if (BitmapCache.isMissing(holder.data.getAlbumId()))
                            new PlaylistArtTask().execute(holder);
                        else {

                            holder.imageView.setImageBitmap(BitmapCache
                                    .getBitmap(holder.data.getAlbumId()));
                        }
                    } else {
                        holder.imageView
                                .setImageResource(R.drawable.ic_library_music_black_24dp);
                    }
                    holder.data.id = cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));

                    holder.titleView.setText(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)));

                    holder.subtitleView.setText(c.getCount() + " Songs");
                    c.close();
                }
            }
        }
        // Set again on every bind because holders are recycled; the listeners read the holder's
        // current ItemData, and the menu listener also receives this position.
        holder.root.setOnClickListener(new ItemClickListener(this, holder));

        holder.menuButton.setOnClickListener(new ItemMenuClickListener(this, holder, position));
    }

    // stop receiving broadcasts and drop the receiver
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Guarded and nulled so a second detach does not call unregisterReceiver on a receiver
        // that is no longer registered, which would throw IllegalArgumentException.
        if (getReceiver() != null) {
            context.unregisterReceiver(getReceiver());
            receiver = null;
        }

    }

    BroadcastReceiver getReceiver() {
        return receiver;
    }


    /**
     * Loads the cover for a playlist row from the album id of its first entry, falling back to the
     * library icon when no image loads.
     */
    class PlaylistArtTask extends AsyncTask<MediaViewHolder, Void, Bitmap> {
        MediaViewHolder holder;
        long albumId;

        @Override
        protected Bitmap doInBackground(MediaViewHolder... holders) {
            holder = holders[0];
            // albumId is captured on the worker thread so onPostExecute can tell whether the
            // holder was rebound meanwhile.
            albumId = holder.data.getAlbumId();
            Bitmap bitmap=null;
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            Uri actualLoc = Uri.parse(sArtworkUri.toString() + "/"
                    + albumId);
            // Any IOException, such as no art being stored for the id, leaves bitmap null, and
            // onPostExecute then shows the fallback icon.
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(), actualLoc);

            } catch (IOException e) {

                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The holder was bound to another album meanwhile; that bind shows its own art.
            if (albumId != holder.data.getAlbumId()) return;
            if (result != null) {
                holder.imageView.setImageBitmap(result);
                // Put the song cover cache
                BitmapCache.putBitmap(holder.data.getAlbumId(), result);
            } else {
                holder.imageView
                        .setImageResource(R.drawable.ic_library_music_black_24dp);
            }
        }

    }


    /**
     * Closes the current cursor before the new query so the old one is not left open; does nothing
     * when mode is zero or below.
     */
    void loadCursor() {

        if (mode > 0) {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            // initialize cursor it should not be null;
            if (mode == 2)
                cursor = SongQuery.querySongs(context, filter);

            else if (mode == 3)
                cursor = AlbumQuery.queryAlbums(context, filter);

            else if (mode == 4)
                cursor = ArtistQuery.queryArtists(context, filter);

            else {
                cursor = PlaylistStore.queryPlaylists(context);
            }
        }
    }

    /**
     * Loads album art for song and album rows; unlike PlaylistArtTask, its fallback icon depends
     * on mode.
     */
    public class AlbumArtTask extends AsyncTask<MediaViewHolder, Void, Bitmap> {
        MediaViewHolder holder;
        long albumId;

        @Override
        protected Bitmap doInBackground(MediaViewHolder... holders) {
            holder = holders[0];
            albumId = holder.data.getAlbumId();
            Bitmap bitmap=null;
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            Uri actualLoc = Uri.parse(sArtworkUri.toString() + "/"
                    + albumId);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(), actualLoc);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The holder was bound to another album meanwhile; that bind shows its own art.
            if (albumId != holder.data.getAlbumId()) return;
            if (result != null) {
                holder.imageView.setImageBitmap(result);
                // Put the song cover cache
                BitmapCache.putBitmap(holder.data.getAlbumId(), result);
            } else {
                // Song lists (mode 2) fall back to the track icon; every other mode, including
                // mode -1 from the cursor constructor, falls back to the album icon.
                if (mode == 2)
                    holder.imageView
                            .setImageResource(R.drawable.ic_audiotrack_black_24dp);
                else
                    holder.imageView
                            .setImageResource(R.drawable.ic_album_black_24dp);
            }
        }

    }


    /**
     * Holds one row's views; both row layouts must provide the ids id, content, list_menu and
     * image, since findViewById returns null for an id that is missing.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView subtitleView;
        private final AppCompatImageView imageView;
        final View root;
        final ImageButton menuButton;
        /**
         * Per-holder row state, rewritten on each bind and read by the click listeners and art
         * tasks.
         */
        public final ItemData data;

        MediaViewHolder(View view) {
            super(view);
            root = view;
            titleView = view.findViewById(R.id.id);
            subtitleView = view.findViewById(R.id.content);
            menuButton = view.findViewById(R.id.list_menu);
            imageView = view.findViewById(R.id.image);
            data = new ItemData();

        }

        @Override
        public String toString() {
            return super.toString() + " '"
                    + subtitleView.getText() + "'";
        }

    }
}
