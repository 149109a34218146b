/*
 * Shows videos two per row. Each item is a Pair of GameVideo objects built by VideoLoadCallback,
 * and its second video is null for an odd last video. getView reuses row views through a
 * VideoItemHolder stored as the view's tag. bindItem fills both halves and attaches click
 * listeners that start playback.
 */
package com.rallano.kk.pages.main.view;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.account.GameVideo;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.utils.DateUtil;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

    final VideoWrapperView owner;

    /**
     * setPairs replaces this with the owner's videoPairs list, which VideoLoadCallback keeps
     * appending to.
     */
    private ArrayList pairs = new ArrayList();

    public VideoListAdapter(VideoWrapperView owner) {
        this.owner = owner;
    }

    @Override
    public Object getItem(int position) {
        return getPair(position);
    }

    public void setPairs(ArrayList pairs) {
        this.pairs = pairs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pairs == null ? 0 : pairs.size();
    }

    public Pair getPair(int position) {
        return (Pair) pairs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder;
        // Rows are recycled, so bindItem must set every visible property of both halves on each
        // call.
        if (convertView == null) {
            convertView = View.inflate(owner.activity, R.layout.view_video_item, null);
            holder = new VideoItemHolder(owner, convertView);
            convertView.setTag(holder);
        } else {
            holder = ((VideoItemHolder) convertView.getTag());
        }
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(VideoItemHolder holder, int position) {
        final Pair p = getPair(position);
        final GameVideo first = (GameVideo) p.first;
        final GameVideo second = (GameVideo) p.second;
        if (first != null) {
            holder.firstTitle.setText(first.getTitle());
            String realTime = DateUtil.formatTimeOfDay(first.getPlayDuration());
            // Drops a leading zero hour; for example, "00:03:25" becomes "03:25", while "01:03:25"
            // stays as it is.
            realTime = realTime.startsWith("00:") ? realTime.replaceFirst("00:", "") : realTime;
            holder.firstTime.setText(realTime);
            // For game type 1 the per-video game logo is hidden; other game types load it with a
            // default avatar placeholder.
            if (owner.dataSource.getGameType() == 1) {
                holder.firstGameLogo.setVisibility(View.GONE);
            } else {
                ImageCacheManager.getCache().displayImage(holder.firstGameLogo, first.getLogoUrl(), R.drawable.game_default_avatar);
                holder.firstGameLogo.setVisibility(View.VISIBLE);
            }
            ImageCacheManager.getCache().displayImage(holder.firstCover, first.getCoverUrl(), R.drawable.null_video_small);
        }
        // The listeners are replaced on every bind, so a recycled row plays the videos of its
        // current pair.
        holder.videoFirst.setOnClickListener(new FirstVideoClickListener(this, first));
        holder.videoSecond.setOnClickListener(new SecondVideoClickListener(this, second));
        if (second != null) {
            // Set back to VISIBLE because a recycled row may have hidden this half for an odd last
            // video.
            holder.videoSecond.setVisibility(View.VISIBLE);
            holder.secondTitle.setText(second.getTitle());
            String realTime = DateUtil.formatTimeOfDay(second.getPlayDuration());
            realTime = realTime.startsWith("00:") ? realTime.replaceFirst("00:", "") : realTime;
            holder.secondTime.setText(realTime);
            if (owner.dataSource.getGameType() == 1) {
                holder.secondGameLogo.setVisibility(View.GONE);
            } else {
                ImageCacheManager.getCache().displayImage(holder.secondGameLogo, second.getLogoUrl(), R.drawable.game_default_avatar);
                holder.secondGameLogo.setVisibility(View.VISIBLE);
            }
            ImageCacheManager.getCache().displayImage(holder.secondCover, second.getCoverUrl(), R.drawable.null_video_small);
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space in the row layout.
            holder.videoSecond.setVisibility(View.INVISIBLE);
        }
    }
}
