package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the FlowingDrawer library, which no package registry serves: a layout whose first
 * child is the content and whose second child is the menu. The menu starts hidden; openMenu,
 * closeMenu and toggleMenu show and hide it, without the library's animation.
 */
public class FlowingDrawer extends FrameLayout {

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeMenu();
    }

    private View menu() {
        return getChildAt(1);
    }

    private boolean isMenuVisible() {
        return menu().getVisibility() == View.VISIBLE;
    }

    public void openMenu() {
        menu().setVisibility(View.VISIBLE);
    }

    public void closeMenu() {
        menu().setVisibility(View.GONE);
    }

    public void toggleMenu() {
        if (isMenuVisible()) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}
