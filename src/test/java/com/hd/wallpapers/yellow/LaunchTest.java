/*
 * Checks the main screen's feed. The grid must show all four wallpapers, and a pull-to-refresh
 * must refetch without duplicating them. Repeated refreshes and drawer switches must leave no
 * extra Volley NetworkDispatcher threads running, and a failed fetch must show the connection
 * message with the spinner hidden. The last test checks WallpapersAdapter's arithmetic for mixing
 * ad rows into the wallpaper list.
 */
package com.hd.wallpapers.yellow;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;
import com.hd.wallpapers.yellow.activity.MainActivity;
import com.hd.wallpapers.yellow.adapter.WallpapersAdapter;
import com.hd.wallpapers.yellow.model.Image;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends App {

    @Test
    public void launcherOpensMainActivityWithTheFeedInTheGrid() throws Exception {
        MainActivity main = App.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        List<String> names = App.texts(grid, R.id.wallpaper_name);
        // The names are sorted first because the grid's order is not what is being tested.
        Collections.sort(names);
        assertEquals(Arrays.asList("Canary Bird", "Honey Drop", "Lemon Slice", "Sunflower Field"), names);
    }

    /** The host draws nothing, so the pull's animation never ends: call the listener it ends in. */
    static void swipeDown(MainActivity main) throws Exception {
        // "mListener" is SwipeRefreshLayout's private field. If the library renames it,
        // getDeclaredField throws NoSuchFieldException and every refresh test fails here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swiperefreshlayout))).onRefresh();
    }

    @Test
    public void swipeDownFetchesTheFeedAgainWithoutDuplicates() throws Exception {
        MainActivity main = App.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The grid is filled first so the refresh starts from a full list.
        App.items(grid);
        swipeDown(main);
        // Right after onRefresh the adapter must be empty. Getting 4 and not 8 afterwards shows
        // the old entries were dropped, not appended to.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(4, App.items(grid).size());
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    static long requestThreads() {
        // Counts the live Volley NetworkDispatcher threads; a request queue that is started and
        // never stopped keeps its dispatcher threads alive and raises this count.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void refreshesAndDrawerScreensLeaveNoRequestThreadsBehind() throws Exception {
        MainActivity main = App.launch();
        long before = requestThreads();
        for (int i = 0; i < 3; i++) {
            swipeDown(main);
        }
        for (int item : new int[]{R.id.nav_categories, R.id.nav_more, R.id.nav_wallpapers}) {
            App.drawer(main, item);
        }
        // The count must fall back to its level before the refreshes; the final size check shows
        // the wallpapers screen refilled with its 4 items.
        App.waitFor(() -> requestThreads() <= before);
        assertEquals(4, App.items(main.findViewById(R.id.recyclerView)).size());
    }

    @Test
    public void failedFetchShowsTheConnectionState() throws Exception {
        App.stopFeed();
        try {
            MainActivity main = App.launch();
            TextView state = main.findViewById(R.id.no_found_walls);
            App.waitFor(() -> state.getVisibility() == View.VISIBLE);
            assertEquals("Check your Internet Connection", state.getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.circular_indicator).getVisibility());
        } finally {
            App.restartFeed();
        }
    }

    @Test
    public void adRowsTakeEveryLoadmoreThPositionAndNoWallpaperIsLost() {
        // With N = NATIVE_ADS_PER_ITEM and 2N-1 wallpapers, the adapter reports 2N+1 rows. Ad rows
        // (type 1) sit at N-1 and 2N-1, and the last row is a wallpaper. For N = 5: 9 wallpapers
        // give 11 rows, ads at 4 and 9, and row 10 is a wallpaper.
        int loadmore = Config.NATIVE_ADS_PER_ITEM;
        List<Image> wallpapers = new ArrayList<>();
        for (int i = 0; i < 2 * loadmore - 1; i++) {
            wallpapers.add(new Image());
        }
        WallpapersAdapter adapter = new WallpapersAdapter(App.context(), wallpapers);
        assertEquals(2 * loadmore - 1 + 2, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(loadmore - 1));
        assertEquals(0, adapter.getItemViewType(loadmore - 2));
        assertEquals(0, adapter.getItemViewType(loadmore));
        assertEquals(1, adapter.getItemViewType(2 * loadmore - 1));
        assertEquals(0, adapter.getItemViewType(adapter.getItemCount() - 1));

        // N-1 wallpapers never reach an ad position, so the count equals the wallpaper count; an
        // empty list gives 0.
        assertEquals(loadmore - 1, new WallpapersAdapter(App.context(), wallpapers.subList(0, loadmore - 1)).getItemCount());
        assertEquals(0, new WallpapersAdapter(App.context(), new ArrayList<>()).getItemCount());
    }
}
