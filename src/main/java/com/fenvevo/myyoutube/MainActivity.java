/*
 * Runs a live-video search, shows the results as a two-column grid and plays the selected result
 * in an embedded YouTube player. onCreate wires the empty grid first and then starts a Volley GET.
 * The reply is parsed into ChannelModel items; the first item becomes the selection, the player is
 * built for it, and the adapter gets the new list. Tapping a row calls back through
 * ChannelAdapter.MyListener, sets the selection and rebuilds the player. A progress dialog covers
 * the search and is dismissed on success, on a parse failure or on a network error.
 */
package com.fenvevo.myyoutube;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.fenvevo.myyoutube.Utitlity.Glog;
import com.fenvevo.myyoutube.Utitlity.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends YouTubeBaseActivity implements ChannelAdapter.MyListener{

    private static String TAG = MainActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private ChannelAdapter mAdapter;

    List<ChannelModel> channelList;

    ProgressDialog progress;

    /**
     * Video id handed to the player; it is replaced by the first search result or by the tapped
     * row.
     */
    String selectedChannelId = "7Yiv4XSTvXM";
    String API_KEY ="YOUR_API_KEY";
    // Milliseconds until the interstitial is shown
    static final int AD_DELAY = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The adapter starts with a null list, so the grid shows zero rows until the search reply
        // arrives.
        initializeContents();
        loadSearchResult();
        Utility.setAdmob(this);
        // Creates and loads the interstitial before its display is scheduled, because
        // displayInterstitial reads the static interstitial field set here.
        Utility.setInterstitialAd(this, AD_DELAY);
        Utility.displayInterstitial(AD_DELAY);
    }

    private void initializeContents() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new ChannelAdapter(this, this, channelList);
        mRecyclerView.setAdapter(mAdapter);
    }

    void parseResponse(String response) {
        try {
            JSONObject reader = new JSONObject(response);

            // A fresh list is built on each reply. If any item lacks an expected key, the
            // JSONException skips the player and adapter updates, and the grid keeps its previous
            // list.
            channelList = new ArrayList<>();

            JSONArray results = reader.getJSONArray("items");
            Glog.logMsg(TAG, results.toString());

            for (int i = 0; i < results.length(); i++) {
                JSONObject json = results.getJSONObject(i);

                JSONObject idJSON = json.getJSONObject("id");

                ChannelModel model = new ChannelModel();
                // The model's id is the video id from the search item, so the player always
                // receives a video id, not a channel id.
                model.setId(idJSON.getString("videoId"));

                JSONObject snippetJSON = json.getJSONObject("snippet");
                model.setName(snippetJSON.getString("channelTitle"));
                model.setLogo( snippetJSON.
                        getJSONObject("thumbnails").
                        getJSONObject("high").
                        getString("url")) ;

                channelList.add(model);
            }
            Glog.logMsg("result", ""+reader);
            // With no results, keep the default video
            if (!channelList.isEmpty()) {
                selectedChannelId = channelList.get(0).getId();
            }
            // The player is rebuilt before the adapter refresh, with selectedChannelId already set
            // from the first result.
            initializeTV();
            mAdapter.reInitData(channelList);
            progress.dismiss();
        } catch (JSONException e) {
            progress.dismiss();
            e.printStackTrace();
        }
    }

    void initializeTV() {
        // Each call makes a new player fragment and replaces whatever is in the container, so
        // switching videos discards the previous player.
        YouTubePlayerFragment youTubePlayerFragment = YouTubePlayerFragment.newInstance();
        youTubePlayerFragment.initialize(API_KEY, new MyPlayer(selectedChannelId));

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.youtube_fragment, youTubePlayerFragment);
        // The reply may arrive after the state was saved; a restored activity searches again.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onChannelClick(ChannelModel channelModel) {
        selectedChannelId = channelModel.getId();
        initializeTV();
    }


     void loadSearchResult() {
        progress = new ProgressDialog(this);
        progress.setMessage("Searching");
        progress.show();

        Glog.logMsg("SEARCH", "run called");

        // The "youtube.api" system property can override the base endpoint. The query asks for up
        // to 50 live videos matching "live tv bd".
        final String URL = System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3/") + "search?part=snippet&type=video&eventType=live&maxResults=50&q=live%20tv%20bd&key=" + API_KEY;
        // Log the request without the API key
        Glog.logMsg("URL", URL.substring(0, URL.indexOf("&key=")));
        StringRequest searchRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       Glog.logMsg( "response",  response);
                        parseResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network error only the dialog is closed; the grid stays empty and
                        // the default video is not loaded.
                        progress.dismiss();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // An empty map adds no body parameters; all query values travel in the URL.
                return new HashMap<String, String>();
            }

        };
        // A new request queue is created on every search call.
        RequestQueue rQueue = Volley.newRequestQueue(this);
        rQueue.add(searchRequest);
    }
}
