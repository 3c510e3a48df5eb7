/*
 * Lists the items of one FAQ group and tints the title with the theme color. A back button closes
 * the page through the host that type selects: 0 for MLLoginActivity, 1 for the SDK drawer popup,
 * and any other value for MLServiceActivity. initView binds the views and fills the adapter from
 * the group given to the constructor, then sets the click listeners.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.ui.adapter.MLServiceIssuesDetailsAdapter;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

public class MLServiceIssuesDetailsFragment extends BasesFragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout rl;
    private LinearLayout ll;
    private ImageView img_back;
    private ImageView img_switch;
    private TextView tv_title;
    private ListView lv;
    MLServiceIssuesDetailsAdapter issuseAdapter;
    /**
     * Chooses the host that closes the page. It is not saved, so a recreated page falls back to 0.
     */
    int type = 0;
    /**
     * The group whose items fill lv.
     */
    KefuInfo.FaqBean faqBeans;
    MLLoginActivity loginActivity;
    MLServiceActivity mlServiceActivity;


    public MLServiceIssuesDetailsFragment() {
    }

    public MLServiceIssuesDetailsFragment(int type, KefuInfo.FaqBean faqBeans) {
        this.type = type;
        this.faqBeans = faqBeans;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_service_issues_details"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
    }

    private void initViews() {
        // No activity is cast for type 1, because that case closes through the drawer popup
        // instead.
        if (type == 0) {
            loginActivity = (MLLoginActivity) getActivity();
        } else if (1 != type) {
            mlServiceActivity = (MLServiceActivity) getActivity();
        }
        rl = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));
        ll = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll"));
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));

        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        lv = (ListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        SetThemeColorUtil.setTextThemeColor(mContext, tv_title);
        // The adapter is attached before the data is added, so the list shows the items once they
        // are in.
        issuseAdapter = new MLServiceIssuesDetailsAdapter(getActivity());
        lv.setAdapter(issuseAdapter);
        // faqBeans is only set by the two-argument constructor, so it is null after the system recreates the fragment.
        if (faqBeans != null) {
            issuseAdapter.addAllData(faqBeans.getItems());
        }
    }

    private void initEvent() {
        // rl and ll get this listener too, but onClick only acts on img_back. Setting the listener
        // makes them clickable, so taps on them stop there and do nothing.
        rl.setOnClickListener(this);
        ll.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The host is chosen by type, matching the cast made in initViews.
        if (img_back.getId() == v.getId()) {
            if (type == 0) {
                loginActivity.removeLastFragment();
            } else if (1 == type) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            } else {
                mlServiceActivity.removeLastFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Only the root view and the back button are cleared.
     */
    private void recycling() {
        rootView = null;
        img_back = null;
    }
}
