/*
 * Keeps the video id given at construction and loads it into the player once initialization
 * succeeds. A player restored from earlier state keeps what it already had. A failed
 * initialization loads nothing and is only logged through Glog with the result.
 */
package com.fenvevo.myyoutube;

import com.fenvevo.myyoutube.Utitlity.Glog;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Plays its video once the player is ready, unless the player was restored.
 */
public class MyPlayer implements YouTubePlayer.OnInitializedListener {
    private String videoId;

    public MyPlayer(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Glog.logMsg("MyPlayer", "Initialization failed: " + result);
    }
}
