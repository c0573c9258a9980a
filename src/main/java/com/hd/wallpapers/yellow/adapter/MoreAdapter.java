/*
 * Shows a list of app entries as image tiles in a RecyclerView, and tapping a tile opens the link
 * stored for that entry. onCreateViewHolder inflates a tile, sets its click and applies the AMOLED
 * background when that preference is set. onBindViewHolder shrinks the tile, picks a font theme
 * from SharedPref and starts a Glide load of the entry's image. onViewAttachedToWindow then grows
 * the tile back to full size. The data list is read by position for counting, binding and clicks,
 * so it must stay in step with what RecyclerView has been told.
 */
package com.hd.wallpapers.yellow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.helper.PojoMore;
import com.hd.wallpapers.yellow.helper.SharedPref;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Read by index at bind and click time, and its size is the item count, so it must not be
     * null.
     */
    private List<PojoMore> mData;
    /**
     * Center-crop options built once and applied to every image load.
     */
    RequestOptions option;
    SharedPref sharedPref;
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout view_container;
        ShapeableImageView img_thumbnail;
        CircularProgressIndicator circular_indicator;

        public MyViewHolder(View itemView) {
            super(itemView);
            view_container = itemView.findViewById(R.id.container);
            img_thumbnail = itemView.findViewById(R.id.thumbnail);
            circular_indicator = itemView.findViewById(R.id.circular_indicator);
        }
    }
    public MoreAdapter(Context mContext, List<PojoMore> mData) {
        this.mContext = mContext;
        this.mData = mData;
        option = new RequestOptions().centerCrop();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        view = mInflater.inflate(R.layout.more_apps_item, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        // The listener is set once per holder, so it looks up the entry at click time from the
        // holder's current adapter position instead of capturing a bound position; it stays
        // correct after the holder is rebound to another row.
        viewHolder.view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mData.get(viewHolder.getAdapterPosition()).getName()));
                mContext.startActivity(intent);
            }
        });

        // The AMOLED background is chosen only when a holder is created, so a holder that is later
        // rebound keeps the background it was given here.
        sharedPref = new SharedPref(mContext);
        if (sharedPref.loadAmoled()) {
            viewHolder.view_container.setBackground(mContext.getDrawable(R.drawable.container_bg_amoled));
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        // Pairs with the 0.7 scale set in onBindViewHolder: each time a bound tile is attached, it
        // grows from 70% to full size over 500 ms.
        holder.itemView.animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(500);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.itemView.setScaleX(0.7f);
        holder.itemView.setScaleY(0.7f);
        sharedPref = new SharedPref(mContext);

        if (!sharedPref.loadNightModeState() | sharedPref.loadNightModeState()){
            if (sharedPref.loadAmoled() | !sharedPref.loadAmoled()){
                // Sets the context theme from the stored font name; a name not in this list leaves
                // the theme as it is.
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

        // load more apps image
        Glide.with(mContext).load(mData.get(position).getImage_url())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The progress indicator is hidden only when the image arrives; on failure
                        // it stays visible.
                        holder.circular_indicator.setVisibility(View.GONE);
                        // Returning false in either callback leaves Glide to put the result, or
                        // its error handling, into the target as usual.
                        return false;
                    }
                }).apply(option).fitCenter().into(holder.img_thumbnail);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
