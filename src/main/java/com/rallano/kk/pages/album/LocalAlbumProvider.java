/*
 * Reads images from the device's MediaStore. queryAlbums groups them into one UploadTask per
 * bucket for the picker menu, putting the display name in path, the bucket id in title and a file
 * path in description. getPaths lists JPEG and PNG file paths, limited to the bucket given to
 * setBucketId when one is set. Both queries run on the calling thread, so AlbumLoadTask calls
 * queryAlbums in the background.
 */
package com.rallano.kk.pages.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rallano.kk.lib.ui.ImagePathProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalAlbumProvider implements ImagePathProvider {
    /**
     * Null means getPaths applies no bucket filter.
     */
    private String bucketId;
    private Context context;

    public LocalAlbumProvider(Context ctx) {
        context = ctx;
    }

    @Override
    public List getPaths() {
        ContentResolver resolver = context.getContentResolver();
        StringBuilder queryWhere = new StringBuilder();
        // Example: with bucket id 42 the selection becomes bucket_id=?  and (mime_type=? or
        // mime_type=? ) with arguments 42, image/jpeg and image/png. With null, only the mime part
        // and its two arguments remain.
        if(bucketId != null) {
            queryWhere.append("bucket_id").append("=? ").append(" and ");
        }
        queryWhere.append("(").append("mime_type").append("=? or ")
                .append("mime_type").append("=? )");
        String whereStr = queryWhere.toString();
        String[] whereVal = null;

        if (bucketId != null) {
            whereVal = new String[] { bucketId, "image/jpeg", "image/png" };
        } else {
            whereVal = new String[] { "image/jpeg", "image/png" };
        }
        // Rows come newest-modified first. A null projection returns every column, including the
        // _data column read below.
        Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, whereStr, whereVal, "date_modified DESC");
        List paths;
        if (cursor == null) {
            paths = Collections.emptyList();
        } else {
            paths = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                File pathFile = new File(path);
                // Rows whose file no longer exists on disk are skipped, so the result can be
                // shorter than the row count.
                if(pathFile.exists()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }

        return paths;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public List<UploadTask> queryAlbums() {
        // selection that smuggles a GROUP BY into the query, giving one row per bucket
        String groupBy = "1) GROUP BY 1,(2";
        // Buckets are ordered by their newest photo, so the bucket with the latest picture comes
        // first. That bucket also supplies the all-images thumbnail in AlbumLoadTask.
        String orderBy = "MAX(datetaken) DESC";
        String[] projection = new String[]{
            "bucket_id", "bucket_display_name", "datetaken", "_id", "_data"
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor cur = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, groupBy, null, orderBy);

        List<UploadTask> imageList = null;
        // A null cursor or an empty result leaves the list null, and AlbumLoadTask replaces a null
        // result with a new list.
        if (cur != null && cur.moveToFirst()) {
            int count = cur.getCount();
            imageList = new ArrayList(count);

            do {
                UploadTask item = new UploadTask();
                // Each bucket's thumbnail is fetched by the row's image _id, one blocking
                // MediaStore call per bucket.
                item.thumbnail = MediaStore.Images.Thumbnails.getThumbnail(resolver, cur.getInt(cur.getColumnIndex("_id")), 3, null);
                item.path = cur.getString(cur.getColumnIndex("bucket_display_name"));
                item.title = cur.getString(cur.getColumnIndex("bucket_id"));
                item.description = cur.getString(cur.getColumnIndex("_data"));
                imageList.add(item);
            } while(cur.moveToNext());
        }
        // The cursor is closed whenever the query returned one, whether or not it had rows.
        if (cur != null) {
            cur.close();
        }
        return imageList;
    }
}
