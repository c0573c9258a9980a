/*
 * Launches the app through App.launch and prints a heading made of the app name and the wallpapers
 * string. It then prints every wallpaper_name text that App.texts reads from the main grid, one
 * per line, indented by two spaces.
 */
package com.hd.wallpapers.yellow;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.yellow.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host, run by start.sh (not part of the test suite): from the launcher into
 * MainActivity, printing the wallpapers its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends App {

    @Test
    public void start() throws Exception {
        MainActivity main = App.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        System.out.println(main.getString(R.string.app_name) + " - " + main.getString(R.string.wallpapers) + ":");
        // The names print in whatever order App.texts returns them; nothing here sorts or checks
        // them.
        for (String name : App.texts(grid, R.id.wallpaper_name)) {
            System.out.println("  " + name);
        }
    }
}
