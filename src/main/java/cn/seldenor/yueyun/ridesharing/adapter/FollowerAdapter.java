/*
 * Binds one user row per ConcernsBean. Each row gets a circular avatar loaded with Glide, a gender
 * icon, the nickname, and a line of decade and profession. The type given to the constructor is
 * fixed for the adapter's life. It picks the action icon, the code sent back when that icon is
 * tapped, and which host activity receives the call. Tapping the avatar opens MyHomepageAty for
 * that user.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.ConvernedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.FollowerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;

import com.bumptech.glide.Glide;

import java.util.List;

public class FollowerAdapter extends BaseRecyclerAdapter<FollowerBean.DataBean.ConcernsBean> {
    /**
     * Only the values 1, 2 and 3 are handled. Any other value sets neither the action icon nor its
     * click listener.
     */
    int type;

    public FollowerAdapter(Context context, List<FollowerBean.DataBean.ConcernsBean> datas, int layoutId, int type) {
        super(context, datas, layoutId);
        this.type = type;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final FollowerBean.DataBean.ConcernsBean concernsBean) {
        // skipMemoryCache(true) tells Glide not to serve this load from, or keep it in, its memory
        // cache, so the avatar is fetched again on each bind.
        Glide.with(mContext)
                .load(concernsBean.getAvatar())
                .transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true)
                .into((ImageView) holder.getView(R.id.iv_avatar));
        holder.setImageResource(R.id.iv_gender, concernsBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, concernsBean.getNickname());
        // For example, decade "90" and profession "teacher" give "90", then the after string, then
        // " · teacher".
        holder.setText(R.id.tv_credit, concernsBean.getDecade() + mContext.getString(R.string.after) + " · " + concernsBean.getProfession());

        if (type == 1) {
            holder.setImageResource(R.id.iv_centern, R.mipmap.fellow_traveler_wgzd);
        } else if (type == 2) {
            holder.setImageResource(R.id.iv_centern, R.mipmap.icon_fellow_traveler_guanzwd);
        } else if (type == 3) {
            holder.setImageResource(R.id.iv_centern, R.mipmap.fellow_traveler_each_other);
        }
        // Types 1 and 3 send code 2 to the host, and type 2 sends code 1, together with the row's
        // user id.
        if (type == 1) {
            Onclick(holder, concernsBean.getUser_id(), 2);
        } else if (type == 2) {
            Onclick(holder, concernsBean.getUser_id(), 1);
        } else if (type == 3) {
            Onclick(holder, concernsBean.getUser_id(), 2);
        }

        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyHomepageAty.actionStart(mContext, concernsBean.getUser_id(), 2);
            }
        });
        RecyclerView view = (RecyclerView) holder.getView(R.id.rv_follower_common_route);
    }


    /**
     * The parameter type shadows the field. Inside the listener, plain type is the code being
     * sent, and the list mode is read as FollowerAdapter.this.type.
     */
    private void Onclick(RecyclerViewHolder holder, final int t_uid, final int type) {
        // Each bind replaces the icon's listener, so the captured user id always belongs to the
        // row currently shown.
        holder.setOnClickListener(R.id.iv_centern, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // List type 3 casts the context to FollowerAty, any other type to
                // ConvernedAty. The host must be that activity, or the cast throws
                // ClassCastException.
                if (FollowerAdapter.this.type == 3) {
                    ((FollowerAty) mContext).Onclick(t_uid, type);
                } else {
                    ((ConvernedAty) mContext).Onclick(t_uid, type);
                }
            }
        });
    }
}
