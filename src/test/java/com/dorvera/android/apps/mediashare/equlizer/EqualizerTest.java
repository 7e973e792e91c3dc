/*
 * Robolectric tests of EQualizerActivity, opened from MSPlayerDetailActivity's equalizer button
 * with or without a playing Audio_Player. The three shadows in @Config answer the audio-effect
 * parameter queries a device would. From them Equalizer reads the band count, level range,
 * frequencies and presets, and a settings write is split into a preset and band levels. Before
 * each test, forgetPlayer nulls the static player and effects and the MS_PLAYER preferences are
 * cleared. The tests drive sliders, presets and dials, then check the effects, the settings
 * strings saved on destroy, and how those settings come back.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.MSPlayerDetailActivity;
import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.Screens;
import com.dorvera.android.apps.mediashare.google.adv.AdLinearLayout;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.playlist.SongEntry;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/** Jobs 19 and 20: the equalizer screen with and without the player's effects. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerTest.DeviceEqualizer.class, EqualizerTest.DeviceBassBoost.class, EqualizerTest.DeviceVirtualizer.class})
public class EqualizerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // The preferences file the screen saves its effect settings to; it is cleared before each
    // test.
    private final SharedPreferences prefs = app.getSharedPreferences("MS_PLAYER", 0);
    // Kept so tests can run the screen through pause, stop and destroy, which saves the settings.
    private ActivityController<EQualizerActivity> controller;
    private ActivityController<MSPlayerDetailActivity> detail;
    private EQualizerActivity eq;

    static Optional<ByteBuffer> answer(int size, int... values) {
        // Each value takes 2 bytes as a short when size is 2, or otherwise 4 bytes as an int, in
        // native order as the effect reads it. For example, answer(2, -1500, 1500) is a 4-byte
        // buffer, rewound so reading starts at its first value.
        ByteBuffer b = ByteBuffer.allocate(size * values.length).order(ByteOrder.nativeOrder());
        for (int v : values) if (size == 2) b.putShort((short) v); else b.putInt(v);
        b.rewind();
        return Optional.of(b);
    }

    /** What a device's equalizer reports: 3 bands over -1500..1500 mB, presets Normal and Rock. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Each band's low and high frequency in milliHertz, as Equalizer reports them, picked by
         * the band index in the query.
         */
        static final int[][] FREQ = {{30000, 120000}, {120000, 7000000}, {7000000, 1}};
        static final String[] PRESETS = {"Normal", "Rock"};
        static final int PROPERTIES = 9; // Equalizer.PARAM_PROPERTIES, private
        @RealObject Equalizer real;

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // The key holds the parameter id as its first int and, when it is longer than 4 bytes,
            // a band or preset index as the second int; both are read in native order.
            key.order(ByteOrder.nativeOrder());
            int arg = key.limit() > 4 ? key.getInt(4) : 0;
            switch (key.getInt(0)) {
                case Equalizer.PARAM_NUM_BANDS: return answer(2, 3);
                case Equalizer.PARAM_LEVEL_RANGE: return answer(2, -1500, 1500);
                // These are only defaults: once a level or preset is set, the stored value is
                // returned, which the getBandLevel assertions rely on.
                case Equalizer.PARAM_BAND_LEVEL: case Equalizer.PARAM_CURRENT_PRESET: return answer(2, 0);
                case Equalizer.PARAM_BAND_FREQ_RANGE: return answer(4, FREQ[arg]);
                case Equalizer.PARAM_GET_NUM_OF_PRESETS: return answer(2, 2);
                // Preset names are returned as bytes ending in a NUL character.
                case Equalizer.PARAM_GET_PRESET_NAME: return Optional.of(ByteBuffer.wrap((PRESETS[arg] + "\0").getBytes()));
                // The settings answer is the current preset, the band count 3 and the three
                // levels, all as shorts. They are read from the real effect, so getProperties
                // reflects whatever was set.
                case PROPERTIES: return answer(2, real.getCurrentPreset(), 3,
                        real.getBandLevel((short) 0), real.getBandLevel((short) 1), real.getBandLevel((short) 2));
                default: return Optional.empty();
            }
        }

        /** Settings set the preset and the levels; a band level set by hand makes the preset custom (-1). */
        @Implementation
        @Override
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            int key = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0);
            // Setting a band level by hand first switches the preset to -1; usePreset comes back
            // into this method with key PARAM_CURRENT_PRESET, which super stores.
            if (key == Equalizer.PARAM_BAND_LEVEL) real.usePreset((short) -1);
            if (key != PROPERTIES) return super.native_setParameter(psize, param, vsize, value);
            // A settings write holds the preset and band count as shorts, then the levels from
            // byte 4. The levels are set first, each one marking the preset -1, and the preset
            // from the first two bytes is stored last so that it wins.
            ByteBuffer v = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
            for (short i = 0; i < 3; i++) real.setBandLevel(i, v.getShort(4 + 2 * i));
            return super.native_setParameter(4, AudioEffect.intToByteArray(Equalizer.PARAM_CURRENT_PRESET), 2, new byte[] {value[0], value[1]});
        }
    }

    /** A device's bass boost: strength supported (param 0), strength (param 1) 0 until set. */
    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // Every other parameter, such as the strength, is a 2-byte 0 until it is set.
            return key.order(ByteOrder.nativeOrder()).getInt(0) == 0 ? answer(4, 1) : answer(2, 0);
        }
    }

    @Implements(Virtualizer.class)
    public static class DeviceVirtualizer extends DeviceBassBoost {
    }

    /** A new process: no player, no effects. */
    private static void forgetPlayer() {
        // The player and two of the effects are private statics of Audio_Player, so reflection
        // clears them; the virtualizer is a static of the activity class.
        for (String effect : new String[] {"mediaPlayer", "equalizer", "bassBoost"})
            ReflectionHelpers.setStaticField(Audio_Player.class, effect, null);
        EQualizerActivity.virtualizer = null;
    }

    @Before
    public void reset() throws Exception {
        forgetPlayer();
        // commit is synchronous, so no settings saved by an earlier test are read.
        prefs.edit().clear().commit();
        Screens.store("Bravo,Ann,One,2001,1000,Pop,128000\n");
    }

    /** Plays song 1 if asked, then opens the equalizer from the now-playing screen's button. */
    private void open(boolean playing) {
        if (playing) {
            // Starts the service with song 1's ID through its start command, as a play request
            // would, so the screen opens with a player.
            PlayerState.setDisplayedSong(new SongEntry(1, 1, "Bravo", "Ann", "One"));
            Robolectric.buildService(Audio_Player.class, new Intent().putExtra("ID", 1L)).create().startCommand(0, 1);
        }
        detail = Robolectric.buildActivity(MSPlayerDetailActivity.class).setup();
        // Started activities are cleared so that the next one is the equalizer the button opens.
        shadowOf(app).clearNextStartedActivities();
        detail.get().findViewById(R.id.equlizer).performClick();
        controller = Robolectric.buildActivity(EQualizerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        eq = controller.get();
    }

    private View band(int i, int id) {
        return eq.bandsLayout.getChildAt(i).findViewById(id);
    }

    /** The band's slider; the screen numbers them 1000 + band. */
    private SeekBar slider(int i) {
        return eq.findViewById(1000 + i);
    }

    private void slide(int i, int progress) {
        SeekBar bar = slider(i);
        // The listener is called directly with fromUser true, as a drag would call it; setProgress
        // would report fromUser false.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** Touches the dial at the middle of its right edge: a quarter turn, progress 250. */
    private void turn(int dialId) {
        View dial = eq.findViewById(dialId);
        long t = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dial.getWidth(), dial.getHeight() / 2f, 0));
    }

    private float dial(int dialId) {
        // progress is a private float of the dial view, read by reflection.
        return ReflectionHelpers.getField(eq.findViewById(dialId), "progress");
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void withPlayerBandsPresetsAndDialsDriveTheEffectsAndComeBack() {
        open(true);
        assertEquals(3, eq.bandsLayout.getChildCount());
        // Width fixed by the parent, height at most more: the square takes the width.
        eq.bandsLayout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(300, eq.bandsLayout.getMeasuredHeight());
        String labels = "";
        for (int i = 0; i < 3; i++)
            labels += text(band(i, R.id.seekcurr)) + "-" + text(band(i, R.id.seekmax)) + " ";
        // Labels come from the milliHertz ranges: 30000 reads 30Hz and 7000000 reads 7kHz, and the
        // third band's upper label is 20kHz.
        assertEquals("30Hz-120Hz 120Hz-7kHz 7kHz-20kHz ", labels);
        assertTrue(band(0, R.id.seekcurr) instanceof RotateTextView);
        assertEquals("Normal", text(eq.findViewById(R.id.currentPreset)));

        ViewGroup presets = eq.findViewById(R.id.presets);
        assertEquals("Normal", text(presets.getChildAt(0)));
        presets.getChildAt(1).performClick();
        assertEquals("Rock", text(eq.findViewById(R.id.currentPreset)));
        // Preset index 1 is Rock, the second name the shadow reports.
        assertEquals(1, eq.equalizer.getCurrentPreset());
        // The enabled toggle turns the equalizer off; its levels can still be set afterwards.
        eq.findViewById(R.id.enabled).performClick();
        assertFalse(eq.equalizer.getEnabled());
        // Progress maps linearly from 0..100 onto the -1500..1500 range: -1500 + 75 × 30 = 750. A
        // level set by hand makes the preset read custom.
        slide(0, 75);
        assertEquals(750, eq.equalizer.getBandLevel((short) 0));
        assertEquals("custom", text(eq.findViewById(R.id.currentPreset)));
        turn(R.id.bass_boost);
        turn(R.id.virtualizer);
        // A quarter turn of each dial sets strength 250 on its effect.
        assertEquals(250, eq.bassBoost.getRoundedStrength());
        assertEquals(250, EQualizerActivity.virtualizer.getRoundedStrength());

        // Destroying the screen saves each effect's settings string, with preset -1 stored for the
        // custom levels.
        controller.pause().stop().destroy();
        assertEquals("Equalizer;curPreset=-1;numBands=3;band1Level=750;band2Level=0;band3Level=0",
                prefs.getString("Equalizer.Settings", ""));
        assertEquals("BassBoost;strength=250", prefs.getString("BassBoost.Settings", ""));
        assertEquals("Virtualizer;strength=250", prefs.getString("Virtualizer.Settings", ""));

        // Reopened without a player, the screen still reads the saved settings: level 750 maps
        // back to progress 75, and both dials are at 250.
        open(false);
        assertEquals(75, slider(0).getProgress());
        assertEquals(250f, dial(R.id.bass_boost), 0f);
        assertEquals(250f, dial(R.id.virtualizer), 0f);
    }

    @Test
    public void withoutPlayerTheFallbackPanelOffersTheSystemPanel() {
        open(false);
        // Without a player, the effect controls are hidden and the no-equalizer panel with an ad
        // is shown instead.
        assertEquals(View.GONE, eq.findViewById(R.id.seekbar_layout).getVisibility());
        assertEquals(View.GONE, eq.findViewById(R.id.bass_boost).getVisibility());
        assertEquals(View.GONE, eq.findViewById(R.id.layoutenable).getVisibility());
        assertEquals(View.VISIBLE, eq.findViewById(R.id.noeq).getVisibility());
        ViewGroup ads = eq.findViewById(R.id.adlayout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(((AdLinearLayout) ads.getChildAt(0)).getChildAt(0) instanceof AdView);

        eq.findViewById(R.id.trybuiltin).performClick();
        // With no activity resolving the system's effect panel intent, the button shows an error
        // and starts nothing.
        assertEquals(" No equalizer found :(", text(eq.findViewById(R.id.texterr)));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "fx";
        handler.activityInfo.name = "fx.Panel";
        // Once a handler resolves that intent, the same button starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(panel, handler);
        eq.findViewById(R.id.trybuiltin).performClick();
        assertEquals(panel.getAction(), shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void upLeadsToTheNowPlayingScreen() {
        open(false);
        // Robolectric does not carry out navigateUpTo; the up intent is what the system follows.
        assertTrue(shadowOf(eq).clickMenuItem(android.R.id.home));
        assertEquals(MSPlayerDetailActivity.class.getName(), eq.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void progressAndLevelMapOntoEachOther() {
        open(true);
        slide(1, 0);
        // Progress 0 is the low end of the range, -1500; progress 30 gives -1500 + 30 × 30 = -600.
        assertEquals(-1500, eq.equalizer.getBandLevel((short) 1));
        slide(1, 30);
        assertEquals(-600, eq.equalizer.getBandLevel((short) 1));

        // A level set on the effect maps back after refreshing: -750 becomes (-750 + 1500) / 30 =
        // 25, while band 1 keeps progress 30.
        eq.equalizer.setBandLevel((short) 2, (short) -750);
        eq.refreshUi();
        assertEquals(25, slider(2).getProgress());
        assertEquals(30, slider(1).getProgress());
    }

    @Test
    public void frequenciesReadInHertzOrKilohertz() {
        // The activity is only built, not created, because formatFrequency needs no views.
        EQualizerActivity screen = Robolectric.buildActivity(EQualizerActivity.class).get();
        // Input is in milliHertz: 999 gives an empty string, 60000 gives 60Hz, 999999 truncates to
        // 999Hz and 14000000 gives 14kHz.
        assertEquals("|60Hz|999Hz|14kHz", screen.formatFrequency(999) + "|" + screen.formatFrequency(60000)
                + "|" + screen.formatFrequency(999999) + "|" + screen.formatFrequency(14000000));
    }

    @Test
    public void adUnitFollowsTheMeasuredHeightOnce() {
        open(false);
        String units = "";
        // Per the expected string below, 251 dp picks the large unit, 250 and 133 dp pick the
        // medium one, and 132 dp picks the small one.
        for (int dp : new int[] {251, 250, 133, 132}) {
            AdLinearLayout layout = new AdLinearLayout(eq);
            layout.setonMeasured(new AdMeasuredListener(eq, new boolean[] {true}, layout, new VideoController[1]));
            // The dp size is turned into pixels with the display density and used exactly for both
            // width and height.
            int px = View.MeasureSpec.makeMeasureSpec((int) (dp * eq.getResources().getDisplayMetrics().density), View.MeasureSpec.EXACTLY);
            layout.measure(px, px);
            AdView ad = eq.adView;
            layout.requestLayout();
            // A second measure after requestLayout must keep the same AdView and a single child,
            // so the unit is chosen only once.
            layout.measure(px, px);
            assertTrue(ad == eq.adView && layout.getChildCount() == 1);
            units += ReflectionHelpers.getField(ad, "adUnitId") + " ";
        }
        assertEquals("YOUR_LARGE_AD_UNIT_ID YOUR_MEDIUM_AD_UNIT_ID YOUR_MEDIUM_AD_UNIT_ID YOUR_SMALL_AD_UNIT_ID ", units);
    }

    @Test
    public void savedSettingsAreRestoredOnAFreshPlayer() {
        open(true);
        slide(2, 100);
        turn(R.id.bass_boost);
        turn(R.id.virtualizer);
        // Destroying the screen saves band 3 at level 1500 and both strengths at 250.
        controller.pause().stop().destroy();
        // A new process has no now-playing screen left to hear the old player's ticks: the screen
        // goes, and the ticks it was sent arrive while the old player is still there.
        detail.pause().stop().destroy();
        Screens.idle();

        // A fresh player then gets the saved settings: the slider reads 100 and the preset reads
        // custom.
        forgetPlayer();
        open(true);
        assertEquals(100, slider(2).getProgress());
        assertEquals("custom", text(eq.findViewById(R.id.currentPreset)));
        assertEquals(250f, dial(R.id.bass_boost), 0f);
        assertEquals(250f, dial(R.id.virtualizer), 0f);
    }
}
