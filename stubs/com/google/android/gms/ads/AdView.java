// Stand-in for Google Mobile Ads, which is not served: an empty banner that reports it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always reports success on the next main-looper pass; the real banner may fail.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }
}
