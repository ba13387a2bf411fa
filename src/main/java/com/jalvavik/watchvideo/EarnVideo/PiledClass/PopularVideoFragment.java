/*
 * Shows a one-column, endlessly scrolling list of videos with pull-to-refresh and a jump-to-top
 * button. Loading takes two steps: Populardata_Video reads the request URL once from the Firebase
 * node "payed_user", then getVideoOnline POSTs to that URL and appends the parsed, shuffled
 * "duet_videos" array to videoList, which the adapter displays. The last parsed batch is kept in
 * loadedVideos, and reaching the end of the list appends reshuffled copies of it without asking
 * the server again. Swipe refresh clears the list and restarts the chain, the retry image restarts
 * it without clearing, and a failed fetch shows llInternetNetwork.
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

/**
 * Registers itself as the swipe listener in onCreateView, so a pull-down gesture calls onRefresh
 * below.
 */
public class PopularVideoFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener {

 int magicValue=34242425;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private VideoTradingListAdapter mTradingAdapter;
    private KProgressHUD pDialog;
    private DatabaseHandler db;
   private LinearLayout llInternetNetwork;
    private ImageView imgInternetNetwork;
    private PrefManager prefManager;
    private FloatingActionButton mFloatingActionButton;
    ArrayList<ModelVideo> videoList = new ArrayList<>();
    /**
     * Holds the most recent server batch in its shuffled order. It is empty until the first
     * successful reply, so a load-more before then appends nothing.
     */
    private ArrayList<ModelVideo> loadedVideos = new ArrayList<>();
    /**
     * Created on the first call of getVideoOnline rather than here, because that call needs a
     * Context.
     */
    private RequestQueue requestQueue;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fratra, container, false);
        setHasOptionsMenu(true);
        prefManager = new PrefManager(getActivity());
        db = new DatabaseHandler(getActivity());
        mFloatingActionButton = view.findViewById(R.id.mFloatingActionButton);
        mFloatingActionButton = view.findViewById(R.id.mFloatingActionButton);
        imgInternetNetwork= view.findViewById(R.id.imgInternetNetwork);
        // Tapping the retry image repeats the whole Firebase-then-server chain without clearing
        // what is already listed.
        imgInternetNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Populardata_Video().execute();
            }
        });

        llInternetNetwork= view.findViewById(R.id.llInternetNetwork);
        mFloatingActionButton.setVisibility(View.GONE);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting the reset runs it after the view is attached, so any refresh indicator left on
        // at start is turned off.
        mSwipeRefreshLayout.post(new SwipeResetTask());
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mTradingAdapter = new VideoTradingListAdapter(getActivity(), videoList);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives one item per row; the field is kept so the scroll listener and
        // the jump-to-top button can use it.
        layoutManager = new GridLayoutManager(getActivity(), 1);

        mRecyclerView.setLayoutManager(layoutManager);
        // The listener is given the same layoutManager so it can read item positions to decide
        // when to load more and which item is first on screen.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Instead of fetching a new page, a shuffled copy of the loaded videos is appended,
                // so 10 items become 20, then 30, and the items on screen keep their order.
                ArrayList<ModelVideo> more = new ArrayList<>(loadedVideos);
                Collections.shuffle(more,new Random(System.nanoTime()));
                videoList.addAll(more);
                mTradingAdapter.notifyDataSetChanged();
            }

            public void onFirstVisibleItem(int firstVisibleItem) {
                // With index 3 or more at the top, at least three items have scrolled off, so the
                // jump-to-top button appears.
                if (firstVisibleItem>=3)
                {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    mFloatingActionButton.setVisibility(View.GONE);                }
            }
        });
        // Returning SNAP_TO_START makes the target row stop at the top edge, and the button is
        // hidden while the scroll runs.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            public int getVerticalSnapPreference() {
                mFloatingActionButton.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets position 0 on each tap, so the scroll always ends at the first item.
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });
        mRecyclerView.setAdapter(mTradingAdapter);


        new Populardata_Video().execute();

        return view;
    }
    GridLayoutManager layoutManager;

    /**
     * POSTs the category form to the URL read from Firebase and shows a cancellable spinner. The
     * spinner is dismissed on every reply; any but a success one shows the retry area.
     */
    private void getVideoOnline(String url)
    {
        // The spinner dims the screen to half and can be cancelled by the user. Cancelling does
        // not stop the request.
        pDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        pDialog.setCancellable(true);
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    // Only a "success" value of exactly "1" adds items. Any other reply shows the
                    // retry area, as a network error does.
                    if (object.optString("success").equals("1")) {

                        Iterator<String> listkeys=object.keys();
                        // Every pass would re-read "duet_videos", so the loop stops after its
                        // first pass and the array is appended once.
                        while (listkeys.hasNext()){

                            String key=listkeys.next();
                            Log.v("list key",key);
                            // Reads the fixed key "duet_videos" whatever key the iterator
                            // returned; if it is missing, getJSONArray throws and the catch below
                            // leads to the retry area.
                            JSONArray array = object.getJSONArray("duet_videos");
                                ArrayList<ModelVideo> modellist = Utility.parseServiceVideos(array);
                                Collections.shuffle(modellist,new Random(System.nanoTime()));
                                // Replaces rather than extends the batch, so later load-more calls
                                // copy only this reply.
                                loadedVideos = modellist;

                                // Appends to whatever is on screen; onRefresh clears the list
                                // first, so a refresh shows only the new batch.
                                videoList.addAll(modellist);
                                mTradingAdapter.notifyDataSetChanged();
                                mRecyclerView.setVisibility(View.VISIBLE);
                                llInternetNetwork.setVisibility(View.GONE);
                                pDialog.dismiss();
                                break;
                        }
                        // The reply holds at least the "success" key, so the loop above runs once.
                        // This return skips the retry steps below because the spinner is already
                        // dismissed.
                        return;
                    }


                } catch (JSONException e) {
                    // A malformed reply is logged, and the list is left unchanged.
                    e.printStackTrace();
                }
                // Reached when "success" is not "1" or the reply could not be parsed.
                pDialog.dismiss();
                llInternetNetwork.setVisibility(View.VISIBLE);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                llInternetNetwork.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Sent as form fields in the POST body; Volley calls getParams when it builds that
                // body.
                params.put("category_name", "Duet_Video");
                params.put("string", "string");
                return params;
            }
        };
        // Each attempt waits up to 60,000 ms, then Volley's default retry count and backoff
        // multiplier apply.
        stringRequest.setRetryPolicy((new DefaultRetryPolicy(1000 * 60, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
        // One request queue serves every call of this page; it stops when the page is destroyed.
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


    /**
     * Stores pos in the arguments under the key "pos".
     */
    public static PopularVideoFragment newInstance(int pos) {

        Bundle args = new Bundle();
        args.putInt("pos", pos);
        PopularVideoFragment fragment = new PopularVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        if (isNetworkConnected()){
            // Clears before refetching so the new reply replaces the old rows instead of adding to
            // them.
            videoList.clear();
            mTradingAdapter.notifyDataSetChanged();
            new Populardata_Video().execute();
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            videoList.clear();
            mTradingAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            llInternetNetwork.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();

        }
        // Runs in both branches, so the swipe indicator turns off as soon as onRefresh returns;
        // loading progress is shown by the spinner in getVideoOnline instead.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A non-null active network means a connection is up, not that the server can be reached;
        // a fetch can still fail and show the retry area.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Does no work in the background. onPostExecute runs on the main thread and only starts the
     * asynchronous Firebase read, whose callback then starts the server request.
     */
    public class Populardata_Video extends AsyncTask<Void, Integer, String> {
        private FirebaseDatabase database;
        private DatabaseReference mDatabase;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
            // A single-value read delivers the node once and does not keep listening, so later
            // changes in the database do not trigger new fetches.
            mDatabase.child("payed_user").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                   // The read may end after the user has left this page.
                   if (!isAdded())
                       return;
                   List<DataUrl> dataUrls=new ArrayList<>();
                   DataUrl dataUrl=snapshot.getValue(DataUrl.class);
                   dataUrls.add(dataUrl);
                   // The server URL comes from the child "namedata" of the same snapshot.
                   String url=(String)snapshot.child("namedata").getValue();
                    getVideoOnline(url);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    if (!isAdded())
                        return;

                    Toast.makeText(getActivity(), "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    class SwipeResetTask implements Runnable {

        @Override
        public void run() {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
