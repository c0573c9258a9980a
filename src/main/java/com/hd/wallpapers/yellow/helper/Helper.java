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

    public static void transparentStatusBarNaviga(Activity activity) {
        WallpaperDetails.transparentStatu(activity);
    }

    /**
     * The theme of the stored font, as the other screens pick it; an unknown name keeps the theme.
     */
    public static void setFontTheme(Activity activity) {
        switch (new SharedPref(activity).getFont()) {
            case "unisans": activity.setTheme(R.style.uni_sans); break;
            case "helvetica": activity.setTheme(R.style.helvetica); break;
            case "lato": activity.setTheme(R.style.lato); break;
            case "manrope": activity.setTheme(R.style.manrope); break;
            case "titillium": activity.setTheme(R.style.titleium); break;
            case "nothing": activity.setTheme(R.style.nothing); break;
        }
    }
}
