package com.quarivik.experiencelifemag.utils;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's common Activity base. It has no injected members, so subclasses inject only their own.
 */
public abstract class DpsActivity extends AppCompatActivity {
}
