package com.rallano.kk.lib.cache.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Test;

public class ApiRequestTest {

    private final ApiRequest request = new ApiRequest("topic/list", 60, 1, "topic_id", "page");

    @Test
    public void onlySaltParamsChangeTheKey() {
        assertEquals(request.buildKey(42, 1), request.buildKey(42, 2));
        assertNotEquals(request.buildKey(42, 1), request.buildKey(43, 1));
        assertNotEquals(request.buildKey(42, 1), request.buildKey((Object[]) null));
        assertEquals(new ApiRequest("topic/list", 60, 0).buildKey(1), request.buildKey((Object[]) null));
    }

    @Test
    public void paramsJsonPairsKeysWithValues() throws Exception {
        JSONObject json = request.buildParamsJson(42, 3);
        assertEquals("topic/list", json.getString("URL"));
        assertEquals(42, json.getJSONObject("DATA").getInt("topic_id"));
        assertEquals(3, json.getJSONObject("DATA").getInt("page"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void paramsJsonRejectsAMissingValue() {
        request.buildParamsJson(42);
    }

    @Test(expected = IllegalArgumentException.class)
    public void saltCannotExceedTheParamCount() {
        new ApiRequest("u", 60, 2, "only");
    }
}
