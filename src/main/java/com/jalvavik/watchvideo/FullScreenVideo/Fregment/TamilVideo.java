/*
 * Fills a two-column grid with Tamil videos. onCreateView starts Tamildata_Video and shows a
 * loading dialog. The task reads the "payed_user" Firebase node once and takes its "name" child as
 * the address for getVideoOnline. That method posts fixed form fields there, parses the "tamil"
 * array from the reply, shuffles it and binds it through TamilAdepter. The listeners share the
 * fragment's list, adapter, dialog and RecyclerView, and each of them runs on the main thread. The
 * static Volley queue is shared across instances.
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
import com.jalvavik.watchvideo.FullScreenVideo.adepater.TamilAdepater;
import com.jalvavik.watchvideo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TamilVideo extends Fragment {


    /**
     * Assigned in onCreateView; each successful reply sets a new adapter on it.
     */
    private RecyclerView recyclerView;

    TamilAdepater adapter;
    /**
     * The fragment's own list, passed to each new TamilAdepter, so the adapter is built from the
     * entries of the latest successful reply.
     */
    private ArrayList<Hindi> list = new ArrayList<>();
    ProgressDialog progressDialog;
    /** Shared by every page of this kind; Volley keeps only the application context. */
    private static RequestQueue requestQueue;
    public TamilVideo() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_sad_video, container, false);
        // Running this before the dialog is made causes no problem. Only onPreExecute runs inside
        // execute(); onPostExecute is queued on the main thread and runs after onCreateView
        // returns, when progressDialog and recyclerView are set.
        new Tamildata_Video().execute();
        progressDialog = new ProgressDialog(getActivity());
        // Touching outside does not close the dialog. The server's answer, a Volley error or a
        // failed database read dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();
        LinearLayout ad_view=view.findViewById(R.id.ad_view);
        recyclerView=view.findViewById(R.id.sadR);
        // A span count of 2 lays items out two per row.
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    /**
     * doInBackground returns null, so nothing runs in the background. The task only moves the
     * database read to onPostExecute, after the view is built. Being an inner class, it can call
     * getVideoOnline and touch the fragment's fields.
     */
    public class Tamildata_Video extends AsyncTask<Void,Integer,String> {

        private FirebaseDatabase database;
        private DatabaseReference mDatabase;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before onPostExecute, which is the only place mDatabase is used.
            database=FirebaseDatabase.getInstance();
            mDatabase=database.getReference();

        }

        @Override
        protected String doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Fetches the node once. Later edits in the database do not trigger a reload.
            mDatabase.child("payed_user").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The screen may have closed before the answer came, leaving no context.
                    if (!isAdded()) return;
                    ArrayList<DataUrl> dataUrls=new ArrayList<>();
                    DataUrl dataUrl = dataSnapshot.getValue(DataUrl.class);
                    dataUrls.add(dataUrl);
                    // The address of the video list is stored under "name". A missing child gives
                    // null, and a value that is not a string makes the cast throw.
                    String name=(String)dataSnapshot.child("name").getValue();
                    getVideoOnline(name);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // After detach, getActivity() is null, so the toast is skipped.
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Posts the form fields to url. On success it shuffles the parsed entries, puts them in list in
     * place of earlier ones and binds a new adapter over it.
     */
    public void getVideoOnline(String url){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A missing "success" key makes optString return "", which fails the test. Any
                    // reply other than "1" only dismisses the dialog, and the grid stays
                    // unchanged.
                    if(jsonObject.optString("success").equals("1")){

                        // Prints the reply's first key. Having passed the "success" test, the
                        // object is not empty, so next() finds a key.
                        Log.v("list key", jsonObject.keys().next());
                        JSONArray No_name=new JSONArray();
                        // If "tamil" is absent or not an array, getJSONArray throws JSONException.
                        // The catch then dismisses the dialog, and list keeps its old contents.
                        ArrayList<Hindi> video= Utility.parseLanguageVideos(jsonObject.getJSONArray("tamil"));
                        // A time-based seed gives a fresh order on each load, even for an
                        // identical reply.
                        Collections.shuffle(video, new Random(System.nanoTime()));
                        // Replaces the entries of an earlier success, as when the view is made anew.
                        list.clear();
                        list.addAll(video);
                        adapter=new TamilAdepater(list,getActivity());
                        // Replacing the adapter makes the RecyclerView discard its old cells and
                        // bind every cell again from list.
                        recyclerView.setAdapter(adapter);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } else if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            public Map<String, String> getParams() {

                // Volley sends these two fixed pairs form-encoded as the POST body, the same on
                // every call.
                Map<String,String> map=new HashMap<String,String>();

                map.put("category_name","Full_Screen_Video_Status");
                map.put("string","string");
                return map;
            }
        };
        // The timeout starts at 60000 ms. Volley's defaults allow one retry with multiplier 1, so
        // the retry gets 60000 + 60000 = 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue made by the first call, which needs an attached fragment for getContext(),
        // serves later calls too.
        if (requestQueue == null) requestQueue= Volley.newRequestQueue(getContext());
        // The queue sends the request off the main thread and delivers the answer back to the main
        // thread.
        requestQueue.add(stringRequest);
    }

}
