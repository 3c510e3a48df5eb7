/*
 * Displays the current member's stored real-name record in masked form, with a back button that
 * pops the drawer fragment. initView binds the views and the click listener, then reads the name
 * and ID number from DataUtil.getMemberInfo and writes masked versions into the text views.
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
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

public class MLRealNameAuthContentFragment extends BasesFragment implements View.OnClickListener {
    /**
     * Hides the inherited rootView; this class inflates into this field and reads only from it.
     */
    private View rootView;
    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_idCard;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a new view on every call instead of reusing one.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_real_name_auth_content"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        load();
    }

    private void initViews() {
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_title = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_name = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_name"));
        tv_idCard = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_idCard"));
        SetThemeColorUtil.setTextThemeColor(mContext, tv_title);
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
    }

    private void load() {

        // Only the first character of the name is kept, followed by two asterisks, and an empty
        // name leaves the view as laid out. Example: a three-character name shows its first
        // character plus "**".
        String name = DataUtil.getMemberInfo(mContext).getRealNameAuthentication().getName();
        if (name.length() > 0) {
            tv_name.setText(name.substring(0, 1) + "**");
        }

        String idCard = DataUtil.getMemberInfo(mContext).getRealNameAuthentication().getId();
        // IDs with at least 18 characters show the first four and the characters at indexes 14 to
        // 17, with four asterisks between them; shorter values are not written. Example: an
        // 18-character ID keeps indexes 0 to 3 and 14 to 17 and shows its 10 middle characters as
        // "****".
        if (idCard.length() >= 18) {
            tv_idCard.setText(idCard.substring(0, 4) + "****" + idCard.substring(14, 18));
        }

    }

    @Override
    public void onClick(View v) {
        // Unlike the message fragments, this click has no fast-click guard.
        if (img_back.getId() == v.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        rootView = null;
        img_back = null;
        tv_name = null;
        tv_idCard = null;
    }
}
