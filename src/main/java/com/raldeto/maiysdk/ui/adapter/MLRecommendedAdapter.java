/*
 * Fills a RecyclerView with recommended-game posts from RecommendedGamesBean.ListDTO, one row per
 * post. Each row shows the game icon and name, the post text, the poster's avatar and nickname,
 * the like and reply counts, and up to two content pictures. The list can be swapped through
 * update. Taps on the game area and the comment area both go to the same OnCallBackListener,
 * wrapped in a ClickBean that carries the position and a type: 0 for the game, 1 for the comment.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.RecommendedGamesBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import de.hdodenhof.circleimageview.CircleImageView;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.RoundImageView;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

public class MLRecommendedAdapter extends RecyclerView.Adapter<MLRecommendedAdapter.ViewHolder> {
    /**
     * The constructor and update both assign the caller's list object here instead of copying it.
     */
    List<RecommendedGamesBean.ListDTO> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLRecommendedAdapter(Context context, List<RecommendedGamesBean.ListDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Replaces the whole list reference and redraws every row. Nothing is appended, and no range
     * notifications are sent.
     */
    public void update(List<RecommendedGamesBean.ListDTO> beans) {
        this.mList = beans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout "ml_item_recommended_game" is resolved by name and inflated without attaching
        // to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_recommended_game"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    /**
     * Pairs a row position with the tapped area, so one listener can tell apart the two click
     * targets set up in onBindViewHolder.
     */
    public class ClickBean {
        int pos;
        int type;

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ClickBean(int pos, int type) {
            this.pos = pos;
            this.type = type;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RecommendedGamesBean.ListDTO bean = mList.get(position);
        // Loads the game thumbnail. The mipmap resolved from "ml_ic_zhan" is passed to
        // displayRound with it.
        ImageLoaderUtils.displayRound(mContext, holder.img_gameIcon, bean.getGameImage().getThumb(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.tv_gameName.setText(bean.getGamename());
        // Only the literal text "&nbsp" is removed. No other HTML entity is decoded.
        holder.tv_content.setText(bean.getContent().replace("&nbsp", ""));
        // The avatar is loaded from the poster's logo URL, and the "ml_toux" mipmap is passed
        // alongside it.
        ImageLoaderUtils.displayRound(mContext, holder.img_userPic, bean.getUserLogo(), ResourceUtil.getMipapId(mContext, "ml_toux"));
        holder.tv_userName.setText(bean.getNickName());
        holder.tv_praiseNum.setText(bean.getLikeCount());
        holder.tv_commentNum.setText(bean.getReplyCount());
        // The download label is styled on every bind through SetThemeColorUtil.setCircle.
        SetThemeColorUtil.setCircle(mContext, holder.tv_download);

        // The picture area depends on how many URLs there are. With none, both images and their
        // container are GONE. With one, the second image is INVISIBLE, so it keeps its space and
        // the first does not stretch. With two or more, only the first two URLs are shown.
        List<String> listPic = bean.getContentImageUrls();
        if (listPic.size() == 0) {
            holder.img_pic01.setVisibility(View.GONE);
            holder.img_pic02.setVisibility(View.GONE);
            holder.ll_pic.setVisibility(View.GONE);

        } else if (listPic.size() == 1) {
            // Each image also gets the mipmap resolved from "ml_ic_zhan_pic".
            ImageLoaderUtils.displayRound(mContext, holder.img_pic01, listPic.get(0), ResourceUtil.getMipapId(mContext, "ml_ic_zhan_pic"));
            holder.img_pic01.setVisibility(View.VISIBLE);
            holder.img_pic02.setVisibility(View.INVISIBLE);
            holder.ll_pic.setVisibility(View.VISIBLE);
        } else {
            // Any URLs after index 1 are ignored. A list of three shows only the first two.
            ImageLoaderUtils.displayRound(mContext, holder.img_pic01, listPic.get(0), ResourceUtil.getMipapId(mContext, "ml_ic_zhan_pic"));
            ImageLoaderUtils.displayRound(mContext, holder.img_pic02, listPic.get(1), ResourceUtil.getMipapId(mContext, "ml_ic_zhan_pic"));

            holder.img_pic01.setVisibility(View.VISIBLE);
            holder.img_pic02.setVisibility(View.VISIBLE);
            holder.ll_pic.setVisibility(View.VISIBLE);
        }

        // A tap on the game area sends a ClickBean with type 0 and the position captured at bind
        // time.
        holder.ll_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(new ClickBean(position, 0));
            }
        });
        // A tap on the comment area sends type 1 with the same position.
        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(new ClickBean(position, 1));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * The itemView field is looked up by id and hides the base class's root-view field. Bind code
     * in this adapter sets listeners on ll_game and ll_comment, not on itemView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemView;
        ImageView img_gameIcon;
        RoundImageView img_pic01;
        RoundImageView img_pic02;
        CircleImageView img_userPic;
        TextView tv_gameName;
        TextView tv_content;
        TextView tv_userName;
        TextView tv_praiseNum;
        TextView tv_commentNum;
        TextView tv_download;
        LinearLayout ll_game;
        LinearLayout ll_comment;
        LinearLayout ll_pic;

        public ViewHolder(View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            img_gameIcon = view.findViewById(ResourceUtil.getId(context, "img_gameIcon"));
            img_pic01 = view.findViewById(ResourceUtil.getId(context, "img_pic01"));
            img_pic02 = view.findViewById(ResourceUtil.getId(context, "img_pic02"));
            img_userPic = view.findViewById(ResourceUtil.getId(context, "img_userPic"));
            tv_gameName = view.findViewById(ResourceUtil.getId(context, "tv_gameName"));
            tv_content = view.findViewById(ResourceUtil.getId(context, "tv_content"));
            tv_userName = view.findViewById(ResourceUtil.getId(context, "tv_userName"));
            tv_praiseNum = view.findViewById(ResourceUtil.getId(context, "tv_praiseNum"));
            tv_commentNum = view.findViewById(ResourceUtil.getId(context, "tv_commentNum"));
            tv_download = view.findViewById(ResourceUtil.getId(context, "tv_download"));
            ll_game = view.findViewById(ResourceUtil.getId(context, "ll_game"));
            ll_comment = view.findViewById(ResourceUtil.getId(context, "ll_comment"));
            ll_pic = view.findViewById(ResourceUtil.getId(context, "ll_pic"));
        }
    }

}
