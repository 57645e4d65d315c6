package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;

import cn.seldenor.yueyun.ridesharing.R;

/**
 * 评价详情 (passenger): the evaluation the passenger gave the driver of an order.
 */
public class EvaluateDriverCompleteActivity extends EvaluateFinishAty {
    private static final String PARAM_ORDER_ID = "order_id";

    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, EvaluateDriverCompleteActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    /**
     * The passenger's side of the order.
     */
    @Override
    protected int getEvaluatorIsDriver() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.my_evaluation_of_driver;
    }
}
