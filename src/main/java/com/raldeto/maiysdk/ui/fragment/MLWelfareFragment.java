/*
 * Hosts four tab labels and four child fragments that share the fl_frame container, creating each
 * child only the first time its tab is chosen. A label click goes through onClick to checkNav,
 * which resets the style of every label, calls setTabSelection to hide every child added so far
 * and then show or add the chosen one, and finally highlights the chosen label and uploads that
 * tab's event code. The index field remembers the selected tab, so choosing it again does nothing.
 * mListFragment records every added child so hideFragments can reach it. The tv_strategy label is
 * shown or hidden only after an asynchronous request returns.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.ArrayList;
import java.util.List;

public class MLWelfareFragment extends BasesNoFragment implements View.OnClickListener {
    private View rootView;
    private TextView tv_receiveGoldCoin, tv_gift, tv_coupon, tv_strategy;
    MLMainGiftFragment giftFragment;//礼包
    MLCouponListFragment couponFragment;//优惠券
    MLStrategyFragment strategyFragment;//攻略
    FragmentManager childFragmentManager;
    /**
     * Shared by hideFragments and setTabSelection. hideFragments overwrites it with one
     * transaction per child, so setTabSelection must begin a fresh one after hiding.
     */
    FragmentTransaction transaction;
    MaiySDKManager maiySDKManager;
    MLReceiveGoldCoinFragment receiveGoldCoinFragment;
    public GetGameActivityListInfo gameStrategyBean;
    /**
     * Holds every child added so far, ordered by when each was last shown. A child shown again is
     * removed and appended, so each child appears only once.
     */
    List<Fragment> mListFragment = new ArrayList<>();

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and returns the same view on later calls, so the labels looked up in
        // initViews belong to the view that is returned.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_welfare"), container,
                    false);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        maiySDKManager = MaiySDKManager.getInstance(mContext);
        initViews();

        initEvent();

        // By this point initViews has already called checkNav(0), so index is 0 and this call
        // returns at once, with no restyling, transaction or event upload.
        checkNav(0);
    }

    private void initViews() {
        tv_receiveGoldCoin = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_receiveGoldCoin"));
        tv_gift = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gift"));
        tv_coupon = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_coupon"));
        tv_strategy = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_strategy"));
        // Requests data with the fixed argument "2". Until the reply arrives, tv_strategy keeps
        // its visibility from the layout; it is then hidden when the reply is null or its list is
        // empty, and shown otherwise.
        DataRequestUtil.getInstance(mContext).getGameStrategy(mContext, "2", new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                gameStrategyBean = (GetGameActivityListInfo) object;
                if (gameStrategyBean == null || gameStrategyBean.getList().size() == 0) {
                    tv_strategy.setVisibility(View.GONE);
                } else {
                    tv_strategy.setVisibility(View.VISIBLE);
                }
            }
        });
        // Must be set before the checkNav(0) below, because checkNav reaches hideFragments and
        // setTabSelection, and both begin transactions on this manager.
        childFragmentManager = getChildFragmentManager();
        checkNav(0);
    }

    private void initEvent() {
        tv_receiveGoldCoin.setOnClickListener(this);
        tv_gift.setOnClickListener(this);
        tv_coupon.setOnClickListener(this);
        tv_strategy.setOnClickListener(this);
    }

    /**
     * Hides every known child first. Then, in one new transaction, it either adds the chosen child
     * to fl_frame on its first visit or shows the existing one. Example: choosing 0, then 1, then
     * 0 gives a list of [gift], then [gift, coupon], then [coupon, gift], because the re-shown
     * giftFragment is removed and appended. Any index outside 0 to 3 matches no case, so every
     * child stays hidden and an empty transaction is committed.
     */
    public void setTabSelection(int index) {
        hideFragments();
        transaction = childFragmentManager.beginTransaction();
        switch (index) {
            case 0://礼包
                if (giftFragment == null) {
                    giftFragment = new MLMainGiftFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), giftFragment);
                    mListFragment.add(giftFragment);
                    break;
                } else {
                    transaction.show(giftFragment);
                    mListFragment.remove(giftFragment);
                    mListFragment.add(giftFragment);
                    break;
                }
            case 1://优惠券
                if (couponFragment == null) {
                    couponFragment = new MLCouponListFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), couponFragment);
                    mListFragment.add(couponFragment);
                    break;
                } else {
                    transaction.show(couponFragment);
                    mListFragment.remove(couponFragment);
                    mListFragment.add(couponFragment);
                    break;
                }
            case 2://领币中心
                if (receiveGoldCoinFragment == null) {
                    receiveGoldCoinFragment = new MLReceiveGoldCoinFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), receiveGoldCoinFragment);
                    mListFragment.add(receiveGoldCoinFragment);
                    break;
                } else {
                    transaction.show(receiveGoldCoinFragment);
                    mListFragment.remove(receiveGoldCoinFragment);
                    mListFragment.add(receiveGoldCoinFragment);
                    break;
                }
            case 3://攻略
                if (strategyFragment == null) {
                    strategyFragment = new MLStrategyFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), strategyFragment);
                    mListFragment.add(strategyFragment);
                    break;
                } else {
                    transaction.show(strategyFragment);
                    mListFragment.remove(strategyFragment);
                    mListFragment.add(strategyFragment);
                    break;
                }
        }
        transaction.commit();
    }

    /**
     * Holds the selected tab. It starts at -1 so that the first checkNav(0) is not mistaken for
     * choosing the same tab again.
     */
    int index = -1;

    /**
     * Sets all four labels to the ml_mine_text_02 colour, the default typeface and size 15, and
     * switches the visible child. It then gives only the selected label the ml_mine_text_01
     * colour, bold type and size 16, and uploads that tab's event code. Choosing the current tab
     * again returns before any of this, so the same tab never uploads its event twice in a row.
     */
    private void checkNav(int pos) {
        if (index == pos) {
            return;
        }
        index = pos;
        tv_receiveGoldCoin.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_gift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_coupon.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_strategy.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));

        tv_receiveGoldCoin.setTypeface(Typeface.DEFAULT);
        tv_gift.setTypeface(Typeface.DEFAULT);
        tv_coupon.setTypeface(Typeface.DEFAULT);
        tv_strategy.setTypeface(Typeface.DEFAULT);

        tv_receiveGoldCoin.setTextSize(15);
        tv_gift.setTextSize(15);
        tv_coupon.setTextSize(15);
        tv_strategy.setTextSize(15);

        setTabSelection(pos);
        // A pos outside 0 to 3 leaves every label in the normal style and uploads no event.
        switch (index) {
            case 0://礼包
                UploadEventUtil.getInstance(mContext).createEvents("C-2-1");
                tv_gift.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_gift.setTypeface(Typeface.DEFAULT_BOLD);
                tv_gift.setTextSize(16);
                break;
            case 1://优惠券
                UploadEventUtil.getInstance(mContext).createEvents("C-3-1");
                tv_coupon.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_coupon.setTypeface(Typeface.DEFAULT_BOLD);
                tv_coupon.setTextSize(16);
                break;
            case 2://领币中心
                UploadEventUtil.getInstance(mContext).createEvents("C-1-1");
                tv_receiveGoldCoin.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_receiveGoldCoin.setTypeface(Typeface.DEFAULT_BOLD);
                tv_receiveGoldCoin.setTextSize(16);
                break;
            case 3://攻略
                UploadEventUtil.getInstance(mContext).createEvents("C-4-1");
                tv_strategy.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_strategy.setTypeface(Typeface.DEFAULT_BOLD);
                tv_strategy.setTextSize(16);
                break;
        }
    }

    /**
     * Commits a separate hide transaction for each recorded child, including children that are
     * already hidden. The shared transaction field is left pointing at the last of these.
     */
    public void hideFragments() {
        for (Fragment fragment : mListFragment) {
            transaction = childFragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    /**
     * Matches the clicked view by id: tv_gift gives 0, tv_coupon 1, tv_receiveGoldCoin 2 and
     * tv_strategy 3, the same positions the cases in setTabSelection and checkNav use.
     */
    @Override
    public void onClick(View v) {
        if (tv_gift.getId() == v.getId()) {
            checkNav(0);
        } else if (tv_coupon.getId() == v.getId()) {
            checkNav(1);
        } else if (tv_receiveGoldCoin.getId() == v.getId()) {
            checkNav(2);
        } else if (tv_strategy.getId() == v.getId()) {
            checkNav(3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();

    }


    /**
     * Releases the four label views and the child list once the fragment is destroyed.
     */
    private void recycling() {

        tv_receiveGoldCoin = null;
        tv_gift = null;
        tv_coupon = null;
        tv_strategy = null;
        mListFragment = null;
    }
}
