/*
 * Loads the list of categories from the web service and shows one row per category, using
 * CategoryAdapterNew in a single column. getVideoOnline always posts the fixed category
 * "Full_Screen_Video_Status". Each top-level key of the response other than "success" and
 * "message" becomes one ModelVideo. Its id, title and other text fields are the key, and its eight
 * thumbnails come from the "images" fields of that key's array. Results live in the static
 * mArrayListModelVideo, which CatA also reads by index. Refresh clears the list and fetches again,
 * and the single Volley queue is stopped in onDestroy.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.jalvavik.watchvideo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    /**
     * Static, so it outlives any one fragment and can be read by CatA through its position index.
     * It is cleared at the start of every response and on refresh, and the adapter receives this
     * same instance.
     */
    public static ArrayList<ModelVideo> mArrayListModelVideo = new ArrayList<>();
    private PrefManager prefManager;
    private DatabaseHandler db;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    GridLayoutManager layoutManager;
    private LinearLayout llInternetNetwork;
    private ImageView imgInternetNetwork;
    private KProgressHUD pDialog;
    private CategoryAdapterNew mVideoListAdapterNew;
    private FloatingActionButton mFloatingActionButton;
    private RequestQueue requestQueue;
    ArrayList<String> categoryTitles = new ArrayList<>();
    ArrayList<String> categoryLabels = new ArrayList<>();
    ArrayList<String> categoryImages = new ArrayList<>();
    ArrayList<String> categoryVideos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fracate, container, false);
        setHasOptionsMenu(true);

        prefManager = new PrefManager(getActivity());
        db = new DatabaseHandler(getActivity());

        mFloatingActionButton = view.findViewById(R.id.mFloatingActionButton);
        mFloatingActionButton.setVisibility(View.GONE);

        imgInternetNetwork = view.findViewById(R.id.imgInternetNetwork);
        imgInternetNetwork.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      getVideoOnline();
                                                  }
                                              }
        );

        llInternetNetwork = view.findViewById(R.id.llInternetNetwork);

        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.post(new CategoryStopRefreshRunnable());

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mVideoListAdapterNew = new CategoryAdapterNew(getActivity(), mArrayListModelVideo, categoryTitles, categoryImages, categoryVideos);
        // A span count of 1 gives one category row per line.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mVideoListAdapterNew);
        // The first fetch starts as soon as the view exists. Its response arrives later on the
        // main thread and fills the adapter already attached above.
        getVideoOnline();
        return view;
    }

    class CategoryStopRefreshRunnable implements Runnable {

        @Override
        public void run() {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A new cancellable HUD is shown on each call, and every path of both listeners dismisses it.
     * The endpoint comes from the system property watchvideo.webservice.url, with a built-in
     * default when the property is unset.
     */
    public void getVideoOnline() {
        pDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        pDialog.setCancellable(true);
        pDialog.show();
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("watchvideo.webservice.url", "http://videos.example/Webservice/generalize_data.php"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing before parsing makes each response replace the list instead of
                        // adding to it, and leaves the list empty if the body cannot be parsed.
                        mArrayListModelVideo.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("success").equals("1")) {
                                try {
                                    // Every top-level key is a candidate category, and the loop
                                    // skips the two status keys. For example, keys success,
                                    // message, A and B give two entries, A and B.
                                    Iterator<String> iter = jsonObject.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        Log.e(VolleyLog.TAG, "onResponse: " + key);
                                        if (key.equals("success") || key.equals("message"))
                                            continue;
                                        Log.e(VolleyLog.TAG, "onResponse: success ");
                                        JSONArray jsonArray = new JSONArray();
                                        if (jsonObject.has(key))
                                            jsonArray = jsonObject.getJSONArray(key);
                                        ModelVideo categoryItem = new ModelVideo();
                                        // The key doubles as id, title and the other text fields.
                                        // CategoryAdapterNew later sends the title to CatA, which
                                        // reads the array stored under that same key.
                                        categoryItem.setVideoID(key);
                                        categoryItem.setTitle(key);
                                        categoryItem.setThumbImage(key);
                                        // Each category array needs at least five objects with an
                                        // "images" string, because indexes 0 to 4 are read.
                                        // Anything shorter throws JSONException, which ends the
                                        // loop with only the earlier categories added and shown.
                                        categoryItem.setThumbImage1(jsonArray.getJSONObject(0).getString("images"));
                                        categoryItem.setThumbImage2(jsonArray.getJSONObject(1).getString("images"));
                                        categoryItem.setThumbImage3(jsonArray.getJSONObject(2).getString("images"));
                                        categoryItem.setThumbImage4(jsonArray.getJSONObject(3).getString("images"));
                                        categoryItem.setThumbImage5(jsonArray.getJSONObject(4).getString("images"));
                                        // Slots six to eight reuse the objects at indexes 2, 0 and
                                        // 4, so a row shows at most five different image URLs.
                                        categoryItem.setThumbImage6(jsonArray.getJSONObject(2).getString("images"));
                                        categoryItem.setThumbImage7(jsonArray.getJSONObject(0).getString("images"));
                                        categoryItem.setThumbImage8(jsonArray.getJSONObject(4).getString("images"));
                                        categoryItem.setVideoPath(key);
                                        categoryItem.setTags(key);
                                        categoryItem.setLikes(key);
                                        categoryItem.setFileSize(0L);

                                        mArrayListModelVideo.add(categoryItem);
                                    }
                                    // One notify after the loop covers every row added.
                                    mVideoListAdapterNew.notifyDataSetChanged();
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    llInternetNetwork.setVisibility(View.GONE);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mVideoListAdapterNew.notifyDataSetChanged();
                                }
                                pDialog.dismiss();
                            } else {
                                pDialog.dismiss();
                                mRecyclerView.setVisibility(View.GONE);
                                imgInternetNetwork.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            pDialog.dismiss();
                            mRecyclerView.setVisibility(View.GONE);
                            imgInternetNetwork.setVisibility(View.VISIBLE);
                            llInternetNetwork.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                llInternetNetwork.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                imgInternetNetwork.setVisibility(View.VISIBLE);
            }
        }) {
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The category name is fixed here, whereas CatA sends its own category.
                params.put("category_name", "Full_Screen_Video_Status");
                params.put("string", "string");
                return params;
            }
        };
        // 60 000 ms timeout per attempt, with Volley's default retries and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Made on first use and then reused by retries and refreshes.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still pending stop being dispatched once the fragment is destroyed.
        if (requestQueue != null)
            requestQueue.stop();
    }

    /**
     * Creates a fragment that carries the position in its arguments under "pos".
     */
    public static CategoryVideoFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        CategoryVideoFragment fragment = new CategoryVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Either branch clears the list and notifies first, so old rows vanish even when no fetch
        // can follow.
        if (isNetworkConnected()) {
            mArrayListModelVideo.clear();
            mVideoListAdapterNew.notifyDataSetChanged();
            getVideoOnline();
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            mArrayListModelVideo.clear();
            mVideoListAdapterNew.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            llInternetNetwork.setVisibility(View.VISIBLE);
            imgInternetNetwork.setVisibility(View.VISIBLE);
            // getActivity() supplies the context here, so the fragment must still be attached when
            // this runs.
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * True when getActiveNetworkInfo returns any network at all. Its connected state is not
     * checked.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }
}
