/*
 * Lists the user's favourite wallpapers, held as seven parallel lists in which one index describes
 * one wallpaper, and lets each row open the details screen or be deleted. onBindViewHolder shrinks
 * the card, applies the font theme, loads the thumbnail and name, and attaches both click
 * handlers. onViewAttachedToWindow grows the card back to full size. Deleting removes the database
 * row through DatabaseHelper and then calls removeItem, which drops that index from every list and
 * notifies the RecyclerView. getItemCount reads only the id list, so all seven lists must stay the
 * same length.
 */
package com.hd.wallpapers.yellow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.activity.WallpaperDetails;
import com.hd.wallpapers.yellow.helper.DatabaseHelper;
import com.hd.wallpapers.yellow.helper.SharedPref;

import java.util.ArrayList;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.MyViewHolder> {



    SharedPref sharedPref;
    Context context;
    /**
     * Raw lists indexed by row position; elements are read through String.valueOf or toString, so
     * any element type can be held.
     */
    private final ArrayList wallpapers_id, wallpaper_name, wallpaper_author, thumb_url,
            image_url, wallpaper_featured, wallpaper_category;
    RequestOptions option;

    public FavouriteAdapter(Context context,
                         ArrayList wallpapers_id,
                         ArrayList wallpaper_name,
                         ArrayList wallpaper_author,
                         ArrayList thumb_url,
                         ArrayList image_url,
                         ArrayList wallpaper_featured,
                         ArrayList wallpaper_category) {

        this.context = context;
        this.wallpapers_id = wallpapers_id;
        this.wallpaper_name = wallpaper_name;
        this.wallpaper_author = wallpaper_author;
        this.thumb_url = thumb_url;
        this.image_url= image_url;
        this.wallpaper_featured = wallpaper_featured;
        this.wallpaper_category = wallpaper_category;

        // Glide request options
        option = new RequestOptions().centerCrop();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wallpaper_item_fav, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        holder.itemView.animate().scaleX(1).scaleY(1).setDuration(500);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Reset to 70% on every bind, so the attach animation always starts from the shrunken
        // size, even for recycled holders.
        holder.itemView.setScaleX(0.7f);
        holder.itemView.setScaleY(0.7f);

        sharedPref = new SharedPref(context);
        // Each state is ORed with its negation, so this test always passes and only the stored
        // font name decides the theme; an unknown name leaves the theme unchanged.
        if (sharedPref.loadNightModeState() | !sharedPref.loadNightModeState() | sharedPref.loadAmoled() | !sharedPref.loadAmoled()) {
            if (sharedPref.getFont().equals("unisans")) {
                context.setTheme(R.style.uni_sans);
            } else if (sharedPref.getFont().equals("helvetica")) {
                context.setTheme(R.style.helvetica);
            } else if (sharedPref.getFont().equals("lato")) {
                context.setTheme(R.style.lato);
            } else if (sharedPref.getFont().equals("manrope")) {
                context.setTheme(R.style.manrope);
            } else if (sharedPref.getFont().equals("titillium")) {
                context.setTheme(R.style.titleium);
            }else if (sharedPref.getFont().equals("nothing")) {
                context.setTheme(R.style.nothing);
            }
        }

        // Load wallpaper thumbnail
        Glide.with(context)
                .load(String.valueOf(thumb_url.get(position)))
                .apply(option)
                .centerCrop()
                .into(holder.wallpaper_thumb_img);

        // Load wallpaper name
        holder.wallpaper_name_txt.setText(String.valueOf(wallpaper_name.get(position)));


        sharedPref = new SharedPref(context);
        // The AMOLED background colour is applied only when that mode is on.
        if (sharedPref.loadAmoled()) {
            holder.constraint_bg.setBackgroundColor(context.getResources().getColor(R.color.md_theme_dark_inverseOnSurface));
        }

        // Open wallpaper details
        holder.material_wallpapers_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current position, as earlier rows may have been removed since binding
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Extras come from the row's current index in each list; "f" carries the featured
                // value as text, as the other wallpaper adapter also sends it.
                Intent intent = new Intent(context, WallpaperDetails.class);
                intent.putExtra("a",String.valueOf(wallpaper_author.get(pos)));
                intent.putExtra("t",String.valueOf(thumb_url.get(pos)));
                intent.putExtra("w",String.valueOf(wallpaper_name.get(pos)));
                intent.putExtra("u",String.valueOf(image_url.get(pos)));
                intent.putExtra("f",String.valueOf(wallpaper_featured.get(pos)));
                intent.putExtra("c",String.valueOf(wallpaper_category.get(pos)));
                // The cast on the next line requires context to be an Activity.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });



        holder.fav_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position at tap time keeps the right row after earlier deletions
                // have shifted it, and NO_POSITION means the holder is no longer tied to any row,
                // so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                DatabaseHelper myDB = new DatabaseHelper(context);
                // The database row is deleted by passing its image URL to deleteOneRowbyName, not
                // its id, before the in-memory lists are changed.
                myDB.deleteOneRowbyName(image_url.get(pos).toString());
                removeItem(pos);

            }
        });

    }

    /**
     * With three favourites, removeItem(1) leaves two, and the former row 2 becomes row 1; it
     * keeps working because both click handlers read the current position.
     */
    public void removeItem(int i){
        // Keep all parallel lists aligned with the removed row
        wallpapers_id.remove(i);
        wallpaper_name.remove(i);
        wallpaper_author.remove(i);
        thumb_url.remove(i);
        image_url.remove(i);
        wallpaper_featured.remove(i);
        wallpaper_category.remove(i);
        // Called after every list has shrunk, so the count RecyclerView reads back already
        // matches; only this row is animated out instead of rebinding the whole list.
        this.notifyItemRemoved(i);
    }

    @Override
    public int getItemCount() {
        // Only the id list is checked, so the other six lists must match its length.
        return wallpapers_id.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView wallpaper_thumb_img;
        MaterialTextView wallpaper_name_txt;
        MaterialTextView author_name_txt;
        CircularProgressIndicator circularProgressIndicator;

        MaterialCardView material_wallpapers_card;
        MaterialButton fav_del_btn;

        ConstraintLayout constraint_bg;

        /**
         * Looks up the row's views by id once per inflated layout.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            wallpaper_name_txt = itemView.findViewById(R.id.wallpaper_name);
            constraint_bg = itemView.findViewById(R.id.constraint_bg);
            wallpaper_thumb_img = itemView.findViewById(R.id.wallpaper_thumb);
            material_wallpapers_card = itemView.findViewById(R.id.wallpapers_card);
            fav_del_btn = itemView.findViewById(R.id.fav_del_Btn);
            circularProgressIndicator = itemView.findViewById(R.id.circular_indicator);
        }
    }

}
