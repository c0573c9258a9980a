/*
 * Tests the More Apps screen from the drawer and the overflow menu of the wallpapers screen.
 * Tapping a More Apps entry must start a VIEW intent for that app's store page, and a failed fetch
 * must show the connection message. The overflow positions 0 to 4 lead to settings, rate, more
 * apps, share and about. The helpers open the popup and tap a position, or register an app that
 * resolves a VIEW address so the rate item's choice between store and web links can be steered.
 */
package com.hd.wallpapers.yellow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.yellow.activity.ActivitySettings;
import com.hd.wallpapers.yellow.activity.MainActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndMenuTest extends App {

    /**
     * Each call removes one intent from the started-activity queue. Every check reads the intent
     * started by the tap just before it, so an intent left unread would shift later checks.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void moreAppsListsTheFeedAndATapOpensItsLink() throws Exception {
        MainActivity main = App.launch();
        App.drawer(main, R.id.nav_more);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Set<String> opened = new HashSet<>();
        for (View item : App.items(list)) {
            item.findViewById(R.id.container).performClick();
            // Each container tap must start exactly one ACTION_VIEW intent, whose address is
            // collected.
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            opened.add(view.getDataString());
        }
        // The addresses are compared as a set so the list's order does not matter, but there must
        // be exactly these two.
        assertEquals(new HashSet<>(Arrays.asList(
                "https://play.google.com/store/apps/details?id=com.example.sunrise",
                "https://play.google.com/store/apps/details?id=com.example.notes")), opened);
    }

    @Test
    public void failedMoreAppsFetchShowsTheConnectionState() throws Exception {
        MainActivity main = App.launch();
        App.stopFeed();
        try {
            App.drawer(main, R.id.nav_more);
            TextView state = main.findViewById(R.id.no_found_walls);
            App.waitFor(() -> state.getVisibility() == View.VISIBLE);
            assertEquals("Check your Internet Connection", state.getText().toString());
        } finally {
            App.restartFeed();
        }
    }

    /** Opens the wallpapers screen's overflow menu and taps the item at this position. */
    static void menu(MainActivity main, int position) {
        // img_vert opens a popup whose content view is a ListView. performItemClick then reaches
        // its item listener with no row view, using the position as the id too.
        main.findViewById(R.id.img_vert).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, position);
    }

    /** Lets an app on the device handle VIEW intents for this address. */
    static void installViewerFor(String uri) {
        // A ResolveInfo needs an ActivityInfo with a package and class name to stand for an
        // installed app that answers VIEW intents for this exact address.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), viewer);
    }

    @Test
    public void overflowMenuItemsDoTheirJobs() throws Exception {
        MainActivity main = App.launch();
        String id = main.getPackageName();

        menu(main, 0);
        // Position 0 starts ActivitySettings by class name.
        assertEquals(ActivitySettings.class.getName(), nextStarted().getComponent().getClassName());

        menu(main, 2);
        // Position 2 opens the address in the more_apps string as intent data.
        assertEquals(main.getString(R.string.more_apps), nextStarted().getDataString());

        menu(main, 3);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text must start with share_text and end with this app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_text)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + id));

        menu(main, 4);
        Dialog about = ShadowDialog.getLatestDialog();
        // Position 4 shows an alert titled with the app name and the message "Version " plus
        // BuildConfig.VERSION_NAME.
        assertEquals(main.getString(R.string.app_name), ((TextView) about.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        // With checkActivities on, starting an intent that no app resolves throws. The rate item
        // can then only use an address with a registered viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installViewerFor("market://details?id=" + id);
        installViewerFor("http://play.google.com/store/apps/details?id=" + id);
        // With both the market and web addresses resolvable, rating must prefer the market
        // address.
        menu(main, 1);
        assertEquals("market://details?id=" + id, nextStarted().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() throws Exception {
        MainActivity main = App.launch();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        // Only the web address has a viewer, so rating must fall back to it.
        installViewerFor(web);
        menu(main, 1);
        assertEquals(web, nextStarted().getDataString());
    }
}
