/*
 * Loads an album's cover on a background thread from the media store's album-art content URI and
 * shows it in the given image view, falling back to a stock drawable. Only the first album id
 * passed to execute is used.
 */
package com.dorvera.android.apps.mediashare.user;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;

import com.dorvera.android.apps.mediashare.R;

import java.io.IOException;

class AlbumArtLoader extends AsyncTask<Long, Void, Bitmap> {
    final UserActivity activity;
    final AppCompatImageView imageView;

    AlbumArtLoader(UserActivity activity, AppCompatImageView imageView) {
        this.activity=activity;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(Long... albumIds) {
        Uri albumArtUri = Uri
                .parse("content://media/external/audio/albumart/" + albumIds[0]);
        Bitmap bitmap = null;
        try {
            // An IOException, such as for an album with no stored art, is logged and leaves bitmap
            // null.
            bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), albumArtUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Runs on the UI thread; a null bitmap shows the equalizer icon instead.
        if(bitmap!=null) {
            imageView.setImageBitmap(bitmap);
        }else {
            imageView.setImageResource(R.drawable.ic_equalizer_black_24dp);
        }
    }
}
