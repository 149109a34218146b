package com.rallano.kk.utils;

import static org.junit.Assert.assertEquals;

import com.rallano.kk.lib.cache.image.ViewSizeUtils;
import com.rallano.kk.lib.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextRulesTest {

    @Test
    public void htmlEscapeKeepsRunsOfSpacesAndStripRemovesTags() {
        assertEquals("a&nbsp;&nbsp; &lt;b&gt; &amp; c", HtmlUtil.escapeHtml("a   <b> & c"));
        assertEquals("xy", HtmlUtil.stripTags("<p class=\"t\">x&nbsp;y</p>"));
        assertEquals("", HtmlUtil.stripTags(null));
    }

    @Test
    public void countsAboveTenThousandShowInWanRoundedUp() {
        assertEquals("10000", StringUtils.formatCount(10000));
        assertEquals("1.3万", StringUtils.formatCount(12345));
        assertEquals("2.0万", StringUtils.formatCount(19999));
    }

    @Test
    public void sampleSizeUsesTheSmallerRoundedRatio() {
        assertEquals(2, ViewSizeUtils.calculateInSampleSize(1000, 400, 300, 200));
        assertEquals(1, ViewSizeUtils.calculateInSampleSize(200, 100, 300, 300));
    }
}
