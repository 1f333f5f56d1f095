/*
 * Builds the launcher with setup(), then walks the container's views depth-first, printing each
 * visible non-empty text, and lists the drawer's adapter items.
 */
package com.lorverex.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as Android would, and prints what the screen shows:
 * mvn test -Dtest=Start. It asserts nothing, and the plain mvn test does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        System.out.println("Screen:");
        print(activity.findViewById(R.id.container));
        System.out.println("Drawer (menu button):");
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("  " + drawer.getAdapter().getItem(i));
        }
    }

    private static void print(View view) {
        // Returning on INVISIBLE or GONE skips the whole subtree, since the children of a hidden
        // group are not shown either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and switches are TextViews too, so their labels print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
