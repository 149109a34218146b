package com.brivovia.base.common.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignUtilTest {

    @Test
    public void signHashesCallerSortedParamsAndKey() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("b", "x");
        params.put("a", 1);
        params.put("skipped", null);
        assertEquals("7eb4a06a436127c040bded29f383e83f", SignUtil.computeSign("c", "k", params));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.MD5(""));
    }

    @Test(expected = IllegalArgumentException.class)
    public void signNeedsAKey() {
        SignUtil.computeSign("c", "", null);
    }
}
