/*
 * Checks the cutter output, shown both as the fragment in MainActivity's drawer and as
 * OutPutActivity, and the joined output in JoinedOutPutActivity, against MP3 files written to
 * Robolectric's external storage. Each screen lists the .mp3 files under its folder, including
 * subfolders, and toasts when there are none. Rows play, delete, share and open an options dialog
 * that sets the ringtone, alarm or notification sound. The songs map ties a row's title back to
 * the file that was written, so the checks can compare paths.
 */
package com.lorverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverex.app.fragments.CutterOutputFragment;
import com.lorverex.app.mp3joiner.JoinedOutPutActivity;
import com.lorverex.app.mp3joiner.OutPutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OutputListsTest {

    private File cutter;
    private File joined;
    private final Map<String, File> songs = new HashMap<>();

    @Before
    public void mountStorage() {
        // Marks the shadow storage as mounted before any screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The scan runs where it is started, so its result is posted before the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These paths must match the folders the screens read; both sit under the shadow external
        // storage directory.
        cutter = new File(Environment.getExternalStorageDirectory(), "Music_Player_Cutter");
        joined = new File(Environment.getExternalStorageDirectory(), "MP3-Cutter-Trim/MP3 Joined");
    }

    private static File write(File dir, String name) throws IOException {
        // mkdirs also creates missing parents such as the sub folder; its false result when the
        // folder already exists is ignored.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The three bytes only make the file non-empty; nothing here reads them back.
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    private void writeSongs(File dir) throws IOException {
        songs.put("one.mp3", write(dir, "one.mp3"));
        // two.mp3 sits one level down, so the lists must show files in subfolders, and notes.txt
        // must stay out of them.
        songs.put("two.mp3", write(new File(dir, "sub"), "two.mp3"));
        write(dir, "notes.txt");
    }

    private static TextView title(ListView list, int position) {
        // Builds a fresh row from the adapter with no view to reuse, instead of reading the
        // ListView's children, which would need a layout pass.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.row_title);
    }

    private static void tap(ListView list, int position, int id) {
        // The click goes to a freshly built row, whose listeners the adapter binds for that
        // position.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    private static List<String> titles(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(title(list, i).getText().toString());
        }
        // Sorted so that the checks do not depend on the order in which the files are found.
        Collections.sort(names);
        return names;
    }

    private String path(ListView list, int position) {
        // Throws NullPointerException for a title that writeSongs did not record.
        return songs.get(title(list, position).getText().toString()).getAbsolutePath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Idling delivers the scan result, which the executor override in mountStorage has already
        // posted.
        idle();
        return activity;
    }

    /** The launcher, with the cutter output opened from its drawer. */
    private MainActivity cutterFragment() {
        MainActivity activity = start(MainActivity.class);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Drawer row 1 opens the cutter output fragment, and idling runs the commit.
        drawer.performItemClick(drawer, 1, 1);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof CutterOutputFragment);
        return activity;
    }

    @Test
    public void cutterListsShowEveryMp3UnderTheirFolderOrToastNone() throws IOException {
        cutterFragment();
        // With nothing written yet, both cutter screens toast; the count of 2 shows that
        // OutPutActivity added its own toast.
        assertEquals("No Mp3 Found", ShadowToast.getTextOfLatestToast());
        start(OutPutActivity.class);
        assertEquals(2, ShadowToast.shownToastCount());

        writeSongs(cutter);
        ListView list = cutterFragment().findViewById(R.id.listView);
        assertEquals(List.of("one.mp3", "two.mp3"), titles(list));
        list = start(OutPutActivity.class).findViewById(R.id.listView);
        assertEquals(List.of("one.mp3", "two.mp3"), titles(list));
    }

    private void checkPlayAndDelete(Activity host, ListView list, int playButton) {
        String path = path(list, 0);
        tap(list, 0, playButton);
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Playing hands the file URI to any viewer, with the type audio/mp3.
        assertEquals(Uri.fromFile(new File(path)), play.getData());
        assertEquals("audio/mp3", play.getType());

        tap(list, 0, R.id.row_delete_button);
        assertFalse(new File(path).exists());
        // Two rows were listed, so one remains after the delete.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(titles(list).contains(new File(path).getName()));
        assertEquals("Selected file deleted", ShadowToast.getTextOfLatestToast());
    }

    private static void checkShare(Activity host, String path) {
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Sound File", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the actual ACTION_SEND intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static Dialog openOptions(ListView list) {
        tap(list, 0, R.id.row_options_button);
        // The options dialog is the latest dialog Robolectric has seen opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void checkOptions(Activity host, ListView list) {
        String path = path(list, 0);
        int[] options = {R.id.imageView1, R.id.imageView5, R.id.imageView6};
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
                Settings.System.NOTIFICATION_SOUND};
        String[] toasts = {"Ringtone set succesfully", "Alaram set succesfully", "Notification set succesfully"};
        // imageView1, 5 and 6 write the file URI into the ringtone, alarm and notification
        // settings, in that order, each with its toast text exactly as shown. Each one closes the
        // dialog, so a new dialog is opened on every pass.
        for (int i = 0; i < options.length; i++) {
            Dialog dialog = openOptions(list);
            dialog.findViewById(options[i]).performClick();
            assertEquals(Uri.fromFile(new File(path)).toString(),
                    Settings.System.getString(host.getContentResolver(), settings[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }

        openOptions(list).findViewById(R.id.imageView2).performClick();
        checkShare(host, path);

        openOptions(list).findViewById(R.id.imageView3).performClick();
        // The edit option starts an activity for a result, so it is found among the activities
        // started for result, not through getNextStartedActivity.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_EDIT, pick.getAction());
        assertEquals("com.mp3editor.vj.mp3joiner.ChooseContactActivity", pick.getComponent().getClassName());

        Dialog dialog = openOptions(list);
        // imageView4 only closes the dialog.
        dialog.findViewById(R.id.imageView4).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cutterRowsPlayDeleteAndOfferOptionsOnBothScreens() throws IOException {
        // Runs the same checks on the fragment and on the activity; calling writeSongs again
        // brings back the file the first pass deleted.
        for (boolean fragment : new boolean[] {true, false}) {
            writeSongs(cutter);
            Activity host = fragment ? cutterFragment() : start(OutPutActivity.class);
            ListView list = host.findViewById(R.id.listView);
            // The options run first, while row 0's file still exists; the delete comes last.
            checkOptions(host, list);
            checkPlayAndDelete(host, list, R.id.row_options_play);
        }
    }

    @Test
    public void missingContactPickerOnlyLogs() throws IOException {
        writeSongs(cutter);
        // With checkActivities on, starting an intent that no activity handles throws
        // ActivityNotFoundException, so the screen must catch it and log under the tag Speech-Ed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        OutPutActivity host = start(OutPutActivity.class);
        openOptions((ListView) host.findViewById(R.id.listView)).findViewById(R.id.imageView3).performClick();
        assertEquals("Couldn't open Choose Contact window", ShadowLog.getLogsForTag("Speech-Ed").get(0).msg);
    }

    @Test
    public void joinedListShowsItsMp3sInTheAssetFontWithRowActions() throws IOException {
        start(JoinedOutPutActivity.class);
        // Nothing is in the joined folder yet, so the screen toasts.
        assertEquals("No Mp3 Found", ShadowToast.getTextOfLatestToast());

        writeSongs(joined);
        JoinedOutPutActivity host = start(JoinedOutPutActivity.class);
        ListView list = host.findViewById(R.id.listView);
        assertEquals(List.of("one.mp3", "two.mp3"), titles(list));
        // The shadow typeface's family name is compared with the font file name, for both the row
        // and the screen title.
        assertEquals("OpenSans-Bold.ttf", shadowOf(title(list, 0).getTypeface()).getFontDescription().getFamilyName());
        assertEquals("OpenSans-Bold.ttf", shadowOf(((TextView) host.findViewById(R.id.title)).getTypeface()).getFontDescription().getFamilyName());

        String path = path(list, 0);
        // On this screen the options button shares the file at once instead of opening a dialog,
        // and tapping the title plays it.
        tap(list, 0, R.id.row_options_button);
        checkShare(host, path);
        checkPlayAndDelete(host, list, R.id.row_title);
    }
}
