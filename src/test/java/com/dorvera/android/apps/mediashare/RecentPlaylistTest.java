package com.dorvera.android.apps.mediashare;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecentPlaylistTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void createdOnFirstUseThenFoundByName() throws Exception {
        Screens.store("");
        int id = RecentPlaylist.getPlaylistId(app);
        // The second call finds the existing playlist, so the same id comes back and only one
        // playlist exists.
        assertEquals(id, RecentPlaylist.getPlaylistId(app));
        assertEquals(Arrays.asList("Recently played"), PlaylistStoreTest.rows(PlaylistStore.queryPlaylists(app), "name"));
    }

    @Test
    public void toggleRaisesAndRemoveLowersPlayOrder() throws Exception {
        Screens.store("A,Ann,One,2001,1000,Pop,1\nB,Ann,One,2001,1000,Pop,1\n");
        RecentPlaylist.toggleSong(app, 1);
        RecentPlaylist.toggleSong(app, 2);
        RecentPlaylist.toggleSong(app, 1);
        assertEquals(Arrays.asList("1", "2"), PlaylistStoreTest.rows(RecentPlaylist.loadPlaylist(app), "audio_id"));
        RecentPlaylist.removeSong(app, 1);
        // A second remove of the same song still leaves it in the list, after song 2.
        RecentPlaylist.removeSong(app, 1);
        assertEquals(Arrays.asList("2", "1"), PlaylistStoreTest.rows(RecentPlaylist.loadPlaylist(app), "audio_id"));
    }
}
