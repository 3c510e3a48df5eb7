/*
 * Full-screen image viewer that pages through a list of image strings, opening at a chosen index.
 * startAction packs the list and index into an Intent. On creation, the activity reads them back,
 * hands the list to an ImagePagerAdapter and jumps the ViewPager to the index. A tap on any page,
 * or on the background layout, closes the viewer.
 */
package com.raldeto.maiysdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.ui.adapter.ImagePagerAdapter;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.io.Serializable;
import java.util.List;

public class MLBigPhotoActivity extends BasesActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout ll_bg;

    List<String> imageResIds;

    int pos = 0;

    /**
     * The list is stored as a Serializable extra, so the runtime List passed in must implement
     * Serializable, such as an ArrayList; otherwise the cast throws ClassCastException.
     */
    public static void startAction(Context mContext, List<String> imageResIds, int pos) {
        Intent intent = new Intent(mContext, MLBigPhotoActivity.class);
        intent.putExtra("imageResIds", (Serializable) imageResIds);
        intent.putExtra("pos", pos);
        mContext.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // Passing zero for both resources turns off the window transition animation when the
        // viewer opens.
        overridePendingTransition(0, 0);
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_big_photo"));

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        ll_bg = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_bg"));
        viewPager = (ViewPager) findViewById(ResourceUtil.getId(this, "viewPager"));

        // This is an unchecked cast of the extra stored by startAction. When "pos" is missing,
        // paging starts at the first image.
        imageResIds = (List<String>) getIntent().getSerializableExtra("imageResIds");
        pos = getIntent().getIntExtra("pos", 0);

        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageResIds);
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to pos without a smooth scroll, so for pos 3 the pager
        // shows the fourth image at once.
        viewPager.setCurrentItem(pos, false);

        // The page index passed to the listener is ignored; a tap on any page closes the viewer.
        adapter.setOnItemClickLitener(new ImagePagerAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                finish();
            }
        });
    }

    private void initEvent() {
        ll_bg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the background layout is registered with this listener; the id check keeps other
        // views from closing the viewer.
        if (ll_bg.getId() == v.getId()) {
            finish();
        }
    }

}
