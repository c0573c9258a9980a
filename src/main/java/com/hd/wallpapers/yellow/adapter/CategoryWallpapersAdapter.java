/*
 * Shows a category's wallpapers in a staggered grid and puts a full-width native ad row after each
 * group of items, with the group size taken from SharedPref.getLoadmore(). getItemViewType marks
 * every loadmore-th row as an ad, and getItemCount adds those rows to the data size. The bind and
 * attach methods map a row back to an mData index by subtracting the ad rows before it. Thumbnails
 * are loaded when a holder is attached and cleared when it is detached, while binding sets the
 * badge, the background and the tap that opens the details screen. The sharedPref field is
 * reassigned by most methods and is read by onCreateViewHolder.
 */
package com.hd.wallpapers.yellow.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.activity.WallpaperDetails;
import com.hd.wallpapers.yellow.databinding.CategoryWallpapersBinding;
import com.hd.wallpapers.yellow.databinding.ItemNativeAdBinding;
import com.hd.wallpapers.yellow.helper.DatabaseHelper;
import com.hd.wallpapers.yellow.helper.SharedPref;
import com.hd.wallpapers.yellow.model.Image;

import java.util.List;

public class CategoryWallpapersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType and compared in each callback: 1 for ad rows, 0
     * for wallpapers.
     */
    private static final int AD_VIEW = 1;
    private static final int ITEM_VIEW = 0;
    private final Activity activity;
    /**
     * Holds only wallpapers; ad rows have no entry, so row positions and list indexes differ once
     * an ad row has been passed.
     */
    public List<Image> mData;
    RequestOptions option;
    SharedPref sharedPref;
    boolean showingFirst = true;

    public CategoryWallpapersAdapter(Activity activity, List<Image> mData) {
        this.activity = activity;
        this.mData = mData;
        option = new RequestOptions().centerCrop();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == ITEM_VIEW) {
            // Stores a fresh SharedPref in the field, which the ad branch below also reads.
            sharedPref = new SharedPref(activity);


            return new MainViewHolder(inflater.inflate(R.layout.category_wallpapers, parent, false));
        } else if (viewType == AD_VIEW) {
            View view;
            // Reads the field as last set by the item branch or by getItemViewType, which
            // RecyclerView calls for a position before it creates that position's holder; night
            // mode picks the dark ad layout.
            if (!sharedPref.loadNightModeState()) {
                view = inflater.inflate(R.layout.item_native_ad, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_native_ad_dark, parent, false);
            }
            return new AdViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        SharedPref sharedPref = new SharedPref(activity);
        // Every stored combination makes this test true, so the font theme is always chosen from
        // the stored font name.
        if (sharedPref.loadNightModeState() | !sharedPref.loadNightModeState() | sharedPref.loadAmoled() | !sharedPref.loadAmoled()) {
            if (sharedPref.getFont().equals("unisans")) {
                activity.setTheme(R.style.uni_sans);
            } else if (sharedPref.getFont().equals("helvetica")) {
                activity.setTheme(R.style.helvetica);
            } else if (sharedPref.getFont().equals("lato")) {
                activity.setTheme(R.style.lato);
            } else if (sharedPref.getFont().equals("manrope")) {
                activity.setTheme(R.style.manrope);
            } else if (sharedPref.getFont().equals("titillium")) {
                activity.setTheme(R.style.titleium);
            }else if (sharedPref.getFont().equals("nothing")) {
                activity.setTheme(R.style.nothing);
            }
        }

        if (holder.getItemViewType() == ITEM_VIEW) {
            holder.itemView.setScaleX(0.7f);
            holder.itemView.setScaleY(0.7f);

            // Subtracts the ad rows before this position: with getLoadmore() at 5, rows 4 and 9
            // are ads, and row 6 gives 6 - 1 = 5, the sixth wallpaper.
            int itemPos = position - (Math.round(position / sharedPref.getLoadmore()));
            ((MainViewHolder) holder).bindData(holder ,mData.get(itemPos));


        } else if (holder.getItemViewType() == AD_VIEW) {
            // The ad is requested only when getSubs() returns true; otherwise the ad holder stays
            // as inflated.
            if (sharedPref.getSubs()) {
                AdViewHolder adHolder = (AdViewHolder) holder;
                adHolder.bindAdData();
            }
        }

        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        // Ad rows span every column of the grid; the flag is set in both directions because a
        // recycled holder keeps its earlier layout params.
        if (getItemViewType(position) == AD_VIEW) {
            layoutParams.setFullSpan(true);
        } else {
            layoutParams.setFullSpan(false);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == ITEM_VIEW) {
            holder.itemView.animate().scaleX(1).scaleY(1).setDuration(500);

            sharedPref = new SharedPref(activity);
            CategoryWallpapersBinding binding = CategoryWallpapersBinding.bind(holder.itemView);


            int itemPos = holder.getAdapterPosition() - (Math.round(holder.getAdapterPosition() / sharedPref.getLoadmore()));
            // The thumbnail loads on attach and is cleared on detach, so only attached items hold
            // Glide requests; the index uses the same mapping as binding, applied to the holder's
            // current position.
            Glide.with(activity)
                    .load(mData.get(itemPos).getThumb_url())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(option)
                    .centerCrop()
                    .into(binding.wallpaperThumb);

        }


    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {

        super.onViewDetachedFromWindow(holder);

        sharedPref = new SharedPref(activity);

        if (holder.getItemViewType() == ITEM_VIEW) {
            CategoryWallpapersBinding binding = CategoryWallpapersBinding.bind(holder.itemView);
            // Cancels this view's Glide request and releases its image, pairing with the load
            // started on attach.
            Glide.with(holder.itemView).clear(binding.wallpaperThumb);
        }

    }


    @Override
    public int getItemCount() {
        sharedPref = new SharedPref(activity);
        if (mData.size() > 0) {
            // Adds one ad row per full group: 9 wallpapers with getLoadmore() at 5 give 9 + 8 / 4
            // = 11 rows, with ads at 4 and 9; an empty list returns 0 and shows no ads.
            return mData.size() + Math.round((mData.size() - 1) / (sharedPref.getLoadmore() - 1));
        } else {
            return mData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        sharedPref = new SharedPref(activity);
        // Positions start at 0, so with getLoadmore() at 5 the rows at positions 4, 9 and 14
        // become ads.
        if ((position + 1) % sharedPref.getLoadmore() == 0) {
            return AD_VIEW;
        }
        return ITEM_VIEW;
    }

    /**
     * Inner rather than static so it can reach the adapter's activity and sharedPref.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        CategoryWallpapersBinding binding;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            sharedPref = new SharedPref(activity);
            this.binding = CategoryWallpapersBinding.bind(itemView);

        }

        public void bindData(RecyclerView.ViewHolder holder, Image main) {
            sharedPref = new SharedPref(activity);

            // Affichage Flag Featured
            final String isFeatured = Boolean.toString(main.getIs_featured());
            // The featured badge is shown or hidden on each bind, so a recycled card never keeps
            // the badge of its previous wallpaper.
            if (main.getIs_featured()) {
                binding.featured.setVisibility(View.VISIBLE);
            } else {
                binding.featured.setVisibility(View.GONE);
            }

            // set CardView BG based on amoled mode
            sharedPref = new SharedPref(activity);
            if (sharedPref.loadAmoled()) {
                binding.constraintBg.setBackgroundColor(activity.getResources().getColor(R.color.md_theme_dark_inverseOnSurface));
            }


            // Open wallpaper details
            binding.wallpapersCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen gets author, id, thumbnail, name, full URL, the featured
                    // value as text and category under one-letter keys.
                    Intent intent = new Intent(activity, WallpaperDetails.class);
                    intent.putExtra("a", main.getAuthor_name());
                    intent.putExtra("id", main.getI());
                    intent.putExtra("t", main.getThumb_url());
                    intent.putExtra("w", main.getWallpaper_name());
                    intent.putExtra("u", main.getUrl());
                    intent.putExtra("f", isFeatured);
                    intent.putExtra("c", main.getCategory());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });


            DatabaseHelper myDB = new DatabaseHelper(activity);
            main.getWallpaper_name().trim();
            myDB.readAllData().close();


        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        ItemNativeAdBinding binding;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            binding = ItemNativeAdBinding.bind(itemView);

        }

        private void bindAdData() {
            // Builds a loader for the native ad unit id from string resources; each ad that loads
            // is placed in this holder's container.
            AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.admob_native_id));
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    sharedPref = new SharedPref(activity);

                    binding.admobNativeAdContainer.setNativeAd(nativeAd);
                }

            });


            AdLoader adLoader = builder.build();
            // Asks for up to three ads with a default request; loading runs asynchronously and
            // results arrive through the listener above.
            adLoader.loadAds(new AdRequest.Builder().build(), 3);


            // The container is made visible only if a network is connected at bind time.
            if (isNetworkConnected()) {
                binding.admobNativeAdContainer.setVisibility(View.VISIBLE);
            }
        }

        private boolean isNetworkConnected() {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns false when there is no active network, and otherwise reports whether that
            // network is connected.
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        }

    }
}
