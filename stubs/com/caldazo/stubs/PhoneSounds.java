/*
 * Fills Robolectric's Android with a fixed media store of three alarm sounds, a default alarm
 * sound and a playback duration for any source.
 */
package com.caldazo.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * STAND-IN for the phone's sounds, which Robolectric's Android lacks: the media store's alarm
 * sounds (what RingtoneManager lists, with their titles), the default alarm sound setting, and
 * MediaPlayer accepting those sounds. It is no part of the app: the tests and the start command
 * install it, and the app reaches it only through RingtoneManager, MediaStore and MediaPlayer.
 */
public class PhoneSounds {
    public static final String[] TITLES = {"Morning Bell", "Rooster", "Soft Chimes"};

    /**
     * Installs the sounds into the running Robolectric Android; the first one is the default alarm
     * sound. Each test runs in a fresh Android, so each installs them again.
     */
    public static void install(Context context) {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Settings.System.putString(context.getContentResolver(), Settings.System.ALARM_ALERT, uri(1).toString());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    public static Uri uri(int id) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, id);
    }

    /**
     * The media store: the internal audio table holds the alarm sounds, with ids from 1; the
     * external one is empty.
     */
    public static class MediaProvider extends ContentProvider {
        private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * selection, selectionArgs and sortOrder are ignored here, so every internal sound comes
         * back in id order. Android's media store applies them.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
            if (!uri.getPathSegments().contains("internal")) {
                return cursor;
            }
            String last = uri.getLastPathSegment();
            long only = last.matches("\\d+") ? Long.parseLong(last) : -1;
            for (int id = 1; id <= TITLES.length; id++) {
                if (only < 0 || only == id) {
                    Object[] row = new Object[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = value(cursor.getColumnName(i), id);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        private static Object value(String column, int id) {
            switch (column) {
                case MediaStore.Audio.Media._ID:
                    return id;
                case MediaStore.Audio.Media.TITLE:
                    return TITLES[id - 1];
                case MediaStore.Audio.Media.TITLE_KEY:
                    return TITLES[id - 1].toLowerCase();
                case MediaStore.Audio.Media.IS_ALARM:
                    return 1;
                default:
                    return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return "audio/ogg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("the stand-in media store is read-only");
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("the stand-in media store is read-only");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("the stand-in media store is read-only");
        }
    }
}
