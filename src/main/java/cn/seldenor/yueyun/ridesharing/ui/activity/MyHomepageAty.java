/*
 * Shows a rideshare user's profile page, either the viewer's own or another user's, depending on
 * the "from" extra. actionStart puts the target user id and the from mode into the Intent.
 * initView binds the views and click handlers, initData reads the extras and the stored is_driver
 * flag to show or hide sections, and onResume asks the presenter to load the page each time the
 * screen comes to the front. The presenter answers through one of the two onGetHomepageSuccess
 * overloads, which fill the views and record the certification, follow and phone state that
 * onClick reads later. Follow taps go through the presenter, and onGetConcernSuccess updates the
 * follow buttons and starts a fresh load.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.NoScrollGridView;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.presenter.MyHomaPagePresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.hy.router.Router;
import com.tencent.imsdk.TIMConversationType;

public class MyHomepageAty extends BaseActivity<MyHomepageAty, MyHomaPagePresenter> implements View.OnClickListener {
    ImageView iv_back;
    TextView tvName, tvRemark, tvCreditAuthentication, tvMycar, tvRidesharingNum, commonRoute, tvAutonymAuthentication, tvFellowTraveller,
            tvOwnerAuthentication, tvBalance, tripNum, tvPayAuthentication, tvGuanzhu, tvAttention;
    ImageView ivAvatar, ivAttention, ivGuanzhu;
    CardView cvCar;
    ProgressBar pbCredit;
    XLHRatingBar riverXin;
    Drawable genderIcon, ownerAuthIcon, realNameAuthIcon, creditAuthIcon, payAuthIcon;
    LinearLayout llAttention, llFf, llContact, llGuanzhu, llTrip;
    FrameLayout fl_head;
    NoScrollGridView gvMycarsLicenceGrid;
    TextView tvCreditValues;
    /**
     * State shared between the load callbacks and onClick: from, type and v_uid are set once in
     * initData, owner_certify and autonym by either load callback, and is_concern and is_focus
     * only by the other-user callback and the follow callback. All start at 0, so before the first
     * load the certification taps act as if nothing is certified.
     */
    int is_concern = 0, is_focus = 0, from = 0, type = 0, v_uid = 0, owner_certify = 0, autonym = 0, pay_certification = 0;
    /**
     * Mobile number of the shown user, filled by both load callbacks and sent as the chat
     * identity; it stays empty until a load succeeds.
     */
    String phone = "";

    /**
     * Callers pass the id of the user to show and a from mode of 0, 1 or 2; initData reads both
     * back under the same keys, with 0 as the default when an extra is missing.
     */
    public static void actionStart(Context context, int v_uid, int from) {
        Intent intent = new Intent(context, MyHomepageAty.class);
        intent.putExtra("v_uid", v_uid);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected MyHomaPagePresenter initPresenter() {
        return new MyHomaPagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_my_homepage;

    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on initView having already assigned llFf, llAttention, cvCar and llTrip, since
        // every branch below calls them. Any from value other than 0, 1 or 2 leaves the layout's
        // own visibility untouched.
        from = getIntent().getIntExtra("from", 0);
        // The stored is_driver value decides whether llFf appears in mode 0, and it is also the
        // type passed to every presenter load; with nothing stored it is 0.
        type = (int) SPUtils.get(this, "is_driver", 0);
        v_uid = getIntent().getIntExtra("v_uid", 0);

        // Mode 0 shows trips and hides the follow bar and car card; mode 1 shows the follow bar,
        // car card and llFf but hides trips; mode 2 shows only the follow bar of these four.
        if (from == 0) {
            if (type == 0) {
                llFf.setVisibility(View.GONE);
            } else {
                llFf.setVisibility(View.VISIBLE);
            }
            llAttention.setVisibility(View.GONE);
            cvCar.setVisibility(View.GONE);
            llTrip.setVisibility(View.VISIBLE);
        } else if (from == 1) {
            llAttention.setVisibility(View.VISIBLE);
            cvCar.setVisibility(View.VISIBLE);
            llFf.setVisibility(View.VISIBLE);
            llTrip.setVisibility(View.GONE);
        } else if (from == 2) {
            llAttention.setVisibility(View.VISIBLE);
            cvCar.setVisibility(View.GONE);
            llFf.setVisibility(View.GONE);
            llTrip.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once in initData refreshes the page whenever the user returns
        // from a screen opened by onClick. Mode 0 loads the signed-in user's page without an id,
        // and every other mode loads v_uid.
        if (from == 0) {
            mPresenter.getMyHomePage(type);
        } else {
            mPresenter.getHomePage(type, v_uid);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        iv_back = findViewById(R.id.iv_back);
        tvName = findViewById(R.id.tv_name);
        tvRemark = findViewById(R.id.tv_remark);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvMycar = findViewById(R.id.tv_mycar);
        cvCar = findViewById(R.id.cv_car);
        tvOwnerAuthentication = findViewById(R.id.tv_owner_authentication);
        tvAutonymAuthentication = findViewById(R.id.tv_autonym_authentication);
        tvCreditAuthentication = findViewById(R.id.tv_credit_authentication);
        tvPayAuthentication = findViewById(R.id.tv_pay_authentication);
        tripNum = findViewById(R.id.trip_num);
        tvRidesharingNum = findViewById(R.id.tv_ridesharing_num);
        tvBalance = findViewById(R.id.tv_balance);
        commonRoute = findViewById(R.id.common_route);
        tvFellowTraveller = findViewById(R.id.tv_fellow_traveller);
        pbCredit = findViewById(R.id.pb_credit);
        tvCreditValues = findViewById(R.id.tv_credit_values);
        riverXin = findViewById(R.id.river_xin);
        gvMycarsLicenceGrid = findViewById(R.id.gv_mycars_licence_grid);
        ivGuanzhu = findViewById(R.id.iv_guanzhu);
        tvGuanzhu = findViewById(R.id.tv_guanzhu);
        llGuanzhu = findViewById(R.id.ll_guanzhu);
        ivAttention = findViewById(R.id.iv_attention);
        tvAttention = findViewById(R.id.tv_attention);
        llContact = findViewById(R.id.ll_contact);
        llAttention = findViewById(R.id.ll_attention);
        fl_head = findViewById(R.id.fl_head);
        fl_head.setOnClickListener(this);
        llFf = findViewById(R.id.ll_ff);
        llTrip = findViewById(R.id.ll_trip);
        // Only these views and fl_head get click handling; the credit and pay certification rows
        // get none, so tapping them does nothing.
        iv_back.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        llContact.setOnClickListener(this);
        commonRoute.setOnClickListener(this);
        tvBalance.setOnClickListener(this);
        tvRidesharingNum.setOnClickListener(this);
        tvFellowTraveller.setOnClickListener(this);
        tvAutonymAuthentication.setOnClickListener(this);
        tvOwnerAuthentication.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; a tap whose id matches no branch is ignored. The follow tap sends
        // the current is_concern plus one, so 0 goes out as 1 and 1 as 2, and the reply arrives in
        // onGetConcernSuccess.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_ridesharing_num) {
            //行程
            startActivity(new Intent(MyHomepageAty.this, PassengerAndDriverRouteAty.class));
        } else if (v.getId() == R.id.tv_balance) {
            // The router turns the route string into an Intent, which is cast and started as it
            // is.
            Intent intent = (Intent) Router.invoke(MyHomepageAty.this, "activity://app.BalenceAty");
            startActivity(intent);

        } else if (v.getId() == R.id.common_route) {
            //常用路线
            startActivity(new Intent(MyHomepageAty.this, CommonRouteAty.class));
        } else if (v.getId() == R.id.ll_guanzhu) {
            //关注
            mPresenter.getConCern(v_uid, is_concern + 1);
        } else if (v.getId() == R.id.tv_fellow_traveller) {
            //同路人
            startActivity(new Intent(MyHomepageAty.this, FollowerAty.class));
        } else if (v.getId() == R.id.tv_owner_authentication) {
            //车主认证
            if (owner_certify == 0) {
                // Opens driver certification only while the last load reported owner_certify 0;
                // once it reports 1 the tap does nothing.
                startActivity(new Intent(MyHomepageAty.this, DriverAuthAty.class).putExtra("from", "driverfragment"));
            }
        } else if (v.getId() == R.id.tv_autonym_authentication) {
            //实名认证
            if (autonym == 0) {

                // Same rule as the owner row, based on autonym instead.
                Intent intent = (Intent) Router.invoke(MyHomepageAty.this, "activity://app.RelanameAuthAty");
                startActivity(intent);
            }
        } else if (v.getId() == R.id.fl_head) {
            //个人资料
            if (from == 0) {
                // Only mode 0 opens the personal data screen from the header; in other modes the
                // header tap is ignored.
                Intent intent = (Intent) Router.invoke(MyHomepageAty.this, "activity://app.PersonnalMessageAty");
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_contact) {
            // Opens a one-to-one chat keyed by the shown user's phone and titled with the name
            // currently in tvName. After OnclickStatus has seen is_focus 0, llContact is disabled
            // and this branch no longer runs.
            Intent intent = (Intent) Router.invoke(MyHomepageAty.this, "activity://app.ChatActivity");
            intent.putExtra("identify", phone);
            intent.putExtra("nickName", tvName.getText().toString());
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        }
    }

    /**
     * 我的首页回调
     *
     * @param data
     */
    public void onGetHomepageSuccess(HomePageBean.DataBean data) {
        // Handles the own-profile load: no title, car text or follow state is set here, but the
        // four counter rows are filled.
        HomePageBean.DataBean.UserBean user = data.getUser();
        // The circle transformer is applied before into, so the avatar is drawn through it.
        Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransformer(this)).into(ivAvatar);
        tvName.setText(user.getNickname());
        // Gender 0 picks the female icon and every other value picks the male one; the icon is
        // placed after the name.
        if (user.getGender() == 0) {
            genderIcon = getResources().getDrawable(R.mipmap.passenger_sex_female);

        } else {
            genderIcon = getResources().getDrawable(R.mipmap.passenger_sex_male);
        }
        phone = user.getMobile_phone();
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, genderIcon, null);
        /*
         * 设置一下资料为空情况下
         */
        if (TextUtils.isEmpty(user.getProfession())) {
            // Empty or null fields are replaced in the bean itself, so later reads of this bean
            // see the placeholder text.
            user.setProfession("其他行业");
        }
        if (TextUtils.isEmpty(user.getSignature())) {
            user.setSignature("还未填写个性签名，介绍一下自己吧");
        }
        // With no hometown, the placeholder joins the first line after a dot; a real hometown gets
        // its own line. For example, decade 90 with an empty hometown gives "90后·profession·居住地",
        // then the signature and hobby on the next lines.
        if (TextUtils.isEmpty(user.getHometown())) {
            user.setHometown("居住地");
            tvRemark.setText(user.getDecade() + "后" + "·" + user.getProfession() + "·" + user.getHometown() + "\n" + user.getSignature() + "\n" + user.getHobby());
        } else {
            tvRemark.setText(user.getDecade() + "后" + "·" + user.getProfession() + "\n" + user.getHometown() + "\n" + user.getSignature() + "\n" + user.getHobby());
        }
        // Kept in the field so onClick can decide whether to open certification.
        owner_certify = user.getOwner_certify();
        if (owner_certify == 1) {
            ownerAuthIcon = getResources().getDrawable(R.mipmap.sfchome_chezhurz_on);

        } else {
            ownerAuthIcon = getResources().getDrawable(R.mipmap.sfchome_chezhurz);
        }
        tvOwnerAuthentication.setCompoundDrawablesWithIntrinsicBounds(ownerAuthIcon, null, null, null);
        //实名认证
        autonym = user.getAutonym();
        if (autonym == 1) {
            realNameAuthIcon = getResources().getDrawable(R.mipmap.sfchome_certification_on);

        } else {
            realNameAuthIcon = getResources().getDrawable(R.mipmap.sfchome_certification);
        }
        tvAutonymAuthentication.setCompoundDrawablesWithIntrinsicBounds(realNameAuthIcon, null, null, null);
        //芝麻信用
        if (user.getOwner_certify() == 1) {
            creditAuthIcon = getResources().getDrawable(R.mipmap.sfchome_zmxy_on);

        } else {
            creditAuthIcon = getResources().getDrawable(R.mipmap.sfchome_zmxy);

        }
        tvCreditAuthentication.setCompoundDrawablesWithIntrinsicBounds(creditAuthIcon, null, null, null);
        pay_certification = user.getPay_certification();
        if (pay_certification == 1) {
            payAuthIcon = getResources().getDrawable(R.mipmap.sfchome_wxpay_rz_on);
            tvPayAuthentication.setText("支付验证\n已通过支付认证");
        } else {
            payAuthIcon = getResources().getDrawable(R.mipmap.sfchome_wxpay_rz);
            tvPayAuthentication.setText("支付验证\n还未通过支付认证");
        }
        tvPayAuthentication.setCompoundDrawablesWithIntrinsicBounds(payAuthIcon, null, null, null);
        // The stroke count is shown both in tripNum and in tvRidesharingNum.
        tripNum.setText("出行次数（" + data.getStroke_num() + ")");
        // Each counter text is the number plus a unit, a newline and a label. The number's own
        // string is passed as the part that changePartText restyles with black at size 18. For
        // example, 5 trips gives "5次" above "合乘车行程" with "5" as the target.
        tvRidesharingNum.setText(SpannableUtil.changePartText(MyHomepageAty.this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 18, data.getStroke_num() + "次" + "\n" + "合乘车行程", new String[]{data.getStroke_num() + ""}));
        tvBalance.setText(SpannableUtil.changePartText(MyHomepageAty.this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 18, user.getBalance() + "元" + "\n" + "我的余额", new String[]{user.getBalance() + ""}));
        commonRoute.setText(SpannableUtil.changePartText(MyHomepageAty.this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 18, data.getCommon_route_num() + "条" + "\n" + "常用路线", new String[]{data.getCommon_route_num() + ""}));
        tvFellowTraveller.setText(SpannableUtil.changePartText(MyHomepageAty.this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 18, data.getFellow_traveler_num() + "位" + "\n" + "同路人", new String[]{data.getFellow_traveler_num() + ""}));
        //信用值
        if (user.getCredit() < 30) {
            tvCreditValues.setText(user.getCredit() + "分,信用值较差");
        } else if (user.getCredit() < 70 && user.getCredit() >= 30) {
            tvCreditValues.setText(user.getCredit() + "分,信用值一般");
        } else if (user.getCredit() < 90 && user.getCredit() >= 70) {
            tvCreditValues.setText(user.getCredit() + "分,信用值较高");
        } else if (user.getCredit() >= 90) {
            tvCreditValues.setText(user.getCredit() + "分,信用值超好");
        }
        // ProgressBar clamps the value to its range, so values outside it still draw a bar.
        pbCredit.setProgress(user.getCredit());
        // The cast drops any fraction of the good-comment rate, so 4.7 would select 4.
        riverXin.setCountSelected((int) user.getComment_goodrate());

    }

    /**
     * 非我的首页回调
     *
     * @param data
     */
    public void onGetHomepageSuccess(HomePage2Bean.DataBean data) {
        // Handles another user's page. Unlike the own-profile overload, it sets the title, car
        // text and follow state, but it leaves the four counter rows as they were.
        HomePage2Bean.DataBean.UserBean user = data.getUser();
        phone = user.getMobile_phone();
        Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransformer(this)).into(ivAvatar);
        tvName.setText(user.getNickname());
        // The title depends on both the from mode and this user's gender.
        setTitle(from, user.getGender());
        if (user.getGender() == 0) {
            genderIcon = getResources().getDrawable(R.mipmap.passenger_sex_female);

        } else {
            genderIcon = getResources().getDrawable(R.mipmap.passenger_sex_male);
        }
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, genderIcon, null);
        /*
         * 设置一下资料为空情况下
         */
        if (TextUtils.isEmpty(user.getProfession())) {
            user.setProfession("其他行业");
        }
        if (TextUtils.isEmpty(user.getSignature())) {
            user.setSignature("还未填写个性签名，介绍一下自己吧");
        }
        if (TextUtils.isEmpty(user.getHometown())) {
            user.setHometown("居住地");
            tvRemark.setText(user.getDecade() + "后" + "·" + user.getProfession() + "·" + user.getHometown() + "\n" + user.getSignature() + "\n" + user.getHobby());
        } else {
            tvRemark.setText(user.getDecade() + "后" + "·" + user.getProfession() + "\n" + user.getHometown() + "\n" + user.getSignature() + "\n" + user.getHobby());
        }
        // Car model and colour are joined with one space in the car card, which initData shows
        // only in mode 1.
        tvMycar.setText(data.getCar_version() + " " + data.getCar_color());
        owner_certify = user.getOwner_certify();
        if (owner_certify == 1) {
            ownerAuthIcon = getResources().getDrawable(R.mipmap.sfchome_chezhurz_on);

        } else {
            ownerAuthIcon = getResources().getDrawable(R.mipmap.sfchome_chezhurz);
        }
        tvOwnerAuthentication.setCompoundDrawablesWithIntrinsicBounds(ownerAuthIcon, null, null, null);
        //实名认证
        autonym = user.getAutonym();
        if (autonym == 1) {
            realNameAuthIcon = getResources().getDrawable(R.mipmap.sfchome_certification_on);

        } else {
            realNameAuthIcon = getResources().getDrawable(R.mipmap.sfchome_certification);
        }
        tvAutonymAuthentication.setCompoundDrawablesWithIntrinsicBounds(realNameAuthIcon, null, null, null);
        if (user.getOwner_certify() == 1) {
            creditAuthIcon = getResources().getDrawable(R.mipmap.sfchome_zmxy_on);

        } else {
            creditAuthIcon = getResources().getDrawable(R.mipmap.sfchome_zmxy);
        }
        tvCreditAuthentication.setCompoundDrawablesWithIntrinsicBounds(creditAuthIcon, null, null, null);
        pay_certification = user.getPay_certification();
        if (pay_certification == 1) {
            payAuthIcon = getResources().getDrawable(R.mipmap.sfchome_wxpay_rz_on);
            tvPayAuthentication.setText("支付验证\n已通过支付认证");
        } else {
            payAuthIcon = getResources().getDrawable(R.mipmap.sfchome_wxpay_rz);
            tvPayAuthentication.setText("支付验证\n还未通过支付认证");
        }
        tvPayAuthentication.setCompoundDrawablesWithIntrinsicBounds(payAuthIcon, null, null, null);
        tripNum.setText("出行次数（" + data.getStroke_num() + ")");
        if (user.getCredit() < 30) {
            tvCreditValues.setText(user.getCredit() + "分,信用值较差");
        } else if (user.getCredit() < 70 && user.getCredit() >= 30) {
            tvCreditValues.setText(user.getCredit() + "分,信用值一般");
        } else if (user.getCredit() < 90 && user.getCredit() >= 70) {
            tvCreditValues.setText(user.getCredit() + "分,信用值较高");
        } else if (user.getCredit() >= 90) {
            tvCreditValues.setText(user.getCredit() + "分,信用值超好");
        }
        pbCredit.setProgress(user.getCredit());
        riverXin.setCountSelected((int) user.getComment_goodrate());
        //关注
        is_concern = data.getIs_concern();
        is_focus = data.getIs_focus();

        OnclickStatus(is_concern, is_focus);

    }

    /**
     *关注点击事件回调
     * @param type
     */
    public void onGetConcernSuccess(int type,int focus) {
        // The parameter type shadows the field, so the field is reached through MyHomepageAty.this
        // to reload with the stored driver flag. The follow buttons are then updated right away
        // from this reply, without waiting for that reload.
        mPresenter.getHomePage(MyHomepageAty.this.type, v_uid);
        // Any type other than 1 counts as not followed, so 2 maps to 0.
        if (type == 1) {
            is_concern = 1;
        } else {
            is_concern = 0;
        }
        is_focus=focus;
        OnclickStatus(is_concern, is_focus);
    }

    /**
     * 根据关注点击事件设置信息
     * @param is_concern
     * @param is_focus
     */
    private void OnclickStatus(int is_concern, int is_focus) {
        // Only 0 and 1 are handled; any other value leaves the follow button as it was.
        if (is_concern == 0) {
            ivGuanzhu.setBackgroundResource(R.mipmap.icon_follow);
            tvGuanzhu.setText("关注TA");
            tvGuanzhu.setTextColor(Color.parseColor("#122139"));

        } else if (is_concern == 1) {
            ivGuanzhu.setBackgroundResource(R.mipmap.icon_unfollow);
            tvGuanzhu.setText("取消关注");
            tvGuanzhu.setTextColor(Color.parseColor("#000000"));

        }
        // With is_focus 0 the message controls are greyed out and disabled, so llContact stops
        // taking taps and onClick never sees its id. A later value of 1 enables them again.
        if (is_focus == 0) {
            //不能点击
            ivAttention.setBackgroundResource(R.mipmap.private_letter);
            tvAttention.setText("私信TA");
            tvAttention.setTextColor(Color.parseColor("#a4a5a6"));
            llAttention.setEnabled(false);
            llContact.setEnabled(false);
        } else if (is_focus == 1) {
            //可以点击
            ivAttention.setBackgroundResource(R.mipmap.private_letter_on);
            tvAttention.setText("私信TA");
            tvAttention.setTextColor(Color.parseColor("#000000"));
            llAttention.setEnabled(true);
            llContact.setEnabled(true);
        }

    }

    /**
     * 设置顶部title
     * @param from
     * @param sex
     */
    public void setTitle(int from, int sex) {
        // Modes 1 and 2 pick the she or he title from sex 0 or any other value; mode 0 and any
        // unknown mode use the own-page title. Each case passes the base setTitle the same empty
        // text, false, 0 and null.
        switch (from) {
            case 0:
                setTitle(R.string.my_home_pages, "", false, 0, null);
                break;
            case 1:
            case 2:
                if (sex == 0) {//女
                    setTitle(R.string.she_home_pages, "", false, 0, null);

                } else {
                    setTitle(R.string.he_home_pages, "", false, 0, null);

                }
                break;
            default:
                setTitle(R.string.my_home_pages, "", false, 0, null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base class's creation steps.
        super.onCreate(savedInstanceState);
    }

}
