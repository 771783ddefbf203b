/*
 * Runs app-wide startup from a content provider, whose onCreate the platform calls once per
 * process before the Application's onCreate. onCreate stores the application context in the
 * package-visible static appContext, then runs the initializers in a fixed order. Every data
 * method does nothing: query, insert and getType return null, and delete and update report zero
 * rows.
 */
package it.ixnenex.sgtv.lifecycle;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.AppInitializer;
import unnamed.AppServices;
import unnamed.ContextInitializer;
import unnamed.StartupHooks;
import unnamed.StartupTasks;

public class SGTVInitProvider extends ContentProvider {

    static Context appContext;

    @Override
    public boolean onCreate() {
        appContext = getContext();
        AppInitializer.init(appContext);
        AppServices.getInstance(appContext).start();
        StartupTasks.run();
        StartupHooks.install();
        ContextInitializer.init(appContext);
        // Returning true tells the platform the provider loaded successfully.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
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
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
