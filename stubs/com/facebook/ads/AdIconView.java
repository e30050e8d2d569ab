package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the Audience Network's AdIconView: an empty view, inflatable from XML. */
public class AdIconView extends View {
    /**
     * Draws nothing here, unlike the real view, which shows the ad's icon once the ad is
     * registered.
     */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
