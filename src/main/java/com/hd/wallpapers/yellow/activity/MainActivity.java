/*
 * Keeps one fragment at a time in fragment_container and swaps it from the drawer menu. The
 * favourites item starts a separate activity instead. The drawer is kept in a field so openDrawer
 * can reach it after onCreate; CategoryFragment calls that through a cast of its host. The first
 * fragment is added only on a fresh start, because after recreation the FragmentManager restores
 * the one that was showing.
 */
package com.hd.wallpapers.yellow.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.hd.wallpapers.yellow.BuildConfig;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.fragments.CategoryFragment;
import com.hd.wallpapers.yellow.fragments.MoreFragment;
import com.hd.wallpapers.yellow.fragments.RandomFragment;
import com.hd.wallpapers.yellow.helper.Helper;

/**
 * The app's home: a navigation drawer over the Wallpapers, Categories and More apps screens; its
 * Favourites item opens ActivityFavorite.
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.setThemedContentView(this, R.layout.activity_main, R.id.drawer_layout);
        drawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            // The drawer is closed for every item, favourites included, so it is already shut when
            // the user comes back from ActivityFavorite.
            drawerLayout.closeDrawer(GravityCompat.START);
            if (item.getItemId() == R.id.nav_wallpapers) {
                showFragment(RandomFragment.newInstance());
            } else if (item.getItemId() == R.id.nav_categories) {
                showFragment(CategoryFragment.newInstance());
            } else if (item.getItemId() == R.id.nav_favourites) {
                startActivity(new Intent(MainActivity.this, ActivityFavorite.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (item.getItemId() == R.id.nav_more) {
                showFragment(MoreFragment.newInstance());
            }
            // Returning true tells NavigationView to show the tapped item as selected.
            return true;
        });

        // On recreation, for example after a night mode change, savedInstanceState is non-null and
        // the restored fragment stays. Adding one here would put the user back on the wallpapers
        // screen.
        if (savedInstanceState == null) {
            showFragment(RandomFragment.newInstance());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in the container, so at most one is shown. Nothing
        // is added to the back stack, so Back does not return to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void showDialogAbout() {
        // The version string is filled with BuildConfig.VERSION_NAME. The OK button has no
        // listener, so it only dismisses the dialog.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.version, BuildConfig.VERSION_NAME))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
