/*
 * Wraps AdMob setup in static helpers and keeps the banner view, a banner status code and the
 * current interstitial in static fields shared by all callers. setAdmob finds the banner in the
 * given Activity's layout, requests an ad and records the outcome in bannerState.
 * setInterstitialAd builds and loads an interstitial, and it loads a fresh one each time the shown
 * one is closed. displayInterstitial shows the ad after a delay only if loading has finished by
 * then, so setInterstitialAd must be called first.
 */
package com.fenvevo.myyoutube.Utitlity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenvevo.myyoutube.R;

public class Utility {




    /*Banner Ads Handler*/

    public static AdView adView;
    // 1 = banner loaded or used, 2 = banner failed to load
    public static int bannerState =0;

    public static void setAdmob(Context context){

        // The context must be an Activity whose current layout contains R.id.adView; any other
        // context fails the cast.
        adView = ((Activity)context).findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.loadAd(adRequest);


        // Every callback except a load failure sets state 1.
        adView .setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                bannerState =1;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerState =2;

            }

            @Override
            public void onAdLeftApplication() {
                bannerState =1;

            }

            @Override
            public void onAdOpened() {
                bannerState =1;

            }

            @Override
            public void onAdLoaded() {
                bannerState =1;

            }
        });



    }

    /*Interstitial Ads Handler*/
    public static InterstitialAd interstitial;
    public static void setInterstitialAd(final Context context, final int delay ) {
        // Replaces the static interstitial, so an earlier instance can no longer be reached
        // through this class.
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("38933F1E1B933CBC9FA9762D28D2121B")
                .addTestDevice("5F533957FE97D8F3D3F8917DBC8122C0")
                .addTestDevice("029E39EACC77A342D5A70A2E8834F7E5")
                .build();
        interstitial.loadAd(adRequest);

        interstitial .setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Load the next interstitial once this one is closed
                requestNewInterstitial(context, delay);
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
            }
        });

    }

    private static void requestNewInterstitial( Context context, int delay ) {
        setInterstitialAd(context, delay);
    }

    public static void displayInterstitial( int dTime) {
       // The Handler is bound to the calling thread's Looper, so this must be called from a thread
       // that has one, such as the UI thread.
       Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The check runs only once. With a dTime of 5000 it runs five seconds after
                // scheduling, and if the ad has not loaded by then, this call never shows it.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }, dTime);
    }

}
