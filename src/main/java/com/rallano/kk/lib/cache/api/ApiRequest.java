package com.rallano.kk.lib.cache.api;

import java.util.Arrays;

import com.rallano.kk.lib.util.KeyHasher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API endpoint with its cache period and ordered parameter names; only the first saltCount
 * names take part in the cache key.
 */
public class ApiRequest {

    private String url;
    private String[] paramKeys;// aka paramsAsSalt(optional)+paramsAsKey
    private int cacheSeconds;
    private int saltCount;// paramsAsSalt count, 0 if not set

    /**
     * @param url
     *            Request url
     * @param cacheSeconds
     *            Cache period of the data requested from the url
     * @param paramsAsSalt
     *            Count of params used as the accompanying key
     * @param paramKeys
     *            Key names of parameters(e.g. topic_id), should be unique
     */
    public ApiRequest(String url, int cacheSeconds, int paramsAsSalt,
            String... paramKeys) {
        this.url = url;
        this.cacheSeconds = cacheSeconds;
        this.saltCount = paramsAsSalt;
        this.paramKeys = paramKeys;

        // getParamCount reads the paramKeys field, so it must be assigned first. buildKey indexes
        // paramKeys up to saltCount, which is why this check is needed.
        if (paramsAsSalt > getParamCount()) {
            throw new IllegalArgumentException(
                    "No way! paramsAsSalt cannot be larger than actual count of paramKeys.");
        }
    }

    public String getUrl() {
        return url;
    }

    public int getParamCount() {
        return paramKeys != null ? paramKeys.length : 0;
    }

    /**
     * Time span of seconds, after which the cache entry expires.
     */
    public int getCacheSeconds() {
        return cacheSeconds;
    }

    /**
     * Combines parameter values with {@link #getUrl()}, then returns it's hash
     * value, eventually relatively normalized key to a
     * {@link com.rallano.kk.lib.cache.DiskCache} entry.(ignore parameters
     * specified after paramsAsSalt)
     */
    public String buildKey(Object... paramValues) {
        // Hashes url plus each salt name and value in order, e.g. url + "topic_id" + 42. With no
        // salt, or null values, only the url is hashed and all such calls share one key. Plain
        // values must number at least saltCount.
        String key;
        if (saltCount > 0 && paramValues != null) {
            ParamProvider holder = findValueHolder(paramValues);
            StringBuilder sb = new StringBuilder(url);
            for (int i = 0; i < saltCount; i++) {
                sb.append(paramKeys[i]).append(
                        holder != null ? holder.getValue(i) : paramValues[i]);
            }
            key = KeyHasher.hash(sb.toString());
        } else {
            key = KeyHasher.hash(this.url);
        }
        return key;
    }

    /**
     * Build params json from {@link #getUrl()} and {@link #getParamCount()}
     */
    public JSONObject buildParamsJson(Object... paramValues) {
        // A lone ParamProvider supplies the values and its count must equal the key count.
        // Otherwise there must be as many values as keys, or both arrays must be the same
        // reference.
        ParamProvider holder = findValueHolder(paramValues);
        final boolean valuesMatched = paramKeys == paramValues
                || (paramKeys != null
                && paramValues != null
                && (paramKeys.length == paramValues.length || holder != null));
        final boolean holderMatched = holder == null
                || holder.getCount() == getParamCount();
        if (!valuesMatched || !holderMatched) {
            throw new IllegalArgumentException(String.format("paramKeys and paramValues do not match, keys=%s, values=%s",
                    Arrays.toString(paramKeys),
                    Arrays.toString(holder != null ? holder.getValues() : paramValues)));
        }

        // Builds {"DATA": {name: value, ...}, "URL": url}; a JSONException returns null rather
        // than a partial object.
        JSONObject root = null;
        try {
            JSONObject sub = new JSONObject();
            for (int i = 0; i < getParamCount(); i++) {
                sub.put(paramKeys[i], holder != null ? holder.getValue(i)
                        : paramValues[i]);
            }
            root = new JSONObject();
            root.put("DATA", sub);
            root.put("URL", url);
        } catch (JSONException e) {
            e.printStackTrace();
            root = null;
        }
        return root;
    }

    /**
     * Only a ParamProvider passed as the sole argument counts as a holder; one passed among other
     * values is treated as a plain value.
     */
    private ParamProvider findValueHolder(Object[] paramValues) {
        final boolean hasOnly = paramValues != null && paramValues.length == 1
                && paramValues[0] instanceof ParamProvider;
        return hasOnly ? (ParamProvider) paramValues[0] : null;
    }

}
