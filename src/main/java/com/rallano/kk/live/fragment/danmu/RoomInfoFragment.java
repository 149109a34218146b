/*
 * Shows a live room's host avatar, name and intro. newInstance stores the room id, and
 * onViewCreated finds the views before starting loadRoomInfo. loadRoomInfo asks LiveApi for that
 * room with a RoomInfoCallback, and showRoomInfo fills the views from a RoomInfo.
 */
package com.rallano.kk.live.fragment.danmu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.live.business.liveapi.LiveApi;
import com.rallano.kk.live.business.liveapi.ddl.RoomInfo;

public class RoomInfoFragment extends Fragment {

    private FrameLayout rootLayout = null;

    private int roomId = 0;

    private TextView nameView = null;

    private ImageView avatarView = null;

    private TextView introView = null;

    ScrollView scrollView = null;

    LinearLayout errorLayout = null;

    TextView errorText = null;

    /**
     * The id is set on the field directly rather than through arguments, so it stays 0 for an
     * instance created any other way.
     */
    public static RoomInfoFragment newInstance(int roomId) {
        RoomInfoFragment roomInfoFragment = new RoomInfoFragment();
        roomInfoFragment.roomId = roomId;
        return roomInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_room_info,
                null, false);
        return this.rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.scrollView = (ScrollView) this.rootLayout.findViewById(R.id.sl_room_info);
        this.errorLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_error);
        this.avatarView = (ImageView) this.rootLayout.findViewById(R.id.iv_avatar);
        this.nameView = (TextView) this.rootLayout.findViewById(R.id.tv_name);

        this.errorText = (TextView) rootLayout.findViewById(R.id.tv_error_info);
        this.introView = (TextView) this.rootLayout.findViewById(R.id.tv_room_info);
        // The error icon's click hands this fragment to RetryClickListener. All views are looked
        // up before loadRoomInfo starts the request.
        this.rootLayout.findViewById(R.id.iv_error).setOnClickListener(new RetryClickListener(this));

        loadRoomInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call issues a new LiveApi request for roomId with a new RoomInfoCallback.
     */
    final void loadRoomInfo() {
        LiveApi.getRoomInfo(this.roomId, new RoomInfoCallback(this));
    }

    /**
     * The avatar goes through the image cache with user_default_avatar as the fallback. A null
     * name or intro is passed to setText as it is.
     */
    private void showRoomInfo(RoomInfo roomInfo) {
        ImageCacheManager.getCache().displayImage(this.avatarView, roomInfo.getAvatar(),
                R.drawable.user_default_avatar);

        this.nameView.setText(roomInfo.getNickName());
        this.introView.setText(roomInfo.getIntro());
    }
}
