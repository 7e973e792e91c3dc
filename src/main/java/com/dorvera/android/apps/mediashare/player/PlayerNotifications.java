/*
 * Builds the media-playback notification for the current track, and creates and cancels its
 * channel and notification. buildNotification reads the title, album, artist and embedded art from
 * Audio_Player.currentUri. It builds three service PendingIntents that send NEXT, PREV and PLAY
 * actions back to Audio_Player, and picks a pause or play button from whether the shared media
 * player is playing. The channel is created before the notification is built, so on API 26 and up
 * the "MSPLAYER" id used by the builder exists. Any failure reaches the caller unchanged through
 * sneakyThrow.
 */
package com.dorvera.android.apps.mediashare.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.dorvera.android.apps.mediashare.MSPlayerDetailActivity;
import com.dorvera.android.apps.mediashare.R;

import java.io.File;

public class PlayerNotifications {

    /**
     * Needs Audio_Player.currentUri to name a readable media source and
     * Audio_Player.getMediaPlayer() to be non-null; otherwise the resulting exception propagates
     * to the caller.
     */
    static Notification buildNotification(Context context, String title, int notificationImage) {

        try {
            SpannableStringBuilder word;
            word = new SpannableStringBuilder("");
            word.append("Dummy");
            word.setSpan(new ForegroundColorSpan(Color.WHITE), 0, word.length(), 0);
            word.append("   Example content");

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(context, Audio_Player.currentUri);

            // getEmbeddedPicture returns null when the file has no cover art, which selects the
            // drawable fallback.
            byte[] artBytes = retriever.getEmbeddedPicture();
            Bitmap songImage;
            if(artBytes != null) {
                songImage = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length);
            }else{
                songImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_equalizer_black_24dp);
            }

            // extractMetadata returns null for a missing key, and string concatenation then writes
            // the text "null", so a track with no album tag shows "null-Artist".
            String songName=  retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String albumName=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String artistName=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String authorName=albumName+"-"+artistName;

            // Released once all metadata and art have been read; the retriever is not used after
            // this.
            retriever.release();

            // All three PendingIntents share request code 0 with FLAG_UPDATE_CURRENT, yet stay
            // distinct because their intents differ in action, and the action is part of intent
            // matching.
            PendingIntent nextIntent =PendingIntent.getService(context, 0,
                    new Intent(context, Audio_Player.class).setAction("NEXT"),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent prevIntent =PendingIntent.getService(context, 0,
                    new Intent(context, Audio_Player.class).setAction("PREV"),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pausePlayIntent =PendingIntent.getService(context, 0,
                    new Intent(context, Audio_Player.class).setAction("PLAY"),
                    PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder builder;
            // The channel id must match the one registered in createNotificationChannel.
            builder = new NotificationCompat.Builder(context, "MSPLAYER");
            builder.setShowWhen(false);

            android.support.v4.media.app.NotificationCompat.MediaStyle style = new android.support.v4.media.app.NotificationCompat.DecoratedMediaCustomViewStyle();
            // Show our actions on the compact notification view.
            style.setShowActionsInCompactView(0, 1, 2);
            builder.setStyle(style);




            NotificationCompat.Action playPauseAction;
            // While playing, the notification is ongoing so it cannot be swiped away; when paused,
            // it can be. Both variants of the button send the same PLAY intent.
            if(Audio_Player.getMediaPlayer().isPlaying()) {
                builder.setOngoing(true);
                 playPauseAction = new NotificationCompat.Action.Builder (R.drawable.ic_pause_black_24dp, "pause", pausePlayIntent).build();
            }else{
                builder.setOngoing(false);
                 playPauseAction = new NotificationCompat.Action.Builder( R.drawable.ic_play_arrow_black_24dp, "play", pausePlayIntent).build();
            }


            builder.setSmallIcon(R.drawable.ic_stat_name);
            builder.setContentTitle(songName);
            builder.setContentText(authorName);
            // set large icon
            builder.setLargeIcon(songImage);
            builder.setColor(232);

            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // The order of these addAction calls fixes the indexes 0, 1 and 2 passed to
            // setShowActionsInCompactView: prev, play/pause, next.
            builder.addAction(new NotificationCompat.Action( R.drawable.ic_skip_previous_black_24dp, "prev", prevIntent));
            builder.addAction(playPauseAction);
            builder.addAction(new NotificationCompat.Action.Builder( R.drawable.ic_skip_next_black_24dp, "next", nextIntent).build());
            builder.addPerson("https://tunevale.example");
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Tapping the notification body opens MSPlayerDetailActivity.
            builder.setContentIntent(PendingIntent.getActivity(context, 0,
                    new Intent(context, MSPlayerDetailActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT));
                builder.setAutoCancel(false);
            builder.setSound(Uri.fromFile(new File("//android_asset/pull-back.mp3")));

            // Creating a channel whose id already exists does not recreate it, so calling this on
            // every build is harmless.
            createNotificationChannel(context);

            return builder.build();
        }catch (Throwable t){
            throw sneakyThrow(t);
        }
    }

    /**
     * Removes the notification posted under id 87, if one is showing; the null check covers a
     * missing NotificationManager service.
     */
    public static void cancelNotification(Context ctx) {

        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            nMgr.cancel(87);
        }

    }

    private static void createNotificationChannel(Context context) {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("MSPLAYER", "Tunevale", importance);
            channel.setDescription("Tunevale MS Player playback notification with controls ");

            channel.setSound(
                    Uri.fromFile(new File("//android_asset/pull-back.mp3")),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
    }

    // Rethrows the original throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so nothing is converted; the
        // RuntimeException return type never returns and only lets callers write throw
        // sneakyThrow(t) so that the catch block ends there.
        throw (T) thrown;
    }
}
