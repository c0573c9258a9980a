/*
 * Lays out wallpaper thumbnails in a staggered grid and inserts a full-width native ad slot at
 * regular positions. The spacing comes from SharedPref.getLoadmore(). getItemViewType marks as an
 * ad each position whose one-based number is a multiple of that value, and getItemCount adds those
 * slots to the wallpaper count. Both onBindViewHolder and onViewAttachedToWindow subtract the ads
 * before a position to find the wallpaper index. Binding fills the text, the badge and the click
 * that opens WallpaperDetails, while Glide loads the thumbnail when a view is attached and clears
 * it when the view is detached.
 */
package com.hd.wallpapers.yellow.adapter;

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
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.hd.wallpapers.yellow.Config;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.activity.WallpaperDetails;
import com.hd.wallpapers.yellow.databinding.ItemNativeAdBinding;
import com.hd.wallpapers.yellow.databinding.WallpaperItemBinding;
import com.hd.wallpapers.yellow.helper.SharedPref;
import com.hd.wallpapers.yellow.model.Image;

import java.util.List;

public class WallpapersAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final Context mContext;
    public List<Image> mData;
    RequestOptions option;
    SharedPref sharedPref;
    private int currentPosition;

    public WallpapersAdapter(Context context, List<Image> mData) {
        this.mContext = context;
        this.mData = mData;
        option = new RequestOptions().centerCrop();
    }

    /**
     * The two view types returned by getItemViewType and handled by onCreateViewHolder.
     */
    private static final int ITEM_VIEW = 0;
    private static final int AD_VIEW = 1;


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class MainViewHolder extends ViewHolder {
        WallpaperItemBinding binding;

        public MainViewHolder(View itemView) {
            super(itemView);
            binding = WallpaperItemBinding.bind(itemView);
        }

        /**
         * Fills one wallpaper tile from the given item; holder is passed in so the click listener
         * can take its context for the Intent.
         */
        public void bindData(ViewHolder holder, Image item) {
            sharedPref = new SharedPref(mContext);
            // Font
            if (!sharedPref.loadNightModeState() | sharedPref.loadNightModeState()){
                if (sharedPref.loadAmoled() | !sharedPref.loadAmoled()){
                    if (sharedPref.getFont().equals("unisans")) {
                        mContext.setTheme(R.style.uni_sans);
                    } else if (sharedPref.getFont().equals("helvetica")) {
                        mContext.setTheme(R.style.helvetica);
                    } else if (sharedPref.getFont().equals("lato")) {
                        mContext.setTheme(R.style.lato);
                    } else if (sharedPref.getFont().equals("manrope")) {
                        mContext.setTheme(R.style.manrope);
                    } else if (sharedPref.getFont().equals("titillium")) {
                        mContext.setTheme(R.style.titleium);
                    } else if (sharedPref.getFont().equals("nothing")) {
                        mContext.setTheme(R.style.nothing);
                    }
                }
            }

            binding.wallpaperName.setText(item.getWallpaper_name());

            // The bottom shadow follows the Config flag, not the item.
            if (Config.ENABLE_THUMB_DATA){
                binding.bgShadowBottom.setVisibility(View.VISIBLE);
            } else {
                binding.bgShadowBottom.setVisibility(View.GONE);
            }

            // Computed outside the listener so the click passes the featured flag as the text
            // "true" or "false" in the "f" extra.
            String featured = Boolean.toString(item.getIs_featured());
            try {
                if (item.getIs_featured()) {
                    binding.featured.setVisibility(View.VISIBLE);
                } else {
                    binding.featured.setVisibility(View.GONE);
                }
            } catch (NullPointerException ignored){}

            // Only the AMOLED case sets a background color; otherwise the layout's own background
            // is left in place.
            if (sharedPref.loadAmoled()){
                binding.constraintBg.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.md_theme_dark_inverseOnSurface));
            }

            binding.wallpapersCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    // The item's fields travel under these one-letter keys, and any receiver has
                    // to read them with the same keys.
                    Intent intent = new Intent(holder.itemView.getContext(), WallpaperDetails.class);
                    intent.putExtra("a", item.getAuthor_name());
                    intent.putExtra("id", item.getI());
                    intent.putExtra("t", item.getThumb_url());
                    intent.putExtra("w", item.getWallpaper_name());
                    intent.putExtra("u", item.getUrl());
                    intent.putExtra("f", featured);
                    intent.putExtra("c", item.getCategory());

                    // mContext is cast to Activity for the slide transition, so the adapter must
                    // be built with an Activity context.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
            sharedPref = new SharedPref(mContext);
        }

    }

    public class AdViewHolder extends ViewHolder {
        ItemNativeAdBinding binding;

        public AdViewHolder(View itemView) {
            super(itemView);

            binding = ItemNativeAdBinding.bind(itemView);
        }

        /**
         * Requests up to three native ads for this slot, and each ad that arrives replaces the one
         * shown in the container.
         */
        private void bindAdData() {
            AdLoader adLoader = new AdLoader.Builder(mContext, mContext.getResources().getString(R.string.admob_native_id))
                    .forNativeAd(nativeAd -> {
                        binding.admobNativeAdContainer.setNativeAd(nativeAd);
                    })
                    .build();
            adLoader.loadAds(new AdRequest.Builder().build(), 3);

            // The container is made visible as soon as a network is connected, before any ad has
            // arrived; without a connection its visibility stays as the layout sets it.
            if (isNetworkConnected()){
                binding.admobNativeAdContainer.setVisibility(View.VISIBLE);
            }
        }

        private boolean isNetworkConnected() {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view;

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        if (viewType == ITEM_VIEW) {
            view = mInflater.inflate(R.layout.wallpaper_item, parent, false);
            return new MainViewHolder(view);
        } else if (viewType == AD_VIEW){
            view = mInflater.inflate(R.layout.item_native_ad, parent, false);
            return new AdViewHolder(view);
        }
        // getItemViewType returns only ITEM_VIEW or AD_VIEW, so this line is reached only for a
        // type it never produces.
        return null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        // Ad slots get neither the grow animation nor an image load.
        if (holder.getItemViewType() == ITEM_VIEW) {
            holder.itemView.animate()
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(500);
            // A binding is made again from the item view instead of being taken from the
            // MainViewHolder, so this works from the base ViewHolder type.
            WallpaperItemBinding binding = WallpaperItemBinding.bind(holder.itemView);

            // map the adapter position to the data index, skipping ad slots
            final int itemPos = holder.getAdapterPosition() - (Math.round(holder.getAdapterPosition() / sharedPref.getLoadmore()));
            // glide loading
            Glide.with(mContext).load(mData.get(itemPos).getThumb_url())
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Both callbacks return false, so Glide shows the loaded image or runs
                            // its error handling as usual; the listener adds nothing else.
                            return false;
                        }
                    }).apply(option).centerCrop().into(binding.wallpaperThumb);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the thumbnail on detach ends the request started on attach, so a tile scrolled
        // off screen neither holds nor receives an image.
        if (holder.getItemViewType() == ITEM_VIEW) {
            // Clear Glide when view is detached
            WallpaperItemBinding binding = WallpaperItemBinding.bind(holder.itemView);
            Glide.with(holder.itemView).clear(binding.wallpaperThumb);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        sharedPref = new SharedPref(mContext);
        if (holder.getItemViewType() == ITEM_VIEW) {
            // Subtracts the ads before this position. With a getLoadmore() of 5, position 3 maps
            // to 3, position 5 maps to 5 - 1 = 4 and position 10 maps to 10 - 2 = 8, because 4 and
            // 9 are ad slots. The division is on ints, so it is already truncated before
            // Math.round.
            final int itemPos = position - (Math.round(position/(sharedPref.getLoadmore())));
            ((MainViewHolder) holder).bindData(holder, mData.get(itemPos));

            // Starts the tile at 70% scale, and onViewAttachedToWindow animates it back to full
            // size.
            holder.itemView.setScaleX(0.7f);
            holder.itemView.setScaleY(0.7f);
        } else if (holder.getItemViewType() == AD_VIEW) {
            // An ad is requested only when getSubs() returns true.
            if (sharedPref.getSubs()){
                ((AdViewHolder) holder).bindAdData();
            }
        }

        // This cast holds only while the RecyclerView uses a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        if (getItemViewType(position) == AD_VIEW) {
            // Ad slots span every column, and the flag is reset for wallpapers because recycled
            // layout params can still carry it.
            layoutParams.setFullSpan(true);
        } else {
            layoutParams.setFullSpan(false);
        }
    }

    @Override
    public int getItemCount() {
        // Rebuilding sharedPref here and in the other callbacks also gives onViewAttachedToWindow
        // the instance it reads.
        sharedPref = new SharedPref(mContext);
        if (mData.size() > 0){
            // Every getLoadmore()-th position is an ad, so one ad position is added after each
            // getLoadmore() - 1 wallpapers that more wallpapers follow. For example, 12 wallpapers
            // with a value of 5 give 12 + 2 = 14 positions, with ads at 4 and 9, and 9 give 9 + 2.
            // An empty list gets no ad slots.
            return mData.size() + (Math.round((mData.size() - 1)/(sharedPref.getLoadmore() - 1)));
        } else {
            return mData.size();
        }
    }

    @Override
    public int getItemViewType(final int position) {
        sharedPref = new SharedPref(mContext);
        // For a value of 5, positions 4, 9, 14 and so on are ads, because their one-based numbers
        // 5, 10 and 15 are multiples of 5.
        if ((position + 1) % sharedPref.getLoadmore() == 0) {
            return AD_VIEW;
        }
        return ITEM_VIEW;
    }

}
