/*
 * Shows one wallpaper whose name, author, thumbnail URL, image URL, featured flag and category
 * arrive as intent extras, and lets the user share, download, set, inspect or favorite it. Glide
 * loads the image into a zoomable view and sets load_image, which gates every image action. When
 * the wallpaper is featured and sharedPref.getSubs() is true, an action first stores its name in
 * dialog_value and opens the premium dialog, and the rewarded ad's callback then replays that
 * action. Interstitials follow a click counter kept in SharedPreferences, and a downward fling or
 * a back press closes the screen.
 */
package com.hd.wallpapers.yellow.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.hd.wallpapers.yellow.Config;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.helper.DatabaseHelper;
import com.hd.wallpapers.yellow.helper.Helper;
import com.hd.wallpapers.yellow.helper.SharedPref;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WallpaperDetails extends AppCompatActivity {

    public static SharedPreferences sharedPreferences;

    /**
     * Name of the preferences file that holds the interstitial click counter; the count lives
     * under the key TEXT as a decimal string and is read with the default "1" in
     * showInterstitialAdNetwork.
     */
    public static final String SHARED_PREFS = "sharedPrefsDetail";

    public static final String TEXT = "text";


    private MaterialToolbar materialToolbar;
    private Menu menu_icon;
    /**
     * Parsed from the "f" extra in onCreate. Together with sharedPref.getSubs() it decides whether
     * an action goes through the premium dialog, and it is also stored with the favorite row.
     */
    boolean is_featured_boolean;
    private AdView mAdView;


    /**
     * Holds at most one loaded interstitial. The load callback sets it, the show callback clears
     * it to null, and dismissal starts the next load; while it is null, showInterstitialAdNetwork
     * neither shows nor counts.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Set when a rewarded ad finishes loading and reset to null when a load fails or the shown ad
     * is dismissed; showRewardAd starts a new load whenever it finds null here.
     */
    private RewardedAd mRewardedAd;
    /**
     * Spinner from the layout; the main image load hides it on success and makes it visible on
     * failure.
     */
    CircularProgressIndicator circularProgressIndicator ;
    /**
     * Parent view for every Snackbar in this class (R.id.relative_layout); it is a different view
     * from the R.id.relativeLayout that onCreate recolors.
     */
    RelativeLayout relativeLayout;
    Snackbar snackbar;
    MaterialTextView wallpaper_name;
    private RequestQueue requestQueue;
    /**
     * Zoomable view for the wallpaper; the main load, its follow-up bitmap load and both loads in
     * the details sheet all write into it.
     */
    PhotoView shapeableImageView;
    SharedPref sharedPref;
    /**
     * Premium dialog. onCreate gives it a placeholder instance and each showPremiumGoDialog call
     * replaces it, so the reward callback's dismiss() closes the most recent one.
     */
    Dialog dialog;
    /**
     * Names the action that waits on a reward: "share", "bottom_sheet", "download", "favBox" or
     * "setwallpaper". showPremiumGoDialog and the reward callback compare it with ==, which
     * matches only because callers assign these same literals; Java interns string literals, so
     * equal literals are the same object, while an equal string built at runtime would match no
     * branch.
     */
    String dialog_value;
    String status;
    /**
     * Full-size image address from the "u" extra; it is the Glide source, the download URL, the
     * key for favorites and the basis of the downloaded file name.
     */
    String image_url;
    String wallpaper_name_str;
    String author_name_str;
    String thumb_url;
    String is_featured;
    String check_value;
    String category;
    Integer id;



    /**
     * A fling closes the screen only if it travels down more than SWIPE_MIN_DISTANCE pixels,
     * drifts sideways no more than SWIPE_MAX_OFF_PATH pixels and moves vertically faster than
     * SWIPE_THRESHOLD_VELOCITY pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Built in onCreate around SwipeDetector and fed from dispatchTouchEvent.
     */
    private GestureDetector gestureDetector;




    /**
     * Builds the dialog that offers a rewarded ad or the premium screen for the action in
     * dialog_value. Callers set that value just before calling. Each call creates a new Dialog and
     * stores it in the dialog field, so the reward callback dismisses the latest one. A value that
     * matches no branch leaves the watch button with its layout text and no click listener.
     */
    private void showPremiumGoDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove_ads);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // transparent dialog background
        // lp starts as a copy of the dialog window's attributes so that only width and height
        // change; the copy is written back after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (dialog_value == "share") {
            dialog.findViewById(R.id.watch_ads_to_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRewardAd();
                }

            });
            MaterialButton materialButton = dialog.findViewById(R.id.watch_ads_to_action);
            materialButton.setText("WATCH AD TO SHARE");
        } else if (dialog_value == "bottom_sheet") {
            MaterialButton materialButton = dialog.findViewById(R.id.watch_ads_to_action);
            materialButton.setText("WATCH AD TO ABOUT");
            dialog.findViewById(R.id.watch_ads_to_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRewardAd();
                }

            });
        } else if (dialog_value == "download") {
            MaterialButton materialButton = dialog.findViewById(R.id.watch_ads_to_action);
            materialButton.setText("WATCH AD TO ABOUT");
            dialog.findViewById(R.id.watch_ads_to_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRewardAd();
                }

            });
            // This second setText overrides the one above in the same branch, so the button reads
            // WATCH AD TO DOWNLOAD.
            materialButton.setText("WATCH AD TO DOWNLOAD");
        } else if (dialog_value == "favBox") {
            MaterialButton materialButton = dialog.findViewById(R.id.watch_ads_to_action);
            materialButton.setText("WATCH AD TO ABOUT");
            dialog.findViewById(R.id.watch_ads_to_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRewardAd();
                }

            });
            // As in the download branch, this later label replaces the earlier one.
            materialButton.setText("WATCH AD TO ACCESS FAVORITE");
        } else if (dialog_value == "setwallpaper") {
            MaterialButton materialButton = dialog.findViewById(R.id.watch_ads_to_action);
            materialButton.setText("WATCH AD TO SET");
            dialog.findViewById(R.id.watch_ads_to_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRewardAd();
                }

            });
        }
        // Cancel only dismisses; dialog_value keeps its value until the next gated click assigns
        // it again.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        // The dialog is dismissed before PremiumActivity starts, so it is gone if the user comes
        // back to this screen.
        dialog.findViewById(R.id.remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(WallpaperDetails.this, PremiumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Set to true at the start of the reward callback and back to false at the end of each of its
     * branches. The click handlers test it to run an action without the dialog. It is still true
     * there only when the reward's "download" branch returned early for a storage permission
     * request; then the next gated click runs its action directly.
     */
    boolean checkRewardAds = false;
    /**
     * Log tag for the rewarded ad messages.
     */
    private final String TAG = "MainActivity";
    /**
     * Shows the loaded rewarded ad, and the reward callback then performs the action named in
     * dialog_value. With no ad loaded, it only starts a load and logs. The premium dialog stays
     * open, and the user has to tap again once the ad has arrived.
     */
    private void showRewardAd() {
        if (mRewardedAd != null) {
            mRewardedAd.show(WallpaperDetails.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    checkRewardAds = true;
                    // Closes the premium dialog held in the field, then replays the action
                    // dialog_value names; each branch repeats the code of the matching click
                    // handler in onCreate.
                    dialog.dismiss();
                    if (dialog_value == "share") {
                        // load_image is boolean which will returns true if image is already downloaded
                        if (load_image) {
                            // The image is fetched again as a Bitmap. When it is ready,
                            // insertImage writes it into the shared image collection, and the
                            // returned content Uri goes out as EXTRA_STREAM with a store link
                            // built from the package name as EXTRA_TEXT.
                            Glide.with(WallpaperDetails.this)
                                    .asBitmap()
                                    .load(image_url)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            String link = "Check out more amazing wallpaper from here "+Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "");
                                            Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", null));
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                            shareIntent.setType("image/*");
                                            startActivity(Intent.createChooser(shareIntent, "Share image via..."));

                                        }
                                    });
                        } else
                            Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                        checkRewardAds = false;

                    } else if (dialog_value == "bottom_sheet") {
                        if (load_image) {
                            showBottomSheetDialog();
                        } else
                            Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                        checkRewardAds = false;

                    } else if (dialog_value == "download") {
                        if (load_image) {
                            // S_V2 is API level 32. Up to that level, writing to the public
                            // Pictures folder needs WRITE_EXTERNAL_STORAGE; if checkPermissions
                            // has to ask, the return below leaves the callback before
                            // checkRewardAds is reset.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                                if (!checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1))
                                    return;
                            }
                            // The task saves the file and shows its own progress dialog.
                            new DownloadFileTask().execute(image_url);
                        } else
                            Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                        checkRewardAds = false;

                    } else if (dialog_value == "favBox") {
                        // showingFirst true means the wallpaper is not yet a favorite, so a row is
                        // added. Otherwise the row whose URL equals image_url is deleted, and the
                        // flag flips back.
                        if (showingFirst) {
                            ((ImageView) findViewById(R.id.favBtn)).setImageResource(R.drawable.iv_favorite_vd_theme_light);
                            DatabaseHelper myDB = new DatabaseHelper(WallpaperDetails.this);
                            snackbar = Snackbar.make(relativeLayout, R.string.added_to_fav, Snackbar.LENGTH_SHORT);
                            snackbar.setAnchorView(R.id.btn_set).show();
                            myDB.addWallpaper(wallpaper_name_str, author_name_str, thumb_url, image_url, is_featured_boolean, category);

                            showingFirst = false;
                        } else {
                            ((ImageView) findViewById(R.id.favBtn)).setImageResource(R.drawable.ic_baseline_favorite_border_24);
                            DatabaseHelper myDB = new DatabaseHelper(WallpaperDetails.this);
                            snackbar = Snackbar.make(relativeLayout, R.string.remove_from_fav, Snackbar.LENGTH_SHORT);
                            snackbar.setAnchorView(R.id.btn_set).show();
                            myDB.deleteOneRowbyName(image_url);
                            findViewById(R.id.favBtn).setTag(70);
                            showingFirst = true;

                        }
                        checkRewardAds = false;

                    } else if (dialog_value == "setwallpaper") {
                        // The four labels map by position to the switch below: 0 home screen, 1
                        // lock screen, 2 both, and 3 download, then offer a "set as" chooser.
                        final CharSequence[] systmChoice = new CharSequence[]{getResources().getString(R.string.set_home_screen), getResources().getString(R.string.set_lock_screen),
                                getResources().getString(R.string.set_both), getResources().getString(R.string.set_with)};
                        if (load_image) {
                            new MaterialAlertDialogBuilder(WallpaperDetails.this)
                                    .setTitle(R.string.set_wallpaper)
                                    .setNegativeButton(R.string.cancel, null)
                                    .setPositiveButton(R.string.apply_wall, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // getCheckedItemPosition gives the index chosen in the
                                            // single-choice list, which starts checked at 0; -1
                                            // would mean nothing is checked, and then nothing
                                            // happens.
                                            switch (((AlertDialog) dialog).getListView().getCheckedItemPosition()) {
                                                case -1:
                                                    break;
                                                case 0:
                                                    setWallpaper("Home Screen");
                                                    snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();

                                                    break;
                                                case 1:
                                                    setWallpaper("Lock Screen");
                                                    snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();
                                                    break;
                                                case 2:
                                                    setWallpaper("Both");
                                                    snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();
                                                    break;
                                                case 3:
                                                    // download and offer "set as" when finished
                                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                                                        if (!checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                                                            break;
                                                        }
                                                    }
                                                    // DownloadManager saves the file into the public
                                                    // Pictures folder under the name guessFileName
                                                    // derives from the URL. onComplete rebuilds the name
                                                    // the same way to find the file, so both places must
                                                    // keep calling guessFileName(image_url, null, null).
                                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(image_url));
                                                    String filename = URLUtil.guessFileName(image_url, null, null);
                                                    request.setTitle(filename);
                                                    request.setDescription("Preparing");
                                                    // Any cookies the WebView cookie store holds for
                                                    // this URL travel with the request as a cookie
                                                    // header.
                                                    String cookie = CookieManager.getInstance().getCookie(image_url);
                                                    request.addRequestHeader("cookie", cookie);
                                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, filename);
                                                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                                    manager.enqueue(request);
                                                    // onComplete listens for ACTION_DOWNLOAD_COMPLETE
                                                    // from here on and is unregistered in onDestroy; the
                                                    // Snackbar only says the file is being prepared.
                                                    registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                                    snackbar = Snackbar.make(relativeLayout, R.string.preparing, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();
                                                    break;
                                                // Any position outside 0 to 3 falls back to setting
                                                // the home screen.
                                                default:
                                                    setWallpaper("Home Screen");
                                                    snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();
                                            }
                                        }
                                    })
                                    .setSingleChoiceItems(systmChoice, 0, null)
                                    .show();

                        } else
                            Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                        checkRewardAds = false;

                    }
                }
            });
            // Only dismissal clears mRewardedAd. After a failed show the reference stays set, so
            // the next tap tries to show the same ad again.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad was shown.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.d(TAG, "Ad failed to show.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    Log.d(TAG, "Ad was dismissed.");
                    mRewardedAd = null;
                }
            });
        } else {
            loadRewardedAd();
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Requests a rewarded ad for the unit id in R.string.admob_reward_id. The result arrives
     * asynchronously, so a show attempt right after this call still finds mRewardedAd null.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(WallpaperDetails.this, getResources().getString(R.string.admob_reward_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedAd = null;

                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                    }
                });
    }

    /**
     * Lets the content draw behind the status and navigation bars: the layout flags keep the bars
     * visible over the content. The translucent flags are cleared because setStatusBarColor has no
     * effect while FLAG_TRANSLUCENT_STATUS is set, and both bars become transparent.
     * setSystemUiVisibility replaces the decor view's whole flag set.
     */
    public static void edgeToEdgeStatusBarNavigation(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Clears the translucent flags, then paints both bars with the onBackground color in night
     * mode or the background color otherwise. In day mode it also sets
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark status icons; since setSystemUiVisibility replaces
     * the whole set, any layout flags set earlier are dropped.
     */
    public static void transparentStatusBarNavigation(Activity activity) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        SharedPref sharedPref = new SharedPref(activity);
        if (sharedPref.loadNightModeState()) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.md_theme_light_onBackground));
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.md_theme_light_onBackground));
        } else {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.md_theme_light_background));
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.md_theme_light_background));
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Sets or clears only the given bits in the window's layout flags and writes the params back;
     * other bits stay as they were. For example, flags 0b1010 with bits 0b0010 and on false become
     * 0b1000.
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


    /**
     * The themes are applied before setContentView so the inflated views use them. After that the
     * layout is fitted for edge-to-edge drawing, ads are prepared, the handlers are wired, the
     * extras are read, the image load starts, and the favorite state is read. The handlers read
     * the fields only when clicked, so they can be wired before the extras arrive.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTheme(R.style.AppTheme);
        sharedPref = new SharedPref(this);
        if (sharedPref.loadNightModeState() | !sharedPref.loadNightModeState() | sharedPref.loadAmoled() | !sharedPref.loadAmoled()) {
            // Each known font name selects its theme style; a name that matches none keeps
            // AppTheme. getFont() must not return null here, since equals is called on its result.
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

        // Applied after the font style, so the AMOLED theme's attributes take precedence where
        // both define one.
        if (sharedPref.loadAmoled()) {
            setTheme(R.style.amoled_theme);
        }
        setContentView(R.layout.activity_wallpaper_details);

        // The platform dimen navigation_bar_height is looked up by name. getIdentifier returns 0
        // when it does not exist, and the margin then stays 0.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = 0;
        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Use the navigation bar height as bottom margin of the root layout
        CoordinatorLayout root = findViewById(R.id.detail_container);
        // A bottom margin equal to the navigation bar height keeps the layout's bottom controls
        // above the bar once FLAG_LAYOUT_NO_LIMITS lets the window extend beneath it.
        CoordinatorLayout.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        layoutParams.bottomMargin = navigationBarHeight;
        root.setLayoutParams(layoutParams);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        circularProgressIndicator = findViewById(R.id.progress_bar);
        Helper.edgeToEdgeStatusBarNavigation(WallpaperDetails.this);
        // Fed from dispatchTouchEvent, the detector sees each touch before the PhotoView handles
        // it.
        gestureDetector = new GestureDetector(new SwipeDetector());
        sharedPref = new SharedPref(this);



        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads only when getSubs() is true; otherwise it is set to GONE and takes no
        // space.
        if (sharedPref.getSubs()) {
            mAdView.loadAd(adRequest);
        } else
            mAdView.setVisibility(View.GONE);

        // A placeholder, so dialog is non-null before the first showPremiumGoDialog call replaces
        // it.
        dialog = new Dialog(this);
        relativeLayout = findViewById(R.id.relative_layout);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        shapeableImageView = findViewById(R.id.image_view);
        // In AMOLED mode the root and the window background both turn black, so no theme color
        // shows around the image.
        if (sharedPref.loadAmoled()) {
            root.setBackgroundColor(Color.BLACK);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        }



        // The info button counts toward an interstitial when getSubs() is true. It then opens the
        // premium dialog for "bottom_sheet" or, once the image has loaded, the details sheet;
        // before the image loads it shows the when_available toast.
        findViewById(R.id.btn_info).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (sharedPref.getSubs()) {
                    showInterstitialAdNetwork();
                }
                // The non-short-circuit & evaluates both sides and yields the same result as &&.
                // The premium path applies only to featured wallpapers while getSubs() is true.
                if (is_featured_boolean & sharedPref.getSubs()) {

                    if (checkRewardAds) {
                        if (load_image) {
                            showBottomSheetDialog();
                        } else
                            Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                    } else {
                        dialog_value = "bottom_sheet";
                        showPremiumGoDialog();
                    }
                } else {
                    if (load_image) {
                        showBottomSheetDialog();
                    } else
                        Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Uses the same gating as the info button, for sharing. Each share fetches the bitmap
        // through Glide again instead of reusing the one on screen.
        findViewById(R.id.btn_share_v).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sharedPref.getSubs()) {
                    showInterstitialAdNetwork();
                }
                if (is_featured_boolean & sharedPref.getSubs()) {

                    if (checkRewardAds) {
                        if (load_image) {
                            Glide.with(WallpaperDetails.this)
                                    .asBitmap()
                                    .load(image_url)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            String link = "Check out more amazing wallpaper from here "+Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "");
                                            // insertImage stores the bitmap with an empty title
                                            // and returns its content Uri as a string, which the
                                            // chooser receives as the stream to share.
                                            Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", null));
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                            shareIntent.setType("image/*");
                                            startActivity(Intent.createChooser(shareIntent, "Share image via..."));
                                        }
                                    });
                        } else
                            Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                    } else {
                        dialog_value = "share";
                        showPremiumGoDialog();
                    }
                } else {
                    // The path for wallpapers without the gate: sharing starts as soon as the
                    // image has loaded.
                    if (load_image) {
                        Glide.with(WallpaperDetails.this)
                                .asBitmap()
                                .load(image_url)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        String link = "Check out more amazing wallpaper from here "+Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "");

                                        Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", null));
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                        shareIntent.setType("image/*");
                                        startActivity(Intent.createChooser(shareIntent, "Share image via..."));
                                    }
                                });
                    } else
                        Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // On API 32 and below, a missing storage permission is requested and the click ends there,
        // so the user has to tap again after granting it.
        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sharedPref.getSubs()) {
                    showInterstitialAdNetwork();
                }
                if (is_featured_boolean & sharedPref.getSubs()) {

                    if (checkRewardAds) {
                        if (load_image) {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                                if (!checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1))
                                    return;
                            }
                            new DownloadFileTask().execute(image_url);
                        } else
                            Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                    } else {
                        dialog_value = "download";
                        showPremiumGoDialog();
                    }
                } else {
                    if (load_image) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                            if (!checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1))
                                return;
                        }
                        new DownloadFileTask().execute(image_url);
                    } else
                        Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Both ad types load only when getSubs() is true. The immediate showInterstitialAdNetwork
        // runs after Config.DELAY_ADS and counts a click only if the interstitial has loaded by
        // then.
        if (sharedPref.getSubs()) {
            loadRewardedAd();
            loadInterstitialAdNetwork();
            showInterstitialAdNetwork();
        }
        setSupportActionBar(materialToolbar);
        wallpaper_name = findViewById(R.id.wallpaper_name);

        // AMOLED wins over night mode. The night branches also set AppCompat's process-wide night
        // mode, and a change there can make AppCompat recreate started activities. This
        // relativeLayout is a local lookup of R.id.relativeLayout that shadows the field.
        if (sharedPref.loadAmoled()) {
            RelativeLayout relativeLayout = findViewById(R.id.relativeLayout);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.md_theme_dark_shadow));
            Helper.amoledStatusBarNavigation(WallpaperDetails.this);
        } else if (sharedPref.loadNightModeState()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            RelativeLayout relativeLayout = findViewById(R.id.relativeLayout);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.md_theme_light_onBackground));
        } else if (!sharedPref.loadNightModeState()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            RelativeLayout relativeLayout = findViewById(R.id.relativeLayout);
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.md_theme_light_background));
        }


        // "w" gives the name, "a" the author, "t" the thumbnail URL, "u" the image URL, "f" the
        // featured flag as text and "c" the category. A missing extra reads as null.
        Intent intent = getIntent();
        wallpaper_name_str = intent.getStringExtra("w");
        author_name_str = intent.getStringExtra("a");
        thumb_url = intent.getStringExtra("t");
        image_url = intent.getStringExtra("u");
        is_featured = intent.getStringExtra("f");
        category = intent.getStringExtra("c");
        // parseBoolean gives true only for "true" in any letter case; null or any other text gives
        // false.
        is_featured_boolean = Boolean.parseBoolean(is_featured);


        // Defaults to 0 when the extra is absent.
        id = intent.getIntExtra("id",0);
        Log.d("ejojo", String.valueOf(id));
        if (is_featured_boolean) {
            findViewById(R.id.featured_image).setVisibility(View.VISIBLE);

        }
        findViewById(R.id.btn_download).setVisibility(View.VISIBLE);
        ((MaterialTextView) findViewById(R.id.wallpaper_name)).setText(wallpaper_name_str);
        // fullScreenMode hides and restores this toolbar, so it must be assigned before the image
        // can be tapped.
        materialToolbar = findViewById(R.id.toolbar);
        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // A second share button with the same gating as btn_share_v, except that it does not step
        // the interstitial counter.
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_featured_boolean & sharedPref.getSubs()) {

                    if (checkRewardAds) {
                        if (load_image) {
                            Glide.with(WallpaperDetails.this)
                                    .asBitmap()
                                    .load(image_url)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            String link = "Check out more amazing wallpaper from here "+Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "");
                                            Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", null));
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                            shareIntent.setType("image/*");
                                            startActivity(Intent.createChooser(shareIntent, "Share image via..."));
                                        }

                                    });
                        } else
                            Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                    } else {
                        dialog_value = "share";
                        showPremiumGoDialog();
                    }
                } else {
                    if (load_image) {
                        Glide.with(WallpaperDetails.this)
                                .asBitmap()
                                .load(image_url)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        String link = "Check out more amazing wallpaper from here "+Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "");
                                        Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", null));
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                        shareIntent.setType("image/*");
                                        startActivity(Intent.createChooser(shareIntent, "Share image via..."));
                                    }
                                });
                    } else
                        Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Built once and shared by every set-wallpaper dialog that btn_set opens.
        final CharSequence[] systmChoice = new CharSequence[]{getResources().getString(R.string.set_home_screen), getResources().getString(R.string.set_lock_screen),
                getResources().getString(R.string.set_both), getResources().getString(R.string.set_with)};

        // After the gate, a single-choice dialog picks the target. The list has no item listener,
        // so the positive button reads the checked position only when it is pressed.
        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (is_featured_boolean & sharedPref.getSubs()) {

                    if (checkRewardAds) {
                        if (load_image) {
                            new MaterialAlertDialogBuilder(WallpaperDetails.this)
                                    .setTitle(R.string.set_wallpaper)
                                    .setNegativeButton(R.string.cancel, null)
                                    .setPositiveButton(R.string.apply_wall, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            switch (((AlertDialog) dialog).getListView().getCheckedItemPosition()) {
                                                case -1:
                                                    break;
                                                case 0:
                                                    setWallpaper("Home Screen");
                                                    snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();
                                                    break;
                                                case 1:
                                                    setWallpaper("Lock Screen");
                                                    snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();
                                                    break;
                                                case 2:
                                                    setWallpaper("Both");
                                                    snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();
                                                    break;
                                                case 3:
                                                    // download and offer "set as" when finished
                                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                                                        if (!checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                                                            break;
                                                        }
                                                    }
                                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(image_url));
                                                    String filename = URLUtil.guessFileName(image_url, null, null);
                                                    request.setTitle(filename);
                                                    request.setDescription("Preparing");
                                                    String cookie = CookieManager.getInstance().getCookie(image_url);
                                                    request.addRequestHeader("cookie", cookie);
                                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, filename);
                                                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                                    manager.enqueue(request);
                                                    // onComplete stays registered until onDestroy, so
                                                    // each completion broadcast it receives in the
                                                    // meantime runs it again.
                                                    registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                                    snackbar = Snackbar.make(relativeLayout, R.string.preparing, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();
                                                    break;
                                                default:
                                                    setWallpaper("Home Screen");
                                                    snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                    snackbar.setAnchorView(R.id.btn_set).show();
                                            }
                                        }
                                    })
                                    .setSingleChoiceItems(systmChoice, 0, null)
                                    .show();

                        } else
                            Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();
                    } else {
                        dialog_value = "setwallpaper";
                        showPremiumGoDialog();
                    }
                } else {
                    // Without the gate, the same dialog opens directly once the image has loaded.
                    if (load_image) {
                        new MaterialAlertDialogBuilder(WallpaperDetails.this)
                                .setTitle(R.string.set_wallpaper)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.apply_wall, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        switch (((AlertDialog) dialog).getListView().getCheckedItemPosition()) {
                                            case -1:
                                                break;
                                            case 0:
                                                setWallpaper("Home Screen");
                                                snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                snackbar.setAnchorView(R.id.btn_set).show();
                                                break;
                                            case 1:
                                                setWallpaper("Lock Screen");
                                                snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                snackbar.setAnchorView(R.id.btn_set).show();
                                                break;
                                            case 2:
                                                setWallpaper("Both");
                                                snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                snackbar.setAnchorView(R.id.btn_set).show();
                                                break;
                                            case 3:
                                                // download and offer "set as" when finished
                                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                                                    if (!checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                                                        break;
                                                    }
                                                }
                                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(image_url));
                                                String filename = URLUtil.guessFileName(image_url, null, null);
                                                request.setTitle(filename);
                                                request.setDescription("Preparing");
                                                String cookie = CookieManager.getInstance().getCookie(image_url);
                                                request.addRequestHeader("cookie", cookie);
                                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, filename);
                                                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                                manager.enqueue(request);
                                                registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                                snackbar = Snackbar.make(relativeLayout, R.string.preparing, Snackbar.LENGTH_SHORT);
                                                snackbar.setAnchorView(R.id.btn_set).show();
                                                break;
                                            default:
                                                setWallpaper("Home Screen");
                                                snackbar = Snackbar.make(relativeLayout, R.string.wallpaper_applying, Snackbar.LENGTH_SHORT);
                                                snackbar.setAnchorView(R.id.btn_set).show();
                                        }
                                    }
                                })
                                .setSingleChoiceItems(systmChoice, 0, null)
                                .show();
                    } else
                        Toast.makeText(WallpaperDetails.this, getResources().getString(R.string.when_available), Toast.LENGTH_SHORT).show();

                }
            }
        });

        // add to fav
        findViewById(R.id.favBtn).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // The favorite toggle counts toward an interstitial when getSubs() is true, then
                // applies the same gate as the other actions before adding or removing the
                // wallpaper.
                if (sharedPref.getSubs()) {
                    showInterstitialAdNetwork();
                }

                if (is_featured_boolean & sharedPref.getSubs()) {

                    if (checkRewardAds) {
                        if (showingFirst) {
                            ((ImageView) findViewById(R.id.favBtn)).setImageResource(R.drawable.iv_favorite_vd_theme_light);
                            DatabaseHelper myDB = new DatabaseHelper(WallpaperDetails.this);
                            snackbar = Snackbar.make(relativeLayout, R.string.added_to_fav, Snackbar.LENGTH_SHORT);
                            snackbar.setAnchorView(R.id.btn_set).show();
                            myDB.addWallpaper(wallpaper_name_str, author_name_str, thumb_url, image_url, is_featured_boolean, category);

                            showingFirst = false;
                        } else {
                            ((ImageView) findViewById(R.id.favBtn)).setImageResource(R.drawable.ic_baseline_favorite_border_24);
                            DatabaseHelper myDB = new DatabaseHelper(WallpaperDetails.this);
                            snackbar = Snackbar.make(relativeLayout, R.string.remove_from_fav, Snackbar.LENGTH_SHORT);
                            snackbar.setAnchorView(R.id.btn_set).show();
                            myDB.deleteOneRowbyName(image_url);
                            findViewById(R.id.favBtn).setTag(70);
                            showingFirst = true;

                        }
                    } else {
                        dialog_value = "favBox";
                        showPremiumGoDialog();
                    }
                } else {
                    // The icon, the Snackbar and the database change together. Adding stores name,
                    // author, thumbnail, URL, featured flag and category; removing deletes by
                    // image_url, the same value the startup scan matches.
                    if (showingFirst) {
                        ((ImageView) findViewById(R.id.favBtn)).setImageResource(R.drawable.iv_favorite_vd_theme_light);
                        DatabaseHelper myDB = new DatabaseHelper(WallpaperDetails.this);
                        snackbar = Snackbar.make(relativeLayout, R.string.added_to_fav, Snackbar.LENGTH_SHORT);
                        snackbar.setAnchorView(R.id.btn_set).show();
                        myDB.addWallpaper(wallpaper_name_str, author_name_str, thumb_url, image_url, is_featured_boolean, category);
                        showingFirst = false;
                    } else {
                        ((ImageView) findViewById(R.id.favBtn)).setImageResource(R.drawable.ic_baseline_favorite_border_24);
                        DatabaseHelper myDB = new DatabaseHelper(WallpaperDetails.this);
                        snackbar = Snackbar.make(relativeLayout, R.string.remove_from_fav, Snackbar.LENGTH_SHORT);
                        snackbar.setAnchorView(R.id.btn_set).show();
                        myDB.deleteOneRowbyName(image_url);
                        findViewById(R.id.favBtn).setTag(70);
                        showingFirst = true;

                    }
                }

            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // In the main image load, onResourceReady sets load_image, which unlocks share, download,
        // set and info. Both listener callbacks return false, so Glide goes on with its normal
        // handling and still puts the drawable into the view with centerCrop.
        Glide.with(WallpaperDetails.this)
                .load(image_url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the spinner is shown and load_image stays false, so the
                        // actions keep answering with the wait toast.
                        circularProgressIndicator.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        circularProgressIndicator.setVisibility(View.GONE);
                        load_image = true;
                        // A second request fetches the same URL as a Bitmap and replaces the
                        // cropped drawable in the view. The palette built from it only recreates
                        // sharedPref in its listener.
                        Glide.with(WallpaperDetails.this)
                                .asBitmap()
                                .load(image_url)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                        shapeableImageView.setImageBitmap(resource);
                                        // The no-argument Handler binds to the calling thread's
                                        // Looper, which is the main thread in Glide callbacks. The
                                        // 0 ms delay runs the palette step on a later pass of the
                                        // message loop.
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                                    public void onGenerated(Palette palette) {
                                                        if (palette != null) {

                                                            sharedPref = new SharedPref(WallpaperDetails.this);

                                                        }
                                                    }
                                                });
                                            }
                                        }, 0);
                                    }
                                });
                        return false;
                    }
                }).centerCrop()
                .into(shapeableImageView);


        // Sets the favorite icon from the database by scanning rows until column 4 equals the
        // trimmed image URL. A match sets the filled icon and showingFirst false, then stops. Each
        // row that does not match before that sets the outlined icon. With no rows the layout's
        // icon stays, and showingFirst keeps its initial true.
        DatabaseHelper myDB = new DatabaseHelper(this);
        // trim() needs the "u" extra, because getStringExtra returns null when it is missing.
        String stringTest = intent.getStringExtra("u").trim();
        Cursor data = myDB.readAllData();
        while (data.moveToNext()) {
            if (stringTest.equals((data.getString(4)))) {
                ((ImageView) findViewById(R.id.favBtn)).setImageResource(R.drawable.iv_favorite_vd_theme_light);
                showingFirst = false;
                break;
            } else {
                ((ImageView) findViewById(R.id.favBtn)).setImageResource(R.drawable.ic_baseline_favorite_border_24);
                showingFirst = true;
            }
        }
        data.close();


        // Tapping the image toggles the controls. flag true means they are visible, so a tap hides
        // the featured content, the set button row and the bottom bar and enters immersive mode;
        // the next tap restores them.
        findViewById(R.id.image_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (flag) {
                    fullScreenMode(true);
                    findViewById(R.id.featured_content).setVisibility(View.GONE);
                    findViewById(R.id.btn_set_rlt).setVisibility(View.GONE);
                    findViewById(R.id.lyt_bottom).setVisibility(View.GONE);

                    flag = false;
                } else {
                    fullScreenMode(false);
                    findViewById(R.id.featured_content).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_set_rlt).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyt_bottom).setVisibility(View.VISIBLE);
                    flag = true;
                }
            }
        });


    }

    /**
     * Field initializers run when the instance is constructed, before onCreate, wherever they sit
     * in the class. load_image turns true only after the main image loads; showingFirst is true
     * while the wallpaper is not a favorite; flag is true while the controls are shown.
     */
    boolean load_image = false;
    boolean showingFirst = true;
    boolean flag = true;


    /**
     * Hides or restores the toolbar and bottom bar and switches the system bars. On hide the
     * toolbar is also animated up by 34 + 78 = 112 pixels, and on restore back to 0.
     */
    public void fullScreenMode(boolean on) {
        if (on) {
            materialToolbar.setVisibility(View.GONE);
            materialToolbar.animate().translationY(-(34 + 78));
            findViewById(R.id.lyt_bottom).setVisibility(View.GONE);

            hideSystemUI();
        } else {
            findViewById(R.id.lyt_bottom).setVisibility(View.VISIBLE);
            materialToolbar.setVisibility(View.VISIBLE);
            materialToolbar.animate().translationY(0);
            showSystemUI();

        }
    }

    /**
     * Called only from fullScreenMode(true). With SYSTEM_UI_FLAG_IMMERSIVE an edge swipe brings
     * the bars back and clears the hide flags, but flag and the hidden views keep their state.
     */
    private void hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Drops the hide flags but keeps the three layout flags, so the content still draws under the
     * bars and does not shift when they reappear.
     */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Builds the details sheet and shows it right away; its fields fill in as two Glide loads
     * finish. The thumbnail feeds a Palette whose six swatches color six buttons and become their
     * hex labels, and that callback also fills in the name, author and file type. The full image
     * supplies the resolution. Both loads also write their bitmap into the main view, so whichever
     * finishes last stays on screen.
     */
    private void showBottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout);
        // The main view switches to CENTER_CROP before the bitmaps below are written into it.
        shapeableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this)
                .asBitmap()
                .load(thumb_url)
                .into(new CustomTarget<Bitmap>() {


                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        shapeableImageView.setImageBitmap(resource);
                        // Palette generation runs off the main thread and reports back on it, so
                        // the sheet may already be visible when the colors arrive.
                        Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            public void onGenerated(Palette palette) {
                                if (palette != null) {
                                    // A swatch the image lacks shows the theme's primary color.
                                    int colorPrimary = MaterialColors.getColor(shapeableImageView, R.attr.colorPrimary);
                                    bottomSheetDialog.findViewById(R.id.materialButton4).setBackgroundColor(palette.getLightVibrantColor(colorPrimary));
                                    bottomSheetDialog.findViewById(R.id.materialButton5).setBackgroundColor(palette.getVibrantColor(colorPrimary));
                                    bottomSheetDialog.findViewById(R.id.materialButton6).setBackgroundColor(palette.getDarkVibrantColor(colorPrimary));

                                    bottomSheetDialog.findViewById(R.id.materialButton7).setBackgroundColor(palette.getLightMutedColor(colorPrimary));
                                    bottomSheetDialog.findViewById(R.id.materialButton8).setBackgroundColor(palette.getMutedColor(colorPrimary));
                                    bottomSheetDialog.findViewById(R.id.materialButton9).setBackgroundColor(palette.getDarkMutedColor(colorPrimary));
                                    // Masking with 0xFFFFFF drops the alpha byte before the value
                                    // is formatted as six uppercase hex digits. For example,
                                    // 0xFF3366CC becomes "#3366CC", and 0xFF00000A becomes
                                    // "#00000A" thanks to the zero padding.
                                    String materialButton4_hex = String.format("#%06X", (0xFFFFFF & palette.getLightVibrantColor(colorPrimary)));
                                    String materialButton5_hex = String.format("#%06X", (0xFFFFFF & palette.getVibrantColor(colorPrimary)));
                                    String materialButton6_hex = String.format("#%06X", (0xFFFFFF & palette.getDarkVibrantColor(colorPrimary)));

                                    String materialButton7_hex = String.format("#%06X", (0xFFFFFF & palette.getLightMutedColor(colorPrimary)));
                                    String materialButton8_hex = String.format("#%06X", (0xFFFFFF & palette.getMutedColor(colorPrimary)));
                                    String materialButton9_hex = String.format("#%06X", (0xFFFFFF & palette.getDarkMutedColor(colorPrimary)));

                                    MaterialButton materialButton4Txt = bottomSheetDialog.findViewById(R.id.materialButton4);
                                    MaterialButton materialButton5Txt = bottomSheetDialog.findViewById(R.id.materialButton5);
                                    MaterialButton materialButton6Txt = bottomSheetDialog.findViewById(R.id.materialButton6);

                                    MaterialButton materialButton7Txt = bottomSheetDialog.findViewById(R.id.materialButton7);
                                    MaterialButton materialButton8Txt = bottomSheetDialog.findViewById(R.id.materialButton8);
                                    MaterialButton materialButton9Txt = bottomSheetDialog.findViewById(R.id.materialButton9);
                                    materialButton4Txt.setText(materialButton4_hex);
                                    materialButton5Txt.setText(materialButton5_hex);
                                    materialButton6Txt.setText(materialButton6_hex);

                                    materialButton7Txt.setText(materialButton7_hex);
                                    materialButton8Txt.setText(materialButton8_hex);
                                    materialButton9Txt.setText(materialButton9_hex);
                                    // Each color button copies its own hex label to the clipboard
                                    // as plain text under the label "label", with no confirmation
                                    // shown.
                                    bottomSheetDialog.findViewById(R.id.materialButton4).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("label", materialButton4_hex);
                                            clipboard.setPrimaryClip(clip);
                                        }
                                    });
                                    bottomSheetDialog.findViewById(R.id.materialButton5).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("label", materialButton5_hex);
                                            clipboard.setPrimaryClip(clip);
                                        }
                                    });
                                    bottomSheetDialog.findViewById(R.id.materialButton6).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("label", materialButton6_hex);
                                            clipboard.setPrimaryClip(clip);
                                        }
                                    });
                                    bottomSheetDialog.findViewById(R.id.materialButton7).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("label", materialButton7_hex);
                                            clipboard.setPrimaryClip(clip);
                                        }
                                    });
                                    bottomSheetDialog.findViewById(R.id.materialButton8).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("label", materialButton8_hex);
                                            clipboard.setPrimaryClip(clip);
                                        }
                                    });
                                    bottomSheetDialog.findViewById(R.id.materialButton9).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("label", materialButton9_hex);
                                            clipboard.setPrimaryClip(clip);
                                        }
                                    });
                                    // The name and author come from the intent extras. The file
                                    // type is whatever follows the last '.' in image_url: an
                                    // address ending in "/pic.jpeg" gives ".jpeg", then "jpeg",
                                    // shown as JPEG through setAllCaps. With no '.' at all,
                                    // lastIndexOf returns -1 and substring(-1) throws.
                                    MaterialTextView wallpaper_name = bottomSheetDialog.findViewById(R.id.wallpaper_name);
                                    MaterialTextView author_name = bottomSheetDialog.findViewById(R.id.auhtor_name);
                                    wallpaper_name.setText(wallpaper_name_str);
                                    author_name.setText(author_name_str);

                                    // get image type
                                    String substring = image_url.substring(image_url.lastIndexOf(".")).substring(1);
                                    MaterialTextView material = bottomSheetDialog.findViewById(R.id.image_type);
                                    material.setText(substring);
                                    material.setAllCaps(true);
                                }
                            }
                        });
                    }
                });
        Glide.with(this)
                .asBitmap()
                .load(image_url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        shapeableImageView.setImageBitmap(resource);
                        // A CustomTarget built without a size asks Glide for the original
                        // dimensions, so the label shows the source resolution, for example "1080
                        // x 2340".
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        MaterialTextView materialTextView = bottomSheetDialog.findViewById(R.id.res_size);
                        materialTextView.setText(width + " x " + height);
                    }
                });


        bottomSheetDialog.show();

    }

    /**
     * Returns true when the permission is already granted. Otherwise it starts the system request
     * and returns false at once, so callers drop the current action. The result of the request is
     * not waited for, and the user repeats the action after answering.
     */
    public boolean checkPermissions(String permission, int requestCode) {
        // Ask for the permission if it has not been granted yet
        if (ContextCompat.checkSelfPermission(WallpaperDetails.this, permission) ==
                PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }



    /**
     * Accepts "Home Screen", "Lock Screen" or "Both"; any other text loads the image but sets
     * nothing. Glide loads the image again with spaces encoded, so "my wall.jpg" becomes
     * "my%20wall.jpg". Home and lock use setBitmap with a single target flag, a null crop hint for
     * the whole image and allowBackup true. "Both" uses the plain setBitmap, which targets the
     * home and lock screens together.
     */
    private void setWallpaper(final String w) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Glide.with(WallpaperDetails.this)
                        .load(image_url.replace(" ", "%20"))
                        .into(new CustomTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // The cast expects Glide to hand over a BitmapDrawable.
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                try {
                                    if (sharedPref.getSubs()) {
                                        showInterstitialAdNetwork();
                                    }
                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(WallpaperDetails.this);
                                    if (w.equals("Home Screen")) {
                                        myWallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                    } else if (w.equals("Lock Screen")) {
                                        myWallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                                    } else if (w.equals("Both")) {
                                        myWallpaperManager.setBitmap(bitmap);
                                    }
                                } catch (IOException e) {
                                    // A failed setBitmap shows the wallpaper_not_set toast; a
                                    // failed load only reaches onLoadFailed, which shows nothing.
                                    e.printStackTrace();
                                    Toast.makeText(WallpaperDetails.this, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        }, 0);


    }


    /**
     * Downloads in two independent ways. DownloadManager saves the file into Pictures with a
     * system notification, while an OkHttp request streams the same URL only to drive the progress
     * dialog, so the dialog tracks the OkHttp transfer rather than the saved file. The task's own
     * dialog field shadows the activity's premium dialog.
     */
    public class DownloadFileTask extends AsyncTask<String, Integer, Bitmap> {

        LinearProgressIndicator mProgressBar;
        MaterialTextView mTextView;
        MaterialTextView mTextViewSize;
        Dialog dialog;
        View customView;
        /**
         * Written in doInBackground and read by onProgressUpdate to format the byte counts.
         */
        long fileLength;
        long downloaded;

        /**
         * Runs on the main thread before the background work and builds and shows the progress
         * dialog; sharedPref is recreated here for the AMOLED check at the end.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(WallpaperDetails.this);
            sharedPref = new SharedPref(WallpaperDetails.this);

            // Inflate the custom layout/view
            customView = inflater.inflate(R.layout.download_dialog, null);
            mProgressBar = customView.findViewById(R.id.linear_progress);
            mTextView = customView.findViewById(R.id.progress);
            mTextViewSize = customView.findViewById(R.id.file_size);

            dialog = new Dialog(WallpaperDetails.this);
            dialog.setContentView(customView);


            mProgressBar.setMax(100);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the dialog stays until onPostExecute dismisses it, whether the
            // transfer succeeded or failed.
            dialog.setCancelable(false);
            dialog.show();


            if (sharedPref.loadAmoled()) {
                dialog.findViewById(R.id.download_dialog_rlt).setBackgroundColor(getResources().getColor(R.color.md_theme_dark_shadow));
            }

        }
        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first argument is used.
            String url = params[0];
            Bitmap bitmap = null;
            String filename;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            filename = URLUtil.guessFileName(url, null, null);
            request.setTitle(filename);
            request.setDescription("Downloading wallpaper");
            String cookie = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader("cookie", cookie);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                    filename);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            // A new OkHttpClient is made for each task. The body is read in 1024-byte chunks that
            // are only counted, not kept.
            OkHttpClient client = new OkHttpClient();
            InputStream input = null;
            Request request1 = new Request.Builder()
                    .url(url)
                    .build();
            try {
                Response response = client.newCall(request1).execute();
                // A response that is not successful skips reading, so no progress is published and
                // the dialog simply closes.
                if (response.isSuccessful()) {
                    fileLength = response.body().contentLength();
                    input = response.body().byteStream();
                    byte[] data = new byte[1024];
                    downloaded = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        downloaded += count;
                        // The percentage is computed as downloaded × 100 / fileLength in long
                        // arithmetic before the int cast. For example, 512000 of 2048000 bytes
                        // gives 25. fileLength is whatever contentLength() reports for this
                        // response, or -1 when the server sends none; then no progress is shown.
                        if (fileLength > 0) {
                            publishProgress((int) ((downloaded * 100) / fileLength));
                        }
                    }
                    bitmap = BitmapFactory.decodeStream(input);

                }
                response.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // The stream is closed in finally, both after a full read and after a logged
                // IOException.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            return bitmap;
        }

        /**
         * Runs on the main thread with the latest percentage. For example, 25 moves the bar to 25
         * of 100 and sets "Downloaded 25%", and the sizes of downloaded and fileLength are
         * formatted by Formatter.formatFileSize with a slash between them.
         */
        protected void onProgressUpdate(Integer... progress) {
            mProgressBar.setProgress(progress[0]);
            mProgressBar.invalidate();
            mTextView.setText("Downloaded " + progress[0] + "%");
            String progress_text = Formatter.formatFileSize(WallpaperDetails.this, downloaded) +
                    "/" +Formatter.formatFileSize(WallpaperDetails.this, fileLength);
            mTextViewSize.setText(progress_text);
        }

        /**
         * The decoded result is not used; finishing only closes the dialog if it is still showing.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    /**
     * Reacts to any download-complete broadcast while registered, without checking the download
     * id. It rebuilds the file name from the current image_url and, if that file exists in
     * Pictures, offers it through an ACTION_ATTACH_DATA chooser so the user can pick an app to set
     * it with.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String filename = URLUtil.guessFileName(image_url, null, null);


            File file = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES), filename);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            if (file.exists()) {
                Intent intent1 = new Intent(Intent.ACTION_ATTACH_DATA);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                intent1.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "image/*");
                intent1.putExtra("mimeType", "image/jpeg");
                startActivity(Intent.createChooser(intent1, "Set as:"));
            }
        }
    };


    /**
     * Loads an interstitial for R.string.admob_interstitial_id. On success it installs a callback
     * that clears the reference when the ad shows and starts the next load when the ad is
     * dismissed, so a new ad loads after each showing. A failed load leaves the reference null and
     * is not retried here.
     */
    private void loadInterstitialAdNetwork() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                loadInterstitialAdNetwork();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("Interstitial", "The ad failed to show.");

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("Interstitial", "The ad was shown.");
                            }
                        });
                        Log.i("Interstitial", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("Interstitial", loadAdError.getMessage());
                        mInterstitialAd = null;
                        Log.d("Interstitial", "Failed load AdMob Interstitial Ad");

                    }
                });
    }

    /**
     * Runs after Config.DELAY_ADS on the main looper. With an ad loaded, it reads the counter,
     * which defaults to "1". If the counter equals Config.INTERSTITIAL_INTERVAL_CLICK, the ad
     * shows and the counter is cleared; otherwise it is incremented and stored. For an interval of
     * 3, calls see 1, 2 and 3: the first two store 2 and 3, the third shows the ad, and the next
     * call reads 1 again.
     */
    private void showInterstitialAdNetwork() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (mInterstitialAd != null) {
                SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
                String number = sharedPreferences.getString(TEXT, "1");
                int clickCount = Integer.parseInt(number);

                if (clickCount == Config.INTERSTITIAL_INTERVAL_CLICK) {
                    mInterstitialAd.show(this);
                    // clear() removes every key in the "sharedPrefsDetail" file, so the counter
                    // falls back to its "1" default.
                    sharedPreferences.edit().clear().apply();
                } else {

                    clickCount = clickCount + 1;
                    sharedPreferences.edit().putString(TEXT, String.valueOf(clickCount)).apply();

                }
            }
        }, Config.DELAY_ADS);

    }


    /**
     * Finishes with a slide transition. When getSubs() is true it also posts an interstitial step,
     * which runs after Config.DELAY_ADS with this activity as the host.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        if (sharedPref.getSubs()) {
            showInterstitialAdNetwork();
        }
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each touch reaches the gesture detector before the view tree. Only a fling that
     * SwipeDetector accepts is consumed, so taps, drags and pinches still reach the PhotoView.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(ev))
                // If the gestureDecetor handles the event, return true;
                // otherwise, continue to the events default handler.
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Receives only touches that no child view consumed; the detector's result decides whether the
     * activity claims them.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    protected void onPause() {
        super.onPause();
    }


    private class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * e1 is the down event and e2 is the event that ends the fling; a positive e2.getY() -
         * e1.getY() means the finger moved down. A fling 300 px down and 40 px sideways at 900
         * px/s closes the screen; the same fling with 260 px of sideways drift is rejected by the
         * first check.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
                return false;

            // downward swipe closes the screen
            if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            }

            return false;
        }

    }


    /**
     * Unregisters the download receiver, ignoring the error raised when it was never registered,
     * then calls finish() and sets the closing slide transition.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(onComplete);
        } catch (IllegalArgumentException e) {
            // "set with" was not chosen, so onComplete was never registered.
        }

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
