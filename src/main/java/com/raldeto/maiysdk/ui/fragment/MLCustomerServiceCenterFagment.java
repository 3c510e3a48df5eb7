/*
 * Builds the customer-service page. It fetches contact data through
 * MLCustomerServiceCenterPresenter, and getKefuSuccess fills in the service hours, the complaint
 * phone, the WeChat row and three lists: contact channels, quick services and frequent questions.
 * The int `type`, restored from the arguments, picks the host for every navigation: 0 is an
 * MLLoginActivity, 1 is the drawer popup reached through MaiySDKManager, and any other value is an
 * MLServiceActivity. Taps on quick-service and question items push detail fragments onto that
 * host, and the back button pops or finishes it. `serviceBean` holds the last response and stays
 * null until one arrives, so the WeChat and call buttons do nothing before then.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.ServiceBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.ui.adapter.MLServiceAdapter;
import com.raldeto.maiysdk.ui.adapter.MLServiceQuestieAdapter;
import com.raldeto.maiysdk.ui.adapter.MLServiceQuickServiceAdapter;
import com.raldeto.maiysdk.ui.contract.MLCustomerServiceCenterContract;
import com.raldeto.maiysdk.ui.presenter.MLCustomerServiceCenterPresenter;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.List;

public class MLCustomerServiceCenterFagment extends BasesFragment<MLCustomerServiceCenterPresenter> implements MLCustomerServiceCenterContract.View, View.OnClickListener {

    private View rootView;
    private ImageView img_back;
    private LinearLayout ll_activity;
    private LinearLayout ll_wx;
    private TextView tv_serviceTime;
    private TextView tv_attentionWechat;
    private TextView tv_feedbackTel;
    private TextView tv_call;
    private RecyclerView rv_service;
    private RecyclerView rv_quickService;
    private RecyclerView rv_questie;
    private NestedScrollView scrollView;
    MLServiceActivity mlServiceActivity;
    MLLoginActivity loginActivity;
    int type = 0;
    ServiceBean serviceBean;

    /**
     * No-argument form for system recreation. In this case `type` is read back from the saved
     * arguments in initViews.
     */
    public MLCustomerServiceCenterFagment() {}

    public MLCustomerServiceCenterFagment(int type) {
        this.type = type;
        // Kept in the arguments, which the system gives back when it recreates the page.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_customer_service_center"), container, false);
        // Raises the three inherited flags together as soon as the view is inflated.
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
        // Arguments take priority over the field, so a recreated fragment gets its type back. With
        // no arguments, `type` stays 0 and the page is treated as hosted by MLLoginActivity.
        if (getArguments() != null) type = getArguments().getInt("type");
        // The casts require a matching host: type 0 needs an MLLoginActivity, and any value other
        // than 0 or 1 needs an MLServiceActivity, or a ClassCastException is thrown. Type 1 keeps
        // no activity reference because it navigates through the drawer instead.
        if (type == 0) {
            loginActivity = (MLLoginActivity) getActivity();
        } else if (1 == type) {
        } else {
            mlServiceActivity = (MLServiceActivity) getActivity();
        }
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        scrollView = rootView.findViewById(ResourceUtil.getId(getActivity(), "scrollView"));
        ll_activity = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_activity"));
        ll_wx = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_wx"));
        tv_serviceTime = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_serviceTime"));
        tv_attentionWechat = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_attentionWechat"));
        tv_feedbackTel = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_feedbackTel"));
        tv_call = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_call"));
        SetThemeColorUtil.setTextThemeColor(mContext, tv_call);
        rv_service = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_service"));
        rv_quickService = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_quickService"));
        rv_questie = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_questie"));
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
        tv_attentionWechat.setOnClickListener(this);
        tv_call.setOnClickListener(this);
    }

    private void load() {
        mPresenter.getKefu();
    }

    /**
     * Runs only after a response has been stored. The WeChat row is hidden whenever
     * StringUtil.isEmpty reports the public account title as empty.
     */
    private void setData() {
        tv_serviceTime.setText("在线时间：" + serviceBean.getOnlineTime());
        tv_feedbackTel.setText(serviceBean.getTel() + "（仅处理投诉问题）");
        if (StringUtil.isEmpty(serviceBean.getWechatPublicNumberTitle())) {
            ll_wx.setVisibility(View.GONE);
        } else {
            ll_wx.setVisibility(View.VISIBLE);
        }

    }

    private void putServiceList(List<ServiceBean.KefuDataDTO> list) {
        // Contact channels are laid out two per row in a vertical grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        rv_service.setLayoutManager(gridLayoutManager);
        MLServiceAdapter adapter = new MLServiceAdapter(getActivity(), list, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The adapter hands back the tapped position, an index into the same list passed
                // in here. The channel's type string then decides the action, and unknown types do
                // nothing.
                int pos = (int) object;
                ServiceBean.KefuDataDTO bean = list.get(pos);
                switch (bean.getType()) {
                    // Opens the entry's url with a plain VIEW intent. If no app accepts it, the
                    // exception is caught and only printed.
                    case "qq_private": {
                        //qq 私聊
                        Intent intent222 = new Intent();
                        intent222.setAction("android.intent.action.VIEW");
                        Uri url = Uri.parse(bean.getUrl());
                        intent222.setData(url);
                        try {
                            startActivity(intent222);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case "qq_group":
                        //qq 打开群
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StringUtil.copyContents(mContext, bean.getValue(), "已复制到剪切板");
                            }
                        }, 500);
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqq://"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "qq":
                        //qq 指定非好友用户发起临时会话
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StringUtil.copyContents(mContext, bean.getValue(), "已复制到剪切板");
                            }
                        }, 500);
                        try {
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + bean.getValue();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {

                        }
                        break;
                    // Like qq_private, opens the entry's own url with a VIEW intent.
                    case "kefu_weixin_private":
                        //微信私聊
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(bean.getUrl());
                        intent.setData(content_url);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "kefu_weixin":
                        //打开微信
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StringUtil.copyContents(mContext, bean.getValue(), "微信号已复制到剪切板");
                            }
                        }, 500);
                        try {
                            Uri uri = Uri.parse("weixin://");
                            Intent intentWeChat = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intentWeChat);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    // Email only copies the value and launches no app. It uses copyContent, which
                    // takes no message, instead of copyContents.
                    case "email":
                        //邮箱
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StringUtil.copyContent(mContext, bean.getValue());
                            }
                        }, 500);
                        break;
                    // Both facebook and line open the entry's url with a VIEW intent, in the same
                    // way as qq_private.
                    case "facebook":
                        //跳转facebook
                        Intent intentFacebook = new Intent();
                        intentFacebook.setAction("android.intent.action.VIEW");
                        Uri uriFacebook = Uri.parse(bean.getUrl());
                        intentFacebook.setData(uriFacebook);
                        try {
                            startActivity(intentFacebook);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "line":
                        //line
                        Intent intentLine = new Intent();
                        intentLine.setAction("android.intent.action.VIEW");
                        Uri uriLine = Uri.parse(bean.getUrl());
                        intentLine.setData(uriLine);
                        try {
                            startActivity(intentLine);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        rv_service.setAdapter(adapter);

    }

    private void putQuickServiceList(List<ServiceBean.QuickServiceDTO> list) {
        // Quick services sit three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        rv_quickService.setLayoutManager(gridLayoutManager);
        MLServiceQuickServiceAdapter adapter = new MLServiceQuickServiceAdapter(getActivity(), list, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                int pos = (int) object;
                ServiceBean.QuickServiceDTO bean = list.get(pos);
                // The detail page goes to the same host that `type` selects everywhere else, and
                // it carries the type, the item id and the title.
                if (type == 0) {
                    loginActivity.addFragment(new MLServiceQuickServiceDetailsFagment(type, bean.getId(), bean.getTitle()));
                } else if (1 == type) {
                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLServiceQuickServiceDetailsFagment(type, bean.getId(), bean.getTitle()));
                } else {
                    mlServiceActivity.addFragment(new MLServiceQuickServiceDetailsFagment(type, bean.getId(), bean.getTitle()));
                }
            }
        });
        rv_quickService.setAdapter(adapter);

    }

    /**
     * Frequent questions form a single vertical list. A tap opens the question detail page on the
     * host chosen by `type`, passing the question's id and text.
     */
    private void putQuestieList(List<ServiceBean.FrequentlyQuestionDTO> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_questie.setLayoutManager(linearLayoutManager);
        MLServiceQuestieAdapter adapter = new MLServiceQuestieAdapter(getActivity(), list, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                int pos = (int) object;
                ServiceBean.FrequentlyQuestionDTO bean = list.get(pos);
                if (type == 0) {
                    loginActivity.addFragment(new MLServiceQuestieDetailsFagment(type, bean.getId(), bean.getQ()));
                } else if (1 == type) {
                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLServiceQuestieDetailsFagment(type, bean.getId(), bean.getQ()));
                } else {
                    mlServiceActivity.addFragment(new MLServiceQuestieDetailsFagment(type, bean.getId(), bean.getQ()));
                }
            }
        });
        rv_questie.setAdapter(adapter);
    }

    @Override
    public void getKefuSuccess(ServiceBean kefuInfo) {
        // The response is stored first because setData and the click handlers read `serviceBean`
        // rather than the argument.
        serviceBean = kefuInfo;
        setData();
        putServiceList(serviceBean.getKefuData());
        putQuickServiceList(serviceBean.getQuickService());
        putQuestieList(serviceBean.getFrequentlyQuestion());
        // The scroll view is made visible only here, after all three lists have their adapters.
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getKefuFail() {
        //获取客服联系方式失败

    }

    @Override
    public void onClick(View v) {
        // Back is checked first, so it still works in the case below. Types 0 and 1 pop the top
        // fragment of their host, while any other type closes the whole MLServiceActivity.
        if (img_back.getId() == v.getId()) {
            if (type == 0) {
                loginActivity.removeLastFragment();
            } else if (1 == type) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            } else {
                mlServiceActivity.finish();
            }
        } else if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == tv_attentionWechat.getId()) {
            if (serviceBean == null) {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StringUtil.copyContents(mContext, serviceBean.getWechatPublicNumberTitle(), "已复制到剪切板");
                }
            }, 500);
            try {
                Uri uri = Uri.parse("weixin://");
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent1);
            } catch (Exception e1) {
            }

        } else if (v.getId() == tv_call.getId()) {
            if (serviceBean == null) {
                return;
            }
            // ACTION_DIAL only fills the dialer with the number, and the user still places the
            // call. For example, a tel of 4001234 becomes tel:4001234.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + serviceBean.getTel());
            intent.setData(data);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops the view, host and response references once the fragment is destroyed.
     */
    private void recycling() {
        rootView = null;
        img_back = null;
        ll_activity = null;
        ll_wx = null;
        tv_serviceTime = null;
        tv_attentionWechat = null;
        tv_feedbackTel = null;
        tv_call = null;
        rv_service = null;
        rv_quickService = null;
        rv_questie = null;
        mlServiceActivity = null;
        loginActivity = null;
        serviceBean = null;
    }
}
