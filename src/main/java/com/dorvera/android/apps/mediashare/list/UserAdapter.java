/*
 * Binds rows of a friends cursor to list or grid item views, chosen by the column count. Each bind
 * reads the "username" column as text for the title and subtitle, and also as a long that serves
 * as the image cache key and the art id. On a cache miss, UserArtTask loads the album-art URI for
 * that number off the main thread and applies the result only if the holder still carries the same
 * key. Row clicks go to UserItemClickListener and menu taps to UserMenuClickListener.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import java.io.IOException;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    final OnListFragmentInteractionListener listener;
    final int columns;
    /**
     * Owned and closed by the fragment that created it; it must be open and non-null for
     * getItemCount and every bind.
     */
    private final Cursor cursor;
    private final Context context;

    UserAdapter(Cursor cursor, OnListFragmentInteractionListener listener, int columns, Context context) {

        this.cursor = cursor;
        this.listener = listener;
        this.columns = columns;
        this.context = context;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View toReturn;
        // One column uses the list row layout and more columns the grid layout, matching
        // MediaListFragment's choice of layout manager.
        if (columns <= 1) {
            toReturn = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_fragment_item, parent, false);
        } else {
            toReturn = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_fragment_item, parent, false);
        }
        return new UserViewHolder(toReturn);
    }


    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        cursor.moveToPosition(position);
        // Both branches read the same column, so the key does not depend on the layout.
        if (columns <= 1) {
            // The username column, read as a long, becomes the cache and art key;
            // UserItemClickListener also sends it, cast to int, as the grid item id.
            holder.data.albumId = cursor.getLong(cursor
                    .getColumnIndexOrThrow("username"));
        } else {

            holder.data.albumId = cursor.getLong(cursor
                    .getColumnIndexOrThrow("username"));

        }
        if (BitmapCache.isMissing(holder.data.getAlbumId())) {
            new UserArtTask().execute(holder);
        } else
            holder.imageView.setImageBitmap(BitmapCache
                    .getBitmap(holder.data.getAlbumId()));

        // Title and subtitle both show the username; toString reports the subtitle.
        holder.titleView.setText(cursor.getString(cursor
                .getColumnIndexOrThrow("username")));
        holder.subtitleView.setText(cursor.getString(cursor
                .getColumnIndexOrThrow("username")));

        holder.root.setOnClickListener(new UserItemClickListener(this, holder));
        // The menu listener receives only the adapter, so every row shows the same menu.
        holder.menuButton.setOnClickListener(new UserMenuClickListener(this));

    }

    @Override
    public int getItemCount() {
        // No extra rows are added here, unlike the playlist list in MediaAdapter.
        return cursor.getCount();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView subtitleView;
        private final AppCompatImageView imageView;
        final View root;
        final ImageButton menuButton;
        public final ItemData data;

        UserViewHolder(View view) {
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

    /**
     * Follows the same load-and-check flow as MediaAdapter's art tasks; when no image loads, for
     * example on an IOException, the row falls back to the album icon.
     */
    private class UserArtTask extends AsyncTask<UserViewHolder, Void, Bitmap> {
        UserViewHolder holder;
        long albumId;

        @Override
        protected Bitmap doInBackground(UserViewHolder... holders) {
            holder = holders[0];
            albumId = holder.data.getAlbumId();
            Bitmap result = null;
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            Uri actualLoc = Uri.parse(sArtworkUri.toString() + "/"
                    + albumId);
            try {
                result = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(), actualLoc);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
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
                        .setImageResource(R.drawable.ic_album_black_24dp);
            }
        }

    }


}
