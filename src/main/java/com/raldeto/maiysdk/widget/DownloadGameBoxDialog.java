/*
 * Asks the user to download a companion app described by the game box record from DataUtil,
 * showing its name, description, version, company and icon. onCreate makes the window background
 * transparent, finds the views, wires four clickable texts and then fills the data. That order is
 * needed because setData and onClick use the fields set earlier. The record stays in gameBoxBean
 * for onClick. Two texts open the record's privacy and permission links, one passes its genre
 * value to InstallGameBoxUtil as the apk URL and closes, and one only closes.
 */
package com.raldeto.maiysdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.InstallGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

public class DownloadGameBoxDialog extends android.app.AlertDialog implements View.OnClickListener {

    Context mContext;

    TextView tv_content;
    TextView tv_name;
    TextView tv_desc;
    TextView tv_versionName;
    TextView tv_corporation;
    TextView tv_policy;
    TextView tv_limits;
    TextView tv_download;
    TextView tv_dismiss;
    ImageView img_icon;
    GameBoxBean gameBoxBean;

    public DownloadGameBoxDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "ml_dialog_download_game_box"));
        init();
        initView();
        initEvent();
        setData();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private void initView() {
        tv_content = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_content"));
        tv_name = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_name"));
        tv_desc = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_desc"));
        tv_versionName = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_versionName"));
        tv_corporation = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_corporation"));
        tv_policy = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_policy"));
        tv_limits = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_limits"));
        tv_download = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_download"));
        tv_dismiss = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_dismiss"));
        img_icon = (ImageView) findViewById(ResourceUtil.getId(mContext, "img_icon"));
    }

    private void initEvent() {
        tv_policy.setOnClickListener(this);
        tv_limits.setOnClickListener(this);
        tv_download.setOnClickListener(this);
        tv_dismiss.setOnClickListener(this);
    }

    private void setData() {
        gameBoxBean = DataUtil.getGameBox(mContext);
        // Returns early, leaving texts and icon as laid out. onClick checks only for a null
        // record, not for an empty genre value.
        if (gameBoxBean == null || StringUtil.isEmpty(gameBoxBean.getGenreValue())) {
            return;
        }
        try {
            // From an Activity the icon load is posted to its UI thread; any other context loads
            // directly. If posting throws, the load is tried directly instead.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty-string prefix turns the icon into a string, so a null icon
                        // becomes the text "null" rather than a null reference.
                        ImageLoaderUtils.displayRound(mContext, img_icon, "" + gameBoxBean.getIcon(),
                                ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
                    }
                });
            } else {
                ImageLoaderUtils.displayRound(mContext, img_icon, "" + gameBoxBean.getIcon(),
                        ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
            }
        } catch (Exception e) {
            ImageLoaderUtils.displayRound(mContext, img_icon, "" + gameBoxBean.getIcon(),
                    ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        }
        // String concatenation likewise shows a null app name as "null" inside the sentence.
        tv_content.setText("为了您更好的体验，该操作需要在" + gameBoxBean.getAppname() + "内进行，是否进行下载？");
        tv_name.setText(gameBoxBean.getAppname());
        tv_desc.setText(gameBoxBean.getDesc());
        tv_versionName.setText("版本：" + gameBoxBean.getVersion());
        tv_corporation.setText("厂商：" + gameBoxBean.getCompany());
    }

    /**
     * Opens the link with ACTION_VIEW; no handler check is made, so startActivity throws if no app
     * can open it.
     */
    private void jump(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri web = Uri.parse(url);
        intent.setData(web);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Without a record only the close text responds, which keeps the other branches from
        // dereferencing a null gameBoxBean.
        if (gameBoxBean == null && tv_dismiss.getId() != v.getId()) {
            return;
        }
        if (tv_policy.getId() == v.getId()) {
            jump(gameBoxBean.getPrivacyUrl());
        } else if (tv_limits.getId() == v.getId()) {
            jump(gameBoxBean.getAuthorityUrl());
        } else if (tv_download.getId() == v.getId()) {
            String apkUrl = gameBoxBean.getGenreValue();
            InstallGameBoxUtil.installGameBox(mContext, apkUrl, gameBoxBean);
            // The dialog closes right after installation is started, without waiting for it to
            // finish.
            dismiss();
        } else if (tv_dismiss.getId() == v.getId()) {
            dismiss();
        }
    }
}
