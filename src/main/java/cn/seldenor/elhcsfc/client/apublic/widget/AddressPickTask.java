/*
 * Runs as an AsyncTask: onPreExecute shows the loading dialog, doInBackground reads and parses the
 * JSON asset off the main thread, and onPostExecute closes the dialog and then either reports a
 * failure or builds the picker. Only execute's first argument is read; it is kept in a field and
 * used just for the province wheel's start position. The picker reports wheel indices, which are
 * mapped back to the parsed Province and City objects by position, so the name lists must keep the
 * order of the parsed data.
 */
package cn.seldenor.elhcsfc.client.apublic.widget;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;

/**
 * Loads the provinces, cities and counties from the asset city.json in the background (with
 * the loading dialog), then shows a linked wheel picker and reports the chosen place to the
 * callback. execute("省", "市"[, "县"]) names the place to start on; the province wheel starts
 * on the province when found (the lower levels start on their first item).
 * With setHideCounty(true) the county wheel is left out and the callback's county is null.
 * The province wheel is always shown.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    public static final String ASSET_FILE = "city.json";

    private final Activity mActivity;
    private final ProgressDialogs mLoading;
    private Callback mCallback;
    private boolean mHideCounty = false;
    /**
     * Start province name; stays empty unless doInBackground receives an argument.
     */
    private String mSelectedProvince = "";

    public AddressPickTask(Activity activity) {
        this.mActivity = activity;
        this.mLoading = new ProgressDialogs(activity);
    }

    /**
     * Kept for the callers, which all pass false: the province wheel is always shown.
     */
    public void setHideProvince(boolean hideProvince) {
    }

    public void setHideCounty(boolean hideCounty) {
        this.mHideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mLoading.showDialog();
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // An empty name matches the first province in indexOf, because every string starts with
        // "", so the picker then starts at index 0.
        if (params != null && params.length > 0) {
            mSelectedProvince = params[0];
        }
        ArrayList<Province> data = new ArrayList<>();
        InputStream in = null;
        try {
            in = mActivity.getAssets().open(ASSET_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole asset is collected in memory first so that Gson gets the complete text,
            // decoded as UTF-8 in one step.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            List<Province> provinces = new Gson().fromJson(out.toString("UTF-8"),
                    new TypeToken<ArrayList<Province>>() {
                    }.getType());
            // Gson yields null for an empty document; the list then stays empty, which
            // onPostExecute treats as a failed load.
            if (provinces != null) {
                data.addAll(provinces);
            }
        } catch (Exception e) {
            // A read or parse error is only printed; the empty list returned makes onPostExecute
            // call onAddressInitFailed.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        mLoading.closeDialog();
        // The dialog is closed before this check so it never outlives the task; if the activity is
        // finishing, no picker is shown and no callback fires.
        if (mActivity.isFinishing()) {
            return;
        }
        // An empty list, from a missing, unreadable or empty asset, goes to onAddressInitFailed;
        // with no callback set it is dropped silently.
        if (result == null || result.isEmpty()) {
            if (mCallback != null) {
                mCallback.onAddressInitFailed();
            }
            return;
        }
        showPicker(result);
    }

    private void showPicker(final ArrayList<Province> provinces) {
        OptionsPickerView<String> picker = new OptionsPickerView<>(mActivity);
        picker.setTitle(mActivity.getString(R.string.address_pick_title));
        picker.setCyclic(false);
        // Parallel name lists: cityNames.get(i) holds the cities of province i, and
        // countyNames.get(i).get(j) the counties of city j in that province.
        ArrayList<String> provinceNames = new ArrayList<>();
        ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> countyNames = new ArrayList<>();
        for (Province province : provinces) {
            provinceNames.add(province.getAreaName());
            cityNames.add(names(province.getCities()));
            ArrayList<ArrayList<String>> counties = new ArrayList<>();
            for (City city : province.getCities()) {
                counties.add(names(city.getCounties()));
            }
            countyNames.add(counties);
        }
        // Passing null as the third level leaves the county wheel out.
        picker.setPicker(provinceNames, cityNames, mHideCounty ? null : countyNames, true);
        // indexOf gives -1 when no province matches, which is clamped to the first one; a start
        // name "浙江" finds the entry "浙江省" by prefix.
        picker.setSelectOptions(Math.max(0, indexOf(provinces, mSelectedProvince)));
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The indices point into the same lists the names were built from, so they map
                // straight back to the parsed objects.
                Province province = provinces.get(options1);
                picked(province, province.getCities().get(option2), options3);
            }
        });
        picker.show();
    }

    private void picked(Province province, City city, int countyIndex) {
        County county = null;
        // The county stays null when the county wheel is hidden or the index is past the city's
        // counties, e.g. index 0 for a city with none.
        if (!mHideCounty && countyIndex < city.getCounties().size()) {
            county = city.getCounties().get(countyIndex);
        }
        if (mCallback != null) {
            mCallback.onAddressPicked(province, city, county);
        }
    }

    private static ArrayList<String> names(List<? extends cn.qqtheme.framework.entity.Area> areas) {
        ArrayList<String> names = new ArrayList<>();
        for (cn.qqtheme.framework.entity.Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    private static int indexOf(List<? extends cn.qqtheme.framework.entity.Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            String areaName = areas.get(i).getAreaName();
            // A match is exact or either name being a prefix of the other, so "北京" and "北京市" match
            // both ways; the first match in list order wins and null names never match.
            if (areaName != null && name != null && (areaName.equals(name) || areaName.startsWith(name) || name.startsWith(areaName))) {
                return i;
            }
        }
        return -1;
    }

    public interface Callback {
        void onAddressPicked(Province province, City city, County county);

        void onAddressInitFailed();
    }
}
