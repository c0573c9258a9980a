package com.hd.wallpapers.yellow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.yellow.activity.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMainActivityWithTheFeedInTheGrid() throws Exception {
        MainActivity main = App.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        List<String> names = App.texts(grid, R.id.wallpaper_name);
        Collections.sort(names);
        assertEquals(Arrays.asList("Canary Bird", "Honey Drop", "Lemon Slice", "Sunflower Field"), names);
    }
}
