/*
 * Drives a five-band equalizer screen with bass boost, virtualizer and a music-stream volume
 * slider, all applied to audio session 0. onCreateView builds the three effects, a persistent
 * notification and the listener for every control. The listeners write both to the effects and to
 * fields on the TimberApp object, which is the state shared with onResume and onPause. onPause
 * copies that state into the activity's private preferences. onResume reads it back and drives the
 * sliders and buttons so that their listeners push the saved values into the effects.
 */
package com.lorverex.app.fragments;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorverex.app.MainActivity;
import com.lorverex.app.R;
import com.lorverex.app.TimberApp;
import com.lorverex.app.utils.PreferencesUtility;

public class EqulizerFragment
                extends Fragment {
    /**
     * Request code used only by requestPermissions below.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Application object. Its power, bass, virtual, preset, preset_name and bandN_value fields
     * hold the live settings that every listener and lifecycle method here reads and writes.
     */
    TimberApp app;
    /**
     * Assigned in onCreateView. onPause writes the keys that onResume reads back from it.
     */
    private SharedPreferences preferences;
    private BassBoost bb;
    private Virtualizer vi;
    /**
     * Bands 0 to 4 are addressed by index. Levels are in millibels, as Equalizer uses.
     */
    private Equalizer eq;
    private AudioManager am;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Built once in onCreateView and reused each time id 1345 is posted.
     */
    private Notification notification;
    private TextView band0_head;
    private TextView band0_foot;
    private SeekBar band0;
    private TextView band1_head;
    private TextView band1_foot;
    private SeekBar band1;
    private TextView band2_head;
    private TextView band2_foot;
    private SeekBar band2;
    private TextView band3_head;
    private TextView band3_foot;
    private SeekBar band3;
    private TextView band4_head;
    private TextView band4_foot;
    private SeekBar band4;
    private TextView preset_name;
    private ImageButton btnBb;
    private ImageButton btnVi;
    private ImageButton btnPr;
    private ImageButton btnPower;
    private SeekBar masterVolume;
    Switch switch1;
    PreferencesUtility mPreferences;
    Context mContext;
    AdView mAdView;

    /**
     * Returns a fragment with no arguments; all setup happens in the lifecycle methods.
     */
    public static EqulizerFragment newInstance(){
        return new EqulizerFragment();
    }

@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    // mContext must be set here, before onCreateView uses it for the app object and the system
    // services.
    mPreferences = PreferencesUtility.getInstance(getActivity());
    mContext = getActivity().getApplicationContext();
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.eq_activity_main, container, false);

        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mAdView.loadAd(adRequest);

        // The application object is one instance per process, so these fields outlive any single
        // instance of this fragment.
        app = (TimberApp) mContext.getApplicationContext();
        // getPreferences gives a file private to the hosting activity, so the saved keys belong to
        // whichever activity hosts this fragment.
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);

        am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // Priority 0 on session 0, which the platform treats as the global output mix, so the
        // effects reach all playback rather than one player. New effects start disabled until the
        // switch or onResume enables them.
        eq = new Equalizer(0, 0);
        bb = new BassBoost(0, 0);
        vi = new Virtualizer(0, 0);

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT reuses the
        // PendingIntent for request code 0 instead of creating another.
        PendingIntent pIntent = PendingIntent.getActivity(getContext(), 0,
                                                          new Intent(getContext(),MainActivity.class),
                                                          PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new
                NotificationCompat.Builder(getContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("Touch to open")
                .setContentTitle("Equalizer & Bass Booster")
                .setContentIntent(pIntent)
                .setColor(Color.parseColor("#333333"))
                .setAutoCancel(true);

        notification = notificationBuilder.build();
        // FLAG_NO_CLEAR keeps the notification through a clear-all, so it stays while power is on.
        // setAutoCancel still removes it when the user taps it.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        btnPower = (ImageButton) rootView.findViewById(R.id.btn_power);
        btnPower.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // This click only acts while app.power is true. It turns all three effects off,
                // removes the notification and unchecks the switch.
                if(app.power){
                    app.power = false;
                    switch1.setChecked(false);
                    btnPower.setImageResource(R.drawable.ic_power_off);
                    notificationManager.cancel(1345);
                    bb.setEnabled(false);
                    eq.setEnabled(false);
                    vi.setEnabled(false);
                }
            }
        });
        // The listener is attached before onResume calls setChecked, so restoring the saved state
        // runs this code whenever that call changes the state.
        switch1 = (Switch) rootView.findViewById(R.id.switch1);
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Is the toggle on?
                if (isChecked) {
                    app.power = true;
                    // The same id 1345 is posted or cancelled by the power button, onResume and
                    // the off branch below.
                    notificationManager.notify(1345, notification);
                    switch1.setText("On");
                    // The equalizer always follows power, but the other two turn on only when
                    // their level is above 0. For example, app.bass 0 leaves bb disabled.
                    eq.setEnabled(true);
                    if(app.bass > 0){
                        bb.setEnabled(true);}
                    if(app.virtual > 0){
                        vi.setEnabled(true);}

                } else {
                    app.power = false;
                    btnPower.setImageResource(R.drawable.ic_power_off);
                    notificationManager.cancel(1345);
                    switch1.setText("Off");
                    bb.setEnabled(false);
                    eq.setEnabled(false);
                    vi.setEnabled(false);
                }
            }
        });

        masterVolume = (SeekBar) rootView.findViewById(R.id.sb_master_volume);
        masterVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onStopTrackingTouch(SeekBar seekBar){
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
                // Progress is used directly as the music stream's volume index, with no scaling:
                // progress 7 sets index 7. Flags 0 means no system volume panel is shown.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });

        btnBb = (ImageButton) rootView.findViewById(R.id.btn_bass);
        btnBb.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The increment comes before the switch. From 3 it becomes 4, falls into default
                // and is stored back as 0.
                app.bass++;
                // Each click steps the level 1, 2, 3, then back to 0. Strength is on the 0–1000
                // scale, so the steps are 500, 750 and 1000. The effect is enabled only if
                // app.power is true; level 0 always disables it.
                switch (app.bass){
                    case 1:
                        bb.setEnabled(app.power);
                        btnBb.setImageResource(R.drawable.equliserbase1);
                        bb.setStrength((short)500);
                        break;
                    case 2:
                        bb.setEnabled(app.power);
                        btnBb.setImageResource(R.drawable.equliserbase2);
                        bb.setStrength((short) 750);
                        break;
                    case 3:
                        bb.setEnabled(app.power);
                        btnBb.setImageResource(R.drawable.equliserbase3);
                        bb.setStrength((short) 1000);
                        break;
                    default:
                        btnBb.setImageResource(R.drawable.equliserbase);
                        bb.setStrength((short) 0);
                        bb.setEnabled(false);
                        app.bass = 0;
                }
            }
        });

        btnVi = (ImageButton) rootView.findViewById(R.id.btn_virtualizer);
        btnVi.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Same four-step cycle as bass boost. Level 0 goes to 1 (500), 2 (750), 3 (1000),
                // then 4 lands in default, which sets strength 0, disables the virtualizer and
                // stores 0.
                app.virtual++;
                switch (app.virtual){
                    case 1:
                        vi.setEnabled(app.power);
                        btnVi.setImageResource(R.drawable.equliserbase1);
                        vi.setStrength((short) 500);
                        break;
                    case 2:
                        vi.setEnabled(app.power);
                        btnVi.setImageResource(R.drawable.equliserbase2);
                        vi.setStrength((short) 750);
                        break;
                    case 3:
                        vi.setEnabled(app.power);
                        btnVi.setImageResource(R.drawable.equliserbase3);
                        vi.setStrength((short) 1000);
                        break;
                    default:
                        btnVi.setImageResource(R.drawable.equliserbase);
                        vi.setStrength((short) 0);
                        vi.setEnabled(false);
                        app.virtual = 0;
                }
            }
        });

        preset_name = (TextView) rootView.findViewById(R.id.tv_preset);
        btnPr = (ImageButton) rootView.findViewById(R.id.btn_preset);
        btnPr.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Counts 1 to 9; then 10 lands in default and becomes 0. The index passed to
                // eq.usePreset is therefore always 0 to 9, and each index has its own button
                // image.
                app.preset++;
                switch (app.preset){
                    case 1:
                        btnPr.setImageResource(R.drawable.equliserboost1);
                        break;
                    case 2:
                        btnPr.setImageResource(R.drawable.equliserboost2);
                        break;
                    case 3:
                        btnPr.setImageResource(R.drawable.equliserboost3);
                        break;
                    case 4:
                        btnPr.setImageResource(R.drawable.equliserboost4);
                        break;
                    case 5:
                        btnPr.setImageResource(R.drawable.equliserboost5);
                        break;
                    case 6:
                        btnPr.setImageResource(R.drawable.equliserboost6);
                        break;
                    case 7:
                        btnPr.setImageResource(R.drawable.equliserboost7);
                        break;
                    case 8:
                        btnPr.setImageResource(R.drawable.equliserboost8);
                        break;
                    case 9:
                        btnPr.setImageResource(R.drawable.equliserboost9);
                        break;
                    default:
                        app.preset = 0;
                        btnPr.setImageResource(R.drawable.equliserboost);
                }
                // usePreset changes the band levels inside eq, so they are read back into the app
                // and onto the sliders.
                eq.usePreset(app.preset);
                app.band0_value = eq.getBandLevel((short)0);
                app.band1_value = eq.getBandLevel((short)1);
                app.band2_value = eq.getBandLevel((short)2);
                app.band3_value = eq.getBandLevel((short)3);
                app.band4_value = eq.getBandLevel((short)4);
                // Band levels are offset by 1500 onto the slider, so a level of -300 gives
                // progress 1200. Each setProgress that moves a slider fires that band's listener,
                // which calls setBandLevel again and sets the name to CUSTOM.
                band0.setProgress(app.band0_value + 1500);
                band1.setProgress(app.band1_value + 1500);
                band2.setProgress(app.band2_value + 1500);
                band3.setProgress(app.band3_value + 1500);
                band4.setProgress(app.band4_value + 1500);
                // Set after the sliders so that the preset's own name overwrites the CUSTOM their
                // listeners just wrote.
                app.preset_name = eq.getPresetName(app.preset);
                preset_name.setText(app.preset_name);
            }
        });

        // fix for horizontal scrolling
        View.OnTouchListener scrollFix = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v,MotionEvent event){
                // On touch-down the parent is told not to intercept, so a scrolling container
                // cannot take a drag meant for the slider. On touch-up interception is allowed
                // again.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // The event is still handed to the slider so the slider moves. Returning true
                // marks the event consumed.
                v.onTouchEvent(event);
                return true;
            }
        };

        band0_head = (TextView) rootView.findViewById(R.id.tv_band_0_head);
        band0_foot = (TextView) rootView.findViewById(R.id.tv_band_0_foot);
        // Footer labels are fixed text here and are not read from eq's band data.
        band0_foot.setText("60");
        band0 = (SeekBar) rootView.findViewById(R.id.sb_band_0);
        band0.setOnTouchListener(scrollFix);
        band0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onStopTrackingTouch(SeekBar seekBar){
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
                // The band level is progress minus 1500: progress 1800 gives 300, and progress 0
                // gives -1500. The value goes to app, to eq and to the header label, in that
                // order.
                app.band0_value = (short) (progress - 1500);
                eq.setBandLevel((short) 0, app.band0_value);
                band0_head.setText(String.valueOf(app.band0_value));
                // Any change, including one made by setProgress in code, marks the settings as
                // CUSTOM.
                app.preset_name = "CUSTOM";
                preset_name.setText(app.preset_name);
            }
        });

        band1_head = (TextView) rootView.findViewById(R.id.tv_band_1_head);
        band1_foot = (TextView) rootView.findViewById(R.id.tv_band_1_foot);
        band1_foot.setText("230");
        band1 = (SeekBar) rootView.findViewById(R.id.sb_band_1);
        band1.setOnTouchListener(scrollFix);
        band1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onStopTrackingTouch(SeekBar seekBar){
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
                // Same mapping as band 0, applied to band index 1.
                app.band1_value = (short) (progress - 1500);
                eq.setBandLevel((short) 1, app.band1_value);
                band1_head.setText(String.valueOf(app.band1_value));
                app.preset_name = "CUSTOM";
                preset_name.setText(app.preset_name);
            }
        });

        band2_head = (TextView) rootView.findViewById(R.id.tv_band_2_head);
        band2_foot = (TextView) rootView.findViewById(R.id.tv_band_2_foot);
        band2_foot.setText("910");
        band2 = (SeekBar) rootView.findViewById(R.id.sb_band_2);
        band2.setOnTouchListener(scrollFix);
        band2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onStopTrackingTouch(SeekBar seekBar){
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
                // Same mapping, band index 2. The short cast keeps the value in Equalizer's level
                // type.
                app.band2_value = (short) (progress - 1500);
                eq.setBandLevel((short) 2, app.band2_value);
                band2_head.setText(String.valueOf(app.band2_value));
                app.preset_name = "CUSTOM";
                preset_name.setText(app.preset_name);
            }
        });

        band3_head = (TextView) rootView.findViewById(R.id.tv_band_3_head);
        band3_foot = (TextView) rootView.findViewById(R.id.tv_band_3_foot);
        band3_foot.setText("3.6K");
        band3 = (SeekBar) rootView.findViewById(R.id.sb_band_3);
        band3.setOnTouchListener(scrollFix);
        band3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onStopTrackingTouch(SeekBar seekBar){
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
                app.band3_value = (short) (progress - 1500);
                eq.setBandLevel((short) 3, app.band3_value);
                band3_head.setText(String.valueOf(app.band3_value));
                app.preset_name = "CUSTOM";
                preset_name.setText(app.preset_name);
            }
        });

        band4_head = (TextView) rootView.findViewById(R.id.tv_band_4_head);
        band4_foot = (TextView) rootView.findViewById(R.id.tv_band_4_foot);
        band4_foot.setText("14K");
        band4 = (SeekBar) rootView.findViewById(R.id.sb_band_4);
        band4.setOnTouchListener(scrollFix);
        band4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onStopTrackingTouch(SeekBar seekBar){
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
                // Same mapping, band index 4, the last band this screen controls.
                app.band4_value = (short) (progress - 1500);
                eq.setBandLevel((short) 4, app.band4_value);
                band4_head.setText(String.valueOf(app.band4_value));
                app.preset_name = "CUSTOM";
                preset_name.setText(app.preset_name);
            }
        });
        // The fragment's toolbar becomes the activity's action bar, with a menu icon as the up
        // indicator. The casts require the host to be an AppCompatActivity.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);



        return rootView ;
    }

    /**
     * Both volume keys do the same thing: read the music-stream volume back into the slider so it
     * matches after a hardware change. Returns true for every key code.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            masterVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            masterVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        return true ;
    }

    @Override
    public void onResume(){
        super.onResume();
        // POWER defaults to false, so with nothing saved the switch starts off.
        if(preferences.getBoolean("POWER",false)){
            // setChecked only calls onCheckedChanged when the state actually changes. That is why
            // app.power and the notification are set here as well.
            switch1.setChecked(true);
            app.power = true;
            notificationManager.notify(1345, notification);
        } else {
            switch1.setChecked(false);
            app.power = false;
            notificationManager.cancel(1345);
        }

        // Syncs the slider with the stream volume. If the value moves, the slider's listener
        // writes the same index back to the stream.
        masterVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The equalizer follows power directly. Bass boost and virtualizer are decided below from
        // their saved levels.
        eq.setEnabled(app.power);

            // With nothing saved, each band defaults to 0 and PRESET to 3. Each stored int is
            // narrowed to short.
            app.band0_value = (short) preferences.getInt("BAND0", 0);
            app.band1_value = (short) preferences.getInt("BAND1", 0);
            app.band2_value = (short) preferences.getInt("BAND2", 0);
            app.band3_value = (short) preferences.getInt("BAND3", 0);
            app.band4_value = (short) preferences.getInt("BAND4", 0);
            app.bass= (short) preferences.getInt("BASS", 0);
            app.virtual= (short) preferences.getInt("VIRTUAL", 0);
            app.preset = (short) preferences.getInt("PRESET", 3);

        // Restoring the sliders is what pushes the saved levels into eq, through each band
        // listener's setBandLevel. Those listeners also write CUSTOM, which PRESET_NAME replaces
        // below.
        band0.setProgress(app.band0_value + 1500);
        band1.setProgress(app.band1_value + 1500);
        band2.setProgress(app.band2_value + 1500);
        band3.setProgress(app.band3_value + 1500);
        band4.setProgress(app.band4_value + 1500);

        // Same level-to-strength table as the bass button, without the increment. A saved 2 gives
        // strength 750, enabled only when power is on; any value outside 1 to 3 resets to 0 and
        // disables the effect.
        switch (app.bass){
            case 1:
                bb.setEnabled(app.power);
                btnBb.setImageResource(R.drawable.equliserbase1);
                bb.setStrength((short)500);
                break;
            case 2:
                bb.setEnabled(app.power);
                btnBb.setImageResource(R.drawable.equliserbase2);
                bb.setStrength((short) 750);
                break;
            case 3:
                bb.setEnabled(app.power);
                btnBb.setImageResource(R.drawable.equliserbase3);
                bb.setStrength((short) 1000);
                break;
            default:
                btnBb.setImageResource(R.drawable.equliserbase);
                bb.setStrength((short) 0);
                bb.setEnabled(false);
                app.bass = 0;
        }

        // Same table for the virtualizer; a saved 3 gives strength 1000.
        switch (app.virtual){
            case 1:
                vi.setEnabled(app.power);
                btnVi.setImageResource(R.drawable.equliserbase1);
                vi.setStrength((short) 500);
                break;
            case 2:
                vi.setEnabled(app.power);
                btnVi.setImageResource(R.drawable.equliserbase2);
                vi.setStrength((short) 750);
                break;
            case 3:
                vi.setEnabled(app.power);
                btnVi.setImageResource(R.drawable.equliserbase3);
                vi.setStrength((short) 1000);
                break;
            default:
                btnVi.setImageResource(R.drawable.equliserbase);
                vi.setStrength((short) 0);
                vi.setEnabled(false);
                app.virtual = 0;
        }

        // Only the button image is restored here. eq.usePreset is not called, so the saved band
        // levels set above determine the sound. Any saved value outside 1 to 9 becomes 0.
        switch (app.preset){
            case 1:
                btnPr.setImageResource(R.drawable.equliserboost1);
                break;
            case 2:
                btnPr.setImageResource(R.drawable.equliserboost2);
                break;
            case 3:
                btnPr.setImageResource(R.drawable.equliserboost3);
                break;
            case 4:
                btnPr.setImageResource(R.drawable.equliserboost4);
                break;
            case 5:
                btnPr.setImageResource(R.drawable.equliserboost5);
                break;
            case 6:
                btnPr.setImageResource(R.drawable.equliserboost6);
                break;
            case 7:
                btnPr.setImageResource(R.drawable.equliserboost7);
                break;
            case 8:
                btnPr.setImageResource(R.drawable.equliserboost8);
                break;
            case 9:
                btnPr.setImageResource(R.drawable.equliserboost9);
                break;
            default:
                app.preset = 0;
                btnPr.setImageResource(R.drawable.equliserboost);
        }
        // FLAT is the name shown when nothing was saved.
        app.preset_name = preferences.getString("PRESET_NAME", "FLAT");
        preset_name.setText(app.preset_name);

        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();

    }

    @Override
    public void onPause(){
        super.onPause();

            // Writes every shared field under the keys onResume reads. commit writes
            // synchronously, before onPause returns.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("POWER",app.power);
            editor.putInt("BAND0",app.band0_value);
            editor.putInt("BAND1",app.band1_value);
            editor.putInt("BAND2",app.band2_value);
            editor.putInt("BAND3",app.band3_value);
            editor.putInt("BAND4",app.band4_value);
            editor.putInt("BASS",app.bass);
            editor.putInt("VIRTUAL",app.virtual);
            editor.putInt("PRESET",app.preset);
            editor.putString("PRESET_NAME",app.preset_name);
            editor.commit();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The effects are made with the view, so they are released with it.
        eq.release();
        bb.release();
        vi.release();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // cancelAll removes every notification this app posted, including 1345, whatever the power
        // state.
        notificationManager.cancelAll();
    }

    private void requestPermissions() {
        // Asks for the record-audio and modify-audio-settings permissions. The result is delivered
        // to the hosting activity with REQUEST_CODE.
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS
        },EqulizerFragment.REQUEST_CODE);
    }

    private void permissionsNotGranted() {
        // Shows a short toast, then closes the hosting activity.
        Toast.makeText(getActivity(), R.string.toast_permissions_not_granted, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
