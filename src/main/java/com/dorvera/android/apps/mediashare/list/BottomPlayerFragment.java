/*
 * Shows a compact player strip for the current song. When its view is created, it reads the
 * displayed song from PlayerState and the playing flag from Audio_Player's media player, then
 * fills in the title, the "artist | album" line and the play or pause icon. A tap on the whole
 * strip goes to PlayerDetailClickListener, and a tap on the button goes to
 * PlayButtonClickListener. The views reflect state only as of view creation, and nothing in this
 * class updates them afterwards. Attaching to a context that does not implement
 * OnFragmentInteractionListener throws, so the host activity must implement it.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.state.PlayerState;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface.
 */
public class BottomPlayerFragment extends android.support.v4.app.Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Android recreates fragments through this public no-argument constructor, so any setup data
     * has to travel in the argument bundle that newInstance sets rather than in constructor
     * parameters.
     */
    public BottomPlayerFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BottomPlayerFragment.
     */
    public static BottomPlayerFragment newInstance(int songData, String data) {
        // The values go through setArguments so that Android keeps and restores them with the
        // fragment when it is recreated after a configuration change or process death.
        BottomPlayerFragment fragment = new BottomPlayerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, songData);
        args.putString(ARG_PARAM2, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bottom_player, container, false);

        TextView songTitle = view.findViewById(R.id.bottom_payer_id);
        TextView songContent = view.findViewById(R.id.bottom_payer_content);
        ImageButton playButton = view.findViewById(R.id.bottom_play);

        // With no displayed song, both text views keep the layout's default text and the button
        // keeps the layout's default icon.
        if (PlayerState.getDisplayedSong() != null) {
            songTitle.setText(PlayerState.getDisplayedSong().getTitle());
            songContent.setText(PlayerState.getDisplayedSong().getArtist() + " | " + PlayerState.getDisplayedSong().getAlbum());

            // The icon is changed only once the media player exists: pause while audio is playing,
            // play when it is stopped or paused.
            if (Audio_Player.getMediaPlayer() != null) {

                if (Audio_Player.getMediaPlayer().isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_pause_black_24dp);
                }
                else if (!Audio_Player.getMediaPlayer().isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }
            }
        }

        // Both listeners hold this fragment. The play listener uses it to fetch the context at
        // click time, which is null if the fragment is no longer attached.
        view.setOnClickListener(new PlayerDetailClickListener(this));
        playButton.setOnClickListener(new PlayButtonClickListener(this));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The check runs at attach time, before any view exists, so a host without the interface
        // fails immediately rather than at first use.
        if (context instanceof OnFragmentInteractionListener) {

        } else {

            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }
}
