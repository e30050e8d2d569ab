package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the Audience Network's MediaView: an empty view, inflatable from XML. */
public class MediaView extends View {
    /**
     * Draws nothing here, unlike the real view, which shows the ad's image or video.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
