/*
 * Shows one gift pack's details for the id passed in and lets the user either claim it or copy its
 * code. initView binds the views, wires the back and submit clicks, then asks DataRequestUtil for
 * the gift; its callback stores giftBean and fills the views, and submit later reads that stored
 * state. A successful claim switches the button to copy mode, records the returned key in
 * giftCode, opens the code dialog and posts "refreshReceivedGift" on EventBus. Submit clicks made
 * before the gift has loaded are ignored because giftBean is still null.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.ActivitysCallBack;
import com.raldeto.maiysdk.interfaces.GiftBagCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import de.greenrobot.event.EventBus;

//礼包详情
public class MLGiftDetailsFragment extends BasesFragment implements View.OnClickListener{
    private View rootView;
    private TextView tv_title;
    private ImageView img_back;
    private RelativeLayout rl;



    private ImageView img_gamePic;
    private TextView tv_giftName,tv_giftType,tv_giftTime,tv_giftContentKey,tv_giftContent,tv_gifyUseWay,tv_gifyUseWayKey,tv_submit;

    /**
     * Both are set by the load callback and stay null until then; giftCode is first taken from the
     * loaded gift and is replaced by the key that a successful claim returns.
     */
    GiftBagListInfo giftBean;
    String giftID;
    String giftCode;
    /**
     * Only this constructor sets giftID; the no-argument one leaves it null, and that null is what
     * requestData and the claim request would then send.
     */
    public MLGiftDetailsFragment(String giftID){
        this.giftID=giftID;
    }

    public MLGiftDetailsFragment(){

    }

    /**
     * The layout id is looked up by name through ResourceUtil, and the visibility and first-load
     * flags kept by BasesFragment are set before the view is returned.
     */
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"ml_fragment_gift_details"), container, false);
        //初始化Fragment可见的相关标志
        this.isPrepared = true;
        this.isVisible = true;
        this.isFirstLoad = true;
        return rootView;
    }

    /**
     * Order matters: views must be bound before listeners are attached and before the request's
     * callback writes into them.
     */
    @Override
    protected void initView() {
        //控件初始化方法
        initViews();
        initEvent();
        //初始化数据
        requestData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tv_title = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));

        rl = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));

        img_gamePic = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_gamePic"));
        tv_giftName = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftName"));
        tv_giftType= rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftType"));
        tv_giftTime = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftTime"));
        tv_giftContent= rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftContent"));
        tv_gifyUseWay = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gifyUseWay"));
        tv_submit=rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_submit"));

        tv_giftContentKey=rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_giftContentKey"));

        tv_gifyUseWayKey=rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gifyUseWayKey"));

        // Only the three label-style views get the theme text color; the value views keep their
        // layout colors.
        SetThemeColorUtil.setTextThemeColor(mContext,tv_giftType);
        SetThemeColorUtil.setTextThemeColor(mContext,tv_giftContentKey);
        SetThemeColorUtil.setTextThemeColor(mContext,tv_gifyUseWayKey);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        img_back.setOnClickListener(this);

        tv_submit.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void requestData() {
        // Views are filled only for a non-null result on a page still shown. On null, giftBean
        // stays null, so the submit button does nothing.
        DataRequestUtil.getInstance(mContext).getGift(giftID, new GiftBagCallBack() {
            @Override
            public void getCallBack(GiftBagListInfo giftBagListInfo) {
                if(giftBagListInfo!=null && getActivity()!=null){
                    giftBean=giftBagListInfo;
                    // getGame() supplies both the thumbnail and the game name; the mipmap named
                    // "youxi" is passed as the placeholder image.
                    ImageLoaderUtils.display(mContext,img_gamePic,giftBean.getGame().getImg().getThumb(),ResourceUtil.getMipapId(mContext,"youxi"));
                    tv_giftName.setText(giftBean.getGame().getName()+"  "+giftBagListInfo.getTypeName());
                    tv_giftType.setText(giftBean.getName());
                    // Start and end times arrive as strings of seconds; Long.decode parses them
                    // and multiplying by 1000 gives milliseconds, e.g. "60" becomes 60000, before
                    // each is formatted with TimeUtil.dateFormatYMD.
                    tv_giftTime.setText("时效"+TimeUtil.formatData(TimeUtil.dateFormatYMD,Long.decode(giftBean.getStartTime())*1000)+"至"+TimeUtil.formatData(TimeUtil.dateFormatYMD,Long.decode(giftBean.getEndTime())*1000));
                    tv_giftContent.setText(giftBean.getContent());
                    tv_gifyUseWay.setText(giftBean.getInstructions());
                    giftCode=giftBean.getGiftKey();
                    // The button follows the received flag: an unclaimed gift shows the claim
                    // label on the theme circle, a claimed one shows the copy label on the
                    // ml_btn_copy drawable.
                    if(!giftBean.isReceived()) {
                        tv_submit.setText("领取礼包");
                        SetThemeColorUtil.setCircle(mContext,tv_submit);
                    }else{
                        tv_submit.setText("复制礼包码");
                        tv_submit.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(),"ml_btn_copy")));
                    }
                }

            }
        });
    }
    //提交
    private void submit(){
        // Unclaimed gifts go to the claim request; claimed ones only open the dialog with the
        // stored giftCode.
        if(!giftBean.isReceived()){//未领取
            DataRequestUtil.getInstance(getActivity()).getReceiveGift(mContext,giftID, new ActivitysCallBack() {
                @Override
                public void getCallBack(MemberInfo memberInfo) {
                    if(memberInfo!=null) {
                        tv_submit.setText("复制礼包码");
                        tv_submit.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_btn_copy")));
                        giftCode = memberInfo.getGiftKey();

                        // This branch runs only when isReceived() was false, so the negation sets
                        // it to true and the next click takes the copy path.
                        giftBean.setReceived(!giftBean.isReceived());

                        wxts(memberInfo.getGiftKey());
                        // The string event lets other subscribers reload their received-gift
                        // lists; a null memberInfo skips all of this and leaves the button
                        // unchanged.
                        EventBus.getDefault().post("refreshReceivedGift");//刷新列表
                    }
                }
            });
        }else{//已领取
            wxts(giftCode);
        }
    }

    //温馨提示
    private void wxts(String GiftKey) {
        // A page left before the claim's reply shows no dialog; the refreshed list shows the key.
        if (getActivity() == null) return;

        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(), ResourceUtil.getStyleId(getActivity(),("Dialog")));
        // The dialog is shown first, and its content view and size are then applied to its window.
        final AlertDialog  dialog = builder.create();
        dialog.show();

        View view = View.inflate(getActivity(),ResourceUtil.getLayoutId(getActivity(),"ml_dialog_fzlbm"), null);

        //设置宽高背景
        Window window = dialog.getWindow();
        window.setContentView(view);
        //点击外部区域可关闭
        dialog.setCancelable(true);
        // Width is 310 dp converted to pixels; -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the
        // height fits the content.
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext,310), -2);


        TextView btnCancel = view.findViewById(ResourceUtil.getId(getActivity(), "btnCancel"));
        TextView tv_titles = view.findViewById(ResourceUtil.getId(getActivity(), "tv_titles"));

        tv_titles.setText("礼包码："+GiftKey);


        // The button copies the key passed into this method, not the current giftCode, and then
        // closes the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行复制
                StringUtil.copyContent(mContext, GiftKey);
                dialog.dismiss();
            }
        });


    }

    @Override
    public void onClick(View v){
        // Views are matched by id; a click on any other view does nothing.
        if(img_back.getId() == v.getId()){
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }else if(tv_submit.getId()==v.getId()){
            if(giftBean==null){
                return;
            }
            submit();

        }

    }





    /**********************************状态周期调用方法*******************************************/
    @Override
    public void onDestroy(){
        super.onDestroy();
        //释放内存
        recycling();
    }

    /**
     * 释放内存
     */
    private void recycling() {
        // Only the title, back and rl fields are cleared; the other view fields and giftBean keep
        // their references.
        tv_title = null;
        img_back = null;
        rl = null;
    }
}
