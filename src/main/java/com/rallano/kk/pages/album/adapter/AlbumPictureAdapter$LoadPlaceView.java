package com.rallano.kk.pages.album.adapter;

import android.content.Context;
import android.view.View;

import com.rallano.kk.R;

public class AlbumPictureAdapter$LoadPlaceView extends View {
    final AlbumPictureAdapter adapter;

    public AlbumPictureAdapter$LoadPlaceView(AlbumPictureAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Takes the full offered width but a fixed height from margin_120dp, ignoring the height
        // spec.
        setMeasuredDimension(android.view.View.MeasureSpec.getSize(widthMeasureSpec), getResources().getDimensionPixelSize(R.dimen.margin_120dp));
    }
}
