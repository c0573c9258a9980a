/*
 * The base for Robolectric tests that drive the real app. Before each test it makes sure the local
 * feed server is running, resets AppCompat's static night-mode state, and clears Glide after.
 * Tests move between screens with launch, drawer, next and start. These build activities from the
 * intents the app records as started, so a test follows exactly what the code opened. The list
 * helpers lay out a RecyclerView at a fixed size so its children exist, and waitFor pumps the main
 * looper until asynchronous fetches and images land.
 */
package com.hd.wallpapers.yellow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.hd.wallpapers.yellow.activity.MainActivity;
import com.hd.wallpapers.yellow.activity.WallpaperDetails;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import feed.FeedServer;

/**
 * Drives the app as a user does: from the launcher, by taps, against the stubs/ feed server. The
 * test classes extend it.
 */
public abstract class App {

    /**
     * Each test starts as a new app process would, with the feed's addresses set before Config
     * reads them, and with no activities and no night mode set: otherwise a night mode change
     * would also recreate the activities of earlier tests.
     */
    @Before
    public void newProcess() throws Exception {
        // This comes first so the system properties exist before any code reads Config.
        startFeed();
        // Both fields are private to AppCompat and reached by reflection. If either is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        Field nightMode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        nightMode.setAccessible(true);
        // UNSPECIFIED is AppCompat's starting value, so the app's next setDefaultNightMode counts
        // as a change, as in a new process.
        nightMode.setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Glide is a process-wide singleton; without this, one test's images would load from memory in the next. */
    @After
    public void clearImages() {
        Glide.tearDown();
    }

    /**
     * Static and shared by every test in the JVM. It stays null when config.url was set from
     * outside.
     */
    static HttpServer server;

    /** Starts the feed server once, unless config.url already points at one, and points Config at it. */
    static synchronized void startFeed() throws Exception {
        // System properties last for the whole JVM, so once they are set, later calls skip
        // starting a second server. Declaring the method synchronized keeps concurrent setups from
        // starting two.
        if (System.getProperty("config.url") == null) {
            // Port 0 lets the OS pick a free port. restartFeed reuses that port.
            server = FeedServer.start(0, Paths.get("stubs/server/data"));
            // Each space-separated word loses its first two characters and is split at the first
            // '='. For a word ending in k=a=b, the key is k and the value a=b.
            for (String option : FeedServer.options(server).split(" ")) {
                String[] pair = option.substring(2).split("=", 2);
                System.setProperty(pair[0], pair[1]);
            }
        }
    }

    /** Stops the feed server, so that fetches fail as without a connection. */
    public static void stopFeed() {
        // This needs the server that startFeed created. Stopping with a delay of 0 closes it at
        // once.
        server.stop(0);
    }

    public static void restartFeed() throws Exception {
        // Using the same port keeps the addresses that Config already read pointing at the new
        // server.
        server = FeedServer.start(server.getAddress().getPort(), Paths.get("stubs/server/data"));
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the LAUNCHER activity, lets the splash time pass and follows it into MainActivity. */
    public static MainActivity launch() throws Exception {
        // Starts whatever activity the manifest marks as LAUNCHER, as a home-screen tap would.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        start(launcher);
        // Advances the looper's clock by the splash delay, so anything the splash posted for that
        // time runs without real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Config.SPLASH_TIME));
        // Applying the night mode recreates the splash screen, and each instance opens MainActivity.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drains the recorded starts and keeps the last one, so a duplicate left by a recreated
        // splash is not picked up by a later next().
        for (Intent again; (again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            main = again;
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return start(main);
    }

    /** Launches the app and taps the wallpaper with this name in the first screen's grid. */
    public static WallpaperDetails openWallpaper(String name) throws Exception {
        RecyclerView grid = launch().findViewById(R.id.recyclerView);
        // The click goes to the wallpapers_card view inside the item, not to the item's root.
        item(grid, R.id.wallpaper_name, name).findViewById(R.id.wallpapers_card).performClick();
        return next(WallpaperDetails.class);
    }

    /** Opens the drawer of the main screen and taps one of its items. */
    public static void drawer(MainActivity main, int item) {
        main.openDrawer();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Runs the work the menu action posted, such as the fragment transaction, before the test
        // inspects anything.
        shadowOf(getMainLooper()).idle();
    }

    /** Creates and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A start(Intent intent) throws ClassNotFoundException {
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is fully on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows the last activity the app started, which must be of the given type. */
    public static <A extends Activity> A next(Class<A> type) throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // On a mismatch, the started class name becomes the failure message.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return start(intent);
    }

    /** Runs the main looper until the condition holds, giving network and image threads time. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // There is a 15 s limit overall. Each round idles the looper, checks the condition, then
        // sleeps 10 ms so network and image threads can post results.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits for the list's adapter to hold items, lays it out, and returns its children. */
    public static List<View> items(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates children only during layout. The exact 1080×4000 size decides how
        // many items exist; items past 4000 px are not created or returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            items.add(list.getChildAt(i));
        }
        return items;
    }

    /** The texts of the views with this id in the list's items, in adapter order. */
    public static List<String> texts(RecyclerView list, int id) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (View item : items(list)) {
            TextView text = item.findViewById(id);
            // Items without a view of that id are skipped, not counted as empty text.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The item whose view with this id shows the text. */
    public static View item(RecyclerView list, int id, String text) throws InterruptedException {
        for (View item : items(list)) {
            TextView view = item.findViewById(id);
            if (view != null && view.getText().toString().equals(text)) {
                return item;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** Taps the toolbar's navigation button. */
    public static void tapNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button has no id. It is found as the ImageButton whose drawable is
            // the toolbar's navigation icon.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    public static View find(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }

    static boolean shown(ViewGroup root, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false. An id missing from the layout
        // makes findViewById return null and this call throw.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
