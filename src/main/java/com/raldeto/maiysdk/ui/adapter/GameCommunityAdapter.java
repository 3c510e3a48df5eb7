/*
 * Feeds a RecyclerView with community posts. Each row shows the author's avatar, name, post time
 * and post count, an optional title and the text, plus a section chosen by the post's tag id
 * (review, guide or Q&A). Callers fill mList through update and addDataAll, which append, or
 * addData, which replaces; each calls notifyDataSetChanged. onBindViewHolder then reads the row's
 * bean and sets the views held by ViewHolder. Taps on the text or on the details area hand the
 * bean to the OnCallBackListener given at construction, and titleType decides whether the tag
 * label shows.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All rows use one layout. Review, guide and Q&A posts differ only because onBindViewHolder shows
 * and hides sections, not because of separate view types.
 */
public class GameCommunityAdapter extends RecyclerView.Adapter<GameCommunityAdapter.ViewHolder> {

    /**
     * Backing list of posts, owned by the adapter. It starts empty and is changed only through
     * update, addData, addDataAll and clearData, each followed by notifyDataSetChanged.
     */
    private List<GameCommunityBean.CommunityListBean> mList;

    /**
     * Compared against -1 when binding. At -1 every review or guide row shows its tag label, and
     * any other value hides it; the value is 0 until setTitleType is called.
     */
    private int titleType;
    private Activity activity;
    //设置回调监听
    OnCallBackListener onCallBackListener;


    /**
     * The activity is kept for resource lookups by name, for colors and for image loading. The
     * listener receives the bean of a tapped row and is called without a null check.
     */
    public GameCommunityAdapter(Activity context, OnCallBackListener listener) {
        this.activity = context;
        this.onCallBackListener = listener;
        mList = new ArrayList<>();
    }

    public void setTitleType(int type) {
        this.titleType = type;
    }

    /**
     * Appends to the current rows, as addDataAll does; for example, 10 rows plus a page of 10
     * gives 20.
     */
    public void update(List<GameCommunityBean.CommunityListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows: clearData empties the list and notifies, then the new rows are added and
     * a second notification follows.
     */
    public void addData(List<GameCommunityBean.CommunityListBean> list) {
        clearData();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addDataAll(List<GameCommunityBean.CommunityListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the video URL of the post at postion, or "" when there are no rows. When rows are
     * present, the index must be in range.
     */
    public String getStringVideo(int postion) {
        if (mList.size() > 0) {
            return mList.get(postion).getVideo();
        } else {
            return "";
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved by name through ResourceUtil. Inflating against parent without
        // attaching lets parent layout params apply while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(activity,"ml_item_game_community"), parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Binding runs inside one try block. An exception from a bean getter or a bad time string
        // stops the row part way and is only logged, so later views keep whatever the recycled
        // holder last showed.
        try {
            GameCommunityBean.CommunityListBean model = mList.get(position);

            // The avatar is loaded round into comment_item_logo, with ml_ic_zhan as the
            // placeholder image.
            ImageLoaderUtils.displayRound(activity, holder.comment_item_logo, model.getUser_icon(), ResourceUtil.getMipapId(activity, "ml_ic_zhan"));

            holder.comment_item_userName.setText(model.getUser_nickname());

            // time is epoch seconds as a string, scaled to milliseconds: "1700000000" becomes
            // 1700000000000. Long.decode also reads "0x"/"#" as hex and a leading 0 as octal; null
            // or "" shows no time.
            holder.user_comment_num.setText((TextUtils.isEmpty(model.getTime()) ? "" : TimeUtil.formatDateStr(Long.decode(model.getTime()) * 1000)) + "·共发表" + model.getUser_community_count() + "条游戏评论");
            // The title line is hidden when empty, so rows without a title take no space for it.
            if (!TextUtils.isEmpty(model.getTitle())) {
                holder.comment_item_title.setVisibility(View.VISIBLE);
                holder.comment_item_title.setText(model.getTitle());
            } else {
                holder.comment_item_title.setVisibility(View.GONE);
            }

            holder.comment_item_content.setText(model.getContent());

            // Both the content text and the details area pass the same bean to the listener, so
            // either tap reports the same post.
            holder.comment_item_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallBackListener.callBack(model);
                }
            });


            holder.ll_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallBackListener.callBack(model);
                }
            });


            // Only the Q&A case assigns and reads IP, and it is appended to the header line rather
            // than shown in tv_ip.
            String IP;
            // A null tag id, like any other unknown value, matches no case and leaves the
            // section views as the previous row left them. Every case therefore sets each view it
            // uses, because holders are recycled across types.
            switch (model.getTagid() == null ? "" : model.getTagid()) {
                //评价
                case "1":
                    // The reward banner shows only when the amount parses above zero, so "0" and
                    // "0.00" hide it. Non-numeric text counts as zero and hides it too.
                    if (!TextUtils.isEmpty(model.getReward_intergral_amount()) && parseAmount(model.getReward_intergral_amount()) > 0) {
                        holder.reward_parent.setVisibility(View.VISIBLE);
                        holder.reward_parent.setBackgroundResource(ResourceUtil.getMipapId(activity, "community_good"));
                        holder.reward_num_hint.setText("奖励" + model.getReward_intergral_amount() + "金币");
                        holder.reward_num_hint.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ml_color_8b4")));
                    } else {
                        holder.reward_parent.setVisibility(View.GONE);
                    }
                    holder.ll_bottom_wd.setVisibility(View.GONE);
                    holder.ll_bottom_plandgl.setVisibility(View.VISIBLE);
                    // A missing location shows "IP · 未知"; otherwise the province from the location
                    // object is shown.
                    if (model.getIp_location() != null) {
                        holder.tv_ip.setText("IP · " + model.getIp_location().getProvince());
                    } else {
                        holder.tv_ip.setText("IP · 未知");
                    }
                    // Review and guide differ only in label text, label colors, and the reward
                    // banner's image and text color; the rest of the two cases is the same.
                    if ("-1".equals("" + titleType)) {
                        holder.comment_type.setText("#评论");
                        holder.comment_type.setVisibility(View.VISIBLE);
                    } else {
                        holder.comment_type.setVisibility(View.GONE);
                    }
                    holder.comment_type.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ml_color_7ea")));
                    holder.comment_type.setBackgroundResource(ResourceUtil.getDrawableId(activity, "bg_redius_f2f6ea_3dp"));
                    holder.comment_item_like_num.setText(model.getLike_count());
                    holder.comment_num.setText(model.getReply_count());
                    break;
                //攻略
                case "2":
                    if (!TextUtils.isEmpty(model.getReward_intergral_amount()) && parseAmount(model.getReward_intergral_amount()) > 0) {
                        holder.reward_parent.setVisibility(View.VISIBLE);
                        holder.reward_parent.setBackgroundResource(ResourceUtil.getMipapId(activity, "community_gl_good"));
                        holder.reward_num_hint.setText("奖励" + model.getReward_intergral_amount() + "金币");
                        holder.reward_num_hint.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ml_color_489")));
                    } else {
                        holder.reward_parent.setVisibility(View.GONE);
                    }
                    holder.ll_bottom_wd.setVisibility(View.GONE);
                    holder.ll_bottom_plandgl.setVisibility(View.VISIBLE);
                    if (model.getIp_location() != null) {
                        holder.tv_ip.setText("IP · " + model.getIp_location().getProvince());
                    } else {
                        holder.tv_ip.setText("IP · 未知");
                    }
                    if ("-1".equals("" + titleType)) {
                        holder.comment_type.setText("#攻略");
                        holder.comment_type.setVisibility(View.VISIBLE);
                    } else {
                        holder.comment_type.setVisibility(View.GONE);
                    }
                    holder.comment_type.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "ml_color_eb4")));
                    holder.comment_type.setBackgroundResource(ResourceUtil.getDrawableId(activity, "bg_redius_fdecef_3dp"));
                    holder.comment_item_like_num.setText(model.getLike_count());
                    holder.comment_num.setText(model.getReply_count());

                    break;
                //问答
                case "3":
                    // For Q&A the location joins the header text, as time·共发表5条游戏评论·IP · province.
                    // When time is empty, the header keeps the text set above, without the IP.
                    if (model.getIp_location() != null) {
                        IP = "IP · " + model.getIp_location().getProvince();
                    } else {
                        IP = "IP · 未知";
                    }
                    if (!TextUtils.isEmpty(model.getTime())) {
                        holder.user_comment_num.setText(TimeUtil.formatDateStr(Long.decode(model.getTime()) * 1000) + "·共发表" + model.getUser_community_count() + "条游戏评论" + "·" + IP);
                    }

                    holder.ll_bottom_wd.setVisibility(View.VISIBLE);
                    // latest_time, like time, is epoch seconds scaled to milliseconds. With no
                    // latest_time and a reply count other than "0", tv_tips keeps whatever text it
                    // already had.
                    if (!TextUtils.isEmpty(model.getLatest_time())) {
                        holder.tv_tips.setText(TimeUtil.formatDateStr(Long.decode(model.getLatest_time()) * 1000) + "最后回答·共" + model.getReply_count() + "条回答");
                    } else {
                        if ("0".equals(model.getReply_count())) {
                            holder.tv_tips.setText("共0条回答");
                        }
                    }
                    // Q&A rows hide the review/guide footer and the reward banner, and style
                    // tv_icome with the theme color as a hollow circle.
                    holder.ll_bottom_wd.setVisibility(View.VISIBLE);
                    holder.ll_bottom_plandgl.setVisibility(View.GONE);
                    holder.reward_parent.setVisibility(View.GONE);
                    SetThemeColorUtil.setHollowCircle(activity, holder.tv_icome);
                    SetThemeColorUtil.setTextThemeColor(activity, holder.tv_icome);
                    break;
            }
            // The banner prefers the video. A post with a video shows its preview image, or no
            // banner when that preview URL is empty, even if content images exist. Without a
            // video, the first content image is shown, with 13 passed as the corner value.
            String VideoUrl = model.getVideo();
            if (VideoUrl != null && !TextUtils.isEmpty(VideoUrl)) {
                if (!TextUtils.isEmpty(model.getVideo_img_url())) {
                    holder.banner_img.setVisibility(View.VISIBLE);
                    //视频预览图有默认背景,圆角处理
                    ImageLoaderUtils.displayRounds(activity, holder.banner_img, model.getVideo_img_url(), ResourceUtil.getMipapId(activity, "ml_ic_zhan_banner"), 13);
                } else {
                    holder.banner_img.setVisibility(View.GONE);
                }
            } else {
                if (model.getContentImageUrls().size() > 0) {
                    holder.banner_img.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayRounds(activity, holder.banner_img, model.getContentImageUrls().get(0), ResourceUtil.getMipapId(activity, "ml_ic_zhan_banner"), 13);
                } else {
                    holder.banner_img.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Failures are logged with the row position and swallowed, so a bad row does not stop
            // the rest of the list from drawing.
            Log.e("GameCommunityAdapter", "bind failed at " + position, e);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Parses a reward amount after trimming; text that is not a number gives 0, so " 20 " gives
     * 20.0 and "abc" gives 0. Callers check for empty first, since a null amount would throw from
     * trim.
     */
    private static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Looks up each view once by resource name when the holder is made; ids not found in the
     * layout come back null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout ll_bottom_wd;        //回答，时间，ip
        LinearLayout ll_bottom_plandgl;     //评论，攻略
        LinearLayout reward_parent;  //奖励金币容器
        TextView reward_num_hint;
        LinearLayout ll_details;    //跳转详情
        //喜欢数量
        TextView comment_item_like_num;
        //时间，发表数
        TextView user_comment_num;
        //ip
        TextView tv_ip;

        TextView comment_item_content;
        TextView comment_item_userName;
        //最后回答
        TextView tv_tips;
        //评论个数
        TextView comment_num;
        //标签
        TextView comment_type;

        //头像，喜欢
        ImageView comment_item_like;
        ImageView comment_item_logo;
        //bannerImage
        ImageView banner_img;

        TextView tv_icome;
        TextView comment_item_title;
        LinearLayout comment_item_like_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            comment_num = itemView.findViewById(ResourceUtil.getId(activity, "comment_num"));
            banner_img = itemView.findViewById(ResourceUtil.getId(activity, "banner_img"));
            comment_type = itemView.findViewById(ResourceUtil.getId(activity, "comment_type"));
            tv_icome = itemView.findViewById(ResourceUtil.getId(activity, "tv_icome"));
            tv_tips = itemView.findViewById(ResourceUtil.getId(activity, "tv_tips"));
            reward_parent = itemView.findViewById(ResourceUtil.getId(activity, "reward_parent"));
            ll_bottom_wd = itemView.findViewById(ResourceUtil.getId(activity, "ll_bottom_wd"));
            ll_bottom_plandgl = itemView.findViewById(ResourceUtil.getId(activity, "ll_bottom_plandgl"));
            comment_item_like_parent = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_like_parent"));
            tv_ip = itemView.findViewById(ResourceUtil.getId(activity, "tv_ip"));
            comment_item_logo = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_logo"));
            comment_item_like_num = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_like_num"));
            comment_item_content = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_content"));
            comment_item_like = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_like"));
            comment_item_userName = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_userName"));
            user_comment_num = itemView.findViewById(ResourceUtil.getId(activity, "user_comment_num"));
            comment_item_title = itemView.findViewById(ResourceUtil.getId(activity, "comment_item_title"));
            reward_num_hint = itemView.findViewById(ResourceUtil.getId(activity, "reward_num_hint"));
            ll_details = itemView.findViewById(ResourceUtil.getId(activity, "ll_details"));

            // Stores the holder on its item view, so code holding only the view can get back to
            // the holder.
            itemView.setTag(this);
        }
    }
}
