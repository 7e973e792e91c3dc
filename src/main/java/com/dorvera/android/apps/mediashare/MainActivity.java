/*
 * Builds the fullscreen main screen, with a GL cube background, a toolbar, a main pager backed by
 * MusicPagerAdapter and a bottom pager backed by LibraryPagerAdapter. A list tap writes the item's
 * album id into two text views, starts the Audio_Player service with the song's id, and then opens
 * UserActivity.
 */
package com.dorvera.android.apps.mediashare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.list.BottomPlayerFragment;
import com.dorvera.android.apps.mediashare.list.ItemData;
import com.dorvera.android.apps.mediashare.list.OnListFragmentInteractionListener;
import com.dorvera.android.apps.mediashare.pager.LibraryPagerAdapter;
import com.dorvera.android.apps.mediashare.pager.MusicPagerAdapter;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.ui.CubeRenderer;
import com.dorvera.android.apps.mediashare.user.UserActivity;

public class MainActivity extends AppCompatActivity
        implements OnListFragmentInteractionListener, BottomPlayerFragment.OnFragmentInteractionListener {

    @Override
    @SuppressLint("SetTextI18n")
    public void onItemInteraction(ItemData item) {

        // Both views are looked up in this activity's layout on every tap; the second gets the
        // same album id with a leading space.
        TextView item_id = findViewById(R.id.id);
        TextView item_content = findViewById(R.id.content);

        item_id.setText("" + item.getAlbumId());
        item_content.setText(" " + item.getAlbumId());

        Intent playPlaylistIntent = new Intent(this, Audio_Player.class);
        playPlaylistIntent.putExtra("ID", item.song.getId());
        startService(playPlaylistIntent);

        // This runs right after startService, so every tap both asks the service to play the song
        // and moves on to UserActivity.
        startActivity(new Intent(this, UserActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is inflated into a window
        // that is already fullscreen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        final GLSurfaceView glSurfaceView = findViewById(R.id.glsurface);
        glSurfaceView.setVisibility(View.VISIBLE);
        glSurfaceView.setRenderer(new CubeRenderer());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new PlaceholderActionListener(this));

        final ViewPager bottomPlayer = findViewById(R.id.bottom_player);

        MusicPagerAdapter mMusicPagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());

        LibraryPagerAdapter mLibraryPagerAdapter = new LibraryPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = findViewById(R.id.container);

        mViewPager.setAdapter(mMusicPagerAdapter);

        // The bottom pager is given its own adapter, separate from the main container's.
        bottomPlayer.setAdapter(mLibraryPagerAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
