package com.hd.wallpapers.yellow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.yellow.activity.WallpaperDetails;
import com.hd.wallpapers.yellow.activity.WallpaperSearch;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends App {

    static WallpaperSearch search(String query) throws Exception {
        WallpaperSearch search = App.start(new Intent(App.context(), WallpaperSearch.class));
        EditText field = search.findViewById(R.id.search_field);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void aPartOfANameFindsItIgnoringCase() throws Exception {
        WallpaperSearch search = search("lEMon");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        assertEquals(Collections.singletonList("Lemon Slice"), App.texts(results, R.id.wallpaper_name));
        assertEquals(View.GONE, search.findViewById(R.id.no_found).getVisibility());

        App.item(results, R.id.wallpaper_name, "Lemon Slice").findViewById(R.id.wallpapers_card).performClick();
        WallpaperDetails details = App.next(WallpaperDetails.class);
        assertEquals("Lemon Slice", ((TextView) details.findViewById(R.id.wallpaper_name)).getText().toString());
    }

    @Test
    public void noMatchShowsTheNoFoundState() throws Exception {
        WallpaperSearch search = search("zebra");
        TextView none = search.findViewById(R.id.no_found);
        App.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.no_wallpapers), none.getText().toString());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
