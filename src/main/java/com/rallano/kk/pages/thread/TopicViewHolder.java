/*
 * Caches the child views of the detailed topic row so the adapter can rebind a recycled row
 * without repeated lookups. Each view is looked up once in the constructor, and any id missing
 * from the layout leaves its field null, which the adapter checks before use. The single image and
 * the comment list can sit behind ViewStubs; they stay null until inflateImage or inflateComments
 * replaces the stub with its inflated view the first time.
 */
package com.rallano.kk.pages.thread;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

public class TopicViewHolder {

    final TopicListAdapter adapter;

    public ImageView avatar;
    public TextView gameName;
    public TextView publishTime;
    public TextView sponsor;
    public TextView guild;
    public TextView title;
    public TextView summary;
    public ViewStub imageStub;
    public ViewGroup galleryContainer;
    public ViewStub galleryStub;
    public ImageView image;
    public TextView note;
    public TextView replyCount;
    public TextView likeButton;
    public ViewGroup itemContainer;
    public ViewStub commentStub;
    public ViewGroup commentList;

    protected TopicViewHolder(TopicListAdapter adapter, View layout) {
        this.adapter = adapter;

        gameName = (TextView) layout.findViewById(R.id.game_name);
        publishTime = (TextView) layout.findViewById(R.id.publish_time);
        sponsor = (TextView) layout.findViewById(R.id.sponsor);
        guild = (TextView) layout.findViewById(R.id.guild);
        avatar = (ImageView) layout.findViewById(R.id.iv_avatar);
        title = (TextView) layout.findViewById(R.id.title);
        summary = (TextView) layout.findViewById(R.id.summary);
        imageStub = (ViewStub) layout.findViewById(R.id.layout_image);
        image = (ImageView) layout.findViewById(R.id.image);
        galleryStub = (ViewStub) layout.findViewById(R.id.layout_gallery);
        note = (TextView) layout.findViewById(R.id.note);
        replyCount = (TextView) layout.findViewById(R.id.count);
        likeButton = (TextView) layout.findViewById(R.id.like);
        itemContainer = (ViewGroup) layout.findViewById(R.id.item_container);

        // commentList is not looked up here; it is set only when inflateComments inflates this
        // stub.
        commentStub = (ViewStub) layout.findViewById(R.id.layout_comment_list);;
    }

    /**
     * Inflates only while image is null, because a ViewStub can be inflated just once; callers
     * must make sure imageStub exists when image is absent, as bindImages does.
     */
    void inflateImage() {

        if (image == null) {
            image = (ImageView) imageStub.inflate();
        }
    }

    void inflateComments() {
        if (commentList == null) {
            commentList = (ViewGroup) commentStub.inflate();
        }
    }
}
