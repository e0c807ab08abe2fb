package com.roger.catloadinglibrary;

import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the CatLoadingView library, which no package registry serves. The app only
 * declares a field of this type, so this is the library's dialog with no animation of its own.
 */
public class CatLoadingView extends DialogFragment {
}
