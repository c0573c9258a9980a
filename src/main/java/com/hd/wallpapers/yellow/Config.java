/*
 * Holds app-wide constants that other classes read directly: feature switches, the preference file
 * name and theme defaults, splash and ad timing, ad frequency, time spans in milliseconds, and
 * product id strings. The four address values are computed once, when the class is first loaded.
 * Fields declared without final, such as ENABLE_THUMB_DATA and NATIVE_ADS_PER_ITEM, can be
 * reassigned at runtime and every reader sees the change.
 */
package com.hd.wallpapers.yellow;

import com.hd.wallpapers.yellow.helper.Dev;

public class Config {

    public static final boolean SHOW_SEARCH = false;

    /**
     * Reads the system property config.url, or an empty string when it is not set, and passes it
     * with 95 to Dev.taiyab. This runs once, so setting the property later has no effect.
     */
    public static final String URL = Dev.taiyab(System.getProperty("config.url", ""), 95);
    public static final String CAT_URL = Dev.taiyab(System.getProperty("config.cat_url", ""), 95);
    public static final String UPDATE_VIEW = Dev.taiyab("", 95);
    public static final String MORE_APPS_URL = Dev.taiyab(System.getProperty("config.more_apps_url", ""), 95);

    public static final String BASE_64 = "";
    public static final String ONESIGNAL_APP_ID = "";

    //theme and pref
    public static final String PREF_FILE = "MyPref";
    public static final boolean AMOLED_DEFAULT = false;
    public static final boolean DARK_DEFAULT = true;
    public static final int SPLASH_TIME = 2200;
    public static final int DELAY_ADS = 1000;

    public static final String VIEW_COUNT_COLUMN_FIRST_CHAR = "";

    //download
    public static final boolean ENABLE_DOWNLOAD = true;
    public static final int DEFAULT_POSITION_CURSOR = 0;

    /**
     * Not final, so code elsewhere may switch this at runtime.
     */
    public static boolean ENABLE_THUMB_DATA = false;

    public static final boolean ENABLE_CAT_MENU = false;

    //native ads
    public static int NATIVE_ADS_PER_ITEM = 41;
    public static final boolean ENABLE_ADS = true;
    public static final int INTERSTITIAL_INTERVAL_CLICK = 8;

    //time intervals in milliseconds
    public static int five_min = 5 * 60 * 1000;
    public static int ten_min = 10 * 60 * 1000;
    public static int fifteen_min = 15 * 60 * 1000;
    public static int thirty_minutes = 30 * 60 * 1000;
    public static int forty_five_min = 45 * 60 * 1000;
    public static int one_hour = 60 * 60 * 1000;
    public static int three_hour = 3 * 60 * 60 * 1000;
    public static int twelve_hour = 12 * 60 * 60 * 1000;
    /**
     * 86,400,000 ms, which still fits in an int.
     */
    public static int twenty_four_hour = 24 * 60 * 60 * 1000;

    public static String sub_1 = "subs_id1";
    public static String sub_2 = "subs_id2";
    public static String premium_user = "premium_user_new";
    public static String don_1 = "donation1";
    public static String don_2 = "donation2";
    public static String don_3 = "donation3";
    public static String don_4 = "donation4";

    public static String owner_name = "SampleOwner";
}
