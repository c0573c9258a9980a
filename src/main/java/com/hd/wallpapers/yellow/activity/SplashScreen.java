/*
 * Startup screen: it applies the saved font theme, rounds the logo, sets the app-wide night mode
 * and bar styling from SharedPref, and applies AMOLED colors. After Config.SPLASH_TIME
 * milliseconds it finishes itself and opens MainActivity.
 */
package com.hd.wallpapers.yellow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.hd.wallpapers.yellow.Config;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.helper.Helper;
import com.hd.wallpapers.yellow.helper.SharedPref;

public class SplashScreen extends AppCompatActivity {

    SharedPref sharedPref;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = new SharedPref(this);
        // Always true (x | !x), so only the font name decides the theme. This must happen before
        // setContentView for the theme to apply.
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

        setContentView(R.layout.activity_splash_screen);

        ShapeableImageView logo = findViewById(R.id.splash_logo);
        ShapeAppearanceModel model = logo.getShapeAppearanceModel();
        // Rounds all four logo corners with a 50 px radius.
        logo.setShapeAppearanceModel(model.toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, 50)
                .build());

        // setDefaultNightMode applies to the whole app, not just this screen. Both branches make
        // the bars transparent.
        if (sharedPref.loadNightModeState()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            Helper.transparentStatusBarNavigation(SplashScreen.this);
        } else if (!sharedPref.loadNightModeState()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            Helper.transparentStatusBarNavigation(SplashScreen.this);
        }

        // Runs after the transparent-bar call, so in AMOLED mode
        // Helper.amoledStatusBarNavigation's bar settings are the ones in effect.
        if (sharedPref.loadAmoled()) {
            findViewById(R.id.splash_bg).setBackgroundColor(this.getResources().getColor(R.color.md_theme_dark_shadow));
            Helper.amoledStatusBarNavigation(SplashScreen.this);
        }

        // The Handler posts to this thread's looper and runs the task after 2200 ms. Both flag
        // branches set the same NEW_TASK | CLEAR_TOP flags, and the "data" extra goes to
        // MainActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                i.putExtra("data", "some data");
                if (sharedPref.loadAmoled() || sharedPref.loadNightModeState()) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(i);
            }
        }, Config.SPLASH_TIME);
    }

}
