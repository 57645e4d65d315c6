/*
 * Runs a three-step picker over car brand, model and colour; each step is its own ListView,
 * switched by showStep and filled by a presenter callback. Brands arrive in GetBrandlistSuccsess,
 * are split into the hot group and the rest, the rest are sorted by initial, and a header row is
 * placed in front; the letter bar is then rebuilt from the new adapter's index. Picking a brand
 * marks it in both lists and asks for its models, picking a model stores its name and asks for its
 * colours, and picking a colour finishes with all three names. mStep records the visible step so
 * that back walks colour, then model, then brand before leaving, and mBrandName and mModelName
 * keep the earlier picks until a colour is chosen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CartypeBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.ClassifyBean;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CartypeListAdapter;
import cn.seldenor.yueyun.ridesharing.presenter.CartypePresenter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车型: the car brand (hot brands grid plus the brands by initial letter, with a letter index
 * bar), then a model of that brand, then a colour of that model. Returns RESULT_OK with the
 * Serializable extra "bean" (ClassifyBean: brand, model and colour names).
 *
 * Brands whose initial is "1" are the server's hot brands: they fill the grid of the header row
 * and are left out of the lettered list. The header row takes position 0 of the list.
 */
public class SelectCartypeAty extends BaseActivity<SelectCartypeAty, CartypePresenter> {

    /**
     * Step values that showStep and onBackPressed compare with mStep.
     */
    private static final int STEP_BRAND = 0;
    private static final int STEP_MODEL = 1;
    private static final int STEP_COLOR = 2;
    /**
     * Initial that marks a hot brand; it is also given to the header row's bean.
     */
    private static final String HOT_INITIAL = "1";

    private ListView mLvBrand;
    private LinearLayout mLlLetters;
    private ListView mLvModel;
    private ListView mLvColor;

    /**
     * Index 0 is the header row, so a brand list position equals its index here.
     */
    private final List<CartypeBean.DataBean.VehiclesBean> mBrandList = new ArrayList<>();
    /**
     * Hot brands shown in the header's grid; click keeps their selected flags in step with
     * mBrandList.
     */
    private final List<CartypeBean.DataBean.VehiclesBean> mHotList = new ArrayList<>();
    /**
     * Index-aligned with the model rows, because the model adapter is built from these names in
     * order.
     */
    private final List<CartypeBean.DataBean.VehiclesBean> mModelList = new ArrayList<>();
    private final List<String> mColorList = new ArrayList<>();
    /**
     * Null until the first brand list arrives, which is why click checks it.
     */
    private CartypeListAdapter mBrandAdapter;

    private int mStep = STEP_BRAND;
    private String mBrandName;
    private String mModelName;

    @Override
    protected CartypePresenter initPresenter() {
        return new CartypePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_cartype;
    }

    @Override
    protected void initView() {
        super.initView();
        mLvBrand = (ListView) findViewById(R.id.lv_cartype_brand);
        mLlLetters = (LinearLayout) findViewById(R.id.ll_cartype_letters);
        mLvModel = (ListView) findViewById(R.id.lv_cartype_model);
        mLvColor = (ListView) findViewById(R.id.lv_cartype_color);
        // Back goes one step back before it leaves the screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mLvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hot grid, whose cells call click() themselves.
                if (position > 0) {
                    // The header is an ordinary item of mBrandList rather than a ListView header
                    // view, so the click position indexes the list directly.
                    click(mBrandList.get(position).getName(), mBrandList.get(position).getId());
                }
            }
        });
        mLvModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CartypeBean.DataBean.VehiclesBean model = mModelList.get(position);
                // Kept for the final ClassifyBean; the brand name was kept earlier by click.
                mModelName = model.getName();
                mPresenter.Getvehiclecolor(model.getId());
            }
        });
        mLvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Combines the names kept from all three steps into one result.
                intent.putExtra("bean", new ClassifyBean(mBrandName, mModelName, mColorList.get(position)));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Shows the brand step before any data has arrived.
        showStep(STEP_BRAND);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.Getvehiclebrand();
    }

    @Override
    public void onBackPressed() {
        if (mStep == STEP_COLOR) {
            showStep(STEP_MODEL);
        } else if (mStep == STEP_MODEL) {
            showStep(STEP_BRAND);
        } else {
            // Only from the brand step does back leave the screen.
            super.onBackPressed();
        }
    }

    /**
     * A brand was picked (from the hot grid or the lettered list): its models are asked for.
     */
    public void click(String name, int id) {
        mBrandName = name;
        // Both lists are updated so the hot grid and the lettered list agree; a brand found in
        // only one list still clears the flags in the other.
        for (CartypeBean.DataBean.VehiclesBean brand : mBrandList) {
            brand.setSelect(brand.getId() == id);
        }
        for (CartypeBean.DataBean.VehiclesBean brand : mHotList) {
            brand.setSelect(brand.getId() == id);
        }
        if (mBrandAdapter != null) {
            mBrandAdapter.notifyDataSetChanged();
        }
        // The model step opens only once GetmodellistSuccsess delivers the models.
        mPresenter.Getvehiclemodel(id);
    }

    public void GetBrandlistSuccsess(List<CartypeBean.DataBean.VehiclesBean> vehicles) {
        // Cleared so a repeated response does not duplicate rows.
        mBrandList.clear();
        mHotList.clear();
        List<CartypeBean.DataBean.VehiclesBean> lettered = new ArrayList<>();
        if (vehicles != null) {
            for (CartypeBean.DataBean.VehiclesBean vehicle : vehicles) {
                // Calling equals on the constant lets a null initial fall to the lettered group.
                if (HOT_INITIAL.equals(vehicle.getInitial())) {
                    mHotList.add(vehicle);
                } else {
                    lettered.add(vehicle);
                }
            }
        }
        // Collections.sort is stable, so brands with the same initial keep the server's order;
        // initials "b", null and "A" sort as "#", "A", "B" because '#' comes before the letters.
        Collections.sort(lettered, new Comparator<CartypeBean.DataBean.VehiclesBean>() {
            @Override
            public int compare(CartypeBean.DataBean.VehiclesBean a, CartypeBean.DataBean.VehiclesBean b) {
                return initialOf(a).compareTo(initialOf(b));
            }
        });
        // Row 0 stands for the header with the hot grid; the adapter never shows it as a brand.
        mBrandList.add(new Gson().fromJson("{\"initial\":\"" + HOT_INITIAL + "\",\"name\":\""
                + getString(R.string.ride_cartype_hot) + "\"}", CartypeBean.DataBean.VehiclesBean.class));
        mBrandList.addAll(lettered);
        // A new adapter is made for each response, holding both the list and the hot brands.
        mBrandAdapter = new CartypeListAdapter(this, mBrandList, mHotList);
        mLvBrand.setAdapter(mBrandAdapter);
        // Built from this adapter's index, so a repeated response rebuilds the bar to match the
        // new list.
        buildLetterBar(mBrandAdapter.getAlphaIndexer());
    }

    public void GetmodellistSuccsess(List<CartypeBean.DataBean.VehiclesBean> vehicles) {
        mModelList.clear();
        if (vehicles != null) {
            mModelList.addAll(vehicles);
        }
        List<String> names = new ArrayList<>();
        for (CartypeBean.DataBean.VehiclesBean model : mModelList) {
            names.add(model.getName());
        }
        // The names are in mModelList order, so a tapped row position indexes mModelList as well.
        mLvModel.setAdapter(new ArrayAdapter<>(this, R.layout.item_ride_cartype_name, names));
        showStep(STEP_MODEL);
    }

    /**
     * The colours of the chosen model (car/vehiclecolor); the colour list follows.
     */
    public void GetcolorlistSuccsess(List<String> colors) {
        mColorList.clear();
        if (colors != null) {
            mColorList.addAll(colors);
        }
        // mColorList itself is the adapter's data, so a row position is the colour's index.
        mLvColor.setAdapter(new ArrayAdapter<>(this, R.layout.item_ride_cartype_name, mColorList));
        showStep(STEP_COLOR);
    }

    private void showStep(int step) {
        mStep = step;
        mLvBrand.setVisibility(step == STEP_BRAND ? View.VISIBLE : View.GONE);
        // The letter bar is shown only on the brand step, since it indexes only that list.
        mLlLetters.setVisibility(step == STEP_BRAND ? View.VISIBLE : View.GONE);
        mLvModel.setVisibility(step == STEP_MODEL ? View.VISIBLE : View.GONE);
        mLvColor.setVisibility(step == STEP_COLOR ? View.VISIBLE : View.GONE);
        int title = step == STEP_BRAND ? R.string.ride_cartype_title
                : step == STEP_MODEL ? R.string.ride_cartype_model_title : R.string.ride_cartype_color_title;
        setTitle(title, "", false, 0, null);
    }

    /**
     * One entry per section of the brand list, in list order; a tap scrolls to the section.
     */
    private void buildLetterBar(HashMap<String, Integer> indexer) {
        // Cleared so a rebuild does not stack a second set of letters.
        mLlLetters.removeAllViews();
        List<Map.Entry<String, Integer>> sections = new ArrayList<>(indexer.entrySet());
        // A HashMap has no order, so entries are sorted by list position to make the letters run
        // top to bottom.
        Collections.sort(sections, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return a.getValue().compareTo(b.getValue());
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final Map.Entry<String, Integer> section : sections) {
            TextView letter = (TextView) inflater.inflate(R.layout.item_ride_cartype_letter, mLlLetters, false);
            // Only the first character of a longer key is shown.
            letter.setText(section.getKey().length() > 1 ? section.getKey().substring(0, 1) : section.getKey());
            letter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The section's value is a list position; the final loop variable carries it
                    // into the listener.
                    mLvBrand.setSelection(section.getValue());
                }
            });
            mLlLetters.addView(letter);
        }
    }

    private static String initialOf(CartypeBean.DataBean.VehiclesBean vehicle) {
        String initial = vehicle.getInitial();
        // A null initial becomes "#"; any other is trimmed and upper-cased, so " b " becomes "B".
        return initial == null ? "#" : initial.trim().toUpperCase();
    }
}
