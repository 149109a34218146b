package com.rallano.kk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.AdapterView;

import com.rallano.kk.R;
import com.rallano.kk.pages.main.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * An image another app hands to KK's share action opens the share page; "more" passes the image
 * on to the system's share chooser in a form other apps may read.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentShareActivityTest {

    @Test
    public void anImageSharedOnThroughMoreGoesToOtherAppsAsAContentUri() throws Exception {
        // as the system runs an app that targets API 24 or later
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        // and with the app's external files under the external storage, as on a device
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Session.logInAs(42, "小明", "");
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent send = new Intent("com.rallano.kk.action.SHARE").setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png));
        ContentShareActivity activity = Robolectric.buildActivity(ContentShareActivity.class, send).setup().get();
        Session.idle();
        // a tap on "more", the last share target
        AdapterView<?> targets = activity.findViewById(R.id.horizontal_list);
        ((AdapterView.OnItemClickListener) ReflectionHelpers.getField(targets, "onItemClickListener"))
                .onItemClick(targets, null, 6, Integer.MAX_VALUE);
        Intent chosen = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = chosen.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertNotNull(activity.getContentResolver().openInputStream(image));
    }
}
