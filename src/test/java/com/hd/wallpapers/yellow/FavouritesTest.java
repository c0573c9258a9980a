/*
 * Covers the favourites screen reached from the main drawer. Wallpapers favourited with the
 * details heart appear in the order they were added, and tapping one opens its details. The delete
 * button removes an entry from the list and the table at once, and a later reopening shows only
 * what remains. With nothing stored, the screen shows the no_found view, a "No Favourites" toast
 * and an empty adapter.
 */
package com.hd.wallpapers.yellow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.yellow.activity.ActivityFavorite;
import com.hd.wallpapers.yellow.activity.MainActivity;
import com.hd.wallpapers.yellow.activity.WallpaperDetails;
import com.hd.wallpapers.yellow.helper.DatabaseHelper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends App {

    static ActivityFavorite openFavourites(MainActivity main) throws Exception {
        // The drawer item starts ActivityFavorite, and App.next hands back that started activity.
        App.drawer(main, R.id.nav_favourites);
        return App.next(ActivityFavorite.class);
    }

    @Test
    public void favouritesAreListedOpenedAndDeletedForGood() throws Exception {
        // The hearts are tapped before the main screen launches. The favourites screen only reads
        // the stored rows when it opens.
        for (String name : new String[]{"Sunflower Field", "Canary Bird"}) {
            App.openWallpaper(name).findViewById(R.id.favBtn).performClick();
        }
        MainActivity main = App.launch();
        ActivityFavorite favourites = openFavourites(main);
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Sunflower Field", "Canary Bird"), App.texts(list, R.id.wallpaper_name));
        assertEquals(View.GONE, favourites.findViewById(R.id.no_found).getVisibility());

        App.item(list, R.id.wallpaper_name, "Canary Bird").findViewById(R.id.wallpapers_card).performClick();
        WallpaperDetails details = App.next(WallpaperDetails.class);
        assertEquals("Canary Bird", ((TextView) details.findViewById(R.id.wallpaper_name)).getText().toString());
        // Waiting for the progress bar proves the favourite's stored image address still loads a
        // full image.
        App.waitFor(() -> details.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        // The delete is tapped on the list screen after details has opened. Both the adapter and
        // the table must drop to one entry.
        App.item(list, R.id.wallpaper_name, "Sunflower Field").findViewById(R.id.fav_del_Btn).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, new DatabaseHelper(favourites).readAllData().getCount());

        App.tapNavigation((Toolbar) favourites.findViewById(R.id.toolbar));
        assertTrue(favourites.isFinishing());
        // The list is reopened from the same main screen, so the remaining "Canary Bird" has to
        // come from the table and not from the previous adapter.
        RecyclerView reopened = openFavourites(main).findViewById(R.id.recyclerView);
        assertEquals(Collections.singletonList("Canary Bird"), App.texts(reopened, R.id.wallpaper_name));
    }

    @Test
    public void noFavouritesShowsTheEmptyState() throws Exception {
        ActivityFavorite favourites = openFavourites(App.launch());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.no_found).getVisibility());
        assertEquals("No Favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) favourites.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
