/*
 * Drives the equalizer screen that MainActivity opens with, through clicks and slider changes. It
 * checks the outcome on the fragment's private Equalizer, BassBoost and Virtualizer (read by
 * reflection), on the music stream volume, on notification 1345 and on the drawables shown. Each
 * test gets a fresh activity from start(), and the last test builds a second one to check that the
 * settings outlive the first.
 */
package com.lorverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.lorverex.app.fragments.EqulizerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

    /**
     * Index-aligned: BANDS[n] is band n's slider and HEADS[n] is the label showing its level.
     */
    private static final int[] BANDS = {R.id.sb_band_0, R.id.sb_band_1, R.id.sb_band_2, R.id.sb_band_3, R.id.sb_band_4};
    private static final int[] HEADS = {R.id.tv_band_0_head, R.id.tv_band_1_head, R.id.tv_band_2_head,
            R.id.tv_band_3_head, R.id.tv_band_4_head};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so the equalizer fragment is
        // in the container before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Maps each effect type to the name of the fragment field that holds it; effect() accepts only
     * these three types.
     */
    private static final Map<Class<?>, String> FIELDS =
            Map.of(Equalizer.class, "eq", BassBoost.class, "bb", Virtualizer.class, "vi");

    /** The shown equalizer screen's effect of that type. */
    private <T extends AudioEffect> T effect(Class<T> type) {
        try {
            // Works only while an EqulizerFragment is in the container: with another fragment
            // there, field.get throws IllegalArgumentException, which is not caught here.
            Field field = EqulizerFragment.class.getDeclaredField(FIELDS.get(type));
            field.setAccessible(true);
            return type.cast(field.get(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        } catch (ReflectiveOperationException e) {
            // A renamed field therefore fails the test, with the reflection error as its cause.
            throw new AssertionError(e);
        }
    }

    private static int image(ImageButton button) {
        // Compares the resource id the drawable was created from, so the checks name drawables
        // rather than pixels.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private boolean notified() {
        NotificationManager manager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // MainActivityTest reads the same id; a null result means no notification with that id is
        // showing.
        return shadowOf(manager).getNotification(1345) != null;
    }

    @Test
    public void powerSwitchAndButtonTurnTheEffectsOnAndOff() {
        Switch power = view(R.id.switch1);
        // Stepping bass while power is off sets a strength but must leave the effect disabled.
        view(R.id.btn_bass).performClick();
        assertFalse(effect(BassBoost.class).getEnabled());

        // Turning power on enables bass because it was stepped above; the virtualizer, never
        // stepped, stays off.
        power.performClick();
        assertTrue(effect(Equalizer.class).getEnabled());
        assertTrue(effect(BassBoost.class).getEnabled());
        assertFalse(effect(Virtualizer.class).getEnabled());
        assertTrue(notified());
        assertEquals("On", power.getText().toString());

        power.performClick();
        assertFalse(effect(Equalizer.class).getEnabled());
        assertFalse(effect(BassBoost.class).getEnabled());
        assertFalse(notified());
        assertEquals("Off", power.getText().toString());

        power.performClick();
        // btn_power turns everything off, just as the switch does.
        view(R.id.btn_power).performClick();
        assertFalse(effect(Equalizer.class).getEnabled());
        assertFalse(effect(BassBoost.class).getEnabled());
        assertFalse(notified());
    }

    @Test
    public void masterVolumeSliderSetsTheMusicVolume() {
        SeekBar masterVolume = view(R.id.sb_master_volume);
        // setProgress calls the change listener with fromUser false, so this passes only if the
        // slider also acts on programmatic changes.
        masterVolume.setProgress(9);
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(9, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void bassAndVirtualizerStepThroughTheirStrengths() {
        view(R.id.switch1).performClick();
        ImageButton bass = view(R.id.btn_bass);
        ImageButton virtualizer = view(R.id.btn_virtualizer);
        // Each click moves one step: 500, 750, 1000, then back to 0, where the effect is disabled
        // and the plain image returns; step < 3 is true for the first three steps.
        int[] strengths = {500, 750, 1000, 0};
        int[] images = {R.drawable.equliserbase1, R.drawable.equliserbase2, R.drawable.equliserbase3,
                R.drawable.equliserbase};
        for (int step = 0; step < strengths.length; step++) {
            bass.performClick();
            virtualizer.performClick();
            assertEquals(strengths[step], effect(BassBoost.class).getRoundedStrength());
            assertEquals(strengths[step], effect(Virtualizer.class).getRoundedStrength());
            assertEquals(step < 3, effect(BassBoost.class).getEnabled());
            assertEquals(step < 3, effect(Virtualizer.class).getEnabled());
            assertEquals(images[step], image(bass));
            assertEquals(images[step], image(virtualizer));
        }
    }

    @Test
    public void presetTapsApplyTheNextPresetAndWrapToZero() {
        ImageButton preset = view(R.id.btn_preset);
        TextView name = view(R.id.tv_preset);
        ((SeekBar) view(R.id.sb_band_2)).setProgress(1000);
        // Moving any band by hand turns the shown preset name into CUSTOM.
        assertEquals("CUSTOM", name.getText().toString());

        // The first start restores preset 3, so taps go 4 .. 9, then 0.
        int[] images = {R.drawable.equliserboost4, R.drawable.equliserboost5, R.drawable.equliserboost6,
                R.drawable.equliserboost7, R.drawable.equliserboost8, R.drawable.equliserboost9,
                R.drawable.equliserboost};
        for (int tap = 0; tap < images.length; tap++) {
            preset.performClick();
            Equalizer eq = effect(Equalizer.class);
            // On the seventh tap (tap 6) this gives (6 + 4) % 10 = 0, which is the wrap back to
            // the first preset.
            assertEquals((tap + 4) % 10, eq.getCurrentPreset());
            assertEquals(images[tap], image(preset));
            for (int band = 0; band < BANDS.length; band++) {
                // Slider progress is the band level offset by 1500, so a level of -300 shows as
                // 1200.
                assertEquals(eq.getBandLevel((short) band) + 1500, ((SeekBar) view(BANDS[band])).getProgress());
            }
            assertEquals(eq.getPresetName(eq.getCurrentPreset()), name.getText().toString());
        }
    }

    @Test
    public void bandSlidersSetTheBandLevels() {
        for (int band = 0; band < BANDS.length; band++) {
            // Gives 300, 900, 1500, 2100 and 2700, which are levels -1200, -600, 0, 600 and 1200;
            // each level also appears as its head's text.
            int progress = 300 + 600 * band;
            ((SeekBar) view(BANDS[band])).setProgress(progress);
            assertEquals(progress - 1500, effect(Equalizer.class).getBandLevel((short) band));
            assertEquals(String.valueOf(progress - 1500), ((TextView) view(HEADS[band])).getText().toString());
        }
        assertEquals("CUSTOM", ((TextView) view(R.id.tv_preset)).getText().toString());
        // With the 1500 offset, a maximum of 3000 spans levels -1500 to 1500.
        assertEquals(3000, ((SeekBar) view(BANDS[0])).getMax());
    }

    @Test
    public void leavingTheScreenReleasesItsEffects() {
        // The effects are captured first because effect() reads from whichever fragment is shown,
        // and after the swap that is no longer the equalizer.
        List<AudioEffect> shown = List.of(effect(Equalizer.class), effect(BassBoost.class), effect(Virtualizer.class));
        ListView drawer = view(R.id.drawer_list);
        // Drawer row 1 replaces the equalizer with the cutter output, and idling runs the pending
        // commit.
        drawer.performItemClick(drawer, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (AudioEffect effect : shown) {
            // A released AudioEffect throws IllegalStateException on use, so this proves that each
            // one was released.
            assertThrows(IllegalStateException.class, effect::getEnabled);
        }
    }

    @Test
    public void settingsComeBackAfterPauseAndInANewActivity() {
        view(R.id.switch1).performClick();
        ((SeekBar) view(R.id.sb_band_1)).setProgress(2000);
        // Two bass taps give 750 and one virtualizer tap gives 500; the preset tap moves from the
        // restored 3 to 4.
        view(R.id.btn_bass).performClick();
        view(R.id.btn_bass).performClick();
        view(R.id.btn_virtualizer).performClick();
        view(R.id.btn_preset).performClick();
        String presetName = ((TextView) view(R.id.tv_preset)).getText().toString();

        // Checks that the settings survive a pause of the same activity; the destroy below then
        // forces a new activity to read them back.
        controller.pause().resume();
        assertRestored(presetName);

        controller.pause().stop().destroy();
        // A new controller means a new activity and fragment with fresh effects, so only persisted
        // settings can pass assertRestored.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertRestored(presetName);
    }

    private void assertRestored(String presetName) {
        assertTrue(((Switch) view(R.id.switch1)).isChecked());
        assertTrue(effect(Equalizer.class).getEnabled());
        assertTrue(notified());
        // Progress 2000 minus the 1500 offset gives the band level of 500 checked next.
        assertEquals(2000, ((SeekBar) view(R.id.sb_band_1)).getProgress());
        assertEquals(500, effect(Equalizer.class).getBandLevel((short) 1));
        assertEquals(750, effect(BassBoost.class).getRoundedStrength());
        assertTrue(effect(BassBoost.class).getEnabled());
        assertEquals(500, effect(Virtualizer.class).getRoundedStrength());
        assertEquals(R.drawable.equliserboost4, image(view(R.id.btn_preset)));
        assertEquals(presetName, ((TextView) view(R.id.tv_preset)).getText().toString());
    }
}
