/*
 * When the platform creates this provider, onCreate stores the provider's context in a static
 * field and passes it to WebViewDelegateInitializer.init. The query, getType, insert, delete and
 * update methods serve no data and return null or 0.
 */
package it.ixnenex.fullscreenvideowebview;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.WebViewDelegateInitializer;

public class AppLifecycleWebViewDelegateInitProvider extends ContentProvider {

    /**
     * Static and package-private, so it can be read without a provider instance; it stays null
     * until onCreate has run.
     */
    static Context appContext;

    @Override
    public boolean onCreate() {
        appContext = getContext();
        // getContext can be null, and init is skipped in that case.
        if (appContext != null) {
            WebViewDelegateInitializer.init(appContext);
        }
        // Reports a successful start even when no context was available and init was skipped.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
