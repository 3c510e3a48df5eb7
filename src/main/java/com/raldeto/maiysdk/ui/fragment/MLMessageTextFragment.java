/*
 * Shows a single message's title and content in the drawer, with a back button that removes it.
 * The two-argument constructor stores the text, and initView copies it into the views once the
 * layout is inflated, giving the title the theme text color.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

/**
 * 消息文本fragment
 */
public class MLMessageTextFragment extends BasesFragment implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_title, tv_content;
    String title, content;

    /**
     * No-argument constructor leaves title and content null, so the text views are given null
     * text.
     */
    public MLMessageTextFragment() {
    }

    public MLMessageTextFragment(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses an already inflated view if the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_messaget_text"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        img_back = rootView.findViewById(ResourceUtil.getId(mContext, "img_back"));
        tv_title = rootView.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        tv_content = rootView.findViewById(ResourceUtil.getId(mContext, "tv_clean"));
        img_back.setOnClickListener(this);
        SetThemeColorUtil.setTextThemeColor(mContext, tv_title);
        tv_title.setText(title);
        tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick rejects are ignored before the back button is
        // checked.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == img_back.getId()) {
            // Back pops this fragment from the drawer's fragment stack.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        img_back = null;
        tv_title = null;
        rootView = null;
        tv_content = null;
    }
}
