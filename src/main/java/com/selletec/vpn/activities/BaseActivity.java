package com.selletec.vpn.activities;

import android.support.v7.app.AppCompatActivity;

/** The app's screens share AppCompat's action bar and fragment support. */
public abstract class BaseActivity extends AppCompatActivity
{
}
