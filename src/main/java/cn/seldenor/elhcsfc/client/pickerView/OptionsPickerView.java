/*
 * Feeds up to three WheelViews from nested lists and reports the selected indexes when confirmed.
 * setPicker installs the data and, when linkage is on, item listeners on the first two wheels.
 * updateOption2 and updateOption3 then rebuild the lower wheels' adapters from the current upper
 * indexes, clamping the old position into the new list. The confirm handler resyncs the wheels
 * before reading them, calls the listener, and dismisses depending on isDisMiss.
 */
package cn.seldenor.elhcsfc.client.pickerView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.pickerView.adapter.ArrayWheelAdapter;
import cn.seldenor.elhcsfc.client.pickerView.lib.WheelView;
import cn.seldenor.elhcsfc.client.pickerView.listener.OnItemSelectedListener;

/**
 * 条件选择器：一到三级滚轮。三级联动时，第二级的数据随第一级的选中项变化，第三级随前两级变化。
 * 条目文字取 IPickerViewData.getPickerViewText()，否则取 toString()。
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {

    private WheelView wvOption1;
    private WheelView wvOption2;
    private WheelView wvOption3;
    private TextView tvTitle;

    /**
     * The second and third lists are indexed by the upper selections: mOptions2Items.get(i) holds
     * the second-level items under first-level item i, and mOptions3Items.get(i).get(j) holds
     * those under items i and j.
     */
    private ArrayList<T> mOptions1Items;
    private ArrayList<ArrayList<T>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
    private boolean linkage;

    private OnOptionsSelectListener optionsSelectListener;

    /**
     * 点击确定后是否关闭选择器。确定按钮先回调监听器、再读取该值，所以监听器里可以改它。
     */
    public boolean isDisMiss = true;

    public OptionsPickerView(Context context) {
        super(context, R.layout.pickerview_options);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wvOption1 = (WheelView) findViewById(R.id.options1);
        wvOption2 = (WheelView) findViewById(R.id.options2);
        wvOption3 = (WheelView) findViewById(R.id.options3);
    }

    /**
     * Single-wheel form: the second and third wheels are hidden and no linkage listeners are
     * installed.
     */
    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items,
                          ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items,
                          boolean linkage) {
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        this.linkage = linkage;

        wvOption1.setAdapter(new ArrayWheelAdapter<T>(options1Items));
        wvOption1.setCurrentItem(0);
        // A null list hides its wheel; a non-null list must have at least one entry, because its
        // first group is loaded at once.
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) {
            wvOption2.setAdapter(new ArrayWheelAdapter<T>(options2Items.get(0)));
            wvOption2.setCurrentItem(0);
        }
        if (options3Items != null) {
            wvOption3.setAdapter(new ArrayWheelAdapter<T>(options3Items.get(0).get(0)));
            wvOption3.setCurrentItem(0);
        }

        // Without linkage, each lower wheel keeps the first group loaded above, whatever the upper
        // selection; clearing the listeners drops any left from an earlier linked setPicker call.
        if (linkage) {
            wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    updateOption2(index, wvOption2.getCurrentItem());
                }
            });
            wvOption2.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    updateOption3(wvOption1.getCurrentItem(), index, wvOption3.getCurrentItem());
                }
            });
        } else {
            wvOption1.setOnItemSelectedListener(null);
            wvOption2.setOnItemSelectedListener(null);
        }
    }

    /**
     * 第一级选中 option1 后，第二级换成它的数据并选中 option2（超出时选最后一项），再联动第三级。
     */
    private void updateOption2(int option1, int option2) {
        if (mOptions2Items == null) {
            return;
        }
        ArrayList<T> items = mOptions2Items.get(option1);
        wvOption2.setAdapter(new ArrayWheelAdapter<T>(items));
        // Clamps the wanted index into the new list: with option2 = 5 and three items it becomes
        // min(5, 2) = 2; an empty list gives max(0, -1) = 0.
        wvOption2.setCurrentItem(Math.max(0, Math.min(option2, items.size() - 1)));
        // Reads the second wheel back after clamping, so the third level is built from the index
        // actually selected.
        updateOption3(option1, wvOption2.getCurrentItem(), wvOption3.getCurrentItem());
    }

    private void updateOption3(int option1, int option2, int option3) {
        if (mOptions3Items == null) {
            return;
        }
        ArrayList<T> items = mOptions3Items.get(option1).get(option2);
        wvOption3.setAdapter(new ArrayWheelAdapter<T>(items));
        wvOption3.setCurrentItem(Math.max(0, Math.min(option3, items.size() - 1)));
    }

    /**
     * 设置第一级的默认选中项，其余级选中第一项
     */
    public void setSelectOptions(int option1) {
        wvOption1.setCurrentItem(option1);
        if (linkage) {
            // Option 0 resets the second wheel, and updateOption3 then keeps the third wheel's
            // current index, clamped to its new list.
            updateOption2(wvOption1.getCurrentItem(), 0);
        } else {
            // Without linkage the lists don't depend on the first wheel, so the lower wheels are
            // only reset to their first item.
            wvOption2.setCurrentItem(0);
            wvOption3.setCurrentItem(0);
        }
    }

    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        wvOption1.setCyclic(cyclic);
        wvOption2.setCyclic(cyclic);
        wvOption3.setCyclic(cyclic);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            dismiss();
            return;
        }
        if (linkage) {
            // A wheel stopped mid-scroll has not yet refreshed the levels below it.
            updateOption2(wvOption1.getCurrentItem(), wvOption2.getCurrentItem());
        }
        if (optionsSelectListener != null) {
            // Hidden wheels still report their current index.
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
                    wvOption2.getCurrentItem(), wvOption3.getCurrentItem());
        }
        if (isDisMiss) {
            dismiss();
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
