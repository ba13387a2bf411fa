/*
 * Shows a two-column grid of videos by first reading a feed address from the Firebase Realtime
 * Database and then fetching the video list from that address with a Volley POST. Homedata_Video
 * reads the "payed_user" node once and hands its "namedata" child to getVideoOnline. That method
 * parses the "Full_Screen" array, shuffles it, keeps it as mLoadedVideos, and appends it to
 * mArrayListModelVideo, the list the adapter shows. Each onLoadMore call from the scroll listener
 * appends another shuffled copy of mLoadedVideos. Pull-to-refresh clears the shown list and runs
 * the whole chain again, and a failed or rejected reply swaps the grid for a no-network view whose
 * image retries the load when tapped.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.jalvavik.watchvideo.DataUrl;
import com.jalvavik.watchvideo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    int magicNumber = 34242435;
    private FloatingActionMenu fam;
    private FloatingActionButton fab1, fab2, fab3, fab4;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private VideoListAdapterNew1 mVideoListAdapterNew;
    private LinearLayout llInternetNetwork;
    private ImageView imgInternetNetwork;
    private FloatingActionButton mFloatingActionButton;
    private KProgressHUD pDialog;
    private PrefManager prefManager;
    /**
     * The adapter is built with this exact list, so it is changed in place with clear and addAll
     * and is never reassigned.
     */
    private ArrayList<ModelVideo> mArrayListModelVideo = new ArrayList<>();
    /**
     * Holds the batch from the latest successful load and is reused by onLoadMore. It is replaced,
     * not appended, on each load, and stays empty until the first reply, so onLoadMore adds
     * nothing before then.
     */
    private ArrayList<ModelVideo> mLoadedVideos = new ArrayList<>();
    private DatabaseHandler db;
    private RequestQueue requestQueue;

    /**
     * One listener serves the four menu buttons. fab1 to fab3 show their own number, and any other
     * view, fab4 included, falls to the last branch. The menu closes after every click.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == fab1)
                    showToast("1");
                else if (v == fab2)
                    showToast("2");
                else if (v == fab3)
                    showToast("3");
                else
                    showToast("4");

                fam.close(true);
            }
        };
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fralest, container, false);
        setHasOptionsMenu(true);

        prefManager = new PrefManager(getActivity());
        db = new DatabaseHandler(getActivity());


        mFloatingActionButton = view.findViewById(R.id.mFloatingActionButton);
        // The scroll-to-top button starts hidden and appears only once the first visible item
        // index reaches 3 (see onFirstVisibleItem below).
        mFloatingActionButton.setVisibility(View.GONE);

        imgInternetNetwork = view.findViewById(R.id.imgInternetNetwork);
        imgInternetNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Homedata_Video().execute();
            }
        });

        llInternetNetwork = view.findViewById(R.id.llInternetNetwork);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The runnable runs setRefreshing(false) after the view is laid out, so the swipe spinner
        // starts stopped while the first load shows the progress HUD.
        mSwipeRefreshLayout.post(new StopRefreshRunnable());

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mVideoListAdapterNew = new VideoListAdapterNew1(getActivity(), mArrayListModelVideo);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Kept in a field because both the scroll listener and the scroll-to-top click need it.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // endless list: append a reshuffled copy of the loaded videos
                ArrayList<ModelVideo> more = new ArrayList<>(mLoadedVideos);
                // Shuffling a fresh copy gives each appended block its own order and leaves
                // mLoadedVideos untouched. For example, with 20 loaded videos, each call grows the
                // shown list by 20.
                Collections.shuffle(more, new Random(System.nanoTime()));
                mArrayListModelVideo.addAll(more);
                mVideoListAdapterNew.notifyDataSetChanged();
            }

            public void onFirstVisibleItem(int firstVisibleItem) {
                if (firstVisibleItem >= 3) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    mFloatingActionButton.setVisibility(View.GONE);
                }
            }
        });

        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            // SNAP_TO_START makes the smooth scroll stop with item 0 at the top edge. The button
            // is hidden each time the scroller asks for this preference.
            public int getVerticalSnapPreference() {
                mFloatingActionButton.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });
        mRecyclerView.setAdapter(mVideoListAdapterNew);

        // Starts the first load as soon as the view is created.
        new Homedata_Video().execute();
        return view;
    }


    GridLayoutManager layoutManager;

    /**
     * Shows a cancellable progress HUD, then POSTs the form fields from getParams to url. A reply
     * whose "success" is "1" fills the grid. Any other reply, a parse error, or a network error
     * shows the no-network view instead. The HUD is dismissed on every path.
     */
    public void getVideoOnline(String url) {
        pDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        pDialog.setCancellable(true);
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optString returns an empty string when "success" is absent, so a missing key
                    // falls through to the no-network view rather than throwing.
                    String success = object.optString("success");
                    if (success.equals("1")) {
                        Iterator<String> keys = object.keys();
                        // The first key is only logged. The array is read by its fixed name below.
                        String firstKey = keys.next();
                        Log.v("list key", firstKey);
                        // getJSONArray throws JSONException if "Full_Screen" is missing or is not
                        // an array. The catch below then leads to the no-network view.
                        JSONArray arr = object.getJSONArray("Full_Screen");

                        ArrayList<ModelVideo> arrayList = Utility.parseServiceVideos(arr);
                        Collections.shuffle(arrayList, new Random(System.nanoTime()));
                        // The batch used by onLoadMore is replaced, but the shown list is appended
                        // to. onRefresh clears the shown list first, so old items do not stay in
                        // front of a fresh load.
                        mLoadedVideos = arrayList;
                        mArrayListModelVideo.addAll(arrayList);
                        mVideoListAdapterNew.notifyDataSetChanged();
                        mRecyclerView.setVisibility(View.VISIBLE);
                        llInternetNetwork.setVisibility(View.GONE);
                        pDialog.dismiss();
                        // Returning here skips the shared failure handling below.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any other success value or a malformed reply shows the no-network view.
                pDialog.dismiss();
                llInternetNetwork.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                imgInternetNetwork.setVisibility(View.VISIBLE);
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
            // Supplies the form body that Volley sends with the POST.
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("category_name", "Full_Screen_Video_Status");
                params.put("string", "string");
                return params;
            }
        };

        // Sets a 60000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is created on first use and reused by later refreshes. onDestroy stops it.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null)
            requestQueue.stop();
    }


    public static HomeVideoFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("pos", position);
        HomeVideoFragment fragment = new HomeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        if (isNetworkConnected()) {
            // Clearing before the reload keeps the fresh batch from being added after the old one.
            mArrayListModelVideo.clear();
            mVideoListAdapterNew.notifyDataSetChanged();
            new Homedata_Video().execute();
            mSwipeRefreshLayout.setRefreshing(true);

        } else {
            // With no network, the grid is emptied and the no-network image is shown so the user
            // can tap it to retry.
            mArrayListModelVideo.clear();
            mVideoListAdapterNew.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            llInternetNetwork.setVisibility(View.VISIBLE);
            imgInternetNetwork.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network. Any active network
     * counts as connected, whether or not it can reach the server.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    class StopRefreshRunnable implements Runnable {
        @Override
        public void run() {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

/**
 * The background step does no work. The Firebase read starts in onPostExecute on the main thread,
 * and its listener is called back later. An AsyncTask instance can run only once, so every load
 * creates a new one.
 */
public class Homedata_Video extends AsyncTask<Void, Integer, String> {

    private FirebaseDatabase database;
    private DatabaseReference mDatabase;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The root reference is prepared before the task runs so onPostExecute can use it.
        database = FirebaseDatabase.getInstance();
        mDatabase = database.getReference();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A single-value listener delivers one snapshot and then detaches, so each task run
        // triggers at most one getVideoOnline call.
        mDatabase.child("payed_user").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The read may end after the user has left this page.
                if (!isAdded())
                    return;

                List<DataUrl> dataUrls = new ArrayList<>();
                DataUrl dataUrl = dataSnapshot.getValue(DataUrl.class);
                dataUrls.add(dataUrl);

                // The feed address is the "namedata" child of "payed_user", and it starts the HTTP
                // load.
                String url = (String) dataSnapshot.child("namedata").getValue();
                getVideoOnline(url);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Same guard as in onDataChange: a toast needs the fragment to still be attached
                // to its activity.
                if (!isAdded())
                    return;
                Toast.makeText(getActivity(), "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();

            }
        });
    }
}

}
