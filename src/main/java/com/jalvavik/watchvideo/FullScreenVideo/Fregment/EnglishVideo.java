/*
 * Shows a two-column grid of English full-screen videos whose list comes from a web API.
 * onCreateView opens a "LOADING" dialog and starts Englishdata_Video. That task's onPostExecute
 * reads the API URL once from the Firebase node payed_user and passes it to getVideoOnline.
 * getVideoOnline POSTs a form through a class-wide Volley queue, takes the "english" array from
 * the JSON reply, shuffles it and shows it through a new EnglishAdepter. The reply handlers close
 * the dialog on both success and failure, but the grid changes only when the reply's success field
 * is "1".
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
import com.jalvavik.watchvideo.FullScreenVideo.adepater.EnglishAdepter;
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

public class EnglishVideo extends Fragment {

    /**
     * Each successful response replaces what an earlier one put here.
     */
    private ArrayList<Hindi> list = new ArrayList<>();
    private String ImageURl;
    /**
     * Assigned before any callback runs, because onPostExecute is posted to the main thread and so
     * runs only after onCreateView returns; the handlers still null-check it.
     */
    ProgressDialog progressDialog;
    /** Shared by every page of this kind; Volley keeps only the application context. */
    private static RequestQueue requestQueue;
    /**
     * Replaced by a new adapter on each successful reply rather than updated in place.
     */
    EnglishAdepter adapter;

    /**
     * Set up in onCreateView; the reply handler later attaches the adapter to it.
     */
    RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View f = inflater.inflate(R.layout.fragment_sad_video, container, false);
        // execute() runs onPreExecute at once on this thread, but the Firebase read starts only
        // after onCreateView has returned, so the dialog and grid below exist by then.
        new Englishdata_Video().execute();

        progressDialog = new ProgressDialog(getActivity());
        // Touches outside the dialog cannot close it, so the grid stays covered while the URL and
        // reply load.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();

        recyclerView = f.findViewById(R.id.sadR);
        // Two columns: items fill a row left to right, then wrap onto the next row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        return f;
    }

    /**
     * Does no background work; it reads the API URL from Firebase and calls getVideoOnline, all on
     * the main thread.
     */
    public class Englishdata_Video extends AsyncTask<Void, Integer, String> {

        private FirebaseDatabase database;
        private DatabaseReference mDatabase;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Root reference of the default Firebase database; onPostExecute queries its
            // payed_user child.
            database = FirebaseDatabase.getInstance();


            mDatabase = database.getReference();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Nothing runs off the main thread, so onPostExecute always receives null for s.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The video API URL is read from payed_user/name
            mDatabase.child("payed_user").addListenerForSingleValueEvent(new ValueEventListener() {
                // A single-value listener is removed after its first delivery, so this runs at
                // most once per load, on the main thread.
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The screen may have closed before the answer came, leaving no context.
                    if (!isAdded()) return;
                    Collection<DataUrl> dataUrls = new ArrayList<>();
                    dataUrls.add(dataSnapshot.getValue(DataUrl.class));
                    // getValue() gives null when name is missing, so url may be null; a non-string
                    // value makes the cast throw ClassCastException.
                    String url= (String) dataSnapshot.child("name").getValue();

                    // Reached only while attached, which getVideoOnline needs because it may build
                    // the queue from getContext().
                    getVideoOnline(url);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!isAdded()) return;
                    // A failed read ends the load here with a toast, and no HTTP request is sent.
                    Toast.makeText(getActivity(), "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }
    /**
     * POSTs the form fields below to url and fills the grid from the reply. Volley calls both
     * listeners on the main thread, so they can touch the views and the dialog directly.
     */
    public void getVideoOnline(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the exact string "1" counts as success. Otherwise the list is left as
                    // it is and the dialog is closed.
                    if (jsonObject.optString("success").equals("1")) {
                        // A reply that passed the check holds at least the success key, so next()
                        // has a key to return; that first key is only logged.
                        Log.v("list key", jsonObject.keys().next());

                        // getJSONArray throws JSONException when english is missing or is not an
                        // array; the catch then closes the dialog and the old list stays.
                        JSONArray jsonArray = jsonObject.getJSONArray("english");
                        List<Hindi> list = Utility.parseLanguageVideos(jsonArray);
                        // Seeding with nanoTime gives a different order on each load.
                        Collections.shuffle(list, new Random(System.nanoTime()));

                        // The same list object is kept and refilled, so every adapter built over
                        // it sees the current items.
                        EnglishVideo.this.list.clear();
                        EnglishVideo.this.list.addAll(list);
                        // The adapter is rebuilt over the field list.
                        adapter = new EnglishAdepter(EnglishVideo.this.list, getActivity());
                        recyclerView.setAdapter(adapter);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } else if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing english array ends here, and the grid keeps
                    // whatever it showed before.
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called on an HTTP error or once the timeout and retries run out; it only closes
                // the dialog and shows no toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("category_name", "Full_Screen_Video_Status");
                params.put("string","string");
                return params;
            }
        };

        // The first attempt gets 60000 ms, and Volley's default of one retry with backoff
        // multiplier 1 gives the retry 60000 + 60000 × 1 = 120000 ms, so a silent server has about
        // 180 seconds before onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One queue, made by the first call, serves every later one. getContext() is only non-null
        // while the fragment is attached.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // The request runs on Volley's worker threads, and its result returns through the
        // listeners above.
        requestQueue.add(stringRequest);

    }
}
