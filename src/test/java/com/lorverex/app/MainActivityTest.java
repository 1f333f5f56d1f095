/*
 * Checks the launcher under Robolectric: the application class, the first fragment, drawer
 * navigation through the menu button, volume keys reaching the equalizer's slider, and where the
 * power notification leads. Fragment swaps and the drawer's slide happen only once the main looper
 * runs, so the helpers idle it before they look.
 */
package com.lorverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.lorverex.app.fragments.CutterOutputFragment;
import com.lorverex.app.fragments.EqulizerFragment;
import com.lorverex.app.mp3joiner.JoinedOutPutActivity;
import com.lorverex.app.mp3joiner.OutPutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView drawer;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_list);
    }

    private Object shown() {
        // Runs the queued fragment commit before reading the container.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the drawer's slide as drawn frames would: Robolectric draws none. */
    private void slide() {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Twenty frames of 50 ms advance the clock by one second, which these tests take as enough
        // for the slide to settle; computeScroll moves the drawer one step each frame.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawerLayout.computeScroll();
        }
    }

    private void tapEntry(int position) {
        drawer.performItemClick(drawer, position, position);
        slide();
    }

    @Test
    public void startsOnTheEqualizerUnderTimberApp() {
        assertTrue(activity.getApplication() instanceof TimberApp);
        assertTrue(shown() instanceof EqulizerFragment);
    }

    @Test
    public void menuButtonOpensTheDrawerAndEachEntryItsScreen() {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        assertFalse(drawerLayout.isDrawerOpen(drawer));
        // clickMenuItem with android.R.id.home reaches onOptionsItemSelected just as the toolbar's
        // home button would.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide();
        assertTrue(drawerLayout.isDrawerOpen(drawer));

        tapEntry(1);
        assertTrue(shown() instanceof CutterOutputFragment);
        // The item click also closes the drawer, and the slide in tapEntry completes that closing.
        assertFalse(drawerLayout.isDrawerOpen(drawer));

        tapEntry(0);
        assertTrue(shown() instanceof EqulizerFragment);

        tapEntry(2);
        // getNextStartedActivity removes the intent it returns, so the check after tap 3 sees only
        // that tap's start.
        assertEquals(OutPutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tapEntry(3);
        assertEquals(JoinedOutPutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void volumeKeyMovesTheMasterVolumeSlider() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets the stream to 7 with no UI, so the slider still shows its old value.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        SeekBar masterVolume = activity.findViewById(R.id.sb_master_volume);
        assertFalse(masterVolume.getProgress() == 7);

        // dispatchKeyEvent reaches MainActivity.onKeyDown, which forwards the key to the shown
        // equalizer; the slider must then match the stream's 7.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

        assertEquals(7, masterVolume.getProgress());
    }

    @Test
    public void notificationOpensTheLauncherActivity() {
        Switch power = activity.findViewById(R.id.switch1);
        // setChecked calls the switch's change listener as a tap would, so the notification is
        // posted without a click.
        power.setChecked(true);

        NotificationManager manager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1345);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
