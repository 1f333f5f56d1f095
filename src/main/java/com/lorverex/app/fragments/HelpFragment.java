package com.lorverex.app.fragments;

import android.support.v4.app.Fragment;

/**
 * The fragment that both screens' newInstance() return; nothing gives it a view.
 */
public class HelpFragment extends Fragment {
}
