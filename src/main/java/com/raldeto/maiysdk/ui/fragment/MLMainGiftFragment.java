/*
 * Shows a gift page: a row of sign-in gifts, a horizontal strip of gift types, the gifts of the
 * selected type, a receive-all bar and a draggable floating window listing gifts already received.
 * Each resume asks the presenter for the gift list, and getGiftListSuccess stores the response in
 * baseBean and then fills the sign row, the type strip and the gift list, in that order. The gift
 * list is driven by shared state: mListGift holds one list per group, and giftTypeAdapter.pos
 * picks which one is shown. Receiving gifts, receive-all and the EventBus string
 * "refreshReceivedGift" all trigger a fresh load, which redraws the page through the same path.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.ActivitysCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.OnCallBackThreeListener;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.ui.adapter.MLAllGiftAdapter;
import com.raldeto.maiysdk.ui.adapter.MLGiftAdapter;
import com.raldeto.maiysdk.ui.adapter.MLGiftSignRecordAdapter;
import com.raldeto.maiysdk.ui.adapter.MLGiftTypeAdapter;
import com.raldeto.maiysdk.ui.contract.MLGiftContract;
import com.raldeto.maiysdk.ui.presenter.MLGiftPresenter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;
import com.raldeto.maiysdk.util.window.OnWindowViewClickListener;
import com.raldeto.maiysdk.util.window.draggable.MovingDraggable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Acts as the view of the gift contract: the presenter calls back into getGiftListSuccess,
 * getGiftListFail and receiveAllSuccess, and this class handles its own button clicks.
 */
public class MLMainGiftFragment extends BasesNoFragment<MLGiftPresenter> implements MLGiftContract.View, View.OnClickListener {
    private View rootView;

    RecyclerView rv_signInRecord, rv_giftType, rv_gift;//gridView
    private TextView tv_goSign, tv_easyCopy, tv_receiveAll;
    private FrameLayout fl_gameSign;
    LinearLayout ll_close;
    private LinearLayout ll_receiveAll;
    LinearLayout ll_ui, ll_noData, ll_giftType;
    TextView tv_noData;

    List<Fragment> mListFragment = new ArrayList<>();
    /**
     * Parallel to baseBean.getGroup(): entry i holds the gifts whose type equals the key of group
     * i, and it is rebuilt on every setGiftList call.
     */
    List<List<GiftBean.ListDTO>> mListGift = new ArrayList<>();
    MLGiftSignRecordAdapter adapter;
    MLGiftTypeAdapter giftTypeAdapter;
    MLGiftAdapter giftAdapter;
    /**
     * The latest successful response; every setter and the easy-copy click read from it, so they
     * assume at least one load has succeeded.
     */
    GiftBean baseBean;
    EasyWindow easyWindow;
    ListView lv_gift;
    MLAllGiftAdapter allGiftAdapter;
    /**
     * Received gifts collected for the floating window, recomputed on each easy-copy click and on
     * each load while that window is showing.
     */
    List<GiftBean.ListDTO> listDTO;
    /**
     * True only until the first onResume, so only the first load asks the presenter to show its
     * loading indicator; later loads made through load(isFirst) pass false.
     */
    boolean isFirst = true;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_gift"), container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        // Registration here is paired with the unregister in onDestroy; while registered, string
        // events reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read before it is cleared, so the first resume passes true and every later
        // resume passes false.
        load(isFirst);
        isFirst = false;
    }

    protected void initViews() {
        ll_close = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_close"));
        tv_goSign = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_goSign"));
        tv_easyCopy = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_easyCopy"));
        tv_receiveAll = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_receiveAll"));
        tv_moreGameSign = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_moreGameSign"));
        fl_gameSign = rootView.findViewById(ResourceUtil.getId(getActivity(), "fl_gameSign"));
        ll_receiveAll = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_receiveAll"));
        ll_ui = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_ui"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        ll_giftType = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_giftType"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        rv_signInRecord = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_signInRecord"));
        rv_giftType = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_giftType"));
        rv_gift = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_gift"));
        SetThemeColorUtil.setCircle(mContext, tv_goSign);
        SetThemeColorUtil.setCircle(mContext, tv_receiveAll);
        SetThemeColorUtil.setTextThemeColor(mContext, tv_easyCopy);

        // The empty-state view is only made visible by getGiftListSuccess, when the sign gifts,
        // groups and gifts are all empty.
        tv_noData.setText("暂无礼包");
    }

    private void initEvent() {
        fl_gameSign.setOnClickListener(this);
        tv_easyCopy.setOnClickListener(this);
        tv_receiveAll.setOnClickListener(this);
        tv_moreGameSign.setOnClickListener(this);
    }

    private void load(boolean isShowLoading) {
        // The result arrives asynchronously through getGiftListSuccess or getGiftListFail; this
        // method does not touch the views itself.
        mPresenter.getGiftList(isShowLoading);
    }

    /**
     * 签到礼包
     */
    private void setSignData() {
        List<GiftBean.SignGiftDTO> list = baseBean.getSignGift();
        // A null or empty sign list hides the whole sign block and leaves any existing adapter as
        // it was.
        if (list == null || list.size() == 0) {
            fl_gameSign.setVisibility(View.GONE);
            return;
        } else {
            fl_gameSign.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            // The span count equals the number of sign gifts, so all of them sit in one row: 7
            // gifts make one row of 7 cells. The span count is set only when the adapter is first
            // created, and later loads reuse the same layout manager.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, list.size(), RecyclerView.VERTICAL, false);
            rv_signInRecord.setLayoutManager(layoutManager);
            adapter = new MLGiftSignRecordAdapter(getActivity(), list, new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    HashMap<String, Object> map = new HashMap();
                    map.put("raldetoGameID", DeviceUtil.getGameId(mContext));
                    map.put("jumpGameDetails", true);
                    JumpGameBoxUtil.jumpGameBox(getActivity(), "game_sign", "com.gznb.game.ui.main.activity.GameSignInActivity", map);
                }
            });
            rv_signInRecord.setAdapter(adapter);
        } else {
            // Later loads push the new list into the existing adapter instead of rebinding the
            // RecyclerView.
            adapter.update(list);
        }
    }

    /**
     * 礼包类型
     */
    private void setGiftType() {
        // With no sign gifts, the type strip gets a -15dp top margin and moves up into the space
        // the hidden sign block leaves; otherwise the margin is reset to 0. The reset is needed
        // because the params object is reused between loads.
        if (baseBean.getSignGift().size() == 0) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_giftType.getLayoutParams(); //取控件当前的布局参数
            linearParams.topMargin = DisplayUtil.dip2px(mContext, -15);
            ll_giftType.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_giftType.getLayoutParams(); //取控件当前的布局参数
            linearParams.topMargin = 0;
            ll_giftType.setLayoutParams(linearParams);
        }
        // Created on the first load only, so the pos it holds survives reloads and keeps the same
        // type selected.
        if (giftTypeAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            rv_giftType.setLayoutManager(layoutManager);
            giftTypeAdapter = new MLGiftTypeAdapter(getActivity(), baseBean.getGroup(), new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    setGiftList();
                }
            });
            rv_giftType.setAdapter(giftTypeAdapter);
        } else {
            giftTypeAdapter.update(baseBean.getGroup());
        }
    }

    /**
     * 礼包列表
     */
    private void setGiftList() {
        // Groups gifts by matching each group key to the gift's type. For example, groups [A, B]
        // and gifts of types [A, A, C] give [[g1, g2], []]; the C gift belongs to no group and is
        // dropped.
        mListGift.clear();
        for (GiftBean.GroupDTO groupDTO : baseBean.getGroup()) {
            List<GiftBean.ListDTO> list1 = new ArrayList<>();
            for (GiftBean.ListDTO giftDTO : baseBean.getList()) {
                if (groupDTO.getKey().equals(giftDTO.getType())) {
                    list1.add(giftDTO);
                }
            }
            // The easy-copy button is only ever made visible here, as soon as any group has a
            // gift, and is never hidden again.
            if (list1.size() > 0) {
                tv_easyCopy.setVisibility(View.VISIBLE);
            }
            mListGift.add(list1);
        }
        // Returning here keeps giftTypeAdapter.pos from indexing past the list. The gift list is
        // then emptied.
        if (mListGift.size() <= giftTypeAdapter.pos) {
            if (giftAdapter != null) {
                giftAdapter.update(new ArrayList<GiftBean.ListDTO>());
            }
            return;
        }
        // This method must run after setGiftType, since it reads giftTypeAdapter.pos and would
        // fail if that adapter did not exist yet.
        if (giftAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            rv_gift.setLayoutManager(layoutManager);
            // The selected type position in giftTypeAdapter indexes straight into mListGift.
            // mListGift holds one list per group, empty ones included, in the order of getGroup().
            giftAdapter = new MLGiftAdapter(getActivity(), mListGift.get(giftTypeAdapter.pos), new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    // The adapter reports the row position within the currently shown type list.
                    // The code looks that position up again in mListGift, so the tap resolves
                    // against the list as it stands after any reload.
                    int pos = (int) object;
                    GiftBean.ListDTO giftBean = mListGift.get(giftTypeAdapter.pos).get(pos);
                    // A gift with no key has not been received yet. The server receives it, and on
                    // a non-null result the page reloads and the returned key is copied with a
                    // success message; a gift that already has a key is copied straight away.
                    if (StringUtil.isEmpty(giftBean.getGiftKey())) {
                        DataRequestUtil.getInstance(getActivity()).getReceiveGift(getActivity(), giftBean.getId(), new ActivitysCallBack() {
                            @Override
                            public void getCallBack(MemberInfo nowGameBean) {
                                if (nowGameBean != null) {
                                    // isFirst is false by now, so the reload runs without the
                                    // loading indicator.
                                    load(isFirst);
                                    StringUtil.copyContents(mContext, nowGameBean.getGiftKey(), "礼包领取成功，礼包码已复制");
                                }
                            }
                        });
                    } else {
                        StringUtil.copyContents(mContext, giftBean.getGiftKey(), "礼包领取成功，礼包码已复制");
                    }
                }
            }, new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    int pos = (int) object;
                    GiftBean.ListDTO giftBean = mListGift.get(giftTypeAdapter.pos).get(pos);
                    // The second callback opens the detail page for the tapped gift inside the SDK
                    // drawer, keyed by the gift id.
                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLGiftDetailsFragment(giftBean.getId()));
                }
            });
            rv_gift.setAdapter(giftAdapter);
        } else {
            // Reuses the adapter and swaps in the list for the current type, which may be empty.
            giftAdapter.update(mListGift.get(giftTypeAdapter.pos));
        }

    }

    /**
     * 更多
     */
    private TextView tv_moreGameSign;

    /**
     * Expects the window tagged "MLMainGiftFragment" to exist already. The easy-copy click shows
     * it just before calling this method, and findViewById reads views from that window's content.
     */
    private void setGiftDialog() {
        EasyWindow<?> easyWindows = EasyWindowManager.findWindowInstanceByTag("MLMainGiftFragment");
        lv_gift = (ListView) easyWindows.findViewById(ResourceUtil.getId(getActivity(), "lv_gift"));
        // Reassigns the shared ll_close field to the close row inside the floating window,
        // replacing the reference taken from the fragment layout.
        ll_close = (LinearLayout) easyWindows.findViewById(ResourceUtil.getId(getActivity(), "ll_close"));
        // A new adapter is built on every call, so repeated clicks do not pile up data in an old
        // one. Its item callback does nothing.
        allGiftAdapter = new MLAllGiftAdapter(getActivity(), new OnCallBackThreeListener() {
            @Override
            public void callBack(int type, int pos, Object object) {
            }
        });
        lv_gift.setAdapter(allGiftAdapter);
        allGiftAdapter.addData(listDTO);
        // Collapses the SDK drawer once the floating window is filled, so the window stands on its
        // own over the game.
        MaiySDKManager.getInstance(getActivity()).drawerPopupView.putAway(0, "");
    }

    /**
     * Shows a dialog with the gift code in its title; the button copies the code and closes the
     * dialog.
     */
    private void copy(String GiftKey) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ResourceUtil.getStyleId(getActivity(), "Dialog"));
        final AlertDialog dialog = builder.create();
        // The dialog is shown before its window's content is replaced, and the later setLayout
        // fixes the width at 310dp with a height that wraps the content.
        dialog.show();
        View view = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "ml_dialog_fzlbm"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);//自定义弹出框的大小
        TextView btnCancel = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "btnCancel"));
        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_titles"));
        tv_titles.setText("礼包码：" + GiftKey);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.copyContent(mContext, GiftKey);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void getGiftListSuccess(GiftBean bean) {
        baseBean = bean;
        // The empty state is used only when sign gifts, groups and gifts are all empty. If any one
        // of them has data, the full page is built, and each setter handles its own empty case.
        if (bean.getSignGift().size() == 0 && baseBean.getGroup().size() == 0 && baseBean.getList().size() == 0) {
            ll_ui.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
        } else {
            setSignData();
            setGiftType();
            setGiftList();
            // The bar appears only for two or more pending gifts. A count of 3 shows "一键领取3个礼包",
            // while 1 or 0 hides the bar.
            if (bean.getPendingReceiveCount() > 1) {
                tv_receiveAll.setText("一键领取" + baseBean.getPendingReceiveCount() + "个礼包");
                ll_receiveAll.setVisibility(View.VISIBLE);
            } else {
                ll_receiveAll.setVisibility(View.GONE);
            }
            ll_ui.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
            // If the received-gifts window is open, it is refreshed from the new response so that
            // gifts received meanwhile appear in it.
            EasyWindow easyWindows = EasyWindowManager.findWindowInstanceByTag("MLMainGiftFragment");
            if (easyWindows != null && easyWindows.isShowing()) {
                listDTO = new ArrayList<>();
                for (int i = 0; i < baseBean.getList().size(); i++) {
                    if (baseBean.getList().get(i).isIsReceived()) {
                        GiftBean.ListDTO listDTO1 = baseBean.getList().get(i);
                        listDTO.add(listDTO1);
                    }
                }
                if (allGiftAdapter != null) {
                    // addData is called on the adapter built by setGiftDialog, with the freshly
                    // filtered received gifts.
                    allGiftAdapter.addData(listDTO);
                }
            }
        }
    }

    @Override
    public void getGiftListFail() {

    }

    @Override
    public void receiveAllSuccess() {
        // Receive-all changes what is received and pending, so the page reloads, without the
        // loading indicator because isFirst is already false.
        load(isFirst);
    }

    /**
     * EventBus delivers String events here on the main thread. Only "refreshReceivedGift" is
     * handled, and it reloads with the loading indicator shown; other strings are ignored.
     */
    public void onEventMainThread(String MESSAGE) {
        switch (MESSAGE) {
            case "refreshReceivedGift":
                load(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id. Each branch first logs its own event code through
        // UploadEventUtil and then acts.
        if (v.getId() == fl_gameSign.getId()) {
            UploadEventUtil.getInstance(mContext).createEvents("C-2-2");
            HashMap<String, Object> map = new HashMap();
            map.put("raldetoGameID", DeviceUtil.getGameId(mContext));
            map.put("jumpGameDetails", true);
            JumpGameBoxUtil.jumpGameBox(getActivity(), "game_sign", "com.gznb.game.ui.main.activity.GameSignInActivity", map);

        } else if (v.getId() == tv_moreGameSign.getId()) {
            UploadEventUtil.getInstance(mContext).createEvents("C-2-3");
            HashMap<String, Object> map = new HashMap();
            // Opens the game box's page of more sign-in gifts, with no extras.
            JumpGameBoxUtil.jumpGameBox(getActivity(), "signgiftmore", "com.gznb.game.ui.manager.activity.SignInGiftSpecialActivity", map);
        } else if (v.getId() == tv_easyCopy.getId()) {
            UploadEventUtil.getInstance(mContext).createEvents("C-2-4");
            listDTO = new ArrayList<>();
            // Only gifts marked as received go into the window; if there are none, a toast says so
            // and no window opens.
            for (int i = 0; i < baseBean.getList().size(); i++) {
                if (baseBean.getList().get(i).isIsReceived()) {
                    GiftBean.ListDTO listDTO1 = baseBean.getList().get(i);
                    listDTO.add(listDTO1);
                }
            }
            if (listDTO != null && listDTO.size() > 0) {
                EasyWindow easyWindows = EasyWindowManager.findWindowInstanceByTag("MLMainGiftFragment");
                // A new window is shown only when none with this tag exists or none is showing,
                // which avoids stacking copies on repeated taps.
                if (easyWindows == null || !EasyWindowManager.existWindowShowingByTag("MLMainGiftFragment")) {
                    EasyWindow.with(getActivity())
                            .setContentView(ResourceUtil.getLayoutId(getActivity(), "ml_window_gift"))
                            // 设置窗口显示动画
                            .setWindowAnim(ResourceUtil.getStyleId(getActivity(), "MlGiftDialogAnimStyle"))
                            // 设置窗口标记
                            .setWindowTag("MLMainGiftFragment")
                            // 设置窗口可拖拽，如果不想拖拽可以不传这个参数
                            .setWindowDraggableRule(new MovingDraggable())
                            // 设置窗口从屏幕的哪个位置显示
                            .setWindowLocation(Gravity.END, 0, 0)
                            // 点击此 View id 关闭窗口
                            .setOnClickListenerByView(ResourceUtil.getId(getActivity(), "iv_close"), new OnWindowViewClickListener<ImageView>() {
                                @Override
                                public void onClick(EasyWindow<?> easyWindow, ImageView view) {
                                    // The close icon recycles the window, so the next easy-copy
                                    // click finds no showing window and builds a new one.
                                    easyWindow.recycle();
                                }
                            })
                            .show();

                }
                // Runs whether the window was just created or was already showing, binding a fresh
                // adapter with the current received list each time.
                setGiftDialog();
            } else {
                Toast.makeText(mContext, "您还没有领取礼包哦", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == tv_receiveAll.getId()) {
            UploadEventUtil.getInstance(mContext).createEvents("C-2-5");
            // Completion is reported back through receiveAllSuccess.
            mPresenter.receiveAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before the view fields are cleared stops a late "refreshReceivedGift"
        // event from reaching a fragment with no views.
        EventBus.getDefault().unregister(this);
        recycling();
    }

    /**
     * Drops the view references and the fragment list after destruction. baseBean, the adapters
     * and the other fields keep their values.
     */
    private void recycling() {
        rootView = null;
        rv_signInRecord = null;//gridView
        rv_giftType = null;
        rv_gift = null;
        tv_goSign = null;
        tv_easyCopy = null;
        tv_receiveAll = null;
        fl_gameSign = null;
        ll_close = null;
        ll_receiveAll = null;
        ll_ui = null;
        ll_noData = null;
        ll_giftType = null;
        tv_noData = null;
        mListFragment = null;
    }
}
