/*
 * Builds each ViewPager page on demand as a new ImageView that Glide fills from the URL at that
 * position, and removes the view again when the pager destroys the page. The page view itself is
 * the key object handed back to the pager, which is why isViewFromObject compares by identity.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of the big-photo viewer, one image URL each, fitted to the screen; a tap on a page is
 * reported with its index.
 */
public class ImagePagerAdapter extends PagerAdapter {
    public interface setOnItemClickListener {
        void onItemClick(int pos);
    }

    private final Context mContext;
    private final List<String> mUrls;
    private setOnItemClickListener mListener;

    public ImagePagerAdapter(Context context, List<String> urls) {
        this.mContext = context;
        this.mUrls = urls;
    }

    public void setOnItemClickLitener(setOnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null URL list shows no pages.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide loads asynchronously, so the page stays empty until the image arrives.
        Glide.with(mContext).load(mUrls.get(position)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the pages exist still
                // receives taps; with none set, taps do nothing.
                if (mListener != null) mListener.onItemClick(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
