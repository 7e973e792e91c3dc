/*
 * Shows either a now-playing player panel or an item's contents in a pager, depending on the
 * launch intent. onCreate branches on the "item_id" extra. When it is absent, the activity wires
 * the player controls to the static Audio_Player media player and registers two broadcast
 * receivers that keep the play button, seek bar and time labels current. An ACTION_VIEW intent
 * with a file or content URI is first read for tags and handed to the Audio_Player service. When
 * "item_id" is present, the pager shows that item, the player panel is hidden, and the floating
 * button starts playback instead.
 */
package com.dorvera.android.apps.mediashare;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.list.BottomPlayerFragment;
import com.dorvera.android.apps.mediashare.list.ItemData;
import com.dorvera.android.apps.mediashare.list.OnListFragmentInteractionListener;
import com.dorvera.android.apps.mediashare.pager.NowPlayingPagerAdapter;
import com.dorvera.android.apps.mediashare.playlist.SongEntry;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.player.PlayerNotifications;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;
import com.dorvera.android.apps.mediashare.ui.CubeRenderer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MSPlayerDetailActivity extends AppCompatActivity implements OnListFragmentInteractionListener,
        BottomPlayerFragment.OnFragmentInteractionListener {

    ViewPager pager;
    /**
     * Both receivers stay null in the item branch of onCreate, and onDestroy relies on that to
     * decide whether to unregister them.
     */
    BroadcastReceiver playerReceiver = null;
    BroadcastReceiver progressReceiver = null;

    /**
     * Starts the Audio_Player service with the tapped song's id under the "ID" extra; the activity
     * itself changes no views here.
     */
    @Override
    public void onItemInteraction(ItemData item) {
        Intent playPlaylistIntent = new Intent(this, Audio_Player.class);
        playPlaylistIntent.putExtra("ID", item.song.getId());
        startService(playPlaylistIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);

        // Toolbar for the activity
        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        AppBarLayout toolbarLayout = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // The pager for contents container
        pager = findViewById(R.id.item_detail_container);
        final RelativeLayout player = findViewById(R.id.detail_player);
        final FloatingActionButton panel_toggle = findViewById(R.id.fab);

        // The GL cube background is shown in both branches of onCreate.
        final GLSurfaceView glSurfaceView = findViewById(R.id.glsurface);
        glSurfaceView.setVisibility(View.VISIBLE);
        glSurfaceView.setRenderer(new CubeRenderer());

        // A missing "item_id" extra reads as the -1 default, so an explicit -1 also selects the
        // player branch.
        if (getIntent().getIntExtra("item_id", -1) == -1) {

            // Only an intent with no action gets the now-playing pager; for any action,
            // ACTION_VIEW included, the pager is left without an adapter in this method.
            if (getIntent().getAction() == null) {
                NowPlayingPagerAdapter adapter = new NowPlayingPagerAdapter(getSupportFragmentManager());
                pager.setAdapter(adapter);
            } else {
                if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                    Uri intentUri = getIntent().getData();
                    // The scheme must be exactly "file" or "content"; a null or any other scheme
                    // only shows the toast below and starts no service.
                    if (getIntent().getScheme() != null
                            && (getIntent().getScheme().equals("file") || getIntent().getScheme().equals("content"))) {
                        // Initialize metadata reader
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

                        // Set intent file as reference
                        mediaMetadataRetriever.setDataSource(getApplicationContext(), intentUri.normalizeScheme());

                        // Get metadata details
                        String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        // extractMetadata returns null for a missing tag, so the SongEntry built
                        // below may hold null title, album or artist.
                        String album = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                        String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                        // Set player state
                        PlayerState.setDisplayedSong(new SongEntry(0L, 0L, title, artist, album));

                        // Set service helper reference
                        Audio_Player.currentUri = intentUri;
                        // This intent carries only ACTION_VIEW and no data; the URI reaches the
                        // service solely through the static Audio_Player.currentUri assigned just
                        // above.
                        Intent intentExternal = new Intent(this, Audio_Player.class);
                        intentExternal.setAction(Intent.ACTION_VIEW);
                        startService(intentExternal);
                        // release() is wrapped because it is declared to throw IOException; a
                        // failure is only printed.
                        try {
                            mediaMetadataRetriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }else{
                        PlayerState.showToast(getApplicationContext(), " Unhandled operation requested");
                    }
                }
            }

            // The controls below are set up for every intent without "item_id", whether or not it
            // had an action or a handled scheme.
            final AppCompatImageButton equalizerButton = findViewById(R.id.equlizer);
            equalizerButton.setOnClickListener(new EqualizerClickListener(this));

            // The player title is copied from the recent playlist's name each time this branch
            // runs.
            PlayerState.title = RecentPlaylist.playlistName;

            // Set player view visible
            player.setVisibility(View.VISIBLE);
            // In player mode the floating button shows the queue icon and toggles the panel (see
            // the listener set further down).
            panel_toggle.setImageResource(R.drawable.ic_queue_music_black_24dp);

            final AppCompatSeekBar playerSeekbar = findViewById(R.id.seekbar);
            final ImageButton previousButton = findViewById(R.id.prev);
            final AppCompatImageButton playButton = findViewById(R.id.play);
            final ImageButton nextButton = findViewById(R.id.next);

            // Seek bar position labels
            final TextView max = findViewById(R.id.seekmax);
            final TextView min = findViewById(R.id.seekmin);

            // The shuffle and repeat-one toggles
            final AppCompatImageButton shuffleButton = findViewById(R.id.suffle_type);
            final AppCompatImageButton repeatButton = findViewById(R.id.repeat_one);

            // Show the current repeat-one state
            repeatButton.setImageResource(
                    (PlayerState.repeat) ? R.drawable.ic_repeat_one_black_24dp : R.drawable.ic_repeat_one_grey_24dp
            );

            // The listener is handed the button itself as well as the activity.
            repeatButton.setOnClickListener(new RepeatOneClickListener(this, repeatButton));

            final AppCompatImageButton shareBTN = findViewById(R.id.llbtn);
            shareBTN.setOnClickListener(new ShareClickListener(this));

            // Suffle button
            shuffleButton.setOnClickListener(new ShuffleClickListener(this, shuffleButton));

            //Set shuffle initial state
            shuffleButton.setImageResource(PlayerState.shuffle ?
                    R.drawable.ic_shuffle_black_24dp : R.drawable.ic_repeat_black_24dp);

            previousButton.setOnClickListener(new ResumeClickListener(this));

            nextButton.setOnClickListener(new RestartClickListener(this));

            playButton.setOnClickListener(new ForegroundPlayClickListener(this));

            // With no media player yet, the seek bar stays unclickable and gets no listener, the
            // play icon and duration label keep their layout defaults, and no metadata is shown.
            if (Audio_Player.getMediaPlayer() == null) {
                playerSeekbar.setClickable(false);
            } else {
                // The else-if test is the exact complement, so exactly one icon is set.
                if (Audio_Player.getMediaPlayer().isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_pause_black_24dp);
                } else if (!Audio_Player.getMediaPlayer().isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }

                playerSeekbar.setClickable(true);
                // The seek range is the track length in milliseconds, matching the units used for
                // seeking and progress.
                playerSeekbar.setMax(Audio_Player.getMediaPlayer().getDuration());

                int duration = Audio_Player.getMediaPlayer().getDuration();
                // Formats minutes and leftover seconds with a dot; for a duration of 185000 ms,
                // toMinutes gives 3 and toSeconds gives 185 - 180 = 5, so the label reads "03.05".
                max.setText(String.format("%02d.%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                ));

                // Metadata is filled in only here, when a media player already exists.
                updateMetadataDisplay();

                playerSeekbar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
            }

            // The panel toggle button
            panel_toggle.setBackgroundColor(android.graphics.Color.TRANSPARENT);

            player.setClickable(true);

            // The panel listener gets the player panel, the app bar layout and the button so one
            // tap can act on all three.
            panel_toggle.setOnClickListener(new PanelToggleClickListener(this, player, toolbarLayout, panel_toggle));

            // Registered only in this branch; the playback receiver listens for "I5DET" and is
            // given the play button, seek bar and duration label.
            playerReceiver = new PlaybackStateReceiver(this, playButton, playerSeekbar, max);
            IntentFilter intentFilter = new IntentFilter("I5DET");
            registerReceiver(playerReceiver, intentFilter);

            // The progress receiver listens for "UPII" and is given the seek bar and the
            // elapsed-time label.
            progressReceiver = new ProgressUpdateReceiver(this, playerSeekbar, min);
            IntentFilter progressFilter = new IntentFilter("UPII");
            registerReceiver(progressReceiver, progressFilter);
        } else {
            // Both "item_id" and "item_NAME" are read as int extras; 0 is the fallback, though
            // "item_id" is known not to be -1 here.
            NowPlayingPagerAdapter adapter = new NowPlayingPagerAdapter(
                    getSupportFragmentManager(), getIntent().getIntExtra("item_id", 0), getIntent().getIntExtra("item_NAME", 0));

            pager.setAdapter(adapter);
            panel_toggle.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            panel_toggle.setOnClickListener(new PlayClickListener(this));
            // In item mode the player panel is hidden and the floating button starts playback
            // through PlayClickListener.
            player.setVisibility(View.GONE);
        }

        // The up arrow is enabled in both branches when an action bar exists.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Any intent with an action, ACTION_VIEW or another, cancels the player notification and
        // pauses playback when this activity is destroyed.
        if (getIntent().getAction() != null) {
            PlayerNotifications.cancelNotification(getApplicationContext());
            if (Audio_Player.getMediaPlayer() != null) Audio_Player.getMediaPlayer().pause();
        }
        // Sent on every destroy, whichever branch onCreate took.
        sendBroadcast(new Intent(Audio_Player.actionUpdateBottomPlayer));
        // Both receivers are created together in the player branch, so checking both keeps
        // unregisterReceiver from being called for ones never registered.
        if (playerReceiver != null && progressReceiver != null) {
            unregisterReceiver(playerReceiver);
            unregisterReceiver(progressReceiver);
        }
        super.onDestroy();
        // System.gc() only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up navigation targets an intent for this same activity class.
            navigateUpTo(new Intent(this, MSPlayerDetailActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads tags from Audio_Player.currentUri, so that field must point to a readable source
     * before this is called.
     */
    @SuppressLint("SetTextI18n")
    public void updateMetadataDisplay() {
        AppCompatImageView imageView = findViewById(R.id.name_image);
        TextView titleView = findViewById(R.id.name_title);
        TextView albumView = findViewById(R.id.name_album);
        TextView artistView = findViewById(R.id.name_artist);
        TextView genreView = findViewById(R.id.name_genre);
        TextView yearView = findViewById(R.id.name_year);
        TextView album_artistView = findViewById(R.id.name_album_artist);
        TextView bitrateView = findViewById(R.id.name_bitrate);

        // Initialize metadata reader
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(getApplicationContext(), Audio_Player.currentUri);

        // Get metadata details
        byte[] artBytes = mediaMetadataRetriever.getEmbeddedPicture();
        if (artBytes != null) {
            // The embedded picture is decoded at full size; a track without one shows the
            // equalizer icon instead.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length));
        } else
            imageView.setImageResource(R.drawable.ic_equalizer_black_24dp);

        // A missing tag is concatenated as the text "null", for example "Title: null".
        titleView.setText("Title: " + mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        albumView.setText("Album: " + mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
        artistView.setText("Artist: " + mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        genreView.setText("Genre: " + mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
        yearView.setText("Year: " + mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
        album_artistView.setText("Album artist: " + mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));

        // The bitrate tag is in bits per second; "320000" becomes 320000 / 1000.0 = 320.0, shown
        // as "Bitrate: 320.0K bits/sec", and a missing tag shows "Bitrate: unknown K bits/sec".
        String bitrate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        bitrateView.setText("Bitrate: "
                + ((bitrate != null) ? (Integer.parseInt(bitrate)) / 1000.0 : "unknown ") + "K bits/sec");

        // Release the metadata retriever
        try {
            // Releasing frees the retriever's native resources; a failure is only printed.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
