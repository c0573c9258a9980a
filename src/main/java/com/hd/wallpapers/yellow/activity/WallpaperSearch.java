/*
 * Reuses the category screen whole and changes four things. It sets the title, shows a search
 * field whose editor action sets query and fetches again, filters by name in keep(), and uses its
 * own adapter. Every search downloads the full feed again and filters it locally.
 */
package com.hd.wallpapers.yellow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.adapter.WallpapersAdapter;
import com.hd.wallpapers.yellow.model.Image;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searches the Config.URL feed: the wallpapers whose name contains the query, ignoring case, shown
 * with WallpapersAdapter.
 */
public class WallpaperSearch extends WallpaperCategory {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent inflates the layout and wires the toolbar. It fetches nothing unless a
        // cat_name extra is present.
        super.onCreate(savedInstanceState);
        materialToolbar.setTitle(R.string.search);
        EditText search_field = findViewById(R.id.search_field);
        search_field.setVisibility(View.VISIBLE);
        search_field.setOnEditorActionListener((view, actionId, event) -> {
            // The query is lower-cased with Locale.ROOT, as the names are in keep(). "Sun " and
            // "SUN" both become "sun".
            query = view.getText().toString().trim().toLowerCase(Locale.ROOT);
            jsonRequest();
            return true;
        });
    }

    @Override
    boolean keep(Image image) {
        // This is a substring match. The query "sun" keeps both "Sunset" and "Morning Sun".
        return image.getWallpaper_name().toLowerCase(Locale.ROOT).contains(query);
    }

    @Override
    RecyclerView.Adapter<?> adapter(ArrayList<Image> lstWallpapers) {
        return new WallpapersAdapter(this, lstWallpapers);
    }
}
