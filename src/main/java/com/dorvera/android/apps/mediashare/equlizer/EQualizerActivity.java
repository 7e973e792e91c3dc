/*
 * Builds the equalizer screen around effects taken from Audio_Player: when the Equalizer can be
 * enabled it adds one preset button per preset and one slider per band, otherwise it hides those
 * controls and shows a built-in-panel button and an ad. Bass boost and virtualizer get circular
 * bars handled by their own listeners. Equalizer, bass boost and virtualizer settings are restored
 * from the MS_PLAYER preferences during onCreate and written back in onDestroy. refreshUi pulls
 * the effect state into the controls after setup and after a preset click.
 */
package com.dorvera.android.apps.mediashare.equlizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.google.adv.AdLinearLayout;
import com.dorvera.android.apps.mediashare.player.Audio_Player;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class EQualizerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	TextView bassBoostLabel = null;
	TextView virtualizerLabel;
	CircularSeekBar bassBoostSeekBar = null, virtualizerSeekBar;
	CheckBox enabledCheckBox = null;

	Button presetButton = null;
	SquareLayout bandsLayout;
	Equalizer equalizer = null;
	BassBoost bassBoost = null;
	LinearLayout presetsLayout;
	AdView adView;

	/**
	 * Both are sized to bandCount in onCreate and stay null when there is no equalizer;
	 * bandLabels[i][0] shows the band's lower frequency and bandLabels[i][1] its upper one.
	 */
	SeekBar[] sliders;
	RotateTextView[][] bandLabels;
	RelativeLayout bandRow;

	/**
	 * Replaced by the equalizer's band level range in onCreate; the mappings in onProgressChanged
	 * and updateBandLevels invert each other only when the range is symmetric around zero, such as
	 * -1500 to 1500.
	 */
	int minBandLevel = 0;
	int maxBandLevel = 100;
	/**
	 * Zero makes every band loop do nothing, which is the case when no equalizer is available.
	 */
	int bandCount = 0;

	/**
	 * Static so one virtualizer outlives this activity; a later instance reuses it instead of
	 * opening another on the session.
	 */
	static PersistentVirtualizer virtualizer;

	//loadSettings from Equlizer sharedpreferences
	public void loadEqualizer(Context context, Equalizer equalizer) {
		try {
			SharedPreferences pref = getSharedPreferences("MS_PLAYER", Context.MODE_PRIVATE);
			// Empty means nothing stored yet; the string is parsed by Equalizer.Settings, and a
			// malformed one throws and is only logged.
			String eqProperties = pref.getString("Equalizer.Settings", "");
			if (!eqProperties.equals("")) equalizer.setProperties(new Equalizer.Settings(eqProperties));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadBassBoost(Context context, BassBoost bassBoost) {
		try {
			SharedPreferences pref = getSharedPreferences("MS_PLAYER", Context.MODE_PRIVATE);
			String bbProperties = pref.getString("BassBoost.Settings", "");
			if (!bbProperties.equals("")) bassBoost.setProperties(new BassBoost.Settings(bbProperties));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	//savesettings to Equlizer sharedpreferences
	public void saveEqualizer(Context context, Equalizer equalizer) {
		try {
			SharedPreferences pref = getSharedPreferences("MS_PLAYER", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// Settings.toString yields the form the Settings(String) constructor in loadEqualizer
			// parses; apply writes in the background.
			editor.putString("Equalizer.Settings", equalizer.getProperties().toString());
			editor.apply();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void saveBassBoost(Context context, BassBoost bassBoost) {
		try {
			SharedPreferences pref = getSharedPreferences("MS_PLAYER", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("BassBoost.Settings", bassBoost.getProperties().toString());
			editor.apply();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}



	// refresh the controls from the current effect state
	public void refreshUi() {
		updateBassBoostProgress();

		if (equalizer != null) {
			updateBandLevels();
			enabledCheckBox.setChecked(equalizer.getEnabled());
			// An empty name for the current preset is shown as custom, the same label
			// onProgressChanged sets.
			String sPreset =
					(!equalizer.
							getPresetName(equalizer.getCurrentPreset()).
							equals("")) ?
							equalizer.
									getPresetName(equalizer.
											getCurrentPreset()) : "custom";
			presetButton.setText(sPreset);
		}
	}


	// format Hrtz
	public String formatFrequency(int milliHertz) {
		// Input is in milliHertz and division truncates: 60000 gives 60Hz, 14000000 gives 14kHz,
		// 1500000 gives 1kHz, and anything under 1000 gives an empty string.
		if (milliHertz < 1000) return "";
		else if (milliHertz < 1000 * 1000)
			return ((milliHertz / 1000) + "Hz");
		else return ((milliHertz / (1000 * 1000)) + "kHz");
	}


	public static float pxToDp(float px, Context ctx) {
		Resources resources = ctx.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the dp scale, so 480 px at 320 dpi gives 240 dp.
		return px / (metrics.densityDpi / 160f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);

		Toolbar mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		mToolbar.setTitle(getTitle());
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

		enabledCheckBox = findViewById(R.id.enabled);
		enabledCheckBox.setOnCheckedChangeListener(this);

		presetButton = findViewById(R.id.currentPreset);
		presetButton.setOnClickListener(this);

		bassBoostSeekBar = findViewById(R.id.bass_boost);
		bassBoostSeekBar.setOnSeekBarChangeListener(new BassBoostSeekListener(this));
		bassBoostLabel = findViewById(R.id.bass_boost_label);

		virtualizerLabel = findViewById(R.id.virtualizer_level);
		virtualizerSeekBar = findViewById(R.id.virtualizer);

		equalizer = Audio_Player.getEqualizer();
		if (equalizer != null) {
			// A negative return is an error code, so the effect is dropped and every later null
			// check treats it as unavailable.
			if (equalizer.setEnabled(true) < 0) equalizer = null;
		}
		bassBoost = Audio_Player.getBassBoost();
		if (bassBoost != null) {
			if (bassBoost.setEnabled(true) < 0) bassBoost = null;
		}

		// The first instance with a player builds the virtualizer, whose constructor binds the
		// bar; later instances only rebind the bar. With neither a player nor an existing
		// virtualizer the bar stays unbound.
		if (Audio_Player.getMediaPlayer() != null && virtualizer == null) {
			virtualizer =new PersistentVirtualizer(0, Audio_Player.getMediaPlayer().getAudioSessionId(), virtualizerSeekBar);
		} else if (virtualizer != null) {
			virtualizerSeekBar.setProgress(virtualizer.getRoundedStrength());
			virtualizerSeekBar.setOnSeekBarChangeListener(new VirtualizerSeekListener(virtualizer));
		}

		bandsLayout = findViewById(R.id.seekbar_layout);
		presetsLayout = findViewById(R.id.presets);

		if (equalizer != null) {
			// restore saved equalizer settings
			loadEqualizer(this, equalizer);
			// for presets
			short numberOfPresets = equalizer.getNumberOfPresets();
			for(short i = 0; i < numberOfPresets; i++) {
				Button button = new Button(this);
				// The id is the preset index that PresetClickListener passes to usePreset.
				button.setId(i);
				button.setOnClickListener(new PresetClickListener(this));
				button.setText(equalizer.getPresetName(i));
				presetsLayout.addView(button, i);
			}
			// for a bands
			bandCount = equalizer.getNumberOfBands();
			bandsLayout.setWeightSum(bandCount);
			// interval value min/max
			short[] bandLevelRange = equalizer.getBandLevelRange();
			minBandLevel = bandLevelRange[0];
			maxBandLevel = bandLevelRange[1];

			bandLabels = new RotateTextView[bandCount][2];
			sliders = new SeekBar[bandCount];

			float midRadius = 6f;

			final ShapeDrawable drawable = new ShapeDrawable(
					new RoundRectShape(
							new float[] { midRadius, midRadius, midRadius, midRadius, midRadius, midRadius, midRadius, midRadius }, null, null));


			for(int i = 0; i < bandCount; i++) {
				bandRow = (RelativeLayout) getLayoutInflater().inflate(R.layout.equalizer_seebar, null);
				sliders[i] = bandRow.findViewById(R.id.seekbar);
				bandLabels[i][0] = bandRow.findViewById(R.id.seekcurr);
				bandLabels[i][1] = bandRow.findViewById(R.id.seekmax);
				int[] centerMinMax = equalizer.getBandFreqRange((short) i);

				// A reported upper bound of 1 on the last band is replaced by 20000000 milliHertz,
				// which formatFrequency shows as 20kHz.
				if (centerMinMax[1] == 1 && i == bandCount - 1) centerMinMax[1] = 20000000;
				Log.d(centerMinMax[0] + "__", centerMinMax[1] + "__" + formatFrequency(equalizer.getBandLevelRange()[0]) + formatFrequency(equalizer.getBandLevelRange()[1]));
				bandLabels[i][0].setText(formatFrequency(centerMinMax[0]));
				bandLabels[i][1].setText(formatFrequency(centerMinMax[1]));
				bandRow.setBackgroundColor(Color.rgb(0, 0, 0));
				// Sliders are matched by reference in onProgressChanged, not by this id.
				sliders[i].setId(i + 1000);
				sliders[i].setOnSeekBarChangeListener(this);
				bandsLayout.addView(bandRow, i);
			}

			// Rotating the square layout turns the horizontal seek bars into vertical sliders;
			// BandsMeasuredListener sizes them once dimensions are known.
			bandsLayout.setRotation(-90f);
			bandsLayout.setWeightSum(bandCount);
			bandsLayout.setonMeasured(new BandsMeasuredListener(this,drawable));
		} else {
			bassBoostSeekBar.setVisibility(View.GONE);
			bassBoostLabel.setVisibility(View.GONE);
			bandsLayout.setVisibility(View.GONE);
			LinearLayout linearLayout = findViewById(R.id.layoutenable);
			FrameLayout modalLayout = findViewById(R.id.adlayout);
			modalLayout.setVisibility(View.VISIBLE);

			LinearLayout builtIn = findViewById(R.id.noeq);
			builtIn.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.GONE);

			Button btnBuiltIn = findViewById(R.id.trybuiltin);
			TextView txt = findViewById(R.id.texterr);
			btnBuiltIn.setOnClickListener(new TryBuiltInClickListener(this, txt));
			// Load ads.
			com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
			// One-slot arrays let AdMeasuredListener clear the first-load flag and share the video
			// controller with AdEventListener.
			final boolean[] firstLoaded = {true};
			final AdLinearLayout adLayout = (AdLinearLayout) getLayoutInflater().inflate(R.layout.adview_noeq, null);
			final VideoController[] videoControllers = new VideoController[1];

			adLayout.setonMeasured(new AdMeasuredListener(this,firstLoaded,adLayout,videoControllers));
			// Index 0 places the ad container first in the modal frame.
			modalLayout.addView(adLayout, 0);
		}

		// Runs after the equalizer branch, which has already hidden the bass boost controls when
		// the equalizer is missing; here they are also hidden when only bass boost is missing.
		if (bassBoost != null) {
			loadBassBoost(this, bassBoost);
		} else {
			bassBoostSeekBar.setVisibility(View.GONE);
			bassBoostLabel.setVisibility(View.GONE);
		}
		// Runs after settings are loaded so the controls show restored values rather than
		// defaults.
		refreshUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Settings are saved only here, so state changed in a session that never reaches onDestroy
		// is not kept.
		if (equalizer != null) saveEqualizer(this, equalizer);
		if (bassBoost != null) saveBassBoost(this, bassBoost);
		if (virtualizer != null) virtualizer.saveSettings(this, virtualizer);
		if (adView !=null) adView.destroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// If restoring view state throws, the error is logged and the activity is recreated from
		// scratch.
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
			super.recreate();
		}

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onRestoreInstanceState(savedInstanceState, persistentState);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic updates from updateBandLevels are skipped so refreshing does not write
		// levels back.
		if (!fromUser || equalizer == null) return;
		// Maps progress 0 to 100 linearly onto the level range; with -1500 to 1500, progress 75
		// gives -1500 + 3000 * 75 / 100 = 750.
		int newLevel = minBandLevel + ((((maxBandLevel - minBandLevel) * progress) / 100));
		for (int i = 0; i < bandCount; ++i)
			if (sliders[i] == seekBar) {
				equalizer.setBandLevel((short) i, (short) newLevel);
				presetButton.setText("custom");
				break;
			}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	// method update progress bass
	public void updateBassBoostProgress() {
		if (bassBoost != null) {
			bassBoostSeekBar.setProgress(bassBoost.getRoundedStrength());
		} else {
			bassBoostSeekBar.setProgress(0f);
		}
	}

	// method update levels bands 
	public void updateBandLevels() {
		for (int i = 0; i < bandCount; ++i) {
			int level = (equalizer != null) ? equalizer.getBandLevel((short) i): 0;
			// Inverse mapping centred on 50: level 750 in -1500 to 1500 gives 50 + 75000 / 3000 =
			// 75.
			int progress = 50 + (((level) * 100) / (maxBandLevel - minBandLevel));
			sliders[i].setProgress(progress);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the equalizer is toggled; bass boost and virtualizer keep their own enabled state.
		if (buttonView == enabledCheckBox && equalizer != null) equalizer.setEnabled(isChecked);
	}

	@Override
	public void onClick(View v) {
	}

}
