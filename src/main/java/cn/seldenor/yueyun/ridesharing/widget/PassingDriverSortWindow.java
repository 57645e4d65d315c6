/*
 * Offers a dropdown of three sort orders for passing drivers: ladies first, time first and
 * distance first. A tap marks the chosen entry as selected and unmarks the other two. If a
 * listener is set, it then closes the window and passes the chosen entry's label text to the
 * matching callback. The selection marks stay on the views, so reopening the same window shows the
 * last choice.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.yueyun.ridesharing.R;

public class PassingDriverSortWindow extends CustomPopupWindow implements View.OnClickListener {

    private TextView mTvFemale;
    private TextView mTvTime;
    private TextView mTvDistance;

    private OnClickListener listener;

    public PassingDriverSortWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_passing_driver_sort);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        create();
        initView();
    }

    private void initView() {
        View view = this.getContentView();

        mTvFemale = (TextView) view.findViewById(R.id.tv_female_first);
        mTvTime = (TextView) view.findViewById(R.id.tv_time_first);
        mTvDistance = (TextView) view.findViewById(R.id.tv_distance_first);

        mTvFemale.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvDistance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_female_first) {
            // The selected state is updated even without a listener, in which case the window
            // stays open.
            changeSelected(1);
            if (listener != null) {
                this.dismiss();
                // The visible label is passed rather than the sort code, so callers receive
                // whatever text the layout shows.
                listener.onFemaleFirst(mTvFemale.getText().toString());
            }
        } else if (id == R.id.tv_time_first) {
            changeSelected(2);
            if (listener != null) {
                this.dismiss();
                listener.onTimeFirst(mTvTime.getText().toString());
            }
        } else if (id == R.id.tv_distance_first) {
            changeSelected(3);
            if (listener != null) {
                this.dismiss();
                listener.onDistanceFirst(mTvDistance.getText().toString());
            }
        }
    }

    /**
     * @param sort 1 女士优先
     *             2 时间优先
     *             3 里程优先
     */
    private void changeSelected(int sort) {
        // Exactly one view ends selected for 1 to 3; any other value clears all three.
        mTvFemale.setSelected(sort == 1);
        mTvTime.setSelected(sort == 2);
        mTvDistance.setSelected(sort == 3);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {

        void onFemaleFirst(String text);

        void onTimeFirst(String text);

        void onDistanceFirst(String text);
    }
}
