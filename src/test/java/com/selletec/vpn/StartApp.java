/*
 * Prints the visible text of the main screen and of each showing dialog. print walks a view tree
 * depth first and skips invisible views along with their children. It prints a spinner's selected
 * view or a text view's non-empty text, and otherwise recurses into a group's children.
 */
package com.selletec.vpn;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: runs the stand-in server (arguments from -Dstandin), starts the app
 * from its launcher under Robolectric and prints what the main screen and its dialogs show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The property is split at whitespace that comes before a word and "=", so values may hold
        // spaces: "admin=Hi there online=5" gives "admin=Hi there" and "online=5". With no
        // property set, the empty string yields one empty argument.
        startServer(System.getProperty("standin", "").trim().split("\\s+(?=\\w+=)"));
        SocksHttpMainActivity activity = launch().get();
        await(() -> false);
        System.out.println("== Main screen ==");
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog ==");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Spinner && ((Spinner) view).getSelectedView() != null) {
            print(((Spinner) view).getSelectedView());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
