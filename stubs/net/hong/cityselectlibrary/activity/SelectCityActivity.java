// Stand-in for the city picker library's SelectCityActivity (net.hong.cityselectlibrary): lists the
// cities of the data file /cities.json (on the class path, from stubs/) in pinyin order, marks the
// current city, and finishes with RESULT_SELECTED and the picked name in EXTRA_SELECTED_CITY.
// Its views are built in code.
package net.hong.cityselectlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends Activity {
    public static final int RESULT_SELECTED = 1001;
    public static final String EXTRA_SELECTED_CITY = "selected_city";
    private static final String EXTRA_CURRENT_CITY = "current_city";

    public static void actionStart(Activity activity, String currentCity, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra(EXTRA_CURRENT_CITY, currentCity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String current = getIntent().getStringExtra(EXTRA_CURRENT_CITY);
        final List<String> cities = loadCities();

        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择城市");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(pad, pad, pad, pad / 2);
        root.addView(title);
        TextView currentView = new TextView(this);
        currentView.setText("当前城市：" + (current == null || current.isEmpty() ? "未知" : current));
        currentView.setPadding(pad, 0, pad, pad / 2);
        root.addView(currentView);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, cities));
        int currentIndex = current == null ? -1 : cities.indexOf(current);
        if (currentIndex >= 0) {
            list.setItemChecked(currentIndex, true);
            list.setSelection(currentIndex);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_SELECTED, new Intent().putExtra(EXTRA_SELECTED_CITY, cities.get(position)));
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /** One entry of /cities.json. */
    private static final class City {
        String name;
    }

    /** City names from /cities.json, an array of {"name"} (the file is kept in pinyin order). */
    private static List<String> loadCities() {
        List<String> names = new ArrayList<>();
        try (InputStream in = SelectCityActivity.class.getResourceAsStream("/cities.json")) {
            if (in == null) {
                Log.e("SelectCityActivity", "/cities.json is not on the class path");
                return names;
            }
            City[] cities = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), City[].class);
            if (cities != null) {
                for (City city : cities) {
                    names.add(city.name);
                }
            }
        } catch (IOException | JsonParseException e) {
            Log.e("SelectCityActivity", "cannot read /cities.json", e);
        }
        return names;
    }
}
