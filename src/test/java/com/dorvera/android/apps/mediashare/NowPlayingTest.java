/*
 * Drives the now-playing screen, MSPlayerDetailActivity, against a running Audio_Player under
 * Robolectric. A song is played, the screen is opened from the service's notification, and its
 * labels, seek bar, buttons, share, fab and Up navigation are checked. Opening the screen for an
 * outside audio URI is checked too. Starts that the screen sends are only recorded, so deliver
 * hands the recorded intent to the service and idles before anything is asserted. player.clean
 * runs both before and after each test.
 */
package com.dorvera.android.apps.mediashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.equlizer.EQualizerActivity;
import com.dorvera.android.apps.mediashare.player.AudioPlayerTest;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.player.PlayerListFragment;
import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.query.SongQuery;
import com.dorvera.android.apps.mediashare.state.PlayerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AudioPlayerTest player = new AudioPlayerTest();
    /**
     * Set only by nowPlaying. deliver needs it, so a test must open the screen through nowPlaying
     * before calling deliver.
     */
    Audio_Player service;

    @Before
    @After
    public void clean() {
        player.clean();
    }

    /** Plays the first song, then opens the screen its notification opens. */
    MSPlayerDetailActivity nowPlaying() throws Exception {
        service = AudioPlayerTest.play(AudioPlayerTest.SONGS);
        // Unwraps the PendingIntent of the service's latest foreground notification into its saved
        // Intent, so the screen opens as a tap on that notification would open it.
        Intent open = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MSPlayerDetailActivity.class, open).setup().get();
    }

    /** The service gets the start that the screen sent. */
    void deliver() {
        // Passes the next recorded service start to the running service with flags 0 and start id
        // 2, then idles so the screen's receivers run.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        Screens.idle();
    }

    static List<String> texts(View screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(((TextView) screen.findViewById(id)).getText().toString());
        return texts;
    }

    static int icon(View screen, int id) {
        // getCreatedFromResId gives the drawable resource the image was made from, so icons are
        // compared as resource ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nowPlayingShowsTheSongAndFollowsThePlayer() throws Exception {
        MSPlayerDetailActivity screen = nowPlaying();
        View root = screen.getWindow().getDecorView();

        assertEquals(Arrays.asList("Alpha"), Screens.texts(Screens.page((ViewPager) screen.findViewById(R.id.item_detail_container), 0), R.id.id));
        assertEquals(Arrays.asList("Title: Alpha", "Album: One", "Artist: Ann", "Genre: Pop", "Year: 2001",
                        "Album artist: Ann", "Bitrate: 128.0K bits/sec", "03.05"),
                texts(root, R.id.name_title, R.id.name_album, R.id.name_artist, R.id.name_genre, R.id.name_year,
                        R.id.name_album_artist, R.id.name_bitrate, R.id.seekmax));

        SeekBar bar = screen.findViewById(R.id.seekbar);
        // setProgress alone does not seek; the stop-tracking callback does. 61500 ms is 61
        // seconds, which the elapsed label shows as 01.01 once the broadcast below arrives.
        bar.setProgress(61500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Screens.idle();
        assertEquals(61500, Audio_Player.getMediaPlayer().getCurrentPosition());
        app.sendBroadcast(new Intent("UPII"));
        Screens.idle();
        assertEquals(Arrays.asList("01.01"), texts(root, R.id.seekmin));

        // The player is paused directly, so only the broadcast that follows tells the screen,
        // which then shows the play arrow.
        Audio_Player.getMediaPlayer().pause();
        app.sendBroadcast(new Intent("I5DET"));
        Screens.idle();
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(root, R.id.play));

        // A song list whose view is built again (as back from the back stack) keeps one refresher.
        FragmentManager fragments = screen.getSupportFragmentManager();
        Fragment songs = fragments.getFragments().stream().filter(f -> f instanceof PlayerListFragment).findFirst().get();
        // Detaching and then attaching rebuilds the list's view while keeping the fragment. The
        // count of registered AdapterRefresher receivers must not grow.
        long refreshers = refreshers();
        fragments.beginTransaction().detach(songs).commitNow();
        fragments.beginTransaction().attach(songs).commitNow();
        assertEquals(refreshers, refreshers());
    }

    long refreshers() {
        // Receivers are matched by simple class name only.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver().getClass().getSimpleName().equals("AdapterRefresher")).count();
    }

    @Test
    public void controlsDriveTheServiceAndTheScreen() throws Exception {
        MSPlayerDetailActivity screen = nowPlaying();
        View root = screen.getWindow().getDecorView();
        // every song queued, the next one waiting, as "shuffle all" and the service leave it
        Audio_Player.setQueue(SongQuery.querySongs(app, null), false);
        Audio_Player.advanceToNext();

        // Play only sends a PLAY start to the service. next and prev take effect once deliver
        // hands their starts over, and only then does the title change.
        screen.findViewById(R.id.play).performClick();
        assertEquals("PLAY", shadowOf(app).getNextStartedService().getAction());
        screen.findViewById(R.id.next).performClick();
        deliver();
        assertEquals(Arrays.asList("Title: Bravo"), texts(root, R.id.name_title));
        screen.findViewById(R.id.prev).performClick();
        deliver();
        assertEquals(Arrays.asList("Title: Alpha"), texts(root, R.id.name_title));

        // With both toggles on, each button shows its own icon. Turning shuffle off again leaves
        // repeat on, and the shuffle button then shows the repeat icon.
        screen.findViewById(R.id.suffle_type).performClick();
        screen.findViewById(R.id.repeat_one).performClick();
        assertTrue(PlayerState.shuffle && PlayerState.repeat);
        assertEquals(R.drawable.ic_shuffle_black_24dp, icon(root, R.id.suffle_type));
        assertEquals(R.drawable.ic_repeat_one_black_24dp, icon(root, R.id.repeat_one));
        screen.findViewById(R.id.suffle_type).performClick();
        assertFalse(PlayerState.shuffle);
        assertEquals(R.drawable.ic_repeat_black_24dp, icon(root, R.id.suffle_type));

        // The share button starts an ACTION_SEND whose text names the song and the album. The
        // equalizer button starts EQualizerActivity.
        screen.findViewById(R.id.llbtn).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("song: Alpha\nfrom album: -One."));
        screen.findViewById(R.id.equlizer).performClick();
        assertEquals(EQualizerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The fab toggles the player panel: first hidden, showing the equalizer icon, then shown
        // again, showing the queue icon.
        screen.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.detail_player).getVisibility());
        assertEquals(R.drawable.ic_equalizer_black_24dp, icon(root, R.id.fab));
        screen.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_player).getVisibility());
        assertEquals(R.drawable.ic_queue_music_black_24dp, icon(root, R.id.fab));
    }

    @Test
    public void withNothingPlayingShareSaysSo() throws Exception {
        // Songs are stored but none is played, so share finds no song and shows its error in a
        // snackbar.
        Screens.store(AudioPlayerTest.SONGS);
        MSPlayerDetailActivity screen = Robolectric.buildActivity(MSPlayerDetailActivity.class).setup().get();
        screen.findViewById(R.id.llbtn).performClick();
        Screens.idle();
        assertEquals(Arrays.asList("Error: May be song isn't playing "), texts(screen.getWindow().getDecorView(), R.id.snackbar_text));
    }

    /** Records where Up leads (Robolectric has no task stack to go back through). */
    public static class UpProbe extends MSPlayerDetailActivity {
        Intent up;

        @Override
        public boolean navigateUpTo(Intent upIntent) {
            // Keeps the intent instead of navigating, so the test can open that screen itself.
            up = upIntent;
            return true;
        }
    }

    @Test
    public void itemScreenListsThePlaylistAndItsFabQueuesIt() throws Exception {
        Screens.store(AudioPlayerTest.SONGS);
        // Road gets song 3 and then song 1, and its screen lists them in that order as Charlie,
        // Alpha.
        PlaylistStore.createPlaylist("Road", app);
        PlaylistStore.addSongToPlaylist(app, 3, 1);
        PlaylistStore.addSongToPlaylist(app, 1, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView playlists = Screens.page((ViewPager) main.findViewById(R.id.container), 0);
        // Row 1 is Road. In the editor test, row 0 of this page opens the playlist editor.
        playlists.getChildAt(1).performClick();
        Intent item = shadowOf(app).getNextStartedActivity();

        UpProbe screen = Robolectric.buildActivity(UpProbe.class, item).setup().get();
        RecyclerView songs = Screens.page((ViewPager) screen.findViewById(R.id.item_detail_container), 0);
        assertEquals(Arrays.asList("Charlie", "Alpha"), Screens.texts(songs, R.id.id));
        // The fab queues the playlist: its first song, id 3, becomes current, and a PLAY_RAND
        // broadcast goes out.
        screen.findViewById(R.id.fab).performClick();
        assertEquals(3, PlayerState.currentSong.getId());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "PLAY_RAND".equals(i.getAction())));

        // Up leads to the now-playing screen, which, when built from that intent, shows its player
        // panel.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(MSPlayerDetailActivity.class.getName(), screen.up.getComponent().getClassName());
        MSPlayerDetailActivity back = Robolectric.buildActivity(MSPlayerDetailActivity.class, screen.up).setup().get();
        assertEquals(View.VISIBLE, back.findViewById(R.id.detail_player).getVisibility());
    }

    @Test
    public void externalOpenPlaysTheFileAndLeavingPausesIt() throws Exception {
        Screens.store(AudioPlayerTest.SONGS);
        // Content URI of stored song 2, opened as an outside ACTION_VIEW.
        Uri song = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 2);
        ActivityController<MSPlayerDetailActivity> open = Robolectric.buildActivity(MSPlayerDetailActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(song, "audio/mpeg")).setup();
        // The service is built from the start that the screen recorded and is given start id 1.
        // After idling it plays Bravo by Bob, and the screen shows that song.
        Robolectric.buildService(Audio_Player.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Screens.idle();
        assertTrue(Audio_Player.getMediaPlayer().isPlaying());
        assertEquals(Arrays.asList("Title: Bravo", "Artist: Bob"),
                texts(open.get().getWindow().getDecorView(), R.id.name_title, R.id.name_artist));

        // Destroying the screen pauses playback and leaves no notification posted.
        open.destroy();
        assertFalse(Audio_Player.getMediaPlayer().isPlaying());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void onlyFileAndContentUrisAreOpened() throws Exception {
        // A file URI is read through the shadow retriever, so its title comes from the metadata
        // added here; that song becomes the displayed one and the service is started with
        // ACTION_VIEW.
        Uri file = Uri.parse("file:///sdcard/Music/tune.mp3");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, file), MediaMetadataRetriever.METADATA_KEY_TITLE, "Tune");
        Robolectric.buildActivity(MSPlayerDetailActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(file, "audio/mpeg")).setup();
        assertEquals("Tune", PlayerState.displayedSong.getTitle());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedService().getAction());

        // Any other scheme, ftp here, gets a toast and starts no service.
        ActivityController<MSPlayerDetailActivity> ftp = Robolectric.buildActivity(MSPlayerDetailActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("ftp://host/tune.mp3"), "audio/mpeg")).setup();
        assertEquals(" Unhandled operation requested", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        ftp.destroy(); // nothing ever played, so there is no player to pause
    }
}
