/*
 * Lets the user change three stored settings: two switches and a radio group. Each control is
 * first set from SharedPref and then writes back on every change. Only the night-mode switch also
 * acts on the running app, through AppCompatDelegate. The AMOLED and font values do nothing here;
 * they matter only to Helper.setThemedContentView when it next runs.
 */
package com.hd.wallpapers.yellow.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.helper.Helper;
import com.hd.wallpapers.yellow.helper.SharedPref;

/**
 * Dark mode, AMOLED background and font, stored through SharedPref. Dark mode applies at once;
 * the other screens read the settings when they next open.
 */
public class ActivitySettings extends AppCompatActivity {

    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = new SharedPref(this);
        // This must run before the findViewById calls below, because the helper is what inflates
        // the layout. It also applies the font theme, which has to happen before inflation.
        Helper.setThemedContentView(this, R.layout.activity_settings, R.id.settings_bg);

        MaterialToolbar materialToolbar = findViewById(R.id.toolbar);
        materialToolbar.setNavigationOnClickListener(view -> onBackPressed());

        SwitchMaterial switch_dark = findViewById(R.id.switch_dark);
        // The stored state is set before the listener is attached. Otherwise restoring it would
        // write the value back and call setDefaultNightMode again.
        switch_dark.setChecked(sharedPref.loadNightModeState());
        switch_dark.setOnCheckedChangeListener((button, checked) -> {
            sharedPref.setNightModeState(checked);
            // The default night mode is process-wide. AppCompat recreates its running activities
            // to apply it, this one included.
            AppCompatDelegate.setDefaultNightMode(checked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });

        SwitchMaterial switch_amoled = findViewById(R.id.switch_amoled);
        switch_amoled.setChecked(sharedPref.loadAmoled());
        switch_amoled.setOnCheckedChangeListener((button, checked) -> sharedPref.setAmoled(checked));

        // Each font button carries its font name as its tag.
        RadioGroup font_group = findViewById(R.id.font_group);
        // The stored name (default "nothing") must equal the tag of one of the group's buttons, or
        // findViewWithTag returns null. check() runs before the listener is set, so it stores
        // nothing.
        font_group.check(font_group.findViewWithTag(sharedPref.getFont()).getId());
        // Stores the checked button's tag. That keeps the saved name in the same form that check()
        // matches on the next visit.
        font_group.setOnCheckedChangeListener((group, checkedId) -> sharedPref.setFont((String) group.findViewById(checkedId).getTag()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, the mirror of the slide_in_right/slide_out_left pair
        // MainActivity uses when it opens an activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
