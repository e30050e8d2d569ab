/*
 * Contract for one call-log entry: the number, a CallLog type code, the duration, a String
 * duration used for display, the date as a long, and the contact name.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.callblockerlog.calllog.interfaces;

public interface CallLogObject {
    String getNumber();
    void setNumber(String number);
    int getType();
    void setType(int type);
    int getDuration();
    void setDuration(int duration);
    String getCoolDuration();
    long getDate();
    void setDate(long date);
    String getContactName();




}
