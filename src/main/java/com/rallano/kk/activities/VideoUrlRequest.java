/*
 * Request for a video's playable URLs. A response succeeds only when both the top-level code and
 * result.err_code are 0. It then builds VideoInfo, shows the title, logs the success and opens the
 * source menu. Any other response, exception, failure or error posts ERROR to the player handler.
 */
package com.rallano.kk.activities;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.video.model.VideoInfo;

import org.json.JSONObject;

class VideoUrlRequest extends ActionRequest {
  final VideoPlayerActivity activity;

  public VideoUrlRequest(VideoPlayerActivity videoPlayerActivity, int method, JSONObject actionParam) {
    super(method, actionParam);
    this.activity = videoPlayerActivity;
  }

  @Override
  public void onResponse(JSONObject body) {
    JSONObject eqs = body.optJSONObject("result");
    // Missing codes read as -1, so a response without them counts as a failure.
    int errCode = eqs.optInt("err_code", -1);
    int rspCode = body.optInt("code", -1);
    if ((errCode == 0) && (rspCode == 0)) {
      try {
        // An exception from VideoInfo or any later step lands in the catch below and brings up the
        // error view.
        activity.videoInfo = new VideoInfo(body);
        activity.headerTitle.setText(activity.videoInfo.getTitle());
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("vide_get_videurl_success`" + activity.videoId
            + "`" + activity.matchId + "`");
        activity.showSourceMenu(activity.videoInfo.getVideos());
      } catch (Exception e) {
        activity.handler.sendEmptyMessage(VideoPlayerHandler.ERROR);
      }
    } else {
      activity.handler.sendEmptyMessage(VideoPlayerHandler.ERROR);
    }
  }

  public void onFailure() {
    activity.handler.sendEmptyMessage(VideoPlayerHandler.ERROR);
  }

  @Override
  public void onError(int error, String debugMsg) {
    // The base handling runs first; then ERROR is posted.
    super.onError(error, debugMsg);
    activity.handler.sendEmptyMessage(VideoPlayerHandler.ERROR);
  }
}
