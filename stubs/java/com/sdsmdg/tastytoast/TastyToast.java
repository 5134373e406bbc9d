package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the TastyToast library (not served by a registry): a plain toast. */
public class TastyToast {

    public static final int SUCCESS = 1;
    public static final int ERROR = 3;

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
