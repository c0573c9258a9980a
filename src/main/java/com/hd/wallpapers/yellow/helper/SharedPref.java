/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every setter uses
 * apply(), which updates memory at once and writes to disk in the background, so a read right
 * after a write sees the new value. Unset keys fall back to Config defaults, except Font
 * ("nothing") and Subs (true).
 */
package com.hd.wallpapers.yellow.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.hd.wallpapers.yellow.Config;

/**
 * The user's settings, kept in the Config.PREF_FILE preferences file.
 */
public class SharedPref {

    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        prefs = context.getSharedPreferences(Config.PREF_FILE, Context.MODE_PRIVATE);
    }

    public void setNightModeState(boolean state) {
        prefs.edit().putBoolean("NightMode", state).apply();
    }

    public boolean loadNightModeState() {
        return prefs.getBoolean("NightMode", Config.DARK_DEFAULT);
    }

    public void setAmoled(boolean state) {
        prefs.edit().putBoolean("Amoled", state).apply();
    }

    public boolean loadAmoled() {
        return prefs.getBoolean("Amoled", Config.AMOLED_DEFAULT);
    }

    public void setFont(String font) {
        prefs.edit().putString("Font", font).apply();
    }

    public String getFont() {
        // The default must match a font button's tag in ActivitySettings and a case in Helper's
        // theme switch.
        return prefs.getString("Font", "nothing");
    }

    public int getLoadmore() {
        // No setter for this key appears here, so the result is Config.NATIVE_ADS_PER_ITEM unless
        // the key is written elsewhere.
        return prefs.getInt("Loadmore", Config.NATIVE_ADS_PER_ITEM);
    }

    /**
     * true for a free user (ads on); a bought subscription sets it false.
     */
    public void setSubs(boolean subs) {
        prefs.edit().putBoolean("Subs", subs).apply();
    }

    public boolean getSubs() {
        return prefs.getBoolean("Subs", true);
    }
}
