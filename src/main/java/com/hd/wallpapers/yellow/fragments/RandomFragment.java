/*
 * Shows wallpapers from the JSON object at Config.URL in a two-column staggered grid, reshuffled
 * on every load. onCreateView does the setup work: it applies toolbar colours and the font theme
 * from SharedPref, wires the drawer, premium, search and overflow-menu buttons, and sets up
 * pull-to-refresh. It then calls jsonRequest, which parses the response's data array into Image
 * objects appended to lstWallpapers and passes that list to initComponent. initComponent builds a
 * new adapter and layout manager each time. The initial load and every refresh share the list and
 * request queue fields.
 */
package com.hd.wallpapers.yellow.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.hd.wallpapers.yellow.Config;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.activity.ActivitySettings;
import com.hd.wallpapers.yellow.activity.MainActivity;
import com.hd.wallpapers.yellow.activity.PremiumActivity;
import com.hd.wallpapers.yellow.activity.WallpaperSearch;
import com.hd.wallpapers.yellow.adapter.WallpapersAdapter;
import com.hd.wallpapers.yellow.databinding.FragmentRandomBinding;
import com.hd.wallpapers.yellow.helper.Helper;
import com.hd.wallpapers.yellow.helper.SharedPref;
import com.hd.wallpapers.yellow.model.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomFragment extends Fragment {

    public static RandomFragment newInstance() {
        return new RandomFragment();
    }

    private JsonObjectRequest request;
    private RequestQueue requestQueue;
    /**
     * Shared by the jsonRequest listener and the refresh handler. Responses append to it, so it
     * has to be emptied before a reload or entries would repeat.
     */
    private ArrayList<Image> lstWallpapers;
    SharedPref sharedPref;
    MainActivity mainActivity;
    private FragmentRandomBinding binding;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainActivity, and any other activity throws
        // ClassCastException here.
        mainActivity = (MainActivity) context;
    }

    @SuppressLint({"RtlHardcoded", "SourceLockedOrientationActivity"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRandomBinding.inflate(getLayoutInflater());

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });

        binding.imgPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PremiumActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        sharedPref = new SharedPref(getActivity());

        // The pro button stays visible only when getSubs returns true.
        if (!sharedPref.getSubs()){
            binding.imgPro.setVisibility(View.GONE);
        }

        // Night mode gives onBackground, and light mode gives the light background. Night mode
        // combined with AMOLED switches to dark shadow through the else-if.
        if (sharedPref.loadNightModeState()){
            binding.toolbar.setBackgroundColor(getResources().getColor(R.color.md_theme_light_onBackground));
        }
        if (!sharedPref.loadNightModeState()){
            binding.toolbar.setBackgroundColor(getResources().getColor(R.color.md_theme_light_background));
        }
        else if (sharedPref.loadAmoled()){
            binding.toolbar.setBackgroundColor(getResources().getColor(R.color.md_theme_dark_shadow));
        }

        // Set theme
        if (sharedPref.loadNightModeState()| !sharedPref.loadNightModeState() | sharedPref.loadAmoled()| !sharedPref.loadAmoled()) {
            // The enclosing condition ORs each preference with its negation, so it holds for every
            // setting and this font chain runs each time. An unknown font name leaves the theme
            // unchanged.
            if(sharedPref.getFont().equals("unisans")){
                getActivity().setTheme(R.style.uni_sans);
            }
            else if(sharedPref.getFont().equals("helvetica")){
                getActivity().setTheme(R.style.helvetica);
            }
            else if(sharedPref.getFont().equals("lato")){
                getActivity().setTheme(R.style.lato);
            }
            else if(sharedPref.getFont().equals("manrope")){
                getActivity().setTheme(R.style.manrope);
            }
            else if(sharedPref.getFont().equals("titillium")){
                getActivity().setTheme(R.style.titleium);
            }
            else if(sharedPref.getFont().equals("nothing")){
                getActivity().setTheme(R.style.nothing);
            }
        }

        // The overflow popup uses the amoled style regardless of the night or AMOLED settings.
        binding.toolbar.setPopupTheme(R.style.amoled_theme);

        // This runs last among the colour steps, so AMOLED repaints the toolbar and category
        // background even when night mode is off.
        if (sharedPref.loadAmoled()){
            binding.toolbar.setBackgroundColor(getResources().getColor(R.color.md_theme_dark_shadow));
            binding.relativeCatBg.setBackgroundColor(getResources().getColor(R.color.md_theme_dark_shadow));
            Helper.amoledStatusBarNavigation(getActivity());
        }

        lstWallpapers = new ArrayList<>();

        binding.swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The order of these steps matters. initComponent rebinds the current list, and
                // jsonRequest only queues an asynchronous load. clear then empties the list before
                // Volley can deliver the response on the main thread, so the listener refills from
                // empty. The spinner is hidden immediately, without waiting for data.
                initComponent(lstWallpapers);
                jsonRequest();
                lstWallpapers.clear();
                binding.swiperefreshlayout.setRefreshing(false);
            }
        });

        // The initial load, made before the view is returned; its callbacks use the binding
        // already assigned.
        jsonRequest();

        // The search button is hidden from the start, although its click listener is still
        // attached below.
        binding.imgSearch.setVisibility(View.GONE);

        binding.imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WallpaperSearch.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        binding.imgVert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the overflow button and inflated from the toolbar menu
                // resource each time it is clicked.
                PopupMenu popup = new PopupMenu(getActivity(), binding.imgVert);
                popup.getMenuInflater()
                        .inflate(R.menu.menu_toolbar, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_top_setting) {
                            Intent intent = new Intent(getActivity(), ActivitySettings.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (item.getItemId() == R.id.menu_top_rate) {
                            // This first tries the store app's market URI. If no activity handles
                            // it, ActivityNotFoundException triggers the web store page for the
                            // same package id.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                            }
                        } else if (item.getItemId() == R.id.menu_top_moreapps) {
                            // Opens whatever address is held in the more_apps string resource.
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_apps)));
                            startActivity(browse);
                        } else if (item.getItemId() == R.id.menu_top_share) {
                            // Shares plain text made of the share_text string followed by a store
                            // link built from this app's package name.
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                        }
                        else if (item.getItemId() == R.id.menu_top_about) {
                            mainActivity.showDialogAbout();
                        }
                        // Returns true for every item, including ids matched by no branch, so each
                        // click counts as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });

        return binding.getRoot();
    }

    public void jsonRequest(){
        // A GET with no body. The response must be a JSON object containing a data array, or the
        // error listener is not reached, and parsing fails in the try below.
        request = new JsonObjectRequest(Request.Method.GET, Config.URL, null, new Response.Listener<JSONObject>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(JSONObject response) {
                // A single try wraps the whole loop, so the first malformed element stops parsing,
                // while items added before it stay and are shown. For example, a broken fourth
                // entry leaves three wallpapers.
                try {
                    binding.circularIndicator.setVisibility(View.GONE);
                    binding.noFoundWalls.setVisibility(View.GONE);
                    binding.noFoundAnim.setVisibility(View.GONE);
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Image image = new Image();

                        // The author name comes from Config rather than from the response. Each
                        // element must carry i as an int, t, n, u and k as strings, and f as a
                        // boolean.
                        image.setAuthor_name(Config.owner_name);
                        image.setI(jsonObject.getInt("i"));
                        image.setThumb_url(jsonObject.getString("t"));
                        image.setWallpaper_name(jsonObject.getString("n"));
                        image.setUrl(jsonObject.getString("u"));
                        image.setIs_featured(jsonObject.getBoolean("f"));
                        image.setCategory(jsonObject.getString("k"));
                        lstWallpapers.add(image);
                        // This runs once per parsed item, so an empty data array never reaches it.
                        binding.swiperefreshlayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and a JSON error, and builds a new adapter and layout
                // manager on every load.
                initComponent(lstWallpapers);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure hides the spinner and shows the empty-state animation with a
                // fixed connection message.
                binding.circularIndicator.setVisibility(View.GONE);
                binding.noFoundWalls.setVisibility(View.VISIBLE);
                binding.noFoundAnim.setVisibility(View.VISIBLE);
                binding.noFoundWalls.setText("Check your Internet Connection");
            }
        });
        // The first call builds the request queue, every refresh reuses it, and onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(request);
    }

    private void initComponent(ArrayList<Image> lstWallpapers){
        WallpapersAdapter adapter = new WallpapersAdapter(getContext(), lstWallpapers);
        Collections.shuffle(lstWallpapers, new Random(System.currentTimeMillis()));
        // Two columns that scroll vertically, with items staggered by their own heights.
        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // This tells RecyclerView that adapter content changes do not alter its own size.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        // A pool size of zero for view type 0 means off-screen holders of that type are discarded
        // instead of reused.
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onStart() {
        // Hides the refresh spinner each time the fragment starts. The binding exists here because
        // onCreateView runs before onStart.
        binding.swiperefreshlayout.setRefreshing(false);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView made its first request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
