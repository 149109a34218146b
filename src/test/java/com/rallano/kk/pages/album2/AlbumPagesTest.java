package com.rallano.kk.pages.album2;

import static com.rallano.kk.pages.main.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.album.CountedScope;
import com.rallano.kk.pages.album.RestrictedSubScope;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.pages.album.model.AlbumPic;
import com.rallano.kk.pages.main.StandInServerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member's albums, opened as the member page opens them, list the albums and an album its
 * pictures; pictures picked for a guild album are uploaded and then added to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        serve("src/test/resources/server/personal.json");
    }

    @Test
    public void albumsThenPicturesOfTheChosenAlbumAreListed() throws Exception {
        logInAs(12, "阿梅", "");
        PageActivity activity = launch();
        AlbumMainPage main = new AlbumMainPage(activity, new RestrictedSubScope(42));
        main.showWithData(null, false);
        await("albums", () -> main.gridAdapter.getCount() == 2);
        assertEquals("旅行", ((AlbumInfo) main.albums.get(1)).name);
        assertTrue(server.requests().contains("\"biz_id\":42"));

        GridView grid = (GridView) main.findView(R.id.gridView);
        grid.performItemClick(null, 1, 1);
        AlbumDetailPage detail = (AlbumDetailPage) topPage(activity);
        ListAdapter pictures = ((GridView) detail.findView(R.id.gridView)).getAdapter();
        await("pictures", () -> !detail.isLoading);
        assertEquals(2, pictures.getCount());
        assertEquals("http://img/2.jpg", ((AlbumPic) pictures.getItem(0)).url);
        String sent = server.requests();
        assertTrue(sent, sent.contains("/ghcm/album.picList") && sent.contains("\"album_id\":302"));
    }

    @Test
    public void picturesPickedForAGuildAlbumAreUploadedToIt() throws Exception {
        logInAs(15, "阿宝", "");
        PageActivity activity = launch();
        AlbumMainPage main = new AlbumMainPage(activity, new CountedScope(7, 1));
        main.showWithData(null, false);
        await("default album", () -> main.album != null);
        click(main, R.id.btn_upload);
        PostAlbumPage post = pickPicture(activity);
        click(post, R.id.btn_post);
        await("uploaded", () -> server.requests().contains("/ghcm/album.uploadPics"));
        String sent = server.requests();
        assertTrue(sent, sent.contains("\"url\":\"http://img/up.jpg\"") && sent.contains("\"album_id\":301"));
    }

    /** The upload page that the album's upload button opened, with one picture picked on it. */
    public static PostAlbumPage pickPicture(PageActivity activity) throws Exception {
        PostAlbumPage post = (PostAlbumPage) topPage(activity);
        File png = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the local picture picker hands back
        post.onMessage(new ArrayList<Object>(Arrays.asList(Uri.fromFile(png))));
        idle();
        return post;
    }
}
