/*
 * Drives WallpaperDetails under Robolectric: opening a wallpaper from the grid, closing it three
 * ways and toggling full screen. It also covers each action (info, share, download, set,
 * favourite) and the premium dialog that featured wallpapers put in front of a free user. Helpers
 * open a wallpaper and wait for its image, pop the next started intent from the application
 * shadow, give the content resolver somewhere to write inserted images, and drive the
 * set-wallpaper choice dialog. Results are read back through shadows: toasts, dialogs, clipboard,
 * DownloadManager requests, WallpaperManager bitmaps, and the favourites table through
 * DatabaseHelper.
 */
package com.hd.wallpapers.yellow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hd.wallpapers.yellow.activity.PremiumActivity;
import com.hd.wallpapers.yellow.activity.WallpaperDetails;
import com.hd.wallpapers.yellow.helper.DatabaseHelper;
import com.hd.wallpapers.yellow.helper.SharedPref;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends App {

    /** Opens a wallpaper from the grid and waits for its full image. */
    static WallpaperDetails openLoaded(String name) throws Exception {
        WallpaperDetails details = App.openWallpaper(name);
        // The progress bar reaching GONE is the signal that the full image is ready. Actions that
        // need the bitmap (info, share, download, set) are only tested after this wait, because
        // before it they only toast.
        App.waitFor(() -> details.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return details;
    }

    /**
     * Each call removes one intent from the application's queue of started activities. A second
     * call gives the next intent, and null once the queue is empty.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent waitForStarted() throws InterruptedException {
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable. Polling stops at the first non-null intent, which suits actions
        // that start their activity some time after the click.
        Intent[] started = new Intent[1];
        App.waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    @Test
    public void gridTapOpensTheWallpaperWithItsNameImageAndBadge() throws Exception {
        // In this feed "Lemon Slice" carries the featured badge and "Sunflower Field" does not, so
        // the two openings cover both badge states.
        WallpaperDetails details = openLoaded("Lemon Slice");
        assertEquals("Lemon Slice", ((TextView) details.findViewById(R.id.wallpaper_name)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.featured_image).getVisibility());
        assertNotNull(((ImageView) details.findViewById(R.id.image_view)).getDrawable());

        WallpaperDetails plain = openLoaded("Sunflower Field");
        assertEquals(View.GONE, plain.findViewById(R.id.featured_image).getVisibility());
    }

    @Test
    public void toolbarBackButtonAndDownwardFlingCloseTheScreen() throws Exception {
        WallpaperDetails details = App.openWallpaper("Sunflower Field");
        App.tapNavigation((Toolbar) details.findViewById(R.id.toolbar));
        assertTrue(details.isFinishing());

        details = App.openWallpaper("Sunflower Field");
        details.findViewById(R.id.btn_back).performClick();
        assertTrue(details.isFinishing());

        details = App.openWallpaper("Sunflower Field");
        // The touch events share down time t and move one pointer straight down from y=300 to
        // y=900 in 60 ms, 200 px every 20 ms. A downward fling that size must finish the screen
        // like the two buttons above.
        long t = SystemClock.uptimeMillis();
        details.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        details.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 500, 0));
        details.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 500, 700, 0));
        details.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 500, 900, 0));
        assertTrue(details.isFinishing());
    }

    @Test
    public void imageTapTogglesFullScreen() throws Exception {
        WallpaperDetails details = App.openWallpaper("Sunflower Field");
        View image = details.findViewById(R.id.image_view);
        image.performClick();
        assertEquals(View.GONE, details.findViewById(R.id.lyt_bottom).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_set_rlt).getVisibility());
        // The second tap must undo the first; after it, featured_content is checked along with the
        // bottom bar and the toolbar.
        image.performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.lyt_bottom).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.featured_content).getVisibility());
    }

    @Test
    public void actionsBeforeTheImageHasLoadedShowTheWhenAvailableToast() throws Exception {
        RecyclerView grid = App.launch().findViewById(R.id.recyclerView);
        // Every thumbnail is waited for first, so the grid's cards exist before the network and
        // caches go away.
        for (View card : App.items(grid)) {
            App.waitFor(() -> ((ImageView) card.findViewById(R.id.wallpaper_thumb)).getDrawable() != null);
        }
        // The connection drops, and no image is left in Glide's caches.
        App.stopFeed();
        // Tearing down Glide drops its in-memory caches. The walk then clears its disk cache under
        // getCacheDir.
        Glide.tearDown();
        try (Stream<Path> cached = Files.walk(App.context().getCacheDir().toPath())) {
            // Files.walk yields a directory before its contents. Sorting the paths in reverse puts
            // children first, so each directory is already empty when its own delete runs.
            cached.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        try {
            App.item(grid, R.id.wallpaper_name, "Sunflower Field").findViewById(R.id.wallpapers_card).performClick();
            WallpaperDetails details = App.next(WallpaperDetails.class);
            for (int button : new int[]{R.id.btn_info, R.id.btn_share, R.id.btn_download, R.id.btn_set}) {
                // Each of the four buttons, pressed before any full image exists, must toast
                // when_available.
                details.findViewById(button).performClick();
                assertEquals(details.getString(R.string.when_available), ShadowToast.getTextOfLatestToast());
            }
            // The null check proves none of the four buttons opened a dialog.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            App.restartFeed();
        }
    }

    @Test
    public void infoSheetShowsPaletteNameAuthorTypeAndResolutionAndCopiesAHexCode() throws Exception {
        WallpaperDetails details = openLoaded("Sunflower Field");
        details.findViewById(R.id.btn_info).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView swatch = sheet.findViewById(R.id.materialButton5);
        TextView resolution = sheet.findViewById(R.id.res_size);
        // The swatch and resolution fields fill in after the sheet opens, so the test waits for
        // both to be non-empty before reading them.
        App.waitFor(() -> swatch.getText().length() > 0 && resolution.getText().length() > 0);
        // The swatch must be a six-digit upper-case hex colour, for example #FFD700. The text is
        // passed as the failure message so a bad value shows up in the report.
        assertTrue(swatch.getText().toString(), swatch.getText().toString().matches("#[0-9A-F]{6}"));
        assertEquals("Sunflower Field", ((TextView) sheet.findViewById(R.id.wallpaper_name)).getText().toString());
        assertEquals(Config.owner_name, ((TextView) sheet.findViewById(R.id.auhtor_name)).getText().toString());
        assertEquals("png", ((TextView) sheet.findViewById(R.id.image_type)).getText().toString());
        // "90 x 160" is width by height of the feed's sunflower image; the set test below sees the
        // same 90-pixel width.
        assertEquals("90 x 160", resolution.getText().toString());

        swatch.performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the swatch must put exactly its hex text on the clipboard as the first clip
        // item.
        assertEquals(swatch.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The device's media store, which the host lacks: it takes the next two inserted images. */
    static void mediaStoreTakesTwoImages(Context context) {
        // Counting starts at 0, so the next two inserts get ids 1 and 2. Each of those URIs gets
        // an in-memory stream to write the image into. Two covers the share test, which shares
        // once from each of its two buttons.
        ShadowContentResolver media = shadowOf(context.getContentResolver());
        media.setNextDatabaseIdForInserts(0);
        for (int id = 1; id <= 2; id++) {
            media.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id), new ByteArrayOutputStream());
        }
    }

    @Test
    public void bothShareButtonsOfferTheImageAndTheStoreLink() throws Exception {
        WallpaperDetails details = openLoaded("Sunflower Field");
        mediaStoreTakesTwoImages(details);
        // Both share buttons must behave the same. Each click starts a chooser wrapping
        // ACTION_SEND whose text holds the store link "details?id=" plus the package name, with
        // the image attached as EXTRA_STREAM.
        for (int button : new int[]{R.id.btn_share, R.id.btn_share_v}) {
            details.findViewById(button).performClick();
            Intent chooser = waitForStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + details.getPackageName()));
            assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void downloadQueuesTheImageIntoPicturesAndClosesTheProgressDialog() throws Exception {
        WallpaperDetails details = openLoaded("Sunflower Field");
        details.findViewById(R.id.btn_download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog right after the click is the download progress dialog, recognised by
        // its linear_progress view.
        assertNotNull(progress.findViewById(R.id.linear_progress));
        DownloadManager manager = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request must be queued and the progress dialog must be closed; either on its
        // own is not enough.
        App.waitFor(() -> shadowOf(manager).getRequestCount() == 1 && !progress.isShowing());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The request fetches the feed's sunflower.png and names it the same in the public
        // Pictures directory.
        assertTrue(shadowOf(request).getUri().toString().endsWith("/images/sunflower.png"));
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_PICTURES + "/sunflower.png"));
    }

    /** Taps Set, picks a choice in the dialog and applies it. */
    static void setWallpaper(WallpaperDetails details, int choice) {
        details.findViewById(R.id.btn_set).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Both the item click and the checked state are set, so the choice is in place whether the
        // dialog reads the clicked item or the list's checked position when Set is pressed.
        list.performItemClick(list.getChildAt(choice), choice, choice);
        list.setItemChecked(choice, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets the positive button's effects take place
        // before the caller checks them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void setHandsTheBitmapToWallpaperManagerForHomeLockAndBoth() throws Exception {
        WallpaperDetails details = openLoaded("Sunflower Field");
        WallpaperManager manager = WallpaperManager.getInstance(details);

        // Choice 0 targets the home screen only: the system bitmap appears, 90 px wide like the
        // image, while the lock bitmap stays null.
        setWallpaper(details, 0);
        App.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(90, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));

        // The reset clears the bitmaps stored by the previous choice, so each choice's null check
        // sees only what that choice set.
        ShadowWallpaperManager.reset();
        setWallpaper(details, 1);
        App.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        ShadowWallpaperManager.reset();
        setWallpaper(details, 2);
        App.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void setWithOffersTheChooserWhenTheDownloadCompletes() throws Exception {
        WallpaperDetails details = openLoaded("Sunflower Field");
        // Choice 3 does not set a bitmap. It queues one download, then waits for the
        // download-complete broadcast to offer a chooser.
        setWallpaper(details, 3);
        DownloadManager manager = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());

        // Nothing in the host downloads the file, so the test creates it in Pictures under the
        // name the download uses.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sunflower.png");
        file.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so exists() keeps the
        // assertion true in that case.
        assertTrue(file.createNewFile() || file.exists());
        // The completion broadcast must make the app start a chooser wrapping ACTION_ATTACH_DATA
        // that points at that file.
        details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(getMainLooper()).idle();
        Intent chooser = nextStarted();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(file).getPath(), attach.getData().getPath());
    }

    @Test
    public void favouriteTogglesTheStoredRowAndTheHeartShowsItOnReopen() throws Exception {
        WallpaperDetails details = openLoaded("Sunflower Field");
        details.findViewById(R.id.favBtn).performClick();
        // The columns are read by position: 1 holds the name, 4 the image URL, 5 the text "false"
        // and 6 the category.
        Cursor rows = new DatabaseHelper(details).readAllData();
        assertTrue(rows.moveToFirst());
        assertEquals("Sunflower Field", rows.getString(1));
        assertTrue(rows.getString(4).endsWith("/images/sunflower.png"));
        assertEquals("false", rows.getString(5));
        assertEquals("Nature", rows.getString(6));

        WallpaperDetails again = App.openWallpaper("Sunflower Field");
        // Reopening shows the filled heart, so the heart is drawn from the stored row and not from
        // the previous screen. A second tap deletes the row and switches back to the border icon.
        assertEquals(R.drawable.iv_favorite_vd_theme_light, heart(again));
        again.findViewById(R.id.favBtn).performClick();
        assertEquals(0, new DatabaseHelper(details).readAllData().getCount());
        assertEquals(R.drawable.ic_baseline_favorite_border_24, heart(again));
    }

    static int heart(WallpaperDetails details) {
        // Drawables are compared by the resource id they were created from, because two inflations
        // of one resource are different objects.
        return shadowOf(((ImageView) details.findViewById(R.id.favBtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void featuredWallpaperAsksAFreeUserFirst() throws Exception {
        // With nothing stored by setSubs, a featured wallpaper's share and download each open the
        // premium dialog, whose action label names that action. Cancel closes it.
        WallpaperDetails details = openLoaded("Lemon Slice");
        details.findViewById(R.id.btn_share).performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        assertEquals("WATCH AD TO SHARE", ((TextView) premium.findViewById(R.id.watch_ads_to_action)).getText().toString());
        premium.findViewById(R.id.cancel).performClick();
        assertFalse(premium.isShowing());

        details.findViewById(R.id.btn_download).performClick();
        premium = ShadowDialog.getLatestDialog();
        assertEquals("WATCH AD TO DOWNLOAD", ((TextView) premium.findViewById(R.id.watch_ads_to_action)).getText().toString());
        premium.findViewById(R.id.watch_ads_to_action).performClick();
        // Two seconds after the watch-ad tap the dialog is still up and no download is queued. The
        // tap alone does not carry out the download in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(premium.isShowing());
        assertEquals(0, shadowOf((DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // remove_ads closes the dialog and starts PremiumActivity.
        premium.findViewById(R.id.remove_ads).performClick();
        assertFalse(premium.isShowing());
        assertEquals(PremiumActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void featuredWallpaperGoesStraightToTheActionForAPaidUser() throws Exception {
        // With setSubs(false) stored, the ad view is hidden and sharing a featured wallpaper
        // starts the chooser directly, with no premium dialog.
        new SharedPref(App.context()).setSubs(false);
        WallpaperDetails details = openLoaded("Lemon Slice");
        mediaStoreTakesTwoImages(details);
        assertEquals(View.GONE, details.findViewById(R.id.adView).getVisibility());
        details.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, waitForStarted().getAction());
    }
}
