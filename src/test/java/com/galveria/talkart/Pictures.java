package com.galveria.talkart;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

/**
 * A picture the user picks in the gallery: a small PNG in the app's cache, as the picker hands it back; or, for the
 * start, the device's album that the picker shows and the media reader that refuses a picture.
 */
public final class Pictures {
    /** A 1×1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private Pictures() {
    }

    /** The picked picture, written under that file name. */
    public static LocalMedia picked(String name) throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        media.setRealPath(picture.getAbsolutePath());
        media.setMimeType("image/png");
        return media;
    }

    /**
     * The upload asks the media retriever for the (compressed) picture's type: for a still picture the platform
     * has no extractor and refuses it, which the app takes as text/plain.
     */
    public static void stillPictureUploaded(String name) {
        File compressed = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"), name);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(compressed.getAbsolutePath()),
                new IllegalArgumentException("setDataSource failed"));
    }

    /**
     * The device's album: the pictures of the folder (none given: three plain ones written to the camera's folder)
     * in the media store that the picker queries, as the phone's media scanner keeps them.
     */
    public static void album(String folder) throws IOException {
        File dir = folder.isEmpty() ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera") : new File(folder);
        if (folder.isEmpty()) {
            dir.mkdirs();
            int[] colours = {0xFF8D6E63, 0xFF4E7D5B, 0xFF3F6EA8};
            for (int i = 0; i < colours.length; i++) {
                Bitmap plain = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
                plain.eraseColor(colours[i]);
                try (FileOutputStream out = new FileOutputStream(new File(dir, "IMG_" + (i + 1) + ".jpg"))) {
                    plain.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        }
        Album store = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            BitmapFactory.Options picture = picture(f);
            if (picture == null) continue;
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            row.put(MediaStore.MediaColumns.MIME_TYPE, picture.outMimeType);
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            row.put(MediaStore.MediaColumns.WIDTH, picture.outWidth);
            row.put(MediaStore.MediaColumns.HEIGHT, picture.outHeight);
            row.put(MediaStore.MediaColumns.SIZE, f.length());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
            row.put(MediaStore.MediaColumns.BUCKET_ID, dir.getAbsolutePath().toLowerCase().hashCode());
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
            row.put(MediaStore.MediaColumns.DATE_ADDED, f.lastModified() / 1000);
            store.files.insert("files", null, row);
        }
    }

    /** The file's type and size when it is a picture, else null. */
    private static BitmapFactory.Options picture(File f) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
        return bounds.outMimeType == null ? null : bounds;
    }

    /** The media store's files and images (the album's rows, its pictures by their content URI); nothing else. */
    public static class Album extends ContentProvider {
        final SQLiteDatabase files = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            files.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, media_type INTEGER, width INTEGER,"
                    + " height INTEGER, duration INTEGER DEFAULT 0, _size INTEGER, _display_name TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, date_added INTEGER, orientation INTEGER DEFAULT 0)");
            return true;
        }

        /** A query as Android 11 and later send it: its limit in the arguments. */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            if (args == null) args = Bundle.EMPTY;
            String limit = args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            String order = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
            return query(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                    args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), limit == null ? order : order + " LIMIT " + limit);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (!uri.getPath().matches("/external/(file|images/media)(/\\d+)?")) return null;
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=" + uri.getLastPathSegment() + (selection == null ? "" : " AND (" + selection + ")");
            }
            return files.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c == null || !c.moveToFirst()) throw new FileNotFoundException(uri.toString());
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor c = query(uri, new String[] {MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
                return c != null && c.moveToFirst() ? c.getString(0) : null;
            }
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
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The device's media reader: it has no extractor for a still picture and refuses one. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            if (picture(new File(path)) != null) throw new IllegalArgumentException("setDataSource failed: status = 0x80000000");
            super.setDataSource(path);
        }
    }
}
