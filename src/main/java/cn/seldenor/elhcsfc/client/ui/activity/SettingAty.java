/*
 * Settings screen with no presenter: initView makes this activity the click listener of every row,
 * and onClick picks the action by view id. A row either starts its screen, opens AboutAty with a
 * page type, or, for sign-out, asks for confirmation first. Sign-out calls ApiModel directly and
 * keeps the request in mSignOut, which onDestroy unsubscribes. A success status leads to toLogin.
 * toLogin is static and package-visible so that WriteOffActivity can end the session the same way
 * after a write-off.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.ui.ContactCustomerAty;
import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.tim.model.FriendshipInfo;
import cn.seldenor.elhcsfc.client.tim.model.UserInfo;
import cn.seldenor.yueyun.ridesharing.ui.activity.ConvernedAty;

import rx.Observer;
import rx.Subscription;

//设置

/**
 * Settings: one row for each account screen (login password, phone number, emergency contacts,
 * common addresses, whom the user follows and who follows the user, invoices, feedback, consultation, recommendation, the information pages of
 * AboutAty, writing off the account) and sign-out (user/signout, then the login screen).
 */
public class SettingAty extends BaseActivity implements View.OnClickListener {

    /** AboutAty page types. */
    private static final int TYPE_ABOUT_US = 1;
    /**
     * These numbers go into the "type" extra that openPage puts on the AboutAty intent. Only these
     * four pages are reachable from this screen.
     */
    private static final int TYPE_PASSENGER_AGREEMENT = 4;
    private static final int TYPE_CANCEL_RULE = 9;
    private static final int TYPE_ROUTE_SAFETY = 11;

    /**
     * Kept so onDestroy can cancel the request if the screen closes while it runs. A second
     * sign-out overwrites it, so only the latest request is cancelled.
     */
    private Subscription mSignOut;

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter: the only request here goes straight through ApiModel in signOut.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.setting_title, "", false, 0, null);
        // A row must be in this array to get a listener, so a new row needs an id here as well as
        // a branch in onClick. Each id must exist in activity_setting, because findViewById
        // returns null for a missing id and the setOnClickListener call would then throw.
        int[] rows = {R.id.setting_modify_password, R.id.setting_modify_phone, R.id.setting_emergency_contact,
                R.id.setting_common_address, R.id.setting_concerned, R.id.setting_favored, R.id.setting_invoice, R.id.setting_feedback,
                R.id.setting_contact_customer, R.id.setting_recommend, R.id.setting_agreement,
                R.id.setting_cancel_rule, R.id.setting_route_safety, R.id.setting_about,
                R.id.setting_write_off, R.id.setting_sign_out};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_modify_password) {
            startActivity(new Intent(this, ModifyLoginPasswordActivity.class));
        } else if (id == R.id.setting_modify_phone) {
            startActivity(new Intent(this, ModifyPhoneActivity.class));
        } else if (id == R.id.setting_emergency_contact) {
            startActivity(new Intent(this, EmergencyContactActivity.class));
        } else if (id == R.id.setting_common_address) {
            startActivity(new Intent(this, CommonAddressActivity.class));
        } else if (id == R.id.setting_concerned || id == R.id.setting_favored) {
            // Both rows open ConvernedAty and only the type extra tells them apart: 1 for the
            // setting_concerned row, 2 for the setting_favored row.
            startActivity(new Intent(this, ConvernedAty.class).putExtra("type", id == R.id.setting_concerned ? 1 : 2));
        } else if (id == R.id.setting_invoice) {
            startActivity(new Intent(this, InvoiceActivity.class));
        } else if (id == R.id.setting_feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (id == R.id.setting_contact_customer) {
            startActivity(new Intent(this, ContactCustomerAty.class));
        } else if (id == R.id.setting_recommend) {
            startActivity(new Intent(this, RecommendActivity.class));
        } else if (id == R.id.setting_agreement) {
            openPage(TYPE_PASSENGER_AGREEMENT);
        } else if (id == R.id.setting_cancel_rule) {
            openPage(TYPE_CANCEL_RULE);
        } else if (id == R.id.setting_route_safety) {
            openPage(TYPE_ROUTE_SAFETY);
        } else if (id == R.id.setting_about) {
            openPage(TYPE_ABOUT_US);
        } else if (id == R.id.setting_write_off) {
            startActivity(new Intent(this, WriteOffActivity.class));
        } else if (id == R.id.setting_sign_out) {
            // Only the positive button reaches signOut. The negative button has a null listener,
            // so it just closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.setting_sign_out_confirm)
                    .setPositiveButton(R.string.setting_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            signOut();
                        }
                    })
                    .setNegativeButton(R.string.setting_cancel, null)
                    .show();
        }
    }

    /**
     * Shared by the four information rows, which differ only in the type they pass.
     */
    private void openPage(int type) {
        Intent intent = new Intent(this, AboutAty.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Ends the sign-in on the server; on 200 the login screen opens (it clears the stored
     * session) and every other screen closes.
     */
    private void signOut() {
        showLoading();
        // uid and token come from SharedPreferences through SPUtils, with defaults 0 and "". The
        // (int) cast unboxes the stored Integer.
        mSignOut = ApiModel.getInstance().signOut((int) SPUtils.get(getApplicationContext(), "uid", 0),
                (String) SPUtils.get(getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<BaseBean>(getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs after onNext whatever status came back, so the base
                        // onSucceed is reached for a rejected sign-out too.
                        onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse error toLogin is never called, so the user stays
                        // on this screen.
                        SettingAty.this.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only STATUS_SUCCESS leads to the login screen; any other status leaves
                        // the local session in place.
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            toLogin(SettingAty.this);
                        }
                    }
                });
    }

    /**
     * After the sign-out or the write-off: the chat identity goes too (as MainActivity.logout
     * clears it), the login screen opens (it clears the stored session) and every other screen
     * closes.
     */
    static void toLogin(Activity activity) {
        // The chat identity is cleared before any screen changes.
        UserInfo.getInstance().setId(null);
        FriendshipInfo.getInstance().clear();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // The login screen is started first, and its class name is passed so that finishIgnoreTag
        // leaves it open while closing the rest.
        ActivityController.finishIgnoreTag(LoginActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        // Still null when sign-out was never confirmed.
        if (mSignOut != null) {
            mSignOut.unsubscribe();
        }
        super.onDestroy();
    }
}
