/*
 * A plain button that pops up the fabMenu resource as a menu, unlike the library's expanding mini
 * buttons. Edits made in onPrepareMenu don't reach the popup, which inflates its own copy, and
 * onMenuClosed is never called.
 */
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.internal.NavigationMenu;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

/**
 * Stand-in for the FabSpeedDial library (not served by a registry): a button that opens the
 * menu given by app:fabMenu and hands the chosen item to the listener.
 */
public class FabSpeedDial extends Button implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    public interface MenuListener {
        boolean onPrepareMenu(NavigationMenu navigationMenu);

        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    private final int menuRes;
    private MenuListener menuListener;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        menuRes = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        a.recycle();
        setOnClickListener(this);
    }

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    @Override
    public void onClick(View view) {
        NavigationMenu menu = new NavigationMenu(getContext());
        new android.view.MenuInflater(getContext()).inflate(menuRes, menu);
        if (menuListener == null || menuListener.onPrepareMenu(menu)) {
            PopupMenu popup = new PopupMenu(getContext(), this);
            popup.inflate(menuRes);
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return menuListener != null && menuListener.onMenuItemSelected(item);
    }
}
