/*
 * These Robolectric tests cover the Audio_Player service. play() stores songs, builds
 * MainActivity, taps the first song and runs the service start that the tap sends. Tests then send
 * PLAY, NEXT and PREV start commands, press media-session buttons and fire the player's completion
 * and error listeners. They check the playing state, toasts, the foreground notification,
 * broadcasts, the Recently played list and the static queue. clean() runs before and after each
 * test because all of this state is static.
 */
package com.dorvera.android.apps.mediashare.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;

import com.dorvera.android.apps.mediashare.MSPlayerDetailActivity;
import com.dorvera.android.apps.mediashare.MainActivity;
import com.dorvera.android.apps.mediashare.PlaylistStoreTest;
import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.Screens;
import com.dorvera.android.apps.mediashare.query.SongQuery;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * The three songs get ids 1 to 3 in row order, as the media URIs checked below show.
     */
    public static final String SONGS = "Alpha,Ann,One,2001,185000,Pop,128000\n"
            + "Bravo,Bob,Two,2002,61500,Rock,96000\n"
            + "Charlie,Cy,One,2003,3000,Jazz,64000\n";
    final Application app = RuntimeEnvironment.getApplication();

    /** No player (which also ends the progress ticks of an earlier one), no queue, no song. */
    @Before
    @After
    public void clean() {
        // The service reads these static fields, so any value left here would carry into the next
        // test.
        Audio_Player.mediaPlayer = null;
        Audio_Player.setQueue(null, false);
        Audio_Player.currentUri = null;
        PlayerState.currentSong = PlayerState.displayedSong = null;
        PlayerState.shuffle = PlayerState.repeat = false;
        PlayerState.mediaSession = null;
    }

    /** Taps the first song of the home screen's songs list and runs the service start it sends. */
    public static Audio_Player play(String rows) throws Exception {
        Screens.store(rows);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 is the songs list, and row 0 is the first stored song.
        Screens.page((ViewPager) main.findViewById(R.id.container), 1).getChildAt(0).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The intent that the tap recorded is handed to a real service instance, which is then
        // created and given one start command.
        Audio_Player service = Robolectric.buildService(Audio_Player.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        Screens.idle();
        return service;
    }

    static List<String> actions(List<Intent> intents) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : intents) actions.add(intent.getAction());
        return actions;
    }

    @Test
    public void playingASongByIdStartsItAndTellsEveryone() throws Exception {
        Audio_Player service = play(SONGS);

        assertTrue(ShadowToast.showedToast("Now playing Alpha"));
        assertTrue(Audio_Player.getMediaPlayer().isPlaying());
        Notification note = shadowOf(service).getLastForegroundNotification();
        assertEquals("Alpha", note.extras.getString(Notification.EXTRA_TITLE));
        List<Intent> buttons = new ArrayList<>();
        for (Notification.Action action : note.actions) buttons.add(shadowOf(action.actionIntent).getSavedIntent());
        assertEquals(Arrays.asList("PREV", "PLAY", "NEXT"), actions(buttons));
        assertEquals(MSPlayerDetailActivity.class.getName(),
                shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
        // The progress broadcast "UPII" comes from another thread, so this waits for it up to 50
        // times 50 ms before checking the order of the first three broadcasts.
        for (int i = 0; i < 50 && !actions(shadowOf(app).getBroadcastIntents()).contains("UPII"); i++) Thread.sleep(50);
        assertEquals(Arrays.asList("UPDATE_BOTTOM_PLAYER", "I5DET", "UPII"),
                actions(shadowOf(app).getBroadcastIntents()).subList(0, 3));
        Cursor recent = RecentPlaylist.loadPlaylist(app);
        assertTrue(recent.moveToFirst());
        // The played song is recorded in Recently played, and its first row's audio_id is 1
        // (Alpha).
        assertEquals(1, recent.getLong(recent.getColumnIndexOrThrow("audio_id")));
        assertEquals("Alpha", PlayerState.currentSong.getTitle());
    }

    /** What the system does when a controller presses one of the media session's buttons. */
    static void press(String control) {
        // This calls the binder stub of the session's callback the way a remote controller would.
        // The callback is then dispatched when Screens.idle runs.
        Object stub = ReflectionHelpers.getField(PlayerState.mediaSession.getMediaSession(), "mCbStub");
        ReflectionHelpers.callInstanceMethod(stub, control,
                from(String.class, "controller"), from(int.class, 0), from(int.class, 0));
        Screens.idle();
    }

    @Test
    public void playTogglesAndEndingsAskForTheNextSong() throws Exception {
        Audio_Player service = play(SONGS);
        // PLAY toggles the player: the first one pauses and the second resumes.
        service.onStartCommand(new Intent("PLAY"), 0, 2);
        assertFalse(Audio_Player.getMediaPlayer().isPlaying());
        service.onStartCommand(new Intent("PLAY"), 0, 3);
        assertTrue(Audio_Player.getMediaPlayer().isPlaying());

        // Playing: play changes nothing and pause toggles; paused: the other way round.
        for (String control : new String[] {"onPlay", "onPause", "onNext", "onPrevious"}) press(control);
        service.onStartCommand(new Intent("PLAY"), 0, 4);
        for (String control : new String[] {"onPause", "onPlay"}) press(control);
        List<Intent> started = new ArrayList<>();
        // This drains every recorded service start. The direct onStartCommand calls are not
        // recorded, so only the intents sent by the session buttons appear.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i);
        // While playing, onPlay sends nothing and onPause sends PLAY, and onNext and onPrevious
        // send NEXT and PREV. While paused, onPause sends nothing and onPlay sends PLAY.
        assertEquals(Arrays.asList("PLAY", "NEXT", "PREV", "PLAY"), actions(started));

        shadowOf(app).clearBroadcastIntents();
        shadowOf(Audio_Player.getMediaPlayer()).invokeCompletionListener();
        shadowOf(Audio_Player.getMediaPlayer()).invokeErrorListener(1, 0);
        // Both a completed song and a player error each broadcast PLAY_RAND, which gives two.
        assertEquals(2, actions(shadowOf(app).getBroadcastIntents()).stream().filter("PLAY_RAND"::equals).count());

        // With no player, PLAY queues "Recently played" and asks for it to be played.
        Audio_Player.mediaPlayer = null;
        PlayerState.currentSong = null;
        shadowOf(app).clearBroadcastIntents();
        service.onStartCommand(new Intent("PLAY"), 0, 4);
        // Alpha is the only song in Recently played, so it becomes the current song.
        assertEquals("Alpha", PlayerState.currentSong.getTitle());
        assertEquals(Arrays.asList("PLAY_RAND"), actions(shadowOf(app).getBroadcastIntents()));
    }

    @Test
    public void nextAndPreviousPlayTheQueuedSongs() throws Exception {
        Audio_Player service = play(SONGS);
        // The first song's progress thread is kept here so the test can later check that it
        // stopped.
        Thread firstTicker = service.progressThread;
        // "shuffle all": every song queued, then NEXT
        Audio_Player.setQueue(SongQuery.querySongs(app, null), false);
        service.onStartCommand(new Intent("NEXT"), 0, 2);
        Screens.idle();
        service.onStartCommand(new Intent("NEXT"), 0, 3);
        Screens.idle();
        // After the two NEXT commands the displayed song is Bravo, and its media URI ends in its
        // id, 2.
        assertEquals("Bravo", PlayerState.displayedSong.getTitle());
        assertTrue(ShadowToast.showedToast("Now playing Bravo"));
        assertEquals("content://media/external/audio/media/2", Audio_Player.currentUri.toString());
        // NEXT carries no "ID": the song it played is still recorded in "Recently played".
        List<String> recent = PlaylistStoreTest.rows(RecentPlaylist.loadPlaylist(app), "audio_id");
        assertTrue(recent.toString(), recent.contains("2"));
        // PREV goes back to Alpha, id 1.
        service.onStartCommand(new Intent("PREV"), 0, 4);
        Screens.idle();
        assertEquals("Alpha", PlayerState.displayedSong.getTitle());
        assertEquals("content://media/external/audio/media/1", Audio_Player.currentUri.toString());
        // Each song's ticker ends when the next one starts, the last when the service goes.
        firstTicker.join(2000);
        assertFalse(firstTicker.isAlive());
        service.onDestroy();
        service.progressThread.join(2000);
        assertFalse(service.progressThread.isAlive());
    }

    @Test
    public void theQueueWrapsReadsTheRightIdColumnAndShuffles() throws Exception {
        Screens.store(SONGS);
        Audio_Player.setQueue(SongQuery.querySongs(app, null), false);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // From a new queue, next moves 1 to 2, 2 to 3 and then wraps 3 to 1. Previous from 1
            // wraps to 3, which gives 2, 3, 1, 3.
            Audio_Player.advanceToNext();
            ids.add(PlayerState.currentSong.getId());
        }
        Audio_Player.advanceToPrevious();
        ids.add(PlayerState.currentSong.getId());
        assertEquals(Arrays.asList(2L, 3L, 1L, 3L), ids);

        // A playlist queue gives the song's id (audio_id 3), not the member row's _id (1).
        RecentPlaylist.toggleSong(app, 3);
        Audio_Player.setQueue(RecentPlaylist.loadPlaylist(app), true);
        Audio_Player.advanceToNext();
        assertEquals(3, PlayerState.currentSong.getId());

        // With shuffle on, a strict order would give last % 3 + 1 (1 to 2, 2 to 3, 3 to 1). Sixty
        // steps must visit all three ids and leave that order at least once.
        PlayerState.shuffle = true;
        Audio_Player.setQueue(SongQuery.querySongs(app, null), false);
        HashSet<Long> seen = new HashSet<>();
        int outOfOrder = 0;
        long last = 1;
        for (int i = 0; i < 60; i++) {
            Audio_Player.advanceToNext();
            long id = PlayerState.currentSong.getId();
            if (id != last % 3 + 1) outOfOrder++;
            seen.add(last = id);
        }
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L)), seen);
        assertTrue(outOfOrder > 0);
    }
}
