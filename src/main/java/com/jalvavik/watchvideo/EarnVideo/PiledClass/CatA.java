/*
 * Shows the videos of one category in a grid, taking the category name from the "video_id" extra
 * or from saved state. onCreate uses a one-column VideoTradingListAdapter for "Duet_Video" and a
 * two-column VideoListAdapterNew for any other category. It then calls getVideoOnline, which posts
 * the category to the web service through a Volley queue created on first use. The shuffled array
 * found under that category's key is appended to the list. The last loaded batch is kept in
 * mLoadedVideos, so reaching the end of the list appends a reshuffled copy of it. Pull-to-refresh
 * clears the list and fetches again, the offline panel's image retries the fetch, and the queue is
 * stopped in onDestroy.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.jalvavik.watchvideo.Custom;
import com.jalvavik.watchvideo.FullScreen;
import com.jalvavik.watchvideo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatA extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView imgBack;
    private RecyclerView mRecyclerView;
    private Activity activity;
    /**
     * Backing list handed to the chosen adapter in onCreate and afterwards only changed in place
     * (addAll, add, clear), with a notifyDataSetChanged call after each change so the adapter
     * redraws.
     */
    private ArrayList<ModelVideo> mArrayListModelVideo = new ArrayList<>();
    /**
     * Most recent batch from the service, in its shuffled order. onLoadMore copies it, and each
     * successful response replaces it instead of adding to it.
     */
    private ArrayList<ModelVideo> mLoadedVideos = new ArrayList<>();
    String category;
    /**
     * Only one of the two adapters below is created, chosen by whether category equals
     * "Duet_Video". The other stays null, so every notify site repeats that same test.
     */
    private VideoTradingListAdapter mTradingAdapter;
    private VideoListAdapterNew mVideoListAdapterNew;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    GridLayoutManager layoutManager;
    private LinearLayout llInternetNetwork;
    private ImageView imgInternetNetwork;
    private KProgressHUD pDialog;
    private FloatingActionButton mFloatingActionButton;
    private RequestQueue requestQueue;
    /**
     * Index into CategoryVideoFragment.mArrayListModelVideo, used by the retry and refresh paths
     * to add that entry again. It is 0 unless the starting intent carries a "position" extra.
     */
    int position;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        FullScreen.FullScreenAdShow(CatA.this);
        Custom.NativeBannerAdd(CatA.this, findViewById(R.id.native_ad_container));
        activity = CatA.this;

        // Extras are read only on a fresh start. On recreation the category comes from the state
        // that onSaveInstanceState saved, and position keeps its default of 0.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                category = null;
                position = 0;

            } else {
                // CategoryAdapterNew puts a category title under "video_id" and sends no
                // "position", so a screen opened from there keeps position at 0.
                category = extras.getString("video_id");
                position = extras.getInt("position", 0);
            }
        } else {
            category = (String) savedInstanceState.getSerializable("video_id");
        }
        TextView tvTitle = findViewById(R.id.tvTitle);
        // Concatenating with an empty string makes a missing category show as the text "null".
        tvTitle.setText("" + category);
        tvTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mFloatingActionButton = findViewById(R.id.mFloatingActionButton);
        // The scroll-to-top button starts hidden. The scroll listener below shows it once the list
        // has moved down.
        mFloatingActionButton.setVisibility(View.GONE);

        imgInternetNetwork = findViewById(R.id.imgInternetNetwork);
        imgInternetNetwork.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // The request is only queued here, so the shared
                                                      // entry added on the next line lands in the list
                                                      // before the items the response appends later.
                                                      getVideoOnline();
                                                      mArrayListModelVideo.add(CategoryVideoFragment.mArrayListModelVideo.get(position));
                                                  }
                                              }
        );

        llInternetNetwork = findViewById(R.id.llInternetNetwork);

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // post runs the runnable later on the main thread, after onCreate returns, so the spinner
        // is cleared once the layout is in place.
        mSwipeRefreshLayout.post(new StopRefreshRunnable());

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Duet videos get one column, and every other category gets two.
        if ("Duet_Video".equals(category)) {
            layoutManager = new GridLayoutManager(activity, 1);
            mTradingAdapter = new VideoTradingListAdapter(activity, mArrayListModelVideo);
        } else {
            layoutManager = new GridLayoutManager(activity, 2);
            mVideoListAdapterNew = new VideoListAdapterNew(activity, mArrayListModelVideo);
        }
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A shuffled copy of the last loaded videos is appended, so the items on screen
                // keep their order and each load-more adds one page: 10 items become 20, then 30.
                ArrayList<ModelVideo> more = new ArrayList<>(mLoadedVideos);
                Collections.shuffle(more, new Random(System.nanoTime()));
                mArrayListModelVideo.addAll(more);
                // Same adapter test as in onCreate, because only the chosen adapter exists.
                if ("Duet_Video".equals(category)) {
                    mTradingAdapter.notifyDataSetChanged();
                } else {
                    mVideoListAdapterNew.notifyDataSetChanged();
                }
            }

            public void onFirstVisibleItem(int firstVisibleItemPosition) {
                // The button appears once the first visible row is index 3 or later. For example,
                // it shows at 3 and hides again at 2.
                if (firstVisibleItemPosition >= 3) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    mFloatingActionButton.setVisibility(View.GONE);
                }
            }
        });

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
            // SNAP_TO_START lines item 0 up with the top edge. The button is hidden here because
            // the scroller asks for this preference while it runs toward the target.
            public int getVerticalSnapPreference() {
                mFloatingActionButton.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target 0 is the first item. The scroller uses the snap preference above to align
                // it.
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });
        System.out.println("FBNativeAdCustomAdapter................................" + category);
        // The response is delivered later on the main thread, so items added there still reach the
        // adapter attached on the next line, the one that the category test above chose.
        getVideoOnline();
        mRecyclerView.setAdapter("Duet_Video".equals(category) ? mTradingAdapter : mVideoListAdapterNew);
    }

    /**
     * Each call builds and shows a new cancellable progress HUD, then posts the category to the
     * web service. Every outcome path in both listeners dismisses the HUD. The endpoint is read
     * from the system property watchvideo.webservice.url, with a built-in default when the
     * property is unset.
     */
    public void getVideoOnline() {
        pDialog = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        pDialog.setCancellable(true);
        pDialog.show();
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("watchvideo.webservice.url", "http://videos.example/Webservice/generalize_data.php"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a "success" value of "1" fills the list. Any other value shows the
                            // offline panel, as a failed request does.
                            if (jsonObject.optString("success").equals("1")) {
                                try {
                                    // The data array sits under a key equal to the category name
                                    // itself, the same key CategoryVideoFragment turns into a row
                                    // title. A missing key throws JSONException, which the catch
                                    // below turns into the offline panel.
                                    JSONArray jsonArray = jsonObject.getJSONArray(category);
                                    ArrayList<ModelVideo> modelVideoArrayList = Utility.parseServiceVideos(jsonArray);
                                    // Seeding with System.nanoTime gives a different order on each
                                    // load.
                                    Collections.shuffle(modelVideoArrayList, new Random(System.nanoTime()));
                                    mLoadedVideos = modelVideoArrayList;
                                    // Items are appended, not swapped in, so the list must be
                                    // cleared before a new fetch, as onRefresh does.
                                    mArrayListModelVideo.addAll(modelVideoArrayList);
                                    if ("Duet_Video".equals(category)) {
                                        mTradingAdapter.notifyDataSetChanged();
                                    } else {
                                        mVideoListAdapterNew.notifyDataSetChanged();
                                    }
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    llInternetNetwork.setVisibility(View.GONE);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    imgInternetNetwork.setVisibility(View.VISIBLE);
                                    llInternetNetwork.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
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
            // Volley sends these as the form body of the POST: the category under "category_name"
            // plus a fixed "string" field.
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("category_name", category);
                params.put("string", "string");

                return params;
            }


        };
        // 60 000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Created on the first call and reused, so retries and refreshes share one queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only category survives recreation. The list itself is fetched again, because onCreate
        // always calls getVideoOnline.
        outState.putSerializable("video_id", category);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen's one request queue ends with it, and its dispatcher threads with the queue.
        if (requestQueue != null)
            requestQueue.stop();
    }

    /**
     * Builds a HomeVideoFragment whose arguments hold the given position under "pos".
     */
    public static HomeVideoFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        HomeVideoFragment fragment = new HomeVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Both branches clear the list and notify first, so the old items disappear whether or not
        // a fetch follows.
        if (isNetworkConnected()) {
            mArrayListModelVideo.clear();
            if ("Duet_Video".equals(category)) {
                mTradingAdapter.notifyDataSetChanged();
            } else {
                mVideoListAdapterNew.notifyDataSetChanged();
            }
            getVideoOnline();
            // The shared entry at position is added right after the request is queued, so it
            // appears ahead of the fetched items. This throws IndexOutOfBoundsException if the
            // fragment's static list has no item at that index.
            mArrayListModelVideo.add(CategoryVideoFragment.mArrayListModelVideo.get(position));
            mSwipeRefreshLayout.setRefreshing(true);

        } else {
            mArrayListModelVideo.clear();
            if ("Duet_Video".equals(category)) {
                mTradingAdapter.notifyDataSetChanged();
            } else {
                mVideoListAdapterNew.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
            llInternetNetwork.setVisibility(View.VISIBLE);
            imgInternetNetwork.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * True whenever the system reports any active network. Whether that network is actually
     * connected is not checked.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }

    /**
     * Posted once from onCreate so that the refresh spinner is off when the screen first appears.
     */
    class StopRefreshRunnable implements Runnable {

        @Override
        public void run() {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
