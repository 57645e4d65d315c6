/*
 * Lets the user choose remark tags for a stroke and who pays the toll, in a full-screen bottom
 * popup. Two copies of the state are kept: mTagList and mTollFlag are the working choices the
 * views edit, and mTempList and mTollTempFlag hold the last confirmed ones. Confirm joins the
 * selected tags, commits the working state and reports it, while the close icon copies the
 * committed state back before dismissing. Each show rebuilds or refreshes the tag list and
 * re-applies the committed pay choice.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerSingleAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.manager.AutoNewLineLayoutManager;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.yueyun.ridesharing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StrokeRemarkWindow extends CustomPopupWindow implements View.OnClickListener {

    private TextView mTvPayByMe;
    private TextView mTvPayByDriver;
    private RecyclerView mRvRequireTag;

    private RequireTagAdapter mTagAdapter;

    /**
     * mTagList is the list the adapter displays and edits; mTempList is a parallel copy with
     * matching positions holding the last confirmed selections.
     */
    private List<TagBean> mTagList;
    private List<TagBean> mTempList;

    private OnRemarkSelectedCompleteListener listener;

    public StrokeRemarkWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_stroke_remark);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView();
    }

    private void initView() {
        View view = this.getContentView();

        mTvPayByMe = (TextView) view.findViewById(R.id.tv_pay_by_me);
        mTvPayByDriver = (TextView) view.findViewById(R.id.tv_pay_by_driver);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

        mRvRequireTag = (RecyclerView) view.findViewById(R.id.rv_require_tag);

        mTvPayByMe.setOnClickListener(this);
        mTvPayByDriver.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * Runs on every show. The lists are built from the string array only the first time and only
     * if setTags has not supplied them; the adapter is built once and afterwards only refreshed.
     */
    private void initData() {
        if (mTempList == null) {
            mTagList = new ArrayList<>();
            mTempList = new ArrayList<>();
            List<String> tags = Arrays.asList(context.getResources().getStringArray(R.array.stroke_remark_require));
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                // 最后一个标签默认选中
                if (i == (size - 1)) {
                    mTagList.add(new TagBean(tags.get(i), true));
                    mTempList.add(new TagBean(tags.get(i), true));
                    continue;
                }
                // Each list gets its own TagBean objects, so editing a working tag leaves the
                // confirmed copy untouched.
                mTagList.add(new TagBean(tags.get(i), false));
                mTempList.add(new TagBean(tags.get(i), false));
            }
        }
        if (mTagAdapter == null) {
            AutoNewLineLayoutManager layoutManager = new AutoNewLineLayoutManager();
            layoutManager.setAutoMeasureEnabled(true);
            mRvRequireTag.setLayoutManager(layoutManager);
            mTagAdapter = new RequireTagAdapter(context,R.layout.item_ride_stroke_require_tag, mTagList);
            mRvRequireTag.setAdapter(mTagAdapter);
            mTagAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {

                    TagBean tag = mTagList.get(position);

                    // Tags 0 to 3 toggle freely but deselect the last tag; tag 4 only asks the
                    // listener to change the passenger; the last tag selects itself and deselects
                    // 0 to 3, so it excludes them. With six tags, tapping 1 then 5 leaves only 5
                    // selected.
                    if (position >= 0 && position <= 3) {
                        tag.setSelected(!tag.isSelected());
                        // 勾选除特殊要求外的标签 则取消相应选中标签
                        mTagList.get(mTagList.size() - 1).setSelected(false);
                    } else if (position == 4) {
                        if (listener != null) {
                            listener.onChangePassenger();
                        }
                    } else if (position == mTagList.size() - 1) {
                        tag.setSelected(true);
                        for (int i = 0; i <= 3 ; i++) {
                            mTagList.get(i).setSelected(false);
                        }
                    }
                    mTagAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            mTagAdapter.notifyDataSetChanged();
        }

        // The pay choice is reset to the committed one on each show, so an unconfirmed pay change
        // from an earlier opening is dropped.
        changePaySelected(mTollTempFlag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay_by_me) {
            // Only the working flag changes here; nothing is committed until confirm.
            changePaySelected(1);
        } else if (id == R.id.tv_pay_by_driver) {
            changePaySelected(0);
        } else if (id == R.id.tv_confirm) {
            confirm();
        } else if (id == R.id.iv_close) {
            // Restores the committed tags and pay choice before dismissing, so the next show
            // starts from them.
            close();
            dismiss();
        }
    }

    private void confirm() {

        // Collects the selected tag texts, skipping the entry at index size-2; tagStr stays null
        // when nothing qualifies, which is how the empty case is detected.
        List<String> tagStr = null;

        int size = mTagList.size();
        for (int i = 0; i < size; i++) {

            // 跳过“为他人叫车”选项
            if (i == size - 2) {
                continue;
            }

            if (mTagList.get(i).isSelected()) {
                if (tagStr == null) {
                    tagStr = new ArrayList<>();
                }
                tagStr.add(mTagList.get(i).getTag());
            }
        }

        // With no tag chosen, the user is warned and the window stays open with nothing committed.
        if (tagStr == null) {
            ToastSingleUtil.showShort(context, "请选择特殊要求标签");
            return;
        }

        // Joins with commas and no trailing separator, e.g. ["A","C"] gives "A,C".
        StringBuilder builder = new StringBuilder();
        int strSize = tagStr.size();
        for (int i = 0; i < strSize; i++) {
            if (i == strSize - 1) {
                builder.append(tagStr.get(i));
                continue;
            }
            builder.append(tagStr.get(i)).append(",");
        }

        // Committing copies the working pay flag and each tag's selection into the confirmed
        // copies by index, which relies on both lists having the same size.
        mTollTempFlag = mTollFlag;
        int tempSize = mTagList.size();
        for (int i = 0; i < tempSize; i++) {
            mTempList.get(i).setSelected(mTagList.get(i).isSelected());
        }

        if (listener != null) {
            listener.onConfirm(builder.toString(), mTollTempFlag);
        }

        this.dismiss();
    }

    private void close() {
        // 恢复最近保存状态
        mTollFlag = mTollTempFlag;

        for (int i = 0, size = mTagList.size(); i < size; i++) {
            mTagList.get(i).setSelected(mTempList.get(i).isSelected());
        }
    }

    /**
     * Fills both lists with fresh copies of the given beans, so later edits don't touch the
     * caller's objects; null is ignored. Existing lists are cleared in place, so an adapter
     * already bound to mTagList shows the new tags on its next refresh.
     */
    public void setTags(List<TagBean> tags) {
        if (tags != null) {
            if (mTempList == null) {
                mTagList = new ArrayList<>();
                mTempList = new ArrayList<>();
            } else {
                mTempList.clear();
                mTagList.clear();
            }
            for (int i = 0, size = tags.size(); i < size; i++) {
                mTagList.add(new TagBean(tags.get(i).getTag(), tags.get(i).isSelected()));
                mTempList.add(new TagBean(tags.get(i).getTag(), tags.get(i).isSelected()));
            }
        }
    }

    // 1 个人 0 顺风车车主
    private int mTollFlag;
    /**
     * Confirmed pay choice; both flags start at 0 until setPaySelected is called.
     */
    private int mTollTempFlag;

    /**
     * Sets only the working flag and the two views' selected states: 1 selects the user, 0 the
     * driver, any other value clears both.
     */
    private void changePaySelected(int flag) {
        this.mTollFlag = flag;
        mTvPayByMe.setSelected(flag == 1);
        mTvPayByDriver.setSelected(flag == 0);
    }

    /**
     * Sets both flags, so the value counts as committed and survives close.
     */
    public void setPaySelected(int flag) {
        mTollTempFlag = flag;
        changePaySelected(flag);
    }

    /**
     * Marks index 4 in both lists; a prior show must have run initData so that the lists and the
     * adapter exist, and there must be at least five tags.
     */
    public void setCallForOtherPersonSelected() {
        mTagList.get(4).setSelected(true);
        mTempList.get(4).setSelected(true);
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        // The popup is shown first and then bound, so the tags are refreshed every time the window
        // opens.
        super.show();
        initData();
    }

    public void setOnRemarkSelectedCompleteListener(OnRemarkSelectedCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnRemarkSelectedCompleteListener {
        /**
         * 备注选择完成
         * @param tags 标签
         * @param flag 谁付费
         */
        void onConfirm(String tags, int flag);

        void onChangePassenger();
    }


    /**
     * Binds each TagBean to a tag text view whose selected state mirrors the bean.
     */
    private static class RequireTagAdapter extends RecyclerSingleAdapter<TagBean> {

        public RequireTagAdapter(Context context, int layoutId, List<TagBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, TagBean tag, int position) {
            TextView tvTag = (TextView) holder.getView(R.id.tv_tag);

            tvTag.setText(tag.getTag());
            tvTag.setSelected(tag.isSelected());
        }
    }

    /**
     * Mutable pair of tag text and selected flag, edited in place by the click handler and copied
     * by value between the working and confirmed lists.
     */
    public static class TagBean {
        String tag;
        boolean selected;

        public TagBean(String tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
