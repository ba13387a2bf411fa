/*
 * Shows a two-column grid of Hindi full-screen videos fetched from a web API. onCreateView starts
 * Hindidata_Video and opens a "LOADING" dialog. Once execute() returns, the task's onPostExecute
 * reads the API URL a single time from the Firebase node payed_user and calls getVideoOnline.
 * getVideoOnline POSTs a fixed form through a class-wide Volley queue, takes the "hindis" array
 * from the JSON reply, shuffles it and shows it through a new HindiAdepter. The response, error
 * and Firebase-cancel handlers all close the dialog, and the grid changes only when the reply's
 * success field is "1".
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
import com.jalvavik.watchvideo.FullScreenVideo.adepater.HindiAdepter;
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

public class HindiVideo extends Fragment {

    /**
     * Each successful response replaces what an earlier one put in this list.
     */
    private ArrayList<Hindi> list = new ArrayList<>();
    /**
     * Rebuilt over the list field on each successful reply.
     */
    HindiAdepter adapter;
    /**
     * Assigned in onCreateView before any callback can run, since onPostExecute is queued on the
     * main thread behind onCreateView; the handlers still null-check it.
     */
    ProgressDialog progressDialog;
    /** Shared by every page of this kind; Volley keeps only the application context. */
    private static RequestQueue requestQueue;
    /**
     * Gets its adapter only when a successful reply arrives.
     */
    private RecyclerView recyclerView;

    LinearLayout adLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View f = inflater.inflate(R.layout.fragment_sad_video, container, false);
        // onPreExecute runs immediately inside execute(); the Firebase read in onPostExecute waits
        // until onCreateView has finished, so the views below are ready for it.
        new Hindidata_Video().execute();

        adLayout= f.findViewById(R.id.ad_view);

        progressDialog = new ProgressDialog(getActivity());
        // Touches outside the dialog cannot dismiss it, so it covers the grid while both network
        // steps run.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();
        recyclerView = f.findViewById(R.id.sadR);
        // Two columns: items fill each row left to right, then wrap.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        return f;
    }

    /**
     * Does no work off the main thread; it looks up the API URL in Firebase and passes it to
     * getVideoOnline.
     */
    public class Hindidata_Video extends AsyncTask<Void, Integer, String> {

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
            // Nothing runs in the background, so onPostExecute always receives null.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The video API URL is read from payed_user/name
            mDatabase.child("payed_user").addListenerForSingleValueEvent(new ValueEventListener() {
                // A single-value listener fires once and is then detached, so each load sends at
                // most one HTTP request.
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The screen may have closed before the answer came, leaving no context.
                    if (!isAdded()) return;
                    Collection<DataUrl> dataUrls = new ArrayList<>();
                    dataUrls.add(dataSnapshot.getValue(DataUrl.class));
                    // getValue() returns null when name is missing, so url can be null; a
                    // non-string value makes the cast throw ClassCastException.
                    String url= (String) dataSnapshot.child("name").getValue();

                    // Called only while attached, which getVideoOnline needs if it has to build
                    // the queue from getContext().
                    getVideoOnline(url);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!isAdded()) return;
                    // A failed read ends the load with a toast, and no HTTP call is made.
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
     * on the main thread, so the views and the dialog can be touched directly.
     */
    public void getVideoOnline(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the string "1" passes. Any other value, including none, leaves the list
                    // untouched and closes the dialog.
                    if (jsonObject.optString("success").equals("1")) {
                        // The reply already has the success key, so the key iterator is not empty;
                        // the first key is only logged.
                        Log.v("list key", jsonObject.keys().next());

                        JSONArray jsonArray = new JSONArray();
                        // getJSONArray throws JSONException when hindis is absent or not an array;
                        // the catch then closes the dialog and the list keeps its old items.
                        jsonArray = jsonObject.getJSONArray("hindis");
                        List<Hindi> list = Utility.parseLanguageVideos(jsonArray);
                        // Seeding from nanoTime gives a fresh order on each load.
                        Collections.shuffle(list, new Random(System.nanoTime()));

                        // The list object is refilled, not replaced, so the adapter created next
                        // sees exactly this reply's items.
                        HindiVideo.this.list.clear();
                        HindiVideo.this.list.addAll(list);
                        // The adapter is rebuilt over the field list.
                        adapter = new HindiAdepter(HindiVideo.this.list, getActivity());
                        recyclerView.setAdapter(adapter);

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } else if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing hindis array lands here, and the grid keeps its
                    // earlier content.
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on an HTTP error or when the timeout and retries are used up; it only
                // closes the dialog, with no toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as a URL-encoded POST body. The values are fixed, and this
                // page uses only the hindis array from the reply.
                Map<String,String> params = new HashMap<>();
                params.put("category_name", "Full_Screen_Video_Status");
                params.put("string","string");
                return params;
            }
        };

        // The first try gets 60000 ms, and Volley's default one retry with multiplier 1 gets 60000
        // + 60000 × 1 = 120000 ms, so an unanswered request fails after about 180 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is created by the first call only. getContext() is null once the fragment is
        // detached.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // The request runs on Volley's worker threads, and its result is delivered to the
        // listeners above.
        requestQueue.add(stringRequest);

    }
}
