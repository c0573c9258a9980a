/*
 * Shows a list of apps fetched as a JSON array from Config.MORE_APPS_URL, where each entry gives a
 * name and an image address. onCreateView inflates the layout, colours the toolbar and sets the
 * activity theme from SharedPref, then calls jsonrequest. The Volley callbacks of jsonrequest
 * either hide the loading views and pass the parsed lstApps to initComponent, or show a connection
 * message. initComponent shuffles that list and binds it to a vertical RecyclerView through
 * MoreAdapter. The request queue built while the view is created is kept in a field until
 * onDestroy stops it.
 */
package com.hd.wallpapers.yellow.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.hd.wallpapers.yellow.Config;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.activity.MainActivity;
import com.hd.wallpapers.yellow.adapter.MoreAdapter;
import com.hd.wallpapers.yellow.databinding.FragmentMoreBinding;
import com.hd.wallpapers.yellow.helper.Helper;
import com.hd.wallpapers.yellow.helper.PojoMore;
import com.hd.wallpapers.yellow.helper.SharedPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment {

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    private JsonArrayRequest request;
    /**
     * Kept as a field so that onDestroy can stop the queue that jsonrequest creates.
     */
    private RequestQueue requestQueue;
    /**
     * A new list is made on each onCreateView, the response listener appends to it, and
     * initComponent binds it.
     */
    private List<PojoMore> lstApps;
    MainActivity mainActivity;
    SharedPref sharedPref;
    private FragmentMoreBinding binding;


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
        binding = FragmentMoreBinding.inflate(getLayoutInflater());

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });

        lstApps = new ArrayList<>();

        sharedPref =  new SharedPref(getActivity());

        // Night mode gives the onBackground colour, and light mode gives the light background. The
        // else-if then switches to dark shadow only when night mode and AMOLED are both on. For
        // example, night on with AMOLED off leaves onBackground.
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
            // setting and this font chain runs on each view creation. A font value that matches
            // none of the six names leaves the activity theme unchanged.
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

        // This runs after the night-mode choice, so AMOLED takes precedence. The toolbar and
        // coordinator turn dark shadow even when night mode is off, and Helper adjusts the system
        // bars.
        if (sharedPref.loadAmoled()){
            binding.toolbar.setBackgroundColor(getResources().getColor(R.color.md_theme_dark_shadow));
            binding.dashboardCoordinator.setBackgroundColor(getResources().getColor(R.color.md_theme_dark_shadow));
            Helper.amoledStatusBarNavigation(getActivity());
        }

        // The request starts before the view is returned. Its callbacks later write to binding,
        // which is already assigned above.
        jsonrequest();
        return binding.getRoot();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void jsonrequest(){
        request = new JsonArrayRequest(Config.MORE_APPS_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // On success, the spinner and both empty-state views are hidden before parsing, so
                // an empty array shows a blank list rather than the error message.
                binding.circularIndicator.setVisibility(View.GONE);
                binding.noFoundWalls.setVisibility(View.GONE);
                binding.noFoundAnim.setVisibility(View.GONE);

                JSONObject jsonObject;
                for (int i = 0; i < response.length(); i++){
                    // Each element is parsed inside its own try, so an entry without name or img
                    // is logged and skipped while the others are kept. For example, three entries
                    // with a broken second one produce a two-item list.
                    try{
                        jsonObject = response.getJSONObject(i);
                        PojoMore app = new PojoMore();

                        app.setName(jsonObject.getString("name"));
                        app.setImage_url(jsonObject.getString("img"));
                        lstApps.add(app);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This is also called for an empty array, which binds an empty list.
                initComponent(lstApps);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure ends here and shows the no-result animation with a fixed
                // message; that includes no connection, a timeout or a body that is not a JSON
                // array.
                binding.circularIndicator.setVisibility(View.GONE);
                binding.noFoundAnim.setVisibility(View.VISIBLE);
                binding.noFoundWalls.setVisibility(View.VISIBLE);
                binding.noFoundWalls.setText("Check your Internet Connection");
            }
        });
        // A new queue is created on each call. jsonrequest runs once per view creation, and the
        // field keeps the queue for onDestroy.
        requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(request);
    }

    private void initComponent(List<PojoMore> lstApps){
        MoreAdapter adapter = new MoreAdapter(getContext(), lstApps);
        // The time-based seed gives a different order on each load.
        Collections.shuffle(lstApps, new Random(System.currentTimeMillis()));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // A pool size of zero for view type 0 means holders of that type that scroll off are
        // discarded instead of reused.
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ever ran jsonrequest.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
