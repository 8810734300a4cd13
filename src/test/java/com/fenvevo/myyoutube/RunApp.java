/*
 * Shared Robolectric helpers for MainActivity. launch builds and sets up the activity, then waits
 * for its search reply through handleReply. playing reads the id text the player fragment shows,
 * or null when there is no fragment. rows reads each laid-out grid row's channel name and whether
 * its logo image holds a drawable. The run test prints these for a manual run against a
 * SearchServer started separately.
 */
package com.fenvevo.myyoutube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenvevo.myyoutube.Utitlity.Utility;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric and prints what the screen shows.
 * mvn -q test -Dtest=RunApp -Dyoutube.api=http://127.0.0.1:PORT/youtube/v3/
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        MainActivity activity = launch();
        System.out.println("Playing: " + playing(activity));
        rows(activity).forEach(System.out::println);
        System.out.println("Banner loaded: " + (Utility.bannerState == 1));
    }

    static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        handleReply(activity);
        return activity;
    }

    /** Runs the main looper until the dialog has closed, then long enough for Picasso's logos. */
    static void handleReply(MainActivity activity) throws InterruptedException {
        // The loop runs at most 500 rounds of 20 ms. after counts the rounds in which the dialog
        // was already closed, and the loop stops after 25 such rounds, about half a second, so
        // logo loads can finish. If the dialog never closes, the loop simply ends after 500 rounds
        // without failing.
        for (int i = 0, after = 0; i < 500 && after < 25; i++) {
            after += activity.progress.isShowing() ? 0 : 1;
            // The real sleep gives background threads time to fetch. idleFor then advances
            // Robolectric's clock and runs main-looper tasks that have come due.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static String playing(MainActivity activity) {
        Fragment player = activity.getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // The cast works because the player fragment's view is a TextView holding the loaded id.
        return player == null ? null : ((TextView) player.getView()).getText().toString();
    }

    static List<String> rows(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Only attached children are read, meaning rows the RecyclerView has laid out, not every
        // adapter item.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A row counts as loaded when its ImageView holds any drawable, giving for example
            // "Beta 24: logo loaded".
            boolean logo = ((ImageView) grid.getChildAt(i).findViewById(R.id.channelIV)).getDrawable() != null;
            rows.add(((TextView) grid.getChildAt(i).findViewById(R.id.channelTV)).getText()
                    + (logo ? ": logo loaded" : ": no logo"));
        }
        return rows;
    }
}
