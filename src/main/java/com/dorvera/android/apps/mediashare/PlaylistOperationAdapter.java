/*
 * Shows one scrolling list in which every playlist row comes first, followed by a row for every
 * song on the device, and routes each adapter position to one of two cursors. Positions below the
 * playlist count read the playlist cursor, and later positions read the song cursor after
 * subtracting that count. Selection state lives in static PlayerState fields, which binding reads
 * and the attached click listeners change. Album art comes from BitmapCache when present, or else
 * from an AsyncTask that applies it only if the holder still shows the same album.
 */
package com.dorvera.android.apps.mediashare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dorvera.android.apps.mediashare.cache.BitmapCache;
import com.dorvera.android.apps.mediashare.list.ItemData;
import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.playlist.SongEntry;
import com.dorvera.android.apps.mediashare.query.SongQuery;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.ui.ViewItem;

import java.io.IOException;

public class PlaylistOperationAdapter extends RecyclerView.Adapter<PlaylistOperationAdapter.ItemViewHolder> {
    final PlaylistOperationFragment.OnSongInteractionListener listener;
    /**
     * playlistCursor and allSongsCursor are queried once in the constructor and are not requeried
     * here, so the rows reflect the data at construction time.
     */
    Cursor playlistCursor;
    /**
     * Reused across playlist binds and closed before each new query, so at most one playlist-song
     * cursor is open at a time.
     */
    private Cursor songCursor = null;
    private Cursor allSongsCursor;
    Context context;
    Activity activity;

    PlaylistOperationAdapter(PlaylistOperationFragment.OnSongInteractionListener listener, Context context, Activity activity) {
        this.listener = listener;
        playlistCursor = PlaylistStore.queryPlaylists(context);
        allSongsCursor = SongQuery.querySongs(context, "title_key");
        this.context = context;
        this.activity = activity;
    }

    /**
     * A null playlist cursor counts as zero playlists, so every position then maps into the song
     * cursor.
     */
    private int getPlaylistCount() {
        int playlistCount = 0;
        if (playlistCursor != null)
            playlistCount = playlistCursor.getCount();
        return playlistCount;
    }

    @Override
    public int getItemCount() {
        int playlistCount = 0;
        int allSongsCount = 0;

        if (playlistCursor != null)
            playlistCount = playlistCursor.getCount();
        if (allSongsCursor != null)
            allSongsCount = allSongsCursor.getCount();

        // Each row is a playlist or a song; with 3 playlists and 10 songs this returns 13, where
        // positions 0 to 2 are playlists and 3 to 12 are songs.
        return playlistCount + allSongsCount;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The same view type serves both kinds of row, so each branch must reset every widget it
        // uses because holders are recycled between the kinds.
        if (position < getPlaylistCount()) {
            playlistCursor.moveToPosition(position);

            holder.titleView.setText(playlistCursor.getString(
                    playlistCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)));
            holder.itemView.setBackgroundResource(R.color.semiwhite);
            holder.menuButton.setImageResource(R.mipmap.ic_playlist_symbol);

            holder.item.playlist = new ViewItem(
                    playlistCursor.getLong(playlistCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID)),
                    holder.titleView.getText().toString());

            // songCursor is needed only for this row's song count and first album id, so the
            // previous playlist's cursor is released first.
            if (songCursor != null) {
                songCursor.close();
                songCursor = null;
            }

            // The album of the playlist's first song stands in as the playlist's art.
            songCursor = PlaylistStore.queryPlaylistSongs(context, (int) holder.item.playlist.getId());
            if (songCursor.moveToFirst()) {
                holder.item.albumId = songCursor.getLong(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                if (BitmapCache.isMissing(holder.item.getAlbumId())) {
                    new PlaylistArtTask().execute(holder);
                } else
                    holder.albumArtView.setImageBitmap(BitmapCache.getBitmap(holder.item.getAlbumId()));
            } else {
                // An empty playlist shows the generic library icon instead of art.
                holder.albumArtView.setImageResource(R.drawable.ic_library_music_black_24dp);
            }

            // Shows the number of songs in the playlist, for example "4 Songs" for a cursor of
            // four rows.
            holder.subtitleView.setText(songCursor.getCount() + " Songs");
            /*
             * Update checkbox backgrounds to allow user to
             * distinct those that are selected.
             */
            if (PlayerState.selectedPlaylistPosition == position) {
                // Only the playlist row at PlayerState.selectedPlaylistPosition shows checked. Both
                // branches set state and colour because holders are recycled and would otherwise
                // keep a previous row's look.
                holder.checkBox.setChecked(true);
                holder.checkBox.setBackgroundColor(Color.GREEN);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setBackgroundColor(Color.TRANSPARENT);
            }

            /*
             * Row and checkbox listeners for playlist entries.
             */
            holder.itemView.setOnClickListener(new ItemSelectClickListener(this, holder, position));
            holder.checkBox.setOnClickListener(new ItemSelectToggleListener(this, holder, position));
            // Only the last playlist row shows the ext_card with a banner ad, and a new ad request
            // is made each time that row is bound.
            if (playlistCursor.isLast()) {
                holder.itemView.findViewById(R.id.ext_card).setVisibility(View.VISIBLE);
                AdView adView = holder.itemView.findViewById(R.id.adview);
                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request);
            } else
                holder.itemView.findViewById(R.id.ext_card).setVisibility(View.GONE);

        } else {
            // Song rows always hide the ad card, since a recycled holder may have shown it as the
            // last playlist row.
            holder.itemView.findViewById(R.id.ext_card).setVisibility(View.GONE);
            // The song cursor index excludes the playlist rows; with 3 playlists, position 5 reads
            // song row 2.
            allSongsCursor.moveToPosition(position - getPlaylistCount());
            holder.item.albumId = allSongsCursor.getLong(allSongsCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            holder.item.song = new SongEntry(
                    allSongsCursor.getLong(allSongsCursor.getColumnIndex(MediaStore.Audio.Media._ID)),
                    allSongsCursor.getLong(allSongsCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)),
                    allSongsCursor.getString(allSongsCursor.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                    allSongsCursor.getString(allSongsCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                    allSongsCursor.getString(allSongsCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
            // Cached art is shown at once; otherwise SongArtTask loads it off the main thread.
            if (BitmapCache.isMissing(holder.item.getAlbumId())) {
                new SongArtTask().execute(holder);
            } else
                holder.albumArtView.setImageBitmap(BitmapCache.getBitmap(holder.item.getAlbumId()));

            holder.titleView.setText(holder.item.song.getTitle());
            // Subtitle takes the form "artist | album".
            holder.subtitleView.setText(holder.item.song.getArtist() + " | " + holder.item.song.getAlbum());
            holder.menuButton.setImageResource(R.mipmap.ic_song_symbol);
            /*
             * Update checkbox backgrounds to allow user to
             * distinct those that are selected.
             */
            if (PlayerState.selectedSongPositions.contains(position)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setBackgroundColor(Color.GREEN);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setBackgroundColor(Color.TRANSPARENT);
            }
            /*
             * Checkbox and row clicks both toggle the song's selection;
             * a row click also informs the fragment listener.
             */

            holder.checkBox.setOnClickListener(new SongCheckClickListener(this, holder, position));
            // Checkbox and row listeners apply the same toggle, so both keep selectedSongIds,
            // selectedSongPositions and the checkbox in step.
            holder.itemView.setOnClickListener(new SongRowClickListener(this, holder, position));
        }
    }

    /**
     * This runs for each new holder, not once per adapter, so the ad initialisation, the
     * playlist-count record and the fab listener below are all repeated per holder.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_playlistoperationitem, parent, false);
        MobileAds.initialize(context.getApplicationContext(), context.getString(R.string.admob_app_id));
        /*
         * Record the current number of playlists.
         */
        PlayerState.playlistCounts.add(playlistCursor.getCount());

        FloatingActionButton fab = activity.findViewById(R.id.fab);
        // Replaces the activity's fab click handler with one bound to this adapter.
        fab.setOnClickListener(new NewPlaylistClickListener(this));

        return new ItemViewHolder(view);
    }

    /**
     * Caches the row's child views and an ItemData that each bind overwrites with the row's
     * current playlist or song.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemData item;
        final View itemView;
        final TextView titleView;
        final TextView subtitleView;
        final ImageButton menuButton;
        final CheckBox checkBox;
        private final AppCompatImageView albumArtView;

        ItemViewHolder(View view) {
            super(view);

            itemView = view;
            titleView = view.findViewById(R.id.id);
            subtitleView = view.findViewById(R.id.content);
            menuButton = view.findViewById(R.id.list_menu);
            albumArtView = view.findViewById(R.id.image);
            checkBox = view.findViewById(R.id.selected);

            // One ItemData per holder, so after recycling it holds whatever the latest bind wrote
            // into it.
            item = new ItemData();
        }

        @Override
        public String toString() {
            // Appends the subtitle text, which is a song count for playlists or artist and album
            // for songs.
            return super.toString() + " '" + subtitleView.getText() + "'";
        }
    }

    /**
     * Loads a playlist row's album art in the background and shows it only if the holder still
     * shows that album afterwards.
     */
    class PlaylistArtTask extends AsyncTask<ItemViewHolder, Void, Bitmap> {
        ItemViewHolder holder;
        long albumId;

        @Override
        protected Bitmap doInBackground(ItemViewHolder... holders) {
            holder = holders[0];
            // The album id is captured here so onPostExecute can detect that the holder was
            // rebound while loading.
            albumId = holder.item.getAlbumId();

            Bitmap bitmap = null;

            // The content URI is the media store albumart path with the album id appended.
            Uri albumArtUri = Uri.parse("content://media/external/audio/albumart/" + albumId);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), albumArtUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The holder was bound to another album meanwhile; that bind shows its own art.
            if (albumId != holder.item.getAlbumId()) return;

            if (bitmap != null) {
                holder.albumArtView.setImageBitmap(bitmap);
                // Caching makes later binds of the same album show the art at once without a new
                // task.
                BitmapCache.putBitmap(holder.item.getAlbumId(), bitmap);
            } else
                holder.albumArtView.setImageResource(R.drawable.ic_library_music_black_24dp);
        }
    }

    /**
     * Matches PlaylistArtTask, with a track icon as the fallback for songs instead of the library
     * icon.
     */
    class SongArtTask extends AsyncTask<ItemViewHolder, Void, Bitmap> {
        ItemViewHolder holder;
        long albumId;

        @Override
        protected Bitmap doInBackground(ItemViewHolder... holders) {
            holder = holders[0];
            albumId = holder.item.getAlbumId();

            Bitmap bitmap = null;

            Uri albumArtUri = Uri.parse("content://media/external/audio/albumart/" + albumId);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), albumArtUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The holder was bound to another album meanwhile; that bind shows its own art.
            if (albumId != holder.item.getAlbumId()) return;

            if (bitmap != null) {
                holder.albumArtView.setImageBitmap(bitmap);
                BitmapCache.putBitmap(holder.item.getAlbumId(), bitmap);
            } else
                holder.albumArtView.setImageResource(R.drawable.ic_audiotrack_black_24dp);
        }
    }
}
