/*
 * Maps a numeric share code to a platform ShareHandler and, for most codes, records a usage report
 * through the application's database helper. The UserInfo is fetched once when the factory is
 * built, and topic reports take their user id from that object.
 */
package com.rallano.kk.common.share;

import android.app.Activity;
import android.content.Context;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.share2.FriendShare;
import com.rallano.kk.common.share2.GroupShare;
import com.rallano.kk.common.share2.QqShare;
import com.rallano.kk.common.share2.ShareBase;
import com.rallano.kk.common.share2.SystemShare;
import com.rallano.kk.common.share2.WeChatShareHandler;
import com.rallano.kk.common.share2.WeiboShare;

public class ShareHandlerFactory {
	
	private UserInfo userSession;
	public ShareHandlerFactory() {
		userSession = GongHuiApplication.getInstance().getCurrentUser();
	}
	
	/**
	 * 创建分享处理器
	 * @param shareWay 分享方式
	 */
	public ShareHandler createHandler(Context context, int shareWay,boolean isTopic, long topicId) {
		ShareHandler handler = null;
		switch(shareWay) {
		// Codes 1 to 3 create a handler but send no report.
		case 1: // KK群
			if(context instanceof Activity) {
				handler = new GroupShare((Activity)context);
			}
			break;
		case 2: // KK好友
			if(context instanceof Activity) {
				handler = new FriendShare((Activity)context);
			}
			break;
		case 3:
			if(context instanceof Activity) {
				handler = new ShareBase((Activity)context);
			}
			break;
		case 16: // 微信好友
			// A topic share reports btn_topic_share with user id and topic id and skips the
			// platform report; code 16 with isTopic false instead reports "btn_share`wechat``".
			handler = new WeChatShareHandler(context, false);
			if (isTopic) {
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_topic_share`" + userSession.userId + "`" + topicId + "`");
				break;
			}
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_share`wechat``");
			break;
		case 17: // 朋友圈
			// Same as code 16 but passes true, and reports under the same wechat tag.
			handler = new WeChatShareHandler(context, true);
			if (isTopic) {
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_topic_share`" + userSession.userId + "`" + topicId + "`");
				break;
			}
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_share`wechat``");
			break;
		case 18: // QQ好友
			handler = new QqShare(context);
			if (isTopic) {
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_topic_share`" + userSession.userId + "`" + topicId + "`");
				break;
			}
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_share`qq``");
			break;
		case 19: // 新浪微博
			// Here the report is sent only when context is an Activity, unlike codes 16 to 18.
			if(context instanceof Activity) {
				handler = new WeiboShare((Activity)context);
				if (isTopic) {
					GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_topic_share`" + userSession.userId + "`" + topicId + "`");
					break;
				}
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_share`sina``");
			}
			break;
		case Integer.MAX_VALUE: // 更多
			if(context instanceof Activity) {
				handler = new SystemShare((Activity) context);
				if (isTopic) {
					GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_topic_share`" + userSession.userId + "`" + topicId + "`");
					break;
				}
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_share`more``");
			}
			break;
		default:
			break;
		}
		
		return handler;
	}

}
