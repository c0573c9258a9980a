/*
 * Shows wallpaper categories as cards, each with a Glide-loaded thumbnail and the category name,
 * and opens the category screen when a card is tapped. onCreateViewHolder inflates the card,
 * shrinks it to 70% and wires the click. onViewAttachedToWindow then grows it back to full size
 * over 500 ms. onBindViewHolder applies the stored font theme, starts the image load and fills the
 * name from mData, whose size getItemCount reports.
 */
package com.hd.wallpapers.yellow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.activity.WallpaperCategory;
import com.hd.wallpapers.yellow.helper.SharedPref;
import com.hd.wallpapers.yellow.model.Image;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder>{
    private final Context mContext;
    /**
     * Backing list, read by position in binding and in click handling; it is public, so callers
     * may replace or edit it and must then notify the adapter.
     */
    public List<Image> mData;
    /**
     * Glide options shared by every thumbnail load, built once in the constructor.
     */
    RequestOptions option;
    SharedPref sharedPref;

    public CategoryAdapter(Context mContext, List<Image> mData ) {
        this.mContext = mContext;
        this.mData = mData;

        // Request option for Glide
        option = new RequestOptions().centerCrop();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        view = mInflater.inflate(R.layout.category,parent,false);
        MyViewHolder  viewHolder = new MyViewHolder(view);
        // Starting at 70% lets onViewAttachedToWindow animate the card up to full size; since this
        // runs only at creation, a recycled holder is already at scale 1 when reattached.
        viewHolder.itemView.setScaleX(0.7f);
        viewHolder.itemView.setScaleY(0.7f);

        viewHolder.category_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WallpaperCategory.class);
                // The position is read at tap time rather than at creation, so a recycled holder
                // sends the category name of the row it currently shows.
                intent.putExtra("cat_name",mData.get(viewHolder.getAdapterPosition()).getCat_name());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast on the next line requires mContext to be an Activity; any other Context
                // throws ClassCastException after the new screen has already been started.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        holder.itemView.animate().scaleX(1).scaleY(1).setDuration(500);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        SharedPref sharedPref = new SharedPref(mContext);
        // Each state is ORed with its own negation, so this test is true for every stored
        // combination and the font switch always runs; a font string matching none of the names
        // leaves the theme unchanged.
        if (sharedPref.loadNightModeState() | !sharedPref.loadNightModeState() | sharedPref.loadAmoled() | !sharedPref.loadAmoled()) {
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
            }else if (sharedPref.getFont().equals("nothing")) {
                mContext.setTheme(R.style.nothing);
            }
        }


        // On failure Glide shows loading_shape; both callbacks hide the spinner and return false,
        // so Glide still puts the loaded image or the error drawable into the view.
        Glide.with(mContext)
                .load(mData.get(position).getImage_url())
                .apply(option)
                .error(R.drawable.loading_shape).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.circularProgressIndicator.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.circularProgressIndicator.setVisibility(View.GONE);
                        return false;
                    }
                }).centerCrop().into(holder.img_thumbnail);


        // The AMOLED background colour is applied only when that mode is on.
        if (new SharedPref(mContext).loadAmoled()) {
            holder.cat_view.setBackgroundColor(mContext.getResources().getColor(R.color.md_theme_dark_inverseOnSurface));
        }

        // Load category name
        holder.cat_name.setText(mData.get(position).getCat_name());

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the card's child views by id once per inflated layout, so binding needs no lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cat_name;
        ImageView img_thumbnail;
        CircularProgressIndicator circularProgressIndicator;

        RelativeLayout cat_view;
        MaterialCardView category_card;

        public MyViewHolder(View itemView){
            super(itemView);
            cat_view = itemView.findViewById(R.id.cat_view);
            cat_name = itemView.findViewById(R.id.cat_name);
            category_card = itemView.findViewById(R.id.category_card);
            img_thumbnail = itemView.findViewById(R.id.thumbnail);
            circularProgressIndicator = itemView.findViewById(R.id.circular_indicator);
        }
    }
}
