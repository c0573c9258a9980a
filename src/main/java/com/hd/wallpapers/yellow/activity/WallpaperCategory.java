/*
 * Downloads the whole wallpaper feed, builds an Image per entry, keeps the entries that keep()
 * accepts and fills the grid through adapter(). Those two methods, plus the query field, are what
 * WallpaperSearch overrides or sets before it calls jsonRequest again. A category screen fetches
 * once, in onCreate; without the cat_name extra nothing is fetched and the grid stays empty. The
 * request queue is created lazily and reused, and no_found shows either the empty-result text or
 * the network error.
 */
package com.hd.wallpapers.yellow.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.hd.wallpapers.yellow.Config;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.adapter.CategoryWallpapersAdapter;
import com.hd.wallpapers.yellow.helper.Helper;
import com.hd.wallpapers.yellow.model.Image;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallpapers of one category (extra "cat_name"): the Config.URL feed, kept where "k" is that
 * category, in a two-column staggered grid.
 */
public class WallpaperCategory extends AppCompatActivity {

    /**
     * These fields are package-visible so WallpaperSearch can retitle the toolbar and set query
     * after this onCreate has run.
     */
    MaterialToolbar materialToolbar;
    RecyclerView recyclerView;
    MaterialTextView no_found;
    /**
     * What keep() matches the feed against: the category here, the search text in WallpaperSearch.
     */
    String query;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.setThemedContentView(this, R.layout.activity_wallpaper_category, R.id.category_bg);

        recyclerView = findViewById(R.id.recyclerView);
        no_found = findViewById(R.id.no_found);
        materialToolbar = findViewById(R.id.toolbar);
        materialToolbar.setNavigationOnClickListener(view -> onBackPressed());

        // With no such extra, nothing is fetched here. query then stays null until a subclass sets
        // it.
        query = getIntent().getStringExtra("cat_name");
        if (query != null) {
            materialToolbar.setTitle(query);
            jsonRequest();
        }
    }

    /**
     * Fetches the feed and shows the wallpapers that keep() accepts.
     */
    void jsonRequest() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Config.URL, null, response -> {
            // A fresh list is built for every response, so a second search replaces the grid
            // instead of adding to it.
            ArrayList<Image> lstWallpapers = new ArrayList<>();
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                // One try wraps the whole loop. If entry 5 lacks "k", the loop stops there, and
                // the matches already found among entries 0 to 4 are still shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Image image = new Image();
                    // The feed carries no author. Every wallpaper is credited to
                    // Config.owner_name.
                    image.setAuthor_name(Config.owner_name);
                    image.setI(jsonObject.getInt("i"));
                    image.setThumb_url(jsonObject.getString("t"));
                    image.setWallpaper_name(jsonObject.getString("n"));
                    image.setUrl(jsonObject.getString("u"));
                    image.setIs_featured(jsonObject.getBoolean("f"));
                    image.setCategory(jsonObject.getString("k"));
                    if (keep(image)) {
                        lstWallpapers.add(image);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The text is set again on success because an earlier failed fetch may have left the
            // connection message in it.
            no_found.setText(R.string.no_wallpapers);
            no_found.setVisibility(lstWallpapers.isEmpty() ? View.VISIBLE : View.GONE);
            // A new layout manager and adapter are set for every response, replacing whatever the
            // previous fetch showed.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter(lstWallpapers));
        }, error -> {
            // The grid is left untouched, so results from an earlier fetch stay beneath the
            // message.
            no_found.setText("Check your Internet Connection");
            no_found.setVisibility(View.VISIBLE);
        });
        // One queue serves every fetch of this screen (each search in WallpaperSearch); onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    boolean keep(Image image) {
        // This is an exact, case-sensitive match. Here query is the cat_name extra, non-null
        // because jsonRequest runs only after the null check.
        return image.getCategory().equals(query);
    }

    RecyclerView.Adapter<?> adapter(ArrayList<Image> lstWallpapers) {
        // Category screens use CategoryWallpapersAdapter; WallpaperSearch supplies its own.
        return new CategoryWallpapersAdapter(this, lstWallpapers);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue's worker threads, so no further fetch runs after the screen is gone.
            // The queue is null if nothing was ever fetched.
            requestQueue.stop();
        }
    }
}
