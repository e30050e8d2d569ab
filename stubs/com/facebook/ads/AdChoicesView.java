package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Audience Network's AdChoices icon: an empty view. */
public class AdChoicesView extends View {
    /**
     * Both ad arguments are ignored here, unlike the real view, which shows the given ad's
     * AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
