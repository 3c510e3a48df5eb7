/*
 * Shows a paged list of game activities with an optional banner above it, inside a pull-to-refresh
 * layout. Setup wires the views, the adapter and the refresh listeners, then asks the presenter
 * for the first page. The presenter answers through getGameActivityListSuccess or
 * getGameActivityListFail. The shared Pagination object tracks which page is requested, and
 * activityListBean keeps the latest response, which the load-more check and the banner click both
 * read.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.GameActivityAdapter;
import com.raldeto.maiysdk.ui.contract.MLActivityContract;
import com.raldeto.maiysdk.ui.presenter.MLActivityPresenter;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

/**
 * 活动页面
 */

public class MLMainActivityFragment extends BasesNoFragment<MLActivityPresenter> implements MLActivityContract.View, View.OnClickListener {
	private View rootView;
	private SmartRefreshLayout srl;
	private ImageView img_banner;
	private ExpandListView lv;
	private LinearLayout ll_noData;
	private TextView tv_noData;
	Pagination page;
	GameActivityAdapter activityAdapter;
	GetGameActivityListInfo activityListBean;

	@Override
	protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_activity"), container, false);
		return rootView;
	}

	@Override
	protected void initView() {
		initViews();
		initEvent();
		initList();
		toRefresh();
		// Fetch the first page. True is passed only here, while refresh and load-more pass false,
		// and load forwards the flag unchanged to the presenter.
		load(true);
	}

	private void initViews() {
		// Requests start at page 1. Refresh, load-more and the failure callback all adjust this
		// same object's page field.
		page = new Pagination(1, AppConstant.PAGE_SIZE);
		srl = (SmartRefreshLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
		img_banner = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_banner"));
		lv = (ExpandListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
		ll_noData = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
		tv_noData = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
		tv_noData.setText("暂无活动");
	}


	private void initEvent() {
		img_banner.setOnClickListener(this);
		ll_noData.setOnClickListener(this);
	}

	private void initList() {
		activityAdapter = new GameActivityAdapter(mContext, new OnCallBackListener() {
			@Override
			public void callBack(Object o) {
				// The adapter reports the tapped row as a boxed int index into its mDatas.
				int position = (int) o;
				UploadEventUtil.getInstance(getActivity()).createEvents("E-2-2");
				// Opens the detail page in the drawer popup, using the tapped item's type and id.
				MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLActivityDetailsFragment(0, activityAdapter.mDatas.get(position).getType(), activityAdapter.mDatas.get(position).getId()));
			}
		});
		lv.setAdapter(activityAdapter);
	}

	private void toRefresh() {
		srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				page.page = 1;
				load(false);
				// The refresh indicator is closed right away rather than after the response
				// arrives.
				refreshlayout.finishRefresh();
			}
		});
		srl.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				try {
					// Stops once every item has been fetched. With current page 2, 10 per page and
					// 20 in total, 2*10 >= 20, so nothing more is requested.
					if (activityListBean.getPagination().getCurrentPage() * activityListBean.getPagination().getPerPage() >= activityListBean.getPagination().getTotalCount()) {
						Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
						srl.finishLoadMoreWithNoMoreData();
					} else {
						// Advance the shared page. getGameActivityListFail steps it back if the
						// request fails.
						page.page++;
						load(false);
						refreshlayout.finishLoadMore(true);
					}
				} catch (Exception ex) {
					// Reached when no response has been stored yet, since activityListBean stays
					// null until the first success.
					srl.finishLoadMore(false);
				}
			}
		});
	}

	private void load(boolean b) {
		mPresenter.getGameActivityList("4", page, b);
	}

	@Override
	public void getGameActivityListSuccess(GetGameActivityListInfo getGameActivityListInfo) {
		try {
			// Kept for the load-more check and the banner click.
			activityListBean = getGameActivityListInfo;
			if (getGameActivityListInfo.getBanner() != null && !StringUtil.isEmpty(getGameActivityListInfo.getBanner().getIcon())) {
				ImageLoaderUtils.displayRoundNoCrop(mContext, img_banner, getGameActivityListInfo.getBanner().getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan_banner_01"));
				img_banner.setVisibility(View.VISIBLE);
			} else {
				img_banner.setVisibility(View.GONE);
			}
			// An empty result only shows the no-data view and leaves any earlier adapter rows in
			// place.
			if (getGameActivityListInfo.getList() == null || getGameActivityListInfo.getList().size() == 0 || "0".equals(getGameActivityListInfo.getPagination().getTotalCount())) {
				ll_noData.setVisibility(View.VISIBLE);
			} else {
				// Page 1 means a first load or a refresh, so old rows are replaced; later pages
				// are appended.
				if (page.page == 1) {
					activityAdapter.clearData();
				}
				activityAdapter.addData(getGameActivityListInfo.getList());
				ll_noData.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void getGameActivityListFail() {
		srl.finishRefresh(false);
		// Undo the increment made by load-more so the next attempt asks for the same page; page 1
		// is never lowered.
		if (page.page > 1) {
			page.page--;
		}
	}

	@Override
	public void onClick(View v) {
		if (img_banner.getId() == v.getId()) {
			// Before the first successful response there is no banner data to act on.
			if (activityListBean == null) {
				return;
			}
			UploadEventUtil.getInstance(getActivity()).createEvents(activityListBean.getBanner().getEventId());
			JumpGameBoxUtil.jumpGameBox(mContext, activityListBean.getBanner().getType(), activityListBean.getBanner().getAndroidPath(), activityListBean.getBanner().getAndroidValue());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recycling();
	}

	/**
	 * Drops view and data references once the fragment is destroyed, so none of these fields may
	 * be used afterwards.
	 */
	private void recycling() {
		rootView = null;
		srl = null;
		img_banner = null;
		lv = null;
		ll_noData = null;
		tv_noData = null;
		page = null;
		activityAdapter = null;
		activityListBean = null;
	}
}
