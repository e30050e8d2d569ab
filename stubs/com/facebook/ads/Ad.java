package com.facebook.ads;

/** Stand-in for the Audience Network's ad type: no ad service is reached from this app's host. */
public interface Ad {
}
