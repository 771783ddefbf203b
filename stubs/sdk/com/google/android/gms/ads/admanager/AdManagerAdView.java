// Stand-in for Google Ad Manager's banner view (ad services are not rebuilt here): a plain view
// in the medium-rectangle size that shows where the ad stands, and follows pause/resume/destroy.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdManagerAdView extends TextView {
    private boolean paused;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xdd, 0xdd, 0xdd));
        setTextColor(Color.DKGRAY);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (300 * density));
        setMinimumHeight((int) (250 * density));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
