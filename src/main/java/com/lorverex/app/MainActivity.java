/*
 * Builds the drawer from the drawer_entries string array and maps a tapped row's position to a
 * screen: the first two rows swap a fragment into the container, and the others start activities.
 * The equalizer is added only on first creation, and the home menu item slides the drawer open.
 * Volume key presses reach the shown equalizer before the activity's own key handling, which still
 * runs.
 */
package com.lorverex.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorverex.app.fragments.CutterOutputFragment;
import com.lorverex.app.fragments.EqulizerFragment;
import com.lorverex.app.mp3joiner.JoinedOutPutActivity;
import com.lorverex.app.mp3joiner.OutPutActivity;

/**
 * The launcher: opens on the equalizer, and its drawer, opened by the fragments' menu button,
 * leads to the equalizer, the cutter output and the two output list screens.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        // Row order in drawer_entries must match the positions that open() switches on.
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_entries)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
                drawerLayout.closeDrawer(drawerList);
            }
        });
        // On a recreated activity the fragment manager restores the shown fragment itself, so
        // adding one here as well would replace it with a fresh equalizer.
        if (savedInstanceState == null) {
            show(EqulizerFragment.newInstance());
        }
    }

    private void open(int position) {
        switch (position) {
            case 0:
                show(EqulizerFragment.newInstance());
                break;
            case 1:
                show(CutterOutputFragment.newInstance());
                break;
            case 2:
                startActivity(new Intent(this, OutPutActivity.class));
                break;
            // Every position past 2 lands here, so an extra drawer row would also open the joined
            // list.
            default:
                startActivity(new Intent(this, JoinedOutPutActivity.class));
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment the container held, and commit only schedules the swap
        // on the main thread, so the new fragment cannot yet be found right after this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(drawerList);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The equalizer keeps its volume slider in step; the system still changes the volume.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // Any other shown fragment, or none, leaves the key to the default handling alone.
        if (shown instanceof EqulizerFragment) {
            ((EqulizerFragment) shown).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
