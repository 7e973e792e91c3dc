/*
 * Main screen: a drawer activity whose central ViewPager switches between music library, playlist
 * and social pagers, with a bottom player bar driven by the shared PlayerState and the
 * Audio_Player service. onCreate wires the UI only once every listed permission is granted;
 * otherwise it requests them, and onRequestPermissionsResult restarts the activity after a grant.
 * List taps either start a song or open a playlist pager. PlayerStateReceiver, registered in
 * onResume, calls back into showNowPlaying and refreshBottomBar. The drawer can also fetch user
 * info over Volley, which UserInfoListener writes into the name and pass views.
 */
package com.dorvera.android.apps.mediashare.user;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.dorvera.android.apps.mediashare.Playlist_edit;
import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.cache.BitmapCache;
import com.dorvera.android.apps.mediashare.list.BottomPlayerFragment;
import com.dorvera.android.apps.mediashare.list.ItemData;
import com.dorvera.android.apps.mediashare.list.OnListFragmentInteractionListener;
import com.dorvera.android.apps.mediashare.pager.LibraryPagerAdapter;
import com.dorvera.android.apps.mediashare.pager.MusicPagerAdapter;
import com.dorvera.android.apps.mediashare.pager.PlaylistPagerAdapter;
import com.dorvera.android.apps.mediashare.pager.SocialPagerAdapter;
import com.dorvera.android.apps.mediashare.playlist.SongEntry;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.player.PlayerNotifications;
import com.dorvera.android.apps.mediashare.player.PlaylistDb;
import com.dorvera.android.apps.mediashare.query.SongQuery;
import com.dorvera.android.apps.mediashare.state.PlayerState;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnListFragmentInteractionListener, BottomPlayerFragment.OnFragmentInteractionListener {

    private ViewPager viewPager;
    private MusicPagerAdapter musicLibraryAdapter;
    private PlaylistPagerAdapter pagerAdapter;

    String [] permissions=new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * One receiver instance is created with the activity, registered in onResume, and unregistered
     * and set to null in onDestroy.
     */
    BroadcastReceiver playerStateReceiver =new PlayerStateReceiver(this);
    TextView usernameView;
    TextView userpassView;

    /**
     * Collects each permission not yet granted and requests only those, in one batch under request
     * code 10. Returns false while any is missing; the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean hasPermissions(Activity context) {
        List<String> missing=new ArrayList<String>();
        for (String permission:permissions) {
            int result = android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);

            if (result != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);

            }
        }
        if (!missing.isEmpty()) {
            // Request permissions
            android.support.v4.app.ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 10);
            return false;
        }

        return true;
    }

    /**
     * Unless repeat is on, resets the displayed song to the current one; with no song, it shows a
     * toast and stops. Otherwise it fills the bottom bar and starts Audio_Player with the song id
     * in the "ID" extra.
     */
    void showNowPlaying(){

        if(!PlayerState.repeat){
            PlayerState.setDisplayedSong(PlayerState.currentSong);
        }

        if(PlayerState.displayedSong==null){
            PlayerState.showToast(getApplicationContext(),"Couldn't play , No song in player queue");
            return;
        }

        TextView songName;
        TextView bandName;
        songName=findViewById(R.id.bottom_payer_id);
        bandName=findViewById(R.id.bottom_payer_content);
        songName.setText(PlayerState.displayedSong.getTitle());
        bandName.setText(PlayerState.displayedSong.getArtist() + "|" + PlayerState.displayedSong.getAlbum() );
        Intent playIntent = new Intent(this, Audio_Player.class);
        playIntent.putExtra("ID", PlayerState.displayedSong.getId());

        // From API 26, startForegroundService obliges the service to call startForeground shortly
        // after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(playIntent);
        } else {
            startService(playIntent);
        }

        // Image View update


        ImageButton imageButton;
        imageButton= findViewById(R.id.bottom_play);

        // The button icon reflects the player's state at this moment; it is left unchanged when no
        // media player exists yet.
        if( Audio_Player.getMediaPlayer()!=null) {
            if ( Audio_Player.getMediaPlayer().isPlaying()) {
                imageButton.setImageResource(R.drawable.ic_pause_black_24dp);
            } else {
                if( Audio_Player.getMediaPlayer().isPlaying()){
                    return;
                }else {
                    imageButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }


            }
        }

    }


    /**
     * Updates the bottom bar like showNowPlaying but starts no playback, and does nothing when no
     * song is displayed.
     */
    void refreshBottomBar(){

        if(PlayerState.displayedSong!=null){
            TextView songName;
            TextView bandName;
            AppCompatImageView  songImage;
            songName=findViewById(R.id.bottom_payer_id);
            bandName=findViewById(R.id.bottom_payer_content);
            songImage=findViewById(R.id.bottom_payer_image);
            // A cache hit sets the album art directly; a miss loads it in the background through
            // AlbumArtLoader, which sets the view itself.
            if(BitmapCache.isMissing(PlayerState.displayedSong.getAlbumId())){
                new AlbumArtLoader(this,songImage).execute(PlayerState.displayedSong.getAlbumId());
            }else {
                songImage.setImageBitmap(BitmapCache.getBitmap(PlayerState.displayedSong.getAlbumId()));
            }
            songName.setText(PlayerState.displayedSong.getTitle());
            bandName.setText(PlayerState.displayedSong.getArtist() + "|" + PlayerState.displayedSong.getAlbum() );

            ImageButton imageButton;
            imageButton= findViewById(R.id.bottom_play);

            if(Audio_Player.getMediaPlayer()!=null) {
                if (Audio_Player.getMediaPlayer().isPlaying()) {
                    imageButton.setImageResource(R.drawable.ic_pause_black_24dp);
                } else {
                    if(Audio_Player.getMediaPlayer().isPlaying()){
                        return;
                    }else {
                        imageButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    }


                }
            }
        }


    }


    /**
     * A song item updates the bar and starts the service with the song's id. Any other item opens
     * a playlist pager built from its menuPosition.
     */
    @Override
    public void onItemInteraction(ItemData item) {

        if (item.song != null) {
            TextView songName;
            TextView bandName;
            songName=findViewById(R.id.bottom_payer_id);
            bandName=findViewById(R.id.bottom_payer_content);
            songName.setText(item.song.getTitle());
            bandName.setText(item.song.getArtist() + " | " + item.song.getAlbum()  );

            Intent playIntent = new Intent(this, Audio_Player.class);
            playIntent.putExtra("ID", item.song.getId());
            startService(playIntent);

        }else{

            // Kept in the pagerAdapter field so that onBackPressed can tell that the playlist
            // pager is the one showing.
            pagerAdapter =new PlaylistPagerAdapter(getSupportFragmentManager(),(int) item.menuPosition.getId(),item.menuPosition.getPosition());
            viewPager= findViewById(R.id.container);
            viewPager.setAdapter(pagerAdapter);

        }
    }

    public UserActivity() {
        super();

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            // The URL comes from the "user_info_url" preference, with a fixed default when it is
            // unset.
            requestUserInfo(getSharedPreferences("MS_PLAYER", MODE_PRIVATE)
                    .getString("user_info_url", "http://192.168.0.102:8080"));
        } else if (id == R.id.nav_gallery) {

        } else if (id == R.id.nav_slideshow) {

        } else if (id == R.id.nav_manage) {

        } else if (id == R.id.nav_share) {

        } else if (id == R.id.nav_send) {

        }else if (id == R.id.nav_friends) {

            viewPager= findViewById(R.id.container);
            // This local variable shadows the pagerAdapter field, so onBackPressed does not treat
            // the social pager as a playlist pager.
            SocialPagerAdapter pagerAdapter =new SocialPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }

        else if (id == R.id.nav_music_lib) {
            viewPager= findViewById(R.id.container);
            musicLibraryAdapter =new MusicPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(musicLibraryAdapter);
        }

        // The drawer closes after any item, including those with no action.
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded from the start.
        android.support.multidex.MultiDex.install(this);

    }

    public void requestUserInfo(String url){

        // Sends a POST with no body; the success and error listeners receive this activity.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url , null, new UserInfoListener(this),  new UserErrorListener(this));
        if(RequestQueueHolder.requestQueue==null){
            // Built once, on the application context rather than the activity, and then reused for
            // every request.
            RequestQueueHolder.requestQueue= com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueueHolder.requestQueue.add(jsonObjReq);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        // When the playlist pager is showing, back returns to a fresh music library pager instead
        // of leaving. The viewPager null check covers an onCreate that skipped setup for missing
        // permissions.
        if(viewPager!=null&&viewPager.getAdapter()!=null&&viewPager.getAdapter().equals(pagerAdapter)){
            viewPager= findViewById(R.id.container);
            musicLibraryAdapter =new MusicPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(musicLibraryAdapter);
        }
        else
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // force fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_user);

        // Without every permission, all UI wiring below is skipped; the activity is restarted once
        // the grant arrives.
        if(hasPermissions(this)){
            Toolbar toolbar =  findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            FloatingActionButton fab =findViewById(R.id.fab);
            fab.setOnClickListener(new FabClickListener(this));
            viewPager= findViewById(R.id.container);
            ViewPager bottomPayerViewPager =findViewById(R.id.bottom_player);
            musicLibraryAdapter =new MusicPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(musicLibraryAdapter);
            // The bottom player bar is a separate ViewPager backed by a LibraryPagerAdapter.
            bottomPayerViewPager.setAdapter(new LibraryPagerAdapter(getSupportFragmentManager()));

            DrawerLayout drawer =  findViewById(R.id.drawer_layout);
            android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView =  findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // A single PlaylistDb is created on the application context and shared through
            // PlayerState.
            if(PlayerState.playlistDb ==null) {
                PlayerState.playlistDb =new PlaylistDb(getApplicationContext());
            }


        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering throws when the receiver is not currently registered, which is why it is
        // wrapped in try.
        PlayerNotifications.cancelNotification(getApplicationContext());
        if(playerStateReceiver!=null){
            try {
                unregisterReceiver(playerStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            playerStateReceiver=null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both menu items open the same Playlist_edit screen.
        if (id == R.id.action_add_to_playlist) {
            Intent intent=new Intent(this,Playlist_edit.class);
            startActivity(intent);
        }
        else if (id == R.id.action_new_playlist) {
           Intent intent=new Intent(this,Playlist_edit.class);
            startActivity(intent);
       }

        if(id==R.id.action_suffle_all){

            // Replaces the player queue with every song queried in the shared sort order, then
            // sends NEXT so the service moves into the new queue.
            Audio_Player.setQueue(SongQuery.querySongs(getApplicationContext(), SongEntry.SongSortOrder.sortOrder),false);

            Intent playIntent = new Intent(getApplicationContext(), Audio_Player.class).setAction("NEXT");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getApplicationContext().startForegroundService(playIntent);
            }else {
                getApplicationContext().startService(playIntent);
            }
        }

        // Every item also falls through to the superclass, which decides the return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // This matches the request code used in hasPermissions.
            case 10:
                //If permission is granted, restart the activity
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // grantResults[0] belongs to the first permission that was missing when the
                    // request was made. Finishing and restarting with the same intent reruns
                    // onCreate, which checks the permissions again. An empty result array, as when
                    // the request is cancelled, does nothing.
                    Intent intent=getIntent();
                    finish();
                    startActivity(intent);

                }
                //Otherwise ask for the missing permissions again, unless the system would deny
                //them at once (denied for good, or not grantable on this device)
                else if (grantResults.length > 0 && android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
                    hasPermissions(this);

                break;
        }
    }
    @Override
    protected void onResume() {

        IntentFilter playerStateFilter = new IntentFilter();
        playerStateFilter.addAction(Audio_Player.actionPlayRandom);
        playerStateFilter.addAction(Audio_Player.actionUpdateBottomPlayer);
        // Registered for both player actions on each resume, before super.onResume.
        registerReceiver(playerStateReceiver, playerStateFilter);

        super.onResume();
    }

}
