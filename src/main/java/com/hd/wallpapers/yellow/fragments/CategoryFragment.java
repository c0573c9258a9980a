/*
 * Inflates the more-apps layout and retitles it for categories. It colours the toolbar from the
 * stored AMOLED and night settings, then fetches the categories feed. Each entry's "k" and "t"
 * become an Image's cat_name and image_url, and the list goes to CategoryAdapter in a two-column
 * grid. The loading indicator is hidden on success and on failure alike; on failure the
 * empty-state animation and text appear instead.
 */
package com.hd.wallpapers.yellow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.hd.wallpapers.yellow.Config;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.activity.MainActivity;
import com.hd.wallpapers.yellow.adapter.CategoryAdapter;
import com.hd.wallpapers.yellow.databinding.FragmentMoreBinding;
import com.hd.wallpapers.yellow.helper.SharedPref;
import com.hd.wallpapers.yellow.model.Image;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the categories of the "data" array at Config.CAT_URL in a two-column grid. It uses the
 * list layout of MoreFragment under its own title.
 */
public class CategoryFragment extends Fragment {

    /**
     * Takes no arguments. MainActivity builds a new instance for each drawer tap.
     */
    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    /**
     * The response appends to this list, which is then handed to the adapter.
     */
    private final ArrayList<Image> lstCategory = new ArrayList<>();
    private FragmentMoreBinding binding;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own getLayoutInflater() is used, not the inflater argument. The root is
        // not attached to container, because the FragmentManager adds it.
        binding = FragmentMoreBinding.inflate(getLayoutInflater());
        binding.toolbar.setTitle(R.string.categories);
        // The cast requires the host to be MainActivity. The navigation icon opens its drawer
        // instead of going back.
        binding.toolbar.setNavigationOnClickListener(view -> ((MainActivity) getActivity()).openDrawer());

        SharedPref sharedPref = new SharedPref(getActivity());
        // AMOLED takes precedence over night mode. With both on, the toolbar and the coordinator
        // background both get the dark shadow colour.
        if (sharedPref.loadAmoled()) {
            binding.toolbar.setBackgroundColor(getResources().getColor(R.color.md_theme_dark_shadow));
            binding.dashboardCoordinator.setBackgroundColor(getResources().getColor(R.color.md_theme_dark_shadow));
        } else if (sharedPref.loadNightModeState()) {
            // Night mode without AMOLED recolours only the toolbar; the background keeps the
            // layout's colour.
            binding.toolbar.setBackgroundColor(getResources().getColor(R.color.md_theme_light_onBackground));
        } else {
            binding.toolbar.setBackgroundColor(getResources().getColor(R.color.md_theme_light_background));
        }

        // A request goes out every time the view is built.
        jsonRequest();
        return binding.getRoot();
    }

    private void jsonRequest() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Config.CAT_URL, null, response -> {
            // The indicator is hidden before parsing, so it goes away even when the data is
            // malformed.
            binding.circularIndicator.setVisibility(View.GONE);
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Image category = new Image();
                    // Category entries reuse Image and fill only these two fields.
                    category.setCat_name(jsonObject.getString("k"));
                    category.setImage_url(jsonObject.getString("t"));
                    lstCategory.add(category);
                }
            } catch (JSONException e) {
                // A JSONException stops the loop, but the categories parsed before it are still
                // given to the grid below.
                e.printStackTrace();
            }
            binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            binding.recyclerView.setAdapter(new CategoryAdapter(getActivity(), lstCategory));
        }, error -> {
            binding.circularIndicator.setVisibility(View.GONE);
            binding.noFoundAnim.setVisibility(View.VISIBLE);
            binding.noFoundWalls.setVisibility(View.VISIBLE);
            binding.noFoundWalls.setText("Check your Internet Connection");
        });
        // The queue is stored in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // The check covers a fragment destroyed before any request was made.
            requestQueue.stop();
        }
    }
}
