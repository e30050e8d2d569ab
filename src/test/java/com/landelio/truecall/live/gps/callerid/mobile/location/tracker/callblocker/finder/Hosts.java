/*
 * Test helpers that attach HostProvider under the contacts authority and under "call_log" through
 * Robolectric, then write contact rows through the application's content resolver. addContact
 * makes the contact first and uses the id in its returned Uri to link one phone row in the Data
 * table.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.HostProvider;

/** Registers the host's contacts and call-log stand-ins and puts rows in them, for the tests and the start. */
public final class Hosts {
    private Hosts() {
    }

    /**
     * Must run before insert or addContact so that the resolver finds a provider for these
     * authorities.
     */
    public static void registerProviders() {
        Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(HostProvider.class, "call_log");
    }

    /** Adds a contact with one phone number of the given ContactsContract.CommonDataKinds.Phone type. */
    public static void addContact(String name, int phoneType, String number) {
        addContact(name, phoneType, number, null);
    }

    /** The same, with the address of the contact's photo. */
    public static void addContact(String name, int phoneType, String number, String photoUri) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.PHOTO_URI, photoUri);
        Uri contactUri = insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        // Relies on the returned Uri ending in the new contact's numeric id; Long.parseLong throws
        // NumberFormatException otherwise.
        phone.put(ContactsContract.Data.CONTACT_ID, Long.parseLong(contactUri.getLastPathSegment()));
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType);
        insert(ContactsContract.Data.CONTENT_URI, phone);
    }

    public static Uri insert(Uri uri, ContentValues values) {
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }
}
