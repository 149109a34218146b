package com.rallano.kk.lib.ui;

import static com.rallano.kk.pages.main.Session.await;
import static com.rallano.kk.pages.main.Session.top;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.pages.album2.LocalAlbumPage;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/**
 * The video submit web page's file input opens the local album: its grid lists the device's
 * pictures, and the picture tapped and confirmed goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiImageChooserTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.server.start("src/test/resources/server/player.json");
    }

    @Test
    public void fileInputListsTheDevicesPicturesAndReturnsThePick() throws Exception {
        MainActivity activity = Session.logIn();
        File picture = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the device's media store holds that one picture
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                if (projection != null) {
                    return null;
                }
                MatrixCursor rows = new MatrixCursor(new String[] {"_data"});
                rows.addRow(new Object[] {picture.getPath()});
                return rows;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });

        Session.tab(activity, R.id.rb_bottom_bar_btn2).findViewById(R.id.btn_comm_right).performClick();
        await(() -> top(activity) instanceof WebBrowserPage);
        WebView web = ReflectionHelpers.getField(top(activity), "webView");
        Uri[][] picked = new Uri[1][];
        // what the WebView does for the page's <input type="file">
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, (ValueCallback<Uri[]>) value -> picked[0] = value, null);
        await(() -> top(activity) instanceof LocalAlbumPage);

        LocalAlbumPage album = (LocalAlbumPage) top(activity);
        MultiImageChooser grid = (MultiImageChooser) album.findView(R.id.view_image_chooser);
        await(() -> grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        album.findView(R.id.btn_config).performClick();
        await(() -> picked[0] != null);
        assertEquals(Uri.fromFile(picture), picked[0][0]);
    }
}
