/*
 * Shows the saved login accounts in a list and lets the user pick one: tapping a row only records
 * its position, and the btnCancel button then reports that position through intCallBack. The back
 * area removes the top fragment via the host MLLoginActivity. The list and callback come from the
 * two-argument constructor; the no-argument one leaves them null.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.interfaces.IntCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.adapter.SelectLoginAccountNumberAdapter;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

import java.util.List;

public class MLAccountListFragment extends BasesFragment implements View.OnClickListener {


    ExpandListView newListView;
    TextView btnCancel;
    private View view;
    MLLoginActivity mlLoginActivity;
    LinearLayout back_img;
    List<LoginInfo.UsersBean> usersBeanList;
    IntCallBack intCallBack;
    /**
     * Selected row index; it stays 0 until a row is tapped, so pressing btnCancel without a tap
     * reports the first account.
     */
    int positions = 0;

    public MLAccountListFragment() {
    }

    public MLAccountListFragment(List<LoginInfo.UsersBean> usersBeanList, IntCallBack intCallBack) {
        this.usersBeanList = usersBeanList;
        this.intCallBack = intCallBack;

    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_accoutlist"), null, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return view;
    }

    @Override
    protected void initView() {


        // The host must be an MLLoginActivity; any other activity makes this cast throw.
        mlLoginActivity = (MLLoginActivity) getActivity();
        newListView = view.findViewById(ResourceUtil.getId(getActivity(), "newListView"));
        btnCancel = view.findViewById(ResourceUtil.getId(getActivity(), "btnCancel"));
        back_img = view.findViewById(ResourceUtil.getId(getActivity(), "back_img"));
        btnCancel.setOnClickListener(this);
        back_img.setOnClickListener(this);

        SelectLoginAccountNumberAdapter adapter = new SelectLoginAccountNumberAdapter(mContext);
        newListView.setAdapter(adapter);
        // Rows come straight from usersBeanList, so its order decides which position stands for
        // which account.
        adapter.addData(usersBeanList);

        adapter.setOnItemClickLitener(new SelectLoginAccountNumberAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("aaaaaaaa1====", position + "");
                positions = position;
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back_img.getId()) {
            mlLoginActivity.removeLastFragment();
        } else if (v.getId() == btnCancel.getId()) {
            Log.e("aaaaaaaa2====", positions + "");
            // Only the index is passed; the receiver has to index the same list that was given to
            // the constructor.
            intCallBack.getCallBack(positions);
        }
    }
}
