/*
 * Shows the phone area codes in groups, each with a key, and a side index of those keys that
 * scrolls the list, then reports the chosen code on the default EventBus. initView binds the views
 * and the back button, then requests the groups. The request callback stores them in mList and
 * builds the list adapter and the key index from that list. Picking a code posts it and closes the
 * page. The host that closes the page depends on type, which survives recreation through the saved
 * instance state.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.adapter.MLSelectAreaCodeKeyAdapter;
import com.raldeto.maiysdk.ui.adapter.MLSelectAreaCodeLetterNavigationAdapter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MLSelectAreaCodeFragment extends BasesFragment implements View.OnClickListener {

    private View rootView;
    /**
     * 0 means the SDK drawer popup closes this page; any other value means MLLoginActivity does.
     */
    private int type = 0;

    /**
     * Groups of codes. One index into this list is used for the list adapter's parent position,
     * for the row that rv scrolls to, and for the key that the side index shows.
     */
    List<AreaCodeBean> mList = new ArrayList<>();
    private ImageView img_back;

    private TextView tv_letter;
    /**
     * Built in code rather than taken from the layout, then added to ll_rv in initViews.
     */
    RecyclerView rv;
    private ExpandListView lv_letter;
    MLLoginActivity mlLoginActivity;
    private LinearLayout ll_rv;

    public MLSelectAreaCodeFragment() {
    }

    /**
     * The value set here is lost on recreation unless onCreate reads it back from the saved state.
     */
    public MLSelectAreaCodeFragment(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the default, so a state saved without this key keeps the
            // constructor's type.
            type = savedInstanceState.getInt("ml_area_code_type", type);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ml_area_code_type", type);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_select_area_code"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }


    @Override
    protected void initView() {
        // Order matters: initEvent needs img_back, and the request callback needs rv, lv_letter
        // and tv_letter, all of which initViews binds.
        initViews();
        initEvent();
        requestData();
    }

    private void initViews() {
        if (type != 0) {
            // Only cast when type is non-zero; with type 0 the field stays null, and both close
            // paths check type before using it.
            mlLoginActivity = (MLLoginActivity) getActivity();
        }
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));

        tv_letter = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_letter"));
        lv_letter = (ExpandListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv_letter"));
        ll_rv = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_rv"));
        rv = new RecyclerView(getActivity());

        // Full width, with height wrapping its content inside ll_rv; the layout manager makes the
        // list scroll vertically.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv.setLayoutParams(layoutParams);
        ll_rv.addView(rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
    }

    private void initList() {
        MLSelectAreaCodeKeyAdapter adapter = new MLSelectAreaCodeKeyAdapter(getActivity(), mList, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // callback value is "parentPosition-childPosition"
                String key = (String) object;
                // The key is split at "-". For example, "2-5" selects item 5 of the data list in
                // group 2.
                int parentPos = Integer.parseInt(key.split("-")[0]);
                int childPos = Integer.parseInt(key.split("-")[1]);
                AreaCodeBean.DataBean bean = mList.get(parentPos).getData().get(childPos);
                // Subscribers receive a string such as "areaCode#86" when the chosen item's phone
                // code is 86.
                EventBus.getDefault().post("areaCode#" + bean.getPhoneCode());
                if (type == 0) {
                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
                } else {
                    mlLoginActivity.removeLastFragment();
                }
            }
        });
        rv.setAdapter(adapter);
    }

    private void requestData() {
        DataRequestUtil.getInstance(mContext).getAreaCodeList(new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The callback's object is cast to a list of groups. It is assigned before
                // initList and initLetterNavigation, because both read mList.
                mList = (List<AreaCodeBean>) object;
                initList();
                initLetterNavigation();
            }
        });
    }

    private void initLetterNavigation() {
        MLSelectAreaCodeLetterNavigationAdapter adapter = new MLSelectAreaCodeLetterNavigationAdapter(getActivity());
        lv_letter.setAdapter(adapter);
        adapter.addData(mList);
        lv_letter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reset to -1 on every touch event, so each in-range ACTION_MOVE counts as a
                // change and scrolls.
                int position = -1;
                int height = lv_letter.getMeasuredHeight();
                // The measured height is split evenly among the groups, using integer division.
                // For example, a height of 520 with 26 groups gives blocks of 20, so a touch at
                // y=65 maps to group 3.
                int blockHeight = height / mList.size();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        position = (int) event.getY() / blockHeight;
                        // Touches above or below the index fall outside 0..size-1 and are ignored
                        // here.
                        if (position > -1 && position < mList.size()) {
                            rv.scrollToPosition(position);
                            tv_letter.setText(mList.get(position).getKey());
                            // tv_letter shows the touched key while the finger is down, and is
                            // hidden again on release or cancel.
                            tv_letter.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int pos = (int) event.getY() / blockHeight;
                        if (pos != position && (pos > -1 && pos < mList.size())) {
                            position = pos;
                            rv.scrollToPosition(position);
                            tv_letter.setText(mList.get(position).getKey());
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {     //位置移动到第postion位置;
                        // On release, the list scrolls to the row under the finger and the key
                        // popup is hidden.
                        position = (int) event.getY() / blockHeight;
                        rv.scrollToPosition(position);
                        tv_letter.setVisibility(View.GONE);
                        break;
                    }
                }
                // Returning true consumes every touch, so lv_letter never handles its own
                // scrolling or item clicks.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (img_back.getId() == v.getId()) {
            if (type == 0) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            } else {
                mlLoginActivity.removeLastFragment();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops the references to the views, the host activity and the data once the fragment is
     * destroyed.
     */
    private void recycling() {
        rootView = null;
        img_back = null;
        tv_letter = null;
        rv = null;
        lv_letter = null;
        mlLoginActivity = null;
        mList = null;
    }
}
