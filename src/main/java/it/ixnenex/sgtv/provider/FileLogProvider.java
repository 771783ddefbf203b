/*
 * Exposes the app's single log file to other apps as a read-only plain-text document, whatever URI
 * is asked for. query describes the file with one row holding a display name and a byte size.
 * openFile hands out a read-only descriptor to the same file. insert, delete and update all throw
 * UnsupportedOperationException.
 */
package it.ixnenex.sgtv.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;

import unnamed.LogFiles;

public class FileLogProvider extends ContentProvider {

    /**
     * Columns returned by query, whatever projection the caller passes in.
     */
    private static final String[] projection = {
        OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
    };

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored. ParcelFileDescriptor.open throws FileNotFoundException if
        // the log file does not exist.
        return ParcelFileDescriptor.open(LogFiles.getLogFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // File.length() returns 0 for a file that does not exist yet, so the row still carries a
        // size, for example "log.txt", 0.
        Object[] row = new Object[] { "log.txt", LogFiles.getLogFile(getContext()).length() };
        MatrixCursor cursor = new MatrixCursor(FileLogProvider.projection, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external insert");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external delete");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external update");
    }

    @Override
    public String getType(Uri uri) {
        return "text/plain";
    }

    @Override
    public boolean onCreate() {
        return false;
    }

}
