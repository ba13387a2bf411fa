/*
 * Shows a two-column grid of Marathi full-screen videos from a web API. onCreateView starts
 * Marathidata_Video and puts up a "LOADING" dialog. After onCreateView returns, the task's
 * onPostExecute reads the API URL once from the Firebase node payed_user and calls getVideoOnline.
 * getVideoOnline POSTs a fixed form through a class-wide Volley queue and shows the reply's
 * shuffled "marathi" array through a new MarathiAdepater. The dialog closes on both the success
 * path and the failure paths, and the grid is replaced only when the reply's success field is "1".
 */
package com.jalvavik.watchvideo.FullScreenVideo.Fregment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalvavik.watchvideo.DataUrl;
import com.jalvavik.watchvideo.EarnVideo.PiledClass.Utility;
import com.jalvavik.watchvideo.FullScreenVideo.Api.Hindi;
import com.jalvavik.watchvideo.FullScreenVideo.adepater.MarathiAdepater;
import com.jalvavik.watchvideo.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarathiVideo extends Fragment {

    /**
     * Cleared by each successful response before its items go in.
     */
    private ArrayList<Hindi> list = new ArrayList<>();
    /**
     * Swapped for a new adapter on every successful reply.
     */
    MarathiAdepater adapter;
    /**
     * Assigned in onCreateView before any callback runs, because onPostExecute is posted to the
     * main thread after it; the handlers null-check it anyway.
     */
    ProgressDialog progressDialog;
    /** Shared by every page of this kind; Volley keeps only the application context. */
    private static RequestQueue requestQueue;
    /**
     * The reply handler sets this view's adapter once data arrives.
     */
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View f = inflater.inflate(R.layout.fragment_sad_video, container, false);
        // Only onPreExecute runs during this call; the Firebase read follows after onCreateView
        // returns, so the dialog and grid set up below already exist.
        new Marathidata_Video().execute();

        progressDialog = new ProgressDialog(getActivity());
        // Outside touches cannot close the dialog, so it covers the grid for both network steps.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();
        LinearLayout ad= f.findViewById(R.id.ad_view);
        recyclerView = f.findViewById(R.id.sadR);
        // Two columns: items fill a row left to right, then wrap.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        return f;
    }

    /**
     * Runs nothing in the background; it reads the API URL from Firebase and forwards it to
     * getVideoOnline on the main thread.
     */
    public class Marathidata_Video extends AsyncTask<Void, Integer, String> {

        private FirebaseDatabase database;
        private DatabaseReference mDatabase;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Root reference of the default Firebase database; onPostExecute reads its payed_user
            // child.
            database = FirebaseDatabase.getInstance();

            mDatabase = database.getReference();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // With no background work, onPostExecute always receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The video API URL is read from payed_user/name
            mDatabase.child("payed_user").addListenerForSingleValueEvent(new ValueEventListener() {
                // A single-value listener fires once and is then removed, so each load leads to at
                // most one HTTP request.
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The screen may have closed before the answer came, leaving no context.
                    if (!isAdded()) return;
                    Collection<DataUrl> dataUrls = new ArrayList<>();
                    dataUrls.add(dataSnapshot.getValue(DataUrl.class));
                    // getValue() is null when name is missing, leaving url null; a non-string
                    // value makes the cast throw ClassCastException.
                    String url= (String) dataSnapshot.child("name").getValue();

                    // Runs only while attached, which getVideoOnline needs if it must create the
                    // queue from getContext().
                    getVideoOnline(url);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!isAdded()) return;
                    // A failed read stops the load with a toast; no HTTP call follows.
                    Toast.makeText(getActivity(), "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }
    /**
     * POSTs the form below to url and fills the grid from the reply. Volley calls both listeners
     * on the main thread, so they can update the views and the dialog directly.
     */
    public void getVideoOnline(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the string "1" counts. Anything else leaves the grid as it is and closes
                    // the dialog.
                    if (jsonObject.optString("success").equals("1")) {
                        // A reply that passed the check contains the success key, so next() has a
                        // key to return; it is only logged.
                        Log.v("list key", jsonObject.keys().next());

                        JSONArray jsonArray = new JSONArray();
                        // Throws JSONException if marathi is missing or not an array; the catch
                        // then closes the dialog and keeps the old list.
                        jsonArray = jsonObject.getJSONArray("marathi");
                        List<Hindi> list = Utility.parseLanguageVideos(jsonArray);
                        // The nanoTime seed reorders the items differently on each load.
                        Collections.shuffle(list, new Random(System.nanoTime()));

                        // The list object is emptied and refilled, not replaced, so the adapter
                        // below shows only this reply's items.
                        MarathiVideo.this.list.clear();
                        MarathiVideo.this.list.addAll(list);
                        // Each new adapter wraps the field list.
                        adapter = new MarathiAdepater(MarathiVideo.this.list, getActivity());
                        recyclerView.setAdapter(adapter);

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                    } else if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // Reached on unparseable text or a missing marathi array, and the grid stays
                    // as it was.
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fires on an HTTP error or after the timeout and retries are spent; it closes the
                // dialog and shows no toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes these as a URL-encoded POST body. They never vary, and this page
                // reads only the marathi array from the reply.
                Map<String,String> params = new HashMap<>();
                params.put("category_name", "Full_Screen_Video_Status");
                params.put("string","string");
                return params;
            }
        };

        // The first attempt allows 60000 ms, and Volley's default single retry with multiplier 1
        // allows 60000 + 60000 × 1 = 120000 ms, so a server that never answers takes about 180
        // seconds to reach onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The first call creates the queue that later calls reuse. This requires an attached
        // fragment so that getContext() is non-null.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // The request runs on Volley's worker threads, and its outcome reaches the listeners
        // above.
        requestQueue.add(stringRequest);

    }
}
