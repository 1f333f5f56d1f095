/*
 * Plain public fields with no logic of their own, shared through the process's single Application
 * object so that every screen sees the same values.
 */
package com.lorverex.app;

import android.app.Application;

/**
 * The application: holds the equalizer's current settings, which EqulizerFragment reads and
 * writes and keeps in its preferences across pauses.
 */
public class TimberApp extends Application {

    public boolean power;
    public short bass;
    public short virtual;
    public short preset;
    public short band0_value;
    public short band1_value;
    public short band2_value;
    public short band3_value;
    public short band4_value;
    public String preset_name;
}
