package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys of the plate keyboard (DriverAuthNextAty): one cell per character. setData swaps the key
 * set (provinces for the first character, letters and digits after it) and redraws the grid.
 */
public class CarsChooseAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData = new ArrayList<>();

    public CarsChooseAdapter() {
    }

    public void setData(Context context, List<String> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key;
        if (convertView == null) {
            key = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_ride_cars_choose, parent, false);
        } else {
            key = (TextView) convertView;
        }
        key.setText(mData.get(position));
        return key;
    }
}
