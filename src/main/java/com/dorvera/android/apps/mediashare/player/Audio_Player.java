/*
 * Plays device songs in a MediaPlayer held by a started service, and keeps playback state in
 * static fields that other classes read through static getters. Controls arrive as intents in
 * onStartCommand, and each path to new audio ends in prepareUri, which prepares asynchronously.
 * onPrepared starts the sound, refreshes the notification, broadcasts UI updates, restarts the
 * progress ticker, records the song in the recent playlist, and then advances the queue one row.
 * After that, PlayerState.currentSong holds the upcoming song that playNext will use. Completion
 * and errors don't advance anything; they broadcast actionPlayRandom.
 */
package com.dorvera.android.apps.mediashare.player;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.dorvera.android.apps.mediashare.playlist.SongEntry;
import com.dorvera.android.apps.mediashare.query.SongQuery;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;

import java.io.IOException;
import java.util.Random;

public class Audio_Player extends Service implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener{
    /**
     * The content URI of the song last handed to prepareUri: EXTERNAL_CONTENT_URI with the song id
     * appended, so id 42 gives that URI followed by /42. ACTION_VIEW prepares it again.
     */
    public static Uri currentUri;
    private static int currentSongId;
    static Equalizer equalizer=null;
    static BassBoost bassBoost=null;
    static MediaPlayer mediaPlayer=null;
    public static String actionPlayRandom="PLAY_RAND";
    public static String actionUpdateBottomPlayer="UPDATE_BOTTOM_PLAYER";
    /**
     * The rows of the play queue, read in place by advanceToNext and advanceToPrevious, so it must
     * be non-null before either runs. useAudioIdColumn says which column holds a row's song id.
     * True reads Playlists.Members.AUDIO_ID, as in the recent-playlist cursor; false reads
     * Media._ID, as in the single-song query from onPrepared.
     */
    public static Cursor queueCursor;
    public static boolean useAudioIdColumn=false;
    Thread progressThread;
    /**
     * Created lazily on the current player's audio session with priority 0, and null while no
     * player exists. After onUnbind clears it, the next call builds one on the new session.
     * getBassBoost follows the same rule.
     */
    public static Equalizer getEqualizer() {
        if(mediaPlayer!=null&& equalizer==null) {
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        }
        return equalizer;
    }
    public static BassBoost getBassBoost() {
        if(mediaPlayer!=null&& bassBoost==null) {
            bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
        }
        return bassBoost;
    }private void playNext(int id){
        if(getMediaPlayer()==null){
            startQueuePlayback();
        }else{
            // currentSong already holds the queued next song unless nothing was queued yet
            if(PlayerState.currentSong==null){
                RecentPlaylist.removeSong(getApplicationContext(),getCurrentSongId());
                // Nothing was queued by onPrepared, so the cursor is stepped here to fill
                // currentSong.
                advanceToNext();
                PlayerState.setDisplayedSong(PlayerState.currentSong);
                currentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PlayerState.currentSong.getId());
                currentSongId =(int)PlayerState.currentSong.getId();
                try {
                    prepareUri(currentUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                RecentPlaylist.removeSong(getApplicationContext(),getCurrentSongId());
                PlayerState.setDisplayedSong(PlayerState.currentSong);
                currentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PlayerState.currentSong.getId());
                currentSongId =(int)PlayerState.currentSong.getId();
                try {
                    prepareUri(currentUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }public static void setQueue(Cursor newQueueCursor,boolean useAudioId){
        if(queueCursor!=null&&queueCursor!=newQueueCursor) queueCursor.close();
        queueCursor=newQueueCursor;
        useAudioIdColumn=useAudioId;
    }void sendAction(String action){
        sendBroadcast(new Intent(action));
    }public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static int getCurrentSongId() {
        return currentSongId;
    }private void playPrevious(int id){
        if(getMediaPlayer()==null){
            startQueuePlayback();
        }else{
            if(PlayerState.currentSong==null){
                advanceToPrevious();
                PlayerState.setDisplayedSong(PlayerState.currentSong);
                currentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PlayerState.currentSong.getId());
                currentSongId =(int)PlayerState.currentSong.getId();
                try {
                    prepareUri(currentUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                // step back over the already queued next song as well
                advanceToPrevious();
                advanceToPrevious();
                PlayerState.setDisplayedSong(PlayerState.currentSong);
                currentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PlayerState.currentSong.getId());
                currentSongId =(int)PlayerState.currentSong.getId();
                try {
                    prepareUri(currentUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Moves queueCursor to the upcoming row and rebuilds PlayerState.currentSong from it; past the
     * last row, nothing changes. Shuffle jumps to a uniformly random row, which may be the same
     * one. Otherwise the cursor wraps: with 5 rows, position 4 goes to 0, and a fresh cursor at
     * position -1 steps to row 0. The two branches differ only in the id column.
     */
    public static void advanceToNext(){
        if(useAudioIdColumn) {
            if (queueCursor.isAfterLast()) return;
            if (PlayerState.shuffle) {
                Random random = new Random();
                queueCursor.moveToPosition(random.nextInt(queueCursor.getCount()));
            } else if (queueCursor.isLast()) {
                queueCursor.moveToFirst();
            } else {
                queueCursor.moveToNext();
            }
            PlayerState.currentSong = new SongEntry(
                    queueCursor.getLong(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID)),
                    queueCursor.getLong(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
        }else{
            if (queueCursor.isAfterLast()) return;
            if (PlayerState.shuffle) {
                Random random = new Random();
                queueCursor.moveToPosition(random.nextInt(queueCursor.getCount()));
            } else if (queueCursor.isLast()) {
                queueCursor.moveToFirst();
            } else {
                queueCursor.moveToNext();
            }
            PlayerState.currentSong = new SongEntry(
                    queueCursor.getLong(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                    queueCursor.getLong(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
        }
    }
    /**
     * Works like advanceToNext in the other direction. At the first row it wraps to the last, so
     * with 5 rows position 0 goes to 4; shuffle again picks a random row.
     */
    public static void advanceToPrevious(){
        if(useAudioIdColumn) {
            if (queueCursor.isAfterLast()) return;
            if (PlayerState.shuffle) {
                Random random = new Random();
                queueCursor.moveToPosition(random.nextInt(queueCursor.getCount()));
            } else if (queueCursor.isFirst()) {
                queueCursor.moveToLast();
            } else {
                queueCursor.moveToPrevious();
            }
            PlayerState.currentSong = new SongEntry(
                    queueCursor.getLong(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID)),
                    queueCursor.getLong(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
        }else{
            if (queueCursor.isAfterLast()) return;
            if (PlayerState.shuffle) {
                Random random = new Random();
                queueCursor.moveToPosition(random.nextInt(queueCursor.getCount()));
            } else if (queueCursor.isFirst()) {
                queueCursor.moveToLast();
            } else {
                queueCursor.moveToPrevious();
            }
            PlayerState.currentSong = new SongEntry(
                    queueCursor.getLong(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                    queueCursor.getLong(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                    queueCursor.getString(queueCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
        }
    }
    /**
     * Makes the recent playlist the queue, reading ids from AUDIO_ID, and fills currentSong from
     * its first row, or from a random row under shuffle. It prepares nothing itself and only
     * broadcasts actionPlayRandom.
     */
    private void startQueuePlayback(){
        setQueue(RecentPlaylist.loadPlaylist(getApplicationContext()),true);
        advanceToNext();
        sendBroadcast(new Intent(actionPlayRandom));
    }
    /**
     * Pauses when playing, starts otherwise, and with no player begins the recent-playlist queue.
     * Both branches briefly enter the foreground with notification 87, then stopForeground leaves
     * it: after a pause the notification is removed, and after a start it stays.
     */
    private void togglePlayPause(){
        if(getMediaPlayer()!=null) {
            boolean removeNotification = false;
            if (getMediaPlayer().isPlaying()) {
                getMediaPlayer().pause();
                sendAction(actionUpdateBottomPlayer);
                sendAction("I5DET");
                removeNotification=true;
                startForeground(87,PlayerNotifications.buildNotification(getApplicationContext(),"",87));
            }else {
                if (getMediaPlayer().isPlaying()) return;
                getMediaPlayer().start();
                sendAction(actionUpdateBottomPlayer);
                sendAction("I5DET");
                removeNotification=false;
                startForeground(87,PlayerNotifications.buildNotification(getApplicationContext(),"",87));
            }
            stopForeground(removeNotification);
        }else{
            startQueuePlayback();
        }
    }public void prepareUri(Uri uri) throws IOException {
        if(getMediaPlayer()!=null){
            getMediaPlayer().reset();
        }else{
            mediaPlayer=new MediaPlayer();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            getMediaPlayer().setAudioAttributes(attributes);
        }else{
            getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        getMediaPlayer().setDataSource(getApplicationContext(),uri);
        getMediaPlayer().setOnErrorListener(this);
        getMediaPlayer().setOnPreparedListener(this);
        getMediaPlayer().setOnCompletionListener(this);
        getMediaPlayer().prepareAsync();
    }

    /**
     * Returning null means clients can't bind, so control comes through onStartCommand intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Picks no next song here; it broadcasts actionPlayRandom, which onStartCommand doesn't
     * handle.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        PlayerState.showToast(getApplicationContext(), "Plying next Song ");
        sendAction(actionPlayRandom);
    }


    /**
     * Keeps a single media session in PlayerState, creating it only when none exists, and
     * advertises play, pause, next and previous. SessionCallback turns those actions into intents
     * back to onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (PlayerState.mediaSession == null) {
            PlayerState.mediaSession = new MediaSessionCompat(this,"MS_PLAYER");
        }
        PlayerState.mediaSession.setActive(true);
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        stateBuilder.setActions(
                PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        PlayerState.mediaSession.setPlaybackState(stateBuilder.build());
        PlayerState.mediaSession.setCallback(new SessionCallback(this));
    }




    /**
     * Interrupting the ticker ends its sleep so its thread returns.
     */
    @Override
    public void onDestroy() {
        if(progressThread!=null) progressThread.interrupt();
        PlayerState.mediaSession.release();
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PlayerState.showToast(getApplicationContext(), "Error : couldn't play trying next Song");
        sendAction(actionPlayRandom);
        // Handled: returning false would make MediaPlayer call onCompletion and send it again.
        return true;
    }

    /**
     * Runs after prepareAsync succeeds. The toast reads PlayerState.displayedSong, so that must be
     * set before preparing. The old ticker is interrupted before a new one starts, so one thread
     * at a time sends UPII for this player. advanceToNext runs last, which means currentSong
     * already holds the following song when playNext next runs.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        PlayerState.showToast(getApplicationContext(), "Now playing "+ PlayerState.displayedSong.getTitle());
        mp.start();
        startForeground(87,PlayerNotifications.buildNotification(getApplicationContext(),"",87));
        stopForeground(false);
        sendAction(actionUpdateBottomPlayer);
        sendAction("I5DET");
        if(progressThread!=null) progressThread.interrupt();
        progressThread=new Thread(new ProgressTicker(this, mp));
        progressThread.start();
        RecentPlaylist.toggleSong(getApplicationContext(),currentSongId);
        // With no queue yet, a query for just this song by _ID becomes the queue. On that one-row
        // cursor, advanceToNext moves from -1 to row 0 and later wraps from row 0 back to row 0,
        // so the queued song is this same song.
        if(queueCursor==null){
            queueCursor= SongQuery.querySongsByColumn(getApplicationContext(),MediaStore.Audio.Media._ID,currentSongId);
            useAudioIdColumn=false;
        }
        advanceToNext();
    }

    /**
     * A null intent, as after a restart of a sticky service, does nothing. ACTION_VIEW prepares
     * currentUri again, so that must already be set. An intent with no action plays the song whose
     * id is in the ID extra, which defaults to 0 when missing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            if(intent.getAction()!=null){
                Log.d("REGISTER----","onStartCommand: "+intent.getAction());
                switch (intent.getAction()){
                    case "PLAY":
                        togglePlayPause();
                        break;
                    case "NEXT":
                        playNext((int) intent.getLongExtra("ID",0));
                        break;
                    case "PREV":
                        playPrevious((int) intent.getLongExtra("ID",0));
                        break;
                    case Intent.ACTION_VIEW:
                        try {
                            prepareUri(currentUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }else{
                try {
                    currentUri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, intent.getLongExtra("ID",0));
                    currentSongId =(int)intent.getLongExtra("ID",0);
                    prepareUri(currentUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Releases both effects and the player, then clears the fields so the getters create fresh
     * ones for the next player.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        bassBoost.release();
        equalizer.release();
        mediaPlayer.release();
        mediaPlayer=null;
        bassBoost=null;
        equalizer=null;
        return super.onUnbind(intent);
    }

}
