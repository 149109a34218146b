/*
 * Implements the album requests. Each method builds a JSON object with the parameters under DATA
 * and a server path under URL, always including the current user's id. It then sends the object
 * through ActionManager, wrapped in a request subclass that reads the reply and calls the caller's
 * ResultCallback2. The album list instead comes through CacheManager and ParseListCallback. The
 * parse methods turn reply JSON into AlbumInfo and AlbumPic lists and are called by those reply
 * handlers.
 */
package com.rallano.kk.pages.album;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.album.model.AlbumInfo;
import com.rallano.kk.pages.album.model.AlbumPic;
import com.rallano.kk.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumServiceImpl extends AlbumService {

    @Override
    public void createAlbum(AlbumScope scope, String albumName, String thumbUrl, ResultCallback2 callback) {
        // The user id comes from the signed-in user, so a user must be signed in before any
        // request here.
        int uid = GongHuiApplication.getInstance().getCurrentUser().userId;

        // This AlbumInfo goes to CreateAlbumCallback, which sets its id from the reply and hands
        // it to the caller.
        AlbumInfo info = new AlbumInfo();
        info.name = albumName;
        info.sortOrder = uid;
        info.picCount = System.currentTimeMillis();

        JSONObject requestJO = new JSONObject();
        try {
            JSONObject dataJO = new JSONObject();
            dataJO.put("user_id", uid);
            dataJO.put("biz_id", scope.bizId);
            dataJO.put("type", scope.type);
            dataJO.put("name", albumName);
            // The thumbnail URL is sent under the comment key.
            dataJO.put("comment", thumbUrl);
            requestJO.put("DATA", dataJO);
            requestJO.put("URL", "/ghcm/album.create");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionManager.getInstance().send(new CreateAlbumCallback(this,6, requestJO, callback, info));
    }

    @Override
    public void updateAlbum(int bizId, long albumId, String newTitle, ResultCallback2 callback) {
        JSONObject requestJO = new JSONObject();
        try {
            JSONObject dataJO = new JSONObject();
            dataJO.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            dataJO.put("biz_id", bizId);
            dataJO.put("album_id", albumId);
            dataJO.put("name", newTitle);
            requestJO.put("DATA", dataJO);
            requestJO.put("URL", "/ghcm/album.update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionManager.getInstance().send(new UpdateAlbumCallback(this,6, requestJO, callback));
    }

    @Override
    public void deleteAlbum(int bizId, long albumId, ResultCallback2 callback) {
        JSONObject requestJO = new JSONObject();
        try {
            JSONObject dataJO = new JSONObject();
            dataJO.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            dataJO.put("biz_id", bizId);
            dataJO.put("album_id", albumId);
            requestJO.put("DATA", dataJO);
            requestJO.put("URL", "/ghcm/album.delete");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionManager.getInstance().send(new DeleteAlbumCallback(this,6, requestJO,callback));
    }

    @Override
    public void deletePics(int bizId, long albumId, List albumPics, ResultCallback2 callback) {
        JSONObject requestJO = new JSONObject();
        try {
            JSONObject dataJO = new JSONObject();
            dataJO.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            dataJO.put("biz_id", bizId);
            dataJO.put("album_id", albumId);
            // With a null list, pic_id_list is left out. Null entries are skipped, so [p1, null,
            // p2] sends two ids.
            if (albumPics != null) {
                JSONArray picIdArr = new JSONArray();
                Iterator it = albumPics.iterator();
                while (it.hasNext()) {
                    AlbumPic pic = (AlbumPic) it.next();
                    if (pic != null) {
                        picIdArr.put(pic.id);
                    }
                }
                dataJO.put("pic_id_list", picIdArr);
            }
            requestJO.put("DATA", dataJO);
            requestJO.put("URL", "/ghcm/album.deletePics");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionManager.getInstance().send(new DeletePicsCallback(this,6, requestJO,callback));
    }

    @Override
    public void setAlbumVisibility(final AlbumScope scope, final int remainSize, boolean updateToServer, final ResultCallback2 callback) {
        UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
        // No JSON is built here. CacheManager fetches the list for the user, biz id and type, and
        // ParseListCallback turns its JSON into AlbumInfo objects before calling the caller's
        // callback. remainSize and updateToServer pass straight through.
        CacheManager.getInstance().fetchAlbumList(currentUser.userId, scope.bizId, scope.type, remainSize, updateToServer, new ParseListCallback(this,callback));
    }

    @Override
    public void listPics(int bizId, long albumId, int page, ResultCallback2 callback) {
        JSONObject requestJO = new JSONObject();
        try {
            JSONObject dataJO = new JSONObject();
            dataJO.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            dataJO.put("biz_id", bizId);
            dataJO.put("album_id", albumId);
            dataJO.put("page", page);
            // Page size is the service-wide value, 20 unless setPageSize changed it; page is sent
            // exactly as given.
            dataJO.put("page_size", pageSize);
            requestJO.put("DATA", dataJO);
            requestJO.put("URL", "/ghcm/album.picList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionManager.getInstance().send(new ListPicsCallback(this,6, requestJO,callback));
    }

    @Override
    public void uploadPics(PicUploadRequest request, ResultCallback2 callback) {
        JSONObject requestJO = new JSONObject();
        try {
            JSONObject dataJO = new JSONObject();
            dataJO.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            dataJO.put("comment", request.comment);
            dataJO.put("biz_id", request.bizId);
            dataJO.put("album_id", request.albumId);
            // Each URL becomes an object with that URL and a file size of 0, and a null list
            // leaves pic_list out. Elements must be Strings, or the cast throws a
            // ClassCastException that the JSONException catch does not handle.
            if (request.picUrls != null) {
                JSONArray picListJA = new JSONArray();
                Iterator it = request.picUrls.iterator();
                while (it.hasNext()) {
                    JSONObject picJO = new JSONObject();
                    picJO.put("url", (String) it.next());
                    picJO.put("file_size", 0);
                    picListJA.put(picJO);
                }
                dataJO.put("pic_list", picListJA);
            }
            requestJO.put("DATA", dataJO);
            requestJO.put("URL", "/ghcm/album.uploadPics");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionManager.getInstance().send(new UploadPicsCallback(this,6, requestJO,callback));
    }

    /**
     * Missing fields fall back to the opt defaults: an empty string for text and 0 for numbers.
     * For example, an album without album_id gets id 0 and default 0.
     */
    protected AlbumInfo parseAlbum(JSONObject json) {
        String name = json.optString("name");
        long albumId = json.optLong("album_id");
        long updateTime = json.optLong("last_update_time");
        int picCnt = json.optInt("picture_count");
        int sponsorId = json.optInt("sponsor_id");
        int isDef = json.optInt("default");
        String avatarUrl = json.optString("last_upload_picture_url");

        return new AlbumInfo(albumId, name, updateTime, avatarUrl, picCnt, sponsorId, isDef);
    }

    /**
     * A reply without a list array gives an immutable empty list. Entries that are not JSON
     * objects are skipped.
     */
    public List parseAlbumList(JSONObject json, long remainSize) {
        JSONArray albumArray = json.optJSONArray("list");
        if (albumArray == null) {
            return Collections.emptyList();
        }
        int albumCount = albumArray.length();
        // The array length is an upper bound on the size, because skipped entries make the result
        // shorter.
        List retList = new ArrayList(albumCount);
        for (int i = 0; i < albumCount; i++) {
            JSONObject albumJson = albumArray.optJSONObject(i);
            if (albumJson != null) {
                AlbumInfo album = parseAlbum(albumJson);
                album.ownerId = remainSize;
                retList.add(album);
            }
        }
        return retList;
    }

    /**
     * Works like parseAlbumList: with list [{...}, 5, {...}] the number is skipped and two
     * AlbumPic objects come back. Without a list an immutable empty list is returned, so callers
     * must not add to it.
     */
    public List parsePicList(JSONObject json) {
        JSONArray picArray = json.optJSONArray("list");
        if (picArray == null) {
            return Collections.emptyList();
        }

        int picCount = picArray.length();
        List retList = new ArrayList(picCount);
        for (int i = 0; i < picCount; i++) {
            JSONObject picJson = picArray.optJSONObject(i);
            if (picJson != null) {
                AlbumPic pi = parsePicture(picJson);
                retList.add(pi);
            }
        }
        return retList;
    }

    protected AlbumPic parsePicture(JSONObject json) {
        long picId = json.optLong("picture_id");
        long picSize = json.optLong("picture_size");
        long uptime = json.optLong("upload_time");
        String comment = json.optString("comment");
        int sponsorId = json.optInt("sponsor_id");
        String url = json.optString("picture_url");

        // The upload time reaches AlbumPic as a string formatted by DateUtil.formatChineseDate,
        // not as the raw number.
        return new AlbumPic(picId, url, picSize, comment, sponsorId, DateUtil.formatChineseDate(uptime));
    }
}
