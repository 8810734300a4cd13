/*
 * Robolectric tests of MainActivity against a local SearchServer. Each test first calls serve,
 * which writes the given tab-separated video lines to a file, starts a server on a free loopback
 * port and points the youtube.api property at it. It then launches the activity through RunApp,
 * which runs the main looper until the search reply is handled. The tests check the screen through
 * rows and playing, and the ad state through Utility's static fields.
 */
package com.fenvevo.myyoutube;

import static com.fenvevo.myyoutube.RunApp.launch;
import static com.fenvevo.myyoutube.RunApp.playing;
import static com.fenvevo.myyoutube.RunApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import com.fenvevo.myyoutube.Utitlity.Utility;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import youtube.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static String serve(String... videos) throws Exception {
        Path file = Files.createTempFile("videos", ".tsv");
        // Each argument becomes one line. A call with no arguments gives an empty file, so that
        // server knows no videos.
        Files.write(file, List.of(videos));
        String base = "http://127.0.0.1:" + SearchServer.start(0, file).getAddress().getPort() + "/";
        System.setProperty("youtube.api", base + "youtube/v3/");
        return base;
    }

    static MainActivity launchWithTwoLive() throws Exception {
        // Only a1 and d4 are marked live and contain live, tv and bd in channel title plus title.
        // b2 lacks the words and c3 is not live, so the expected rows are Alpha TV then Beta 24,
        // in file order.
        serve("a1\tAlpha TV\tLive TV BD news\tlive", "b2\tMusic\tConcert\tlive",
                "c3\tOld\tlive tv bd replay\tnone", "d4\tBeta 24\tlive tv bd\tlive");
        return launch();
    }

    @Test
    public void showsLiveMatchesAndPlaysFirst() throws Exception {
        MainActivity activity = launchWithTwoLive();
        assertEquals(List.of("Alpha TV: logo loaded", "Beta 24: logo loaded"), rows(activity));
        assertEquals("a1", playing(activity));
        // The dialog must have carried the Searching message and be closed once the reply is
        // handled.
        assertEquals("Searching", shadowOf(activity.progress).getMessage());
        assertFalse(activity.progress.isShowing());
    }

    @Test
    public void tapPlaysThatRow() throws Exception {
        MainActivity activity = launchWithTwoLive();
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("d4", playing(activity));
    }

    @Test
    public void replyAfterStopOrDestroyDoesNotCrash() throws Exception {
        serve("a1\tAlpha TV\tlive tv bd\tlive");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // A second search starts after the state is saved, so its reply arrives while the activity
        // is stopped. That must not throw, and the player must still show a1.
        app.pause().stop().saveInstanceState(new Bundle()).get().loadSearchResult();
        RunApp.handleReply(app.get());
        assertEquals("a1", playing(app.get()));
        app.get().loadSearchResult();
        // The reply to the third search is handled after destroy. The test passes as long as
        // nothing throws.
        app.destroy();
        RunApp.handleReply(app.get());
    }

    @Test
    public void noMatchPlaysDefaultVideo() throws Exception {
        serve("b2\tMusic\tConcert\tlive");
        MainActivity activity = launch();
        assertEquals(List.of(), rows(activity));
        // An empty result still leads to a video: the fixed default id plays.
        assertEquals("7Yiv4XSTvXM", playing(activity));
    }

    @Test
    public void itemWithoutVideoIdKeepsGrid() throws Exception {
        MainActivity activity = launchWithTwoLive();
        // A bare server answers every path with one item whose id has no videoId. The grid must
        // keep the two earlier rows, and the dialog must still close.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"items\":[{\"id\":{},\"snippet\":{\"channelTitle\":\"X\"}}]}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // This base has no youtube/v3/ part, because the "/" context answers any path.
        System.setProperty("youtube.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        activity.loadSearchResult();
        RunApp.handleReply(activity);
        assertFalse(activity.progress.isShowing());
        assertEquals(List.of("Alpha TV: logo loaded", "Beta 24: logo loaded"), rows(activity));
    }

    @Test
    public void searchErrorOnlyClosesDialog() throws Exception {
        // There are two failure cases. The first is a path SearchServer has no context for, so
        // HttpServer answers 404. The second is loopback port 1, where no test server was started.
        // Each must close the dialog, show no rows and leave no player fragment.
        for (String api : new String[] {serve() + "none/", "http://127.0.0.1:1/youtube/v3/"}) {
            System.setProperty("youtube.api", api);
            MainActivity activity = launch();
            assertFalse(activity.progress.isShowing());
            assertEquals(List.of(), rows(activity));
            assertNull(playing(activity));
        }
    }

    @Test
    public void adsLoadAndInterstitialShowsAfterDelay() {
        // The value is reset so that reading 1 afterwards proves this launch's banner reported a
        // load.
        Utility.bannerState = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs callbacks that ad loads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Utility.bannerState);
        InterstitialAd first = Utility.interstitial;
        // Advancing the clock by AD_DELAY must leave Utility.interstitial pointing at a different
        // object than before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.AD_DELAY));
        assertNotSame(first, Utility.interstitial);
    }
}
