/*
 * Walks the categories screen from the main drawer. The list must hold exactly the feed's two
 * categories, and the toolbar must take the categories title. Tapping a category must open
 * WallpaperCategory titled with its name, whose grid holds only that category's wallpapers; a
 * wallpaper there must open WallpaperDetails, and the toolbar's back button must finish the
 * category screen. A second test stops the feed before switching screens and expects the
 * connection message. restartFeed runs in finally so that a failed assertion does not leave the
 * feed stopped for later tests.
 */
package com.hd.wallpapers.yellow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.yellow.activity.MainActivity;
import com.hd.wallpapers.yellow.activity.WallpaperCategory;
import com.hd.wallpapers.yellow.activity.WallpaperDetails;
import com.hd.wallpapers.yellow.adapter.CategoryWallpapersAdapter;
import com.hd.wallpapers.yellow.model.Image;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends App {

    @Test
    public void aCategoryFromTheDrawerShowsExactlyItsWallpapers() throws Exception {
        MainActivity main = App.launch();
        App.drawer(main, R.id.nav_categories);
        RecyclerView categories = main.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Nature", "Food"), App.texts(categories, R.id.cat_name));
        assertEquals(main.getString(R.string.categories), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());

        // The click goes to the category_card inside the row whose cat_name reads "Food", not to
        // the row view itself.
        App.item(categories, R.id.cat_name, "Food").findViewById(R.id.category_card).performClick();
        WallpaperCategory category = App.next(WallpaperCategory.class);
        Toolbar toolbar = category.findViewById(R.id.toolbar);
        assertEquals("Food", toolbar.getTitle().toString());
        RecyclerView grid = category.findViewById(R.id.recyclerView);
        // The first row is taken before mData is read, so the grid has been filled by then.
        View first = App.items(grid).get(0);
        // The names are compared as a set because the adapter's order is not pinned. The item
        // count below catches a duplicate that the set would hide: two copies of "Lemon Slice"
        // would give a set of one name but a count of 3.
        Set<String> names = new HashSet<>();
        for (Image image : ((CategoryWallpapersAdapter) grid.getAdapter()).mData) {
            names.add(image.getWallpaper_name());
        }
        assertEquals(new HashSet<>(Arrays.asList("Lemon Slice", "Honey Drop")), names);
        assertEquals(2, grid.getAdapter().getItemCount());

        first.findViewById(R.id.wallpapers_card).performClick();
        WallpaperDetails details = App.next(WallpaperDetails.class);
        // Only membership is checked, since which of the two names sits in the first row is not
        // fixed.
        assertTrue(names.contains(((TextView) details.findViewById(R.id.wallpaper_name)).getText().toString()));

        App.tapNavigation(toolbar);
        assertTrue(category.isFinishing());
    }

    @Test
    public void failedCategoriesFetchShowsTheConnectionState() throws Exception {
        MainActivity main = App.launch();
        App.stopFeed();
        try {
            App.drawer(main, R.id.nav_categories);
            TextView state = main.findViewById(R.id.no_found_walls);
            // The failure shows up after the fetch fails, so the test polls until the state view
            // becomes visible instead of checking right away.
            App.waitFor(() -> state.getVisibility() == View.VISIBLE);
            assertEquals("Check your Internet Connection", state.getText().toString());
        } finally {
            App.restartFeed();
        }
    }
}
