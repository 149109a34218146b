/*
 * Receives the result of a member fetch, turns a failure into a short toast, and fills the page's
 * member list before asking it to redraw the slots.
 */
package com.rallano.kk.pages.chat.room;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.chat.dispatch.ServerEndpoint;
import com.rallano.kk.utils.ToastUtil;

import java.util.Iterator;
import java.util.List;

class MembersLoadCallback implements ErrorDataCallback {

	final VoiceRoomPage page;
	
	MembersLoadCallback(VoiceRoomPage voiceChatRoomPage) {
		page = voiceChatRoomPage;
	}

	@Override
	public void onError(int code, String message) {
		String text;
		text = message;
		// A null message falls back to a fixed failure text, so the toast always shows something.
		if (text == null) {
			text = "加载失败";
		}
		ToastUtil.showToast(page.activity, text, Toast.LENGTH_SHORT);
	}

	@Override
	public void onResult(Object obj) {
		onMembersLoaded((List)obj);
	}
	
	// Skips the current user, puts members with count 2 first and stops once four others are added.
    public void onMembersLoaded(final List members) {
        if (members != null) {
            // Clearing first makes each load replace the previous list instead of appending to it.
            page.mMembers.clear();
            
            for (Iterator ite = members.iterator(); ite.hasNext(); ) {
                ServerEndpoint member = (ServerEndpoint)ite.next();
                
                if (member.id == page.mRoomInfo.userId) {
                	continue;
                }
                if(2==member.count){
                	page.mMembers.add(0,member);
                }else{
                    page.mMembers.add(member);
                    // The size check runs only after an append, so a prepended count-2 member
                    // never ends the loop. With members A(1), B(2), C(1), D(1), E(1), the list
                    // becomes B, A, C, D and stops before E.
                    if(4==page.mMembers.size())
                    {
                    	break;
                    }
                }
            }
            page.refreshMemberViews();
        } else {
            ToastUtil.showToast(page.activity,"加载失败", Toast.LENGTH_SHORT); 
        }
    }

}
