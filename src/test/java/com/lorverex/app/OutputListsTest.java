package com.lorverex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverex.app.mp3joiner.OutPutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutputListsTest {

    private File cutter;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The scan runs where it is started, so its result is posted before the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        cutter = new File(Environment.getExternalStorageDirectory(), "Music_Player_Cutter");
    }

    static File write(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    static List<String> titles(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.row_title);
            names.add(title.getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void outputActivityListsEveryMp3UnderTheCutterFolder() throws IOException {
        write(cutter, "one.mp3");
        write(new File(cutter, "sub"), "two.mp3");
        write(cutter, "notes.txt");

        OutPutActivity activity = Robolectric.buildActivity(OutPutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listView);
        assertEquals(List.of("one.mp3", "two.mp3"), titles(list));
    }
}
