/*
 * Lets the user pick one industry category from a fixed in-code list and hands it back to the
 * calling screen. initData builds a list of EvaluateBean entries, each with a title and an onclick
 * flag. It shows them in rvOrder through CategoryAdapter and flags the entry whose title equals
 * the oldtitle extra, so the earlier choice appears selected. A tap makes the tapped entry the
 * only flagged one, or clears all flags if it was already flagged. When an entry ends up flagged,
 * its title is returned with RESULT_OK and the activity finishes.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.adapter.CategoryAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAty extends BaseActivity {

    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    private CategoryAdapter mAdapter;

    /**
     * List shared with the adapter. The onclick flags on its items hold the selection, and the
     * adapter is notified after each change.
     */
    List<EvaluateBean> evaluateBeen = new ArrayList<>();

    /**
     * oldtitle is the earlier choice read from the "oldtitle" extra. title is the entry picked
     * during this visit and stays empty until a tap flags one.
     */
    String oldtitle = "";
    String title = "";

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();

        oldtitle = getIntent().getStringExtra("oldtitle");
        Log.i("CategoryAty", "initData:oldtitle== "+oldtitle);

        // Fourteen fixed entries are added, in the order they are displayed.
        EvaluateBean evaluateBean1 = new EvaluateBean();
        evaluateBean1.setTitle("互联网-软件");
        evaluateBean1.setOnclick(false);
        evaluateBeen.add(evaluateBean1);

        EvaluateBean evaluateBean2 = new EvaluateBean();
        evaluateBean2.setTitle("通信-硬件");
        evaluateBean2.setOnclick(false);
        evaluateBeen.add(evaluateBean2);

        EvaluateBean evaluateBean3 = new EvaluateBean();
        evaluateBean3.setTitle("房地产-建筑");
        evaluateBean3.setOnclick(false);
        evaluateBeen.add(evaluateBean3);

        EvaluateBean evaluateBean4 = new EvaluateBean();
        evaluateBean4.setTitle("文化传媒");
        evaluateBean4.setOnclick(false);
        evaluateBeen.add(evaluateBean4);

        EvaluateBean evaluateBean5 = new EvaluateBean();
        evaluateBean5.setTitle("金融类");
        evaluateBean5.setOnclick(false);
        evaluateBeen.add(evaluateBean5);

        EvaluateBean evaluateBean6 = new EvaluateBean();
        evaluateBean6.setTitle("消费品");
        evaluateBean6.setOnclick(false);
        evaluateBeen.add(evaluateBean6);

        EvaluateBean evaluateBean7 = new EvaluateBean();
        evaluateBean7.setTitle("汽车-机械");
        evaluateBean7.setOnclick(false);
        evaluateBeen.add(evaluateBean7);

        EvaluateBean evaluateBean8 = new EvaluateBean();
        evaluateBean8.setTitle("教育-翻译");
        evaluateBean8.setOnclick(false);
        evaluateBeen.add(evaluateBean8);

        EvaluateBean evaluateBean9 = new EvaluateBean();
        evaluateBean9.setTitle("贸易-物流");
        evaluateBean9.setOnclick(false);
        evaluateBeen.add(evaluateBean9);

        EvaluateBean evaluateBean10 = new EvaluateBean();
        evaluateBean10.setTitle("生物-医疗");
        evaluateBean1.setOnclick(false);
        evaluateBeen.add(evaluateBean10);

        EvaluateBean evaluateBean11 = new EvaluateBean();
        evaluateBean11.setTitle("能源-化工");
        evaluateBean11.setOnclick(false);
        evaluateBeen.add(evaluateBean11);

        EvaluateBean evaluateBean12 = new EvaluateBean();
        evaluateBean12.setTitle("政府机构");
        evaluateBean12.setOnclick(false);
        evaluateBeen.add(evaluateBean12);

        EvaluateBean evaluateBean13 = new EvaluateBean();
        evaluateBean13.setTitle("服务业");
        evaluateBean13.setOnclick(false);
        evaluateBeen.add(evaluateBean13);

        EvaluateBean evaluateBean14 = new EvaluateBean();
        evaluateBean14.setTitle("其他行业");
        evaluateBean14.setOnclick(false);
        evaluateBeen.add(evaluateBean14);

        // The list is attached before the oldtitle match below runs, so that match has to notify
        // the adapter to redraw the preselected row.
        rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
        mAdapter = new CategoryAdapter(getBaseContext(),evaluateBeen, R.layout.item_usercenter_category);
        rvOrder.setAdapter(mAdapter);
        rvOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                //这里使用for循环是为了将其他状态都变为false，只保留当前点击的选项
                if (!evaluateBeen.get(vh.getLayoutPosition()).isOnclick()) {
                    // Example: tapping row 2 while row 5 is flagged clears every flag and then
                    // flags row 2.
                    for(int i=0;i<evaluateBeen.size();i++){
                        evaluateBeen.get(i).setOnclick(false);
                    }
                    evaluateBeen.get(vh.getLayoutPosition()).setOnclick(true);
                } else {
                    // Tapping the already-flagged row clears all flags. No title is found below,
                    // title stays empty, and the screen stays open.
                    for(int i=0;i<evaluateBeen.size();i++){
                        evaluateBeen.get(i).setOnclick(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                //遍历，将clicked标记为true的选项内容给title
                for (int i=0;i<evaluateBeen.size();i++){
                    if (evaluateBeen.get(i).isOnclick()){
                        title=evaluateBeen.get(i).getTitle();
                    }
                }
                //如果title不为空，将其值传递到上一个Aty
                if (!TextUtils.isEmpty(title)){
                    // The caller gets the chosen title under "title" with RESULT_OK. Finishing
                    // here ends the visit on the first selection.
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        //传入的老数据对比条目
        if (evaluateBeen.size()>0){
            // Compares each entry's title with oldtitle using equals. An oldtitle that matches no
            // entry leaves the flags as they are.
            for (int i=0;i<evaluateBeen.size();i++){
                String oldTitle = evaluateBeen.get(i).getTitle();
                if (oldtitle.equals(oldTitle)){
                    evaluateBeen.get(i).setOnclick(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }


    }



}
