/*
 * Shows the saved favourite wallpapers, read from DatabaseHelper, in a two-column grid. onCreate
 * applies the AMOLED and font themes from SharedPref before inflating the layout, wires the
 * toolbar back arrow and loads the rows once. onStart, which always follows onCreate, builds seven
 * fresh parallel lists, binds a FavouriteAdapter to them and then fills them from the database
 * cursor. The static helpers amoledStatusBarNavigation and setWindowFlag take any Activity, so
 * they work for screens other than this one.
 */
package com.hd.wallpapers.yellow.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.adapter.FavouriteAdapter;
import com.hd.wallpapers.yellow.helper.DatabaseHelper;
import com.hd.wallpapers.yellow.helper.Helper;
import com.hd.wallpapers.yellow.helper.SharedPref;

import java.util.ArrayList;

public class ActivityFavorite extends AppCompatActivity {

    MaterialToolbar materialToolbar;
    DatabaseHelper myDB;
    /**
     * Parallel lists: index i in each list describes the same database row.
     */
    ArrayList<String> wallpapers_id, wallpaper_name, wallpaper_author, thumb_url, image_url, wallpaper_featured, wallpaper_category;
    SharedPref sharedPref;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.edgeToEdgeStatusBarNavigation(this);

        sharedPref = new SharedPref(this);

        // setTheme only takes effect before setContentView.
        if (sharedPref.loadAmoled()) {
            setTheme(R.style.amoled_theme);
        }

        //change font tema
        if (sharedPref.loadNightModeState() | !sharedPref.loadNightModeState() | sharedPref.loadAmoled() | !sharedPref.loadAmoled()) {
            if (sharedPref.getFont().equals("unisans")) {
                setTheme(R.style.uni_sans);
            } else if (sharedPref.getFont().equals("helvetica")) {
                setTheme(R.style.helvetica);
            } else if (sharedPref.getFont().equals("lato")) {
                setTheme(R.style.lato);
            } else if (sharedPref.getFont().equals("manrope")) {
                setTheme(R.style.manrope);
            } else if (sharedPref.getFont().equals("titillium")) {
                setTheme(R.style.titleium);
            } else if (sharedPref.getFont().equals("nothing")) {
                setTheme(R.style.nothing);
            }
        }

        setContentView(R.layout.fragment_favourite);

        materialToolbar = findViewById(R.id.toolbar);
        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // In AMOLED mode the background, toolbar and app bar are all painted with the dark shadow
        // color, and the system bars are recolored to match.
        if (sharedPref.loadAmoled()) {
            findViewById(R.id.constraint_bg).setBackgroundColor(this.getResources().getColor(R.color.md_theme_dark_shadow));
            findViewById(R.id.toolbar).setBackgroundColor(this.getResources().getColor(R.color.md_theme_dark_shadow));
            findViewById(R.id.appbarlayout).setBackgroundColor(this.getResources().getColor(R.color.md_theme_dark_shadow));
            amoledStatusBarNavigation(ActivityFavorite.this);
        }

        // The layout's extra toolbar button (img_vert) is not used on this screen.
        ImageButton img_download = findViewById(R.id.img_vert);
        img_download.setVisibility(View.GONE);

        //field
        myDB = new DatabaseHelper(ActivityFavorite.this);
        wallpapers_id = new ArrayList<>();
        wallpaper_name = new ArrayList<>();
        wallpaper_author = new ArrayList<>();
        thumb_url = new ArrayList<>();
        image_url = new ArrayList<>();
        wallpaper_featured = new ArrayList<>();
        wallpaper_category = new ArrayList<>();

        // These lists are replaced and loaded again in onStart.
        storeDataInArrays();

    }

    /**
     * Clears the translucent status and navigation flags so the bar colors set below take effect.
     * In night mode both bars use the dark shadow color. Otherwise they use the light background,
     * and the light status bar flag gives dark icons. setSystemUiVisibility replaces all other
     * visibility flags.
     */
    public static void amoledStatusBarNavigation(Activity activity) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
        if (new SharedPref(activity).loadNightModeState()) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.md_theme_dark_shadow));
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.md_theme_dark_shadow));
        } else {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.md_theme_light_background));
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.md_theme_light_background));
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Sets the given bits when on is true and clears them otherwise, leaving all other flags
     * untouched. For example, with on false and bits = STATUS | NAVIGATION, flags &= ~bits clears
     * just those two flags.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    void storeDataInArrays() {
        // Columns are read by index, 0 to 6: id, name, author, thumb URL, image URL, featured and
        // category. readAllData must return them in that order. An empty result shows the no_found
        // text and a toast instead.
        Cursor cursor = myDB.readAllData();
        if (cursor.getCount() == 0) {
            MaterialTextView no_found = findViewById(R.id.no_found);
            no_found.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No Favourites", Toast.LENGTH_SHORT).show();
        } else {
            MaterialTextView no_found = findViewById(R.id.no_found);
            no_found.setVisibility(View.GONE);
            // The cursor starts before the first row, so the first moveToNext lands on row 0.
            while (cursor.moveToNext()) {
                wallpapers_id.add(cursor.getString(0));
                wallpaper_name.add(cursor.getString(1));
                wallpaper_author.add(cursor.getString(2));
                thumb_url.add(cursor.getString(3));
                image_url.add(cursor.getString(4));
                wallpaper_featured.add(cursor.getString(5));
                wallpaper_category.add(cursor.getString(6));
            }
        }
        // Closed on both the empty and non-empty paths.
        cursor.close();
    }

    @Override
    protected void onStart() {
        // Fresh lists each time the screen starts, so coming back from another screen reloads the
        // rows instead of appending duplicates.
        myDB = new DatabaseHelper(ActivityFavorite.this);
        wallpapers_id = new ArrayList<>();
        wallpaper_name = new ArrayList<>();
        wallpaper_author = new ArrayList<>();
        thumb_url = new ArrayList<>();
        image_url = new ArrayList<>();
        wallpaper_featured = new ArrayList<>();
        wallpaper_category = new ArrayList<>();

        // The adapter is created and attached before storeDataInArrays fills these same lists.
        FavouriteAdapter favouriteAdapter = new FavouriteAdapter(ActivityFavorite.this, wallpapers_id, wallpaper_name, wallpaper_author,
                thumb_url, image_url, wallpaper_featured, wallpaper_category);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(favouriteAdapter);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(ActivityFavorite.this, 2));
        recyclerView.setHasFixedSize(true);

        storeDataInArrays();
        super.onStart();
    }

    @Override
    protected void onResume() {
        FavouriteAdapter favouriteAdapter = new FavouriteAdapter(ActivityFavorite.this, wallpapers_id, wallpaper_name, wallpaper_author,
                thumb_url, image_url, wallpaper_featured, wallpaper_category);
        favouriteAdapter.notifyItemRemoved(position);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen and plays a slide-right exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
