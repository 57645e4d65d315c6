/*
 * A BaseAdapter that shows vehicle brands. Each cell has a circular logo loaded by Glide and a
 * name whose colour depends on the bean's select flag. The brand list is kept by reference, so
 * changing a bean's flag and refreshing the adapter is how a cell is redrawn as selected.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CartypeBean;
import cn.seldenor.yueyun.ridesharing.R;

import com.bumptech.glide.Glide;
import com.taobao.accs.ACCSManager;

import java.util.List;

public class HotCartypeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CartypeBean.DataBean.VehiclesBean> hotBrands;

	public HotCartypeAdapter(Context context, List<CartypeBean.DataBean.VehiclesBean> hotBrands) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.hotBrands = hotBrands;
	}

	@Override
	public int getCount() {
		// hotBrands must not be null. getCount dereferences it directly.
		return hotBrands.size();
	}

	/**
	 * getItem returns the position boxed as an Integer, not the bean. Callers that need the brand
	 * index hotBrands themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Each call inflates a fresh view rather than reusing convertView, so nothing carries over
		// from another cell. With a null parent, the layout root's own layout params are not
		// applied.
		View view = inflater.inflate(R.layout.item_allcartype2, null);
		ImageView carhot_logo = (ImageView) view.findViewById(R.id.carhot_logo);
		TextView carhot_name = (TextView) view.findViewById(R.id.carhot_name);
		carhot_name.setText(hotBrands.get(position).getName());
		Glide.with(context)
				.load(hotBrands.get(position).getImg()) // Uri of the picture
				.transform(new GlideCircleTransformer(ACCSManager.mContext)) // 圆形 Transform
				.skipMemoryCache(true)
				.into(carhot_logo);
		// A selected brand's name is drawn in #000000 and any other in #656a73.
		if (hotBrands.get(position).isSelect()) {
			carhot_name.setTextColor(Color.parseColor("#000000"));
		} else {
			carhot_name.setTextColor(Color.parseColor("#656a73"));
		}
		return view;
	}
}
