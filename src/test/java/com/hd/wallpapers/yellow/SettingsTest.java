package com.hd.wallpapers.yellow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.hd.wallpapers.yellow.activity.ActivitySettings;
import com.hd.wallpapers.yellow.activity.MainActivity;
import com.hd.wallpapers.yellow.activity.WallpaperDetails;
import com.hd.wallpapers.yellow.helper.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends App {

    static ActivitySettings openSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.img_vert).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, 0, 0);
        return App.next(ActivitySettings.class);
    }

    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void eachSettingIsStoredAndReadByTheNextScreen() throws Exception {
        ActivitySettings settings = openSettings(App.launch());
        SharedPref sharedPref = new SharedPref(settings);
        assertTrue(((android.widget.Checkable) settings.findViewById(R.id.switch_dark)).isChecked());
        assertTrue(((android.widget.Checkable) settings.findViewById(R.id.font_nothing)).isChecked());

        settings.findViewById(R.id.switch_dark).performClick();
        assertFalse(sharedPref.loadNightModeState());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        MainActivity main = App.launch();
        assertEquals(main.getColor(R.color.md_theme_light_background), background(main.findViewById(R.id.toolbar)));

        settings = openSettings(main);
        settings.findViewById(R.id.switch_amoled).performClick();
        settings.findViewById(R.id.font_titillium).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(sharedPref.loadAmoled());
        assertEquals("titillium", sharedPref.getFont());

        main = App.launch();
        assertEquals(Color.BLACK, background(main.findViewById(R.id.drawer_layout)));
        assertEquals(Color.BLACK, background(main.findViewById(R.id.relative_cat_bg)));
        TypedArray font = main.getTheme().obtainStyledAttributes(new int[]{android.R.attr.fontFamily});
        assertEquals("serif", font.getString(0));
        font.recycle();

        settings = openSettings(main);
        assertTrue(((android.widget.Checkable) settings.findViewById(R.id.font_titillium)).isChecked());
        assertTrue(((android.widget.Checkable) settings.findViewById(R.id.switch_amoled)).isChecked());
        assertFalse(((android.widget.Checkable) settings.findViewById(R.id.switch_dark)).isChecked());
        App.tapNavigation((Toolbar) settings.findViewById(R.id.toolbar));
        assertTrue(settings.isFinishing());
    }

    static String fontFamily(View text) {
        ShadowLegacyTypeface typeface = Shadow.extract(((TextView) text).getTypeface());
        return typeface.getFontDescription().getFamilyName();
    }

    @Test
    public void theStoredFontIsSetBeforeTheScreensInflateTheirViews() throws Exception {
        SharedPref sharedPref = new SharedPref(App.context());
        sharedPref.setFont("titillium");
        sharedPref.setAmoled(true);
        WallpaperDetails details = App.openWallpaper("Sunflower Field");
        assertEquals("serif", fontFamily(details.findViewById(R.id.wallpaper_name)));
        assertEquals("serif", fontFamily(FavouritesTest.openFavourites(App.launch()).findViewById(R.id.no_found)));
    }
}
