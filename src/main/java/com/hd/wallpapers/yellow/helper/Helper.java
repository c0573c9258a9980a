/*
 * Gathers the window setup the screens repeat. The three bar helpers forward unchanged to
 * WallpaperDetails and ActivityFavorite. setThemedContentView applies the stored font theme,
 * inflates the layout, then styles the background and system bars from the AMOLED setting.
 */
package com.hd.wallpapers.yellow.helper;

import android.app.Activity;

import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.activity.ActivityFavorite;
import com.hd.wallpapers.yellow.activity.WallpaperDetails;

/**
 * The screens' shared window and theme helpers. The system bar helpers already stand in the
 * screens that first needed them; these names point at them.
 */
public class Helper {

    public static void transparentStatusBarNavigation(Activity activity) {
        WallpaperDetails.transparentStatusBarNavigation(activity);
    }

    public static void amoledStatusBarNavigation(Activity activity) {
        ActivityFavorite.amoledStatusBarNavigation(activity);
    }

    public static void edgeToEdgeStatusBarNavigation(Activity activity) {
        WallpaperDetails.edgeToEdgeStatusBarNavigation(activity);
    }

    /**
     * Sets a new screen's content the way the other screens do: the theme of the stored font (an
     * unknown name keeps the theme), then the layout, then the AMOLED background on the view with
     * the given id and the matching system bars.
     */
    public static void setThemedContentView(Activity activity, int layout, int background) {
        SharedPref sharedPref = new SharedPref(activity);
        // setTheme must come before setContentView, or the inflated views keep the old theme's
        // attributes. The default "nothing" maps to R.style.nothing.
        switch (sharedPref.getFont()) {
            case "unisans": activity.setTheme(R.style.uni_sans); break;
            case "helvetica": activity.setTheme(R.style.helvetica); break;
            case "lato": activity.setTheme(R.style.lato); break;
            case "manrope": activity.setTheme(R.style.manrope); break;
            case "titillium": activity.setTheme(R.style.titleium); break;
            case "nothing": activity.setTheme(R.style.nothing); break;
        }
        activity.setContentView(layout);
        // This runs after setContentView, since findViewById needs the inflated layout. The id
        // given must belong to that layout, for example settings_bg for ActivitySettings.
        if (sharedPref.loadAmoled()) {
            activity.findViewById(background).setBackgroundColor(activity.getResources().getColor(R.color.md_theme_dark_shadow));
            amoledStatusBarNavigation(activity);
        } else {
            // Without AMOLED the background keeps the layout's colour and only the bars are
            // changed.
            transparentStatusBarNavigation(activity);
        }
    }
}
