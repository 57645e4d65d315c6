/*
 * Feeds a car-brand picker list. Row 0 holds a grid of hot brands, and every other row shows a
 * brand with a letter header when its initial group changes. The constructor works out, from the
 * same labels, where each section first starts and exposes this through getAlphaIndexer, so
 * callers can jump to a letter. A tap in the hot grid calls click on the host context cast to
 * SelectCartypeAty, so the adapter must be created with that activity.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CartypeBean;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.SelectCartypeAty;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CartypeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Maps a section label to the list index where that label's run begins; if a label appears
     * again after a gap, the later index replaces the earlier one.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Sized to the whole list; only indexes that start a section hold a label, and the rest stay
     * null.
     */
    private String[] sections;
    private LayoutInflater inflater;
    private List<CartypeBean.DataBean.VehiclesBean> list;
    private List<CartypeBean.DataBean.VehiclesBean> hotList;
    final int VIEW_TYPE = 2;
    ViewHolder holder;

    public CartypeListAdapter(Context mContext, List<CartypeBean.DataBean.VehiclesBean> list, List<CartypeBean.DataBean.VehiclesBean> hotList) {
        this.context = mContext;
        this.list = list;
        this.hotList = hotList;
        inflater = LayoutInflater.from(context);
        alphaIndexer = new HashMap<>();
        sections = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            String currentStr = getAlpha((list).get(i).getInitial()).toString();
            // Index 0 is compared with " ", which getAlpha never returns, so the first item always
            // starts a section.
            String previewStr = (i - 1) >= 0 ? getAlpha((list).get(i - 1).getInitial()).toString() : " ";

            if (!previewStr.equals(currentStr)) {

                String name = getAlpha(list.get(i).getInitial()).toString();

                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the hot-brand row (type 0); every other position is a brand row (type 1).
        return position == 0 ? position : 1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Log.i("qjb", "getCount: " + list.size());
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // The hot row is inflated again on every call and gets a new grid adapter; it is
                // never recycled.
                convertView = inflater.inflate(R.layout.item_carhottype, null);
                TextView hint = (TextView) convertView.findViewById(R.id.recentHint);

                hint.setText("热门品牌");

                GridView hotBrandGrid = (GridView) convertView.findViewById(R.id.recent_city);

                hotBrandGrid.setAdapter(new HotCartypeAdapter(context, hotList));
                hotBrandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.i("qjb", "onItemClick: ff" + hotList.get(position).getName());
                        ((SelectCartypeAty) context).click(hotList.get(position).getName(), hotList.get(position).getId());
                    }
                });
                break;
            default:
                // Only brand rows are recycled; with two view types declared, the convertView
                // passed in here comes from another brand row.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_allcartype, null);
                    holder = new ViewHolder();
                    holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                    holder.name = (TextView) convertView.findViewById(R.id.cars_name);
                    holder.carslogo = (ImageView) convertView.findViewById(R.id.cars_logo);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.name.setText((list).get(position).getName());

                String currentStr = getAlpha((list).get(position).getInitial()).toString();
                // Uses the same rule as the constructor. For initials "A", "A", "B", headers show
                // at rows 0 and 2 and are hidden at row 1.
                String previewStr = (position - 1) >= 0 ? getAlpha((list).get(position - 1).getInitial()).toString() : " ";
                if (!previewStr.equals(currentStr)) {
                    holder.alpha.setVisibility(View.VISIBLE);
                    holder.alpha.setText(currentStr);
                } else {
                    holder.alpha.setVisibility(View.GONE);
                }
                // The logo is cropped to a circle and skips Glide's memory cache.
                Glide.with(context).load(list.get(position).getImg()).transform(new GlideCircleTransformer(context)).skipMemoryCache(true).into(holder.carslogo);

                // The selected brand is drawn in black and the others in grey.
                if (list.get(position).isSelect()){
                    holder.name.setTextColor(Color.parseColor("#000000"));
                }else {
                    holder.name.setTextColor(Color.parseColor("#656a73"));
                }
        }

        return convertView;
    }

    public HashMap<String, Integer> getAlphaIndexer() {
        return alphaIndexer;
    }

    /**
     * Null or blank initials give "#". A first trimmed character that is a letter gives that
     * letter in upper case, so " bmw" gives "B". Otherwise the exact untrimmed strings "0", "1"
     * and "2" map to fixed labels, and anything else gives "#".
     */
    private String getAlpha(String initial) {
        String section = "#";
        if (initial == null) {
            return section;
        }
        if (initial.trim().length() == 0) {
            return section;
        }
        char c = (initial.trim().substring(0, 1).charAt(0));
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            section = (c + "").toUpperCase();
        } else {
            if (initial.equals("0")) {
                section = "定位";
            } else if (initial.equals("1")) {
                section = "热门";
            } else if (initial.equals("2")) {
                section = "全部";
            } else {
                section = "#";
            }
        }

        return section;
    }

    class ViewHolder {
        TextView alpha;
        ImageView carslogo;
        TextView name;
    }
}
