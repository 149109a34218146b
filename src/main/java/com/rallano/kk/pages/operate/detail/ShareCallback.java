/*
 * Receives loaded activity details for sharing. It goes back one page first in every case, then on
 * success shares the title, summary and subtitle. On failure it logs a warning with the topic id,
 * or with 0 when topicInfo is null.
 */
package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;

class ShareCallback implements ResultCallback2 {
	final OperateActivityDetailPage owner;

	ShareCallback(OperateActivityDetailPage page) {
		owner = page;
	}

	@Override
	public void onResult(Object o, int type, boolean error) {
		onDetailLoaded((OperateActivityInfo)o, type, error);
	}

	public void onDetailLoaded(OperateActivityInfo op, int type, boolean error) {
		owner.activity.goBack();
		if(!error && op != null) {
			owner.shareToSocial(op.title, op.summary, op.subtitle);
		}
		else {
			long id = (owner.topicInfo != null) ? owner.topicInfo.id : 0;
			Logger.warn("onError at shareOperateActivity, id=%d", id);
		}
	}
}
