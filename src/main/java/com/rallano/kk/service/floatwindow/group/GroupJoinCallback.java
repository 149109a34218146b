/*
 * Routes a join request's result for one group: success with data goes to the page's handler, and
 * failure with data sends the group itself to the page's host.
 */
package com.rallano.kk.service.floatwindow.group;

import com.rallano.kk.lib.callback.ResultCallback2;

class GroupJoinCallback implements ResultCallback2{
	final RecommendGroupPage page;
	final GroupInfo info;

	GroupJoinCallback(RecommendGroupPage page,GroupInfo info) {
		this.page=page;
		this.info=info;
	}

	@Override
	public void onResult(Object data, int requestCode, boolean isSuccess) {
		if(isSuccess){
			if(data!=null){
				page.handleJoinResult(data, info);
			}
		}else{
			if(data!=null&&page.listener!=null){
				page.listener.onEvent(info);
			}
		}
	}

}
