/*
 * Shows a dialog for a community game item: the close icon and the left button only dismiss it,
 * while the right button copies the item's game fields into a HomeChatCommunityBean.ItemsDTO,
 * passes it with both game ids to JumpGameBoxUtil.jumpGameBox under the key "game_community", then
 * dismisses. onCreate sets the layout, finds the views, and only then makes this dialog their
 * click listener, since initEvent needs the views that initView looks up.
 */
package com.raldeto.maiysdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gznb.game.bean.HomeChatCommunityBean;
import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.HashMap;

public class JumpGameBoxPublishDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    ImageView img_dismiss;
    TextView tv_left, tv_right;
    /**
     * Item supplied by the caller and read only when the right button is clicked, so its game
     * image must be non-null by then or the copy throws.
     */
    CommunityBean.ItemsBean baseBean;

    public JumpGameBoxPublishDialog(Context context, CommunityBean.ItemsBean baseBean) {
        super(context, ResourceUtil.getStyleId(context, "Dialog"));
        this.mContext = context;
        this.baseBean = baseBean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "dialog_jump_gamebox_publish"));
        initView();
        initEvent();
    }

    private void initView() {
        img_dismiss = findViewById(ResourceUtil.getId(mContext, "img_dismiss"));
        tv_left = findViewById(ResourceUtil.getId(mContext, "tv_left"));
        tv_right = findViewById(ResourceUtil.getId(mContext, "tv_right"));
        // Gives the right (confirm) button the theme-colored circle style; the left button keeps
        // whatever its layout sets.
        SetThemeColorUtil.setCircle(mContext, tv_right);
    }

    private void initEvent() {
        img_dismiss.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id rather than by reference, so the three ids in the layout must
        // all differ for each branch to be reachable.
        if (img_dismiss.getId() == v.getId()) {
            dismiss();
        } else if (tv_left.getId() == v.getId()) {
            dismiss();
        } else if (tv_right.getId() == v.getId()) {
            HomeChatCommunityBean.ItemsDTO bean = new HomeChatCommunityBean.ItemsDTO();
            bean.setGameName(baseBean.getGame_name());
            bean.setNameRemark(baseBean.getNameRemark());
            bean.setGameClassifyType(baseBean.getGameClassifyType());
            HomeChatCommunityBean.ItemsDTO.GameImageDTO gameImageDTO = new HomeChatCommunityBean.ItemsDTO.GameImageDTO();
            gameImageDTO.setThumb(baseBean.getGame_image().getThumb());
            gameImageDTO.setSource(baseBean.getGame_image().getSource());
            bean.setGameImage(gameImageDTO);

            // The key names and the target class name are plain strings, so renaming one changes
            // what jumpGameBox receives.
            HashMap<String, Object> map = new HashMap<>();
            map.put("gameId", baseBean.getGame_id());
            map.put("raldeto_gameid", baseBean.getRaldeto_gameid());
            map.put("bean", bean);
            JumpGameBoxUtil.jumpGameBox(mContext, "game_community",
                    "com.gznb.game.ui.main.activity.GameCommunityActivity", map);
            dismiss();
        }
    }
}
