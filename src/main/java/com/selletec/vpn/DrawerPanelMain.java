/*
 * Creates the drawer toggle lazily from the current activity's layout.
 */
package com.selletec.vpn;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

/** The toolbar's drawer toggle, made once the screen's drawer layout exists. */
public class DrawerPanelMain
{
  private final AppCompatActivity activity;
  private ActionBarDrawerToggle toggle;

  public DrawerPanelMain(AppCompatActivity activity)
  {
    this.activity = activity;
  }

  public ActionBarDrawerToggle getToggle()
  {
    if (this.toggle == null) {
      DrawerLayout drawerLayout = this.activity.findViewById(R.id.drawerLayoutMain);
      // If the layout is not inflated yet, this returns null and retries on the next call.
      if (drawerLayout != null) {
        this.toggle = new ActionBarDrawerToggle(this.activity, drawerLayout, R.string.details, R.string.details);
        // Registered only when the toggle is first made, so the drawer reports to it once.
        drawerLayout.addDrawerListener(this.toggle);
      }
    }
    return this.toggle;
  }
}
