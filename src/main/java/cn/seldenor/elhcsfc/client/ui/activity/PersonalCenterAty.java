/*
 * Shows the signed-in user's profile, read back from SPUtils values and the stored user bean,
 * together with the driver certification state fetched through PersonalCenterPresenter. onResume
 * redraws the profile and asks for the state again each time the screen returns to the front.
 * onGetAuthStatusSuccess turns the two certification states into one status text. A single onClick
 * dispatches by view id: the head and the edit row open the profile editor, and the grade opens
 * the member rules.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.presenter.PersonalCenterPresenter;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;

import com.bumptech.glide.Glide;

/**
 * The personal centre, opened from the drawer's avatar: the stored user (avatar, nickname, member
 * level, profile) and the driver certification state from user/certificationstatus. The head and
 * the edit row open the profile editor, the member level the member rules.
 */
public class PersonalCenterAty extends BaseActivity<PersonalCenterAty, PersonalCenterPresenter> implements View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvGrade;
    private TextView tvInfo;
    private TextView tvSignature;
    private TextView tvHobby;
    private TextView tvAuthStatus;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected PersonalCenterPresenter initPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.personal_center, "", false, 0, null);
        ivAvatar = (ImageView) findViewById(R.id.iv_personal_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_personal_nickname);
        tvGrade = (TextView) findViewById(R.id.tv_personal_grade);
        tvInfo = (TextView) findViewById(R.id.tv_personal_info);
        tvSignature = (TextView) findViewById(R.id.tv_personal_signature);
        tvHobby = (TextView) findViewById(R.id.tv_personal_hobby);
        tvAuthStatus = (TextView) findViewById(R.id.tv_personal_auth_status);
        findViewById(R.id.ll_personal_head).setOnClickListener(this);
        findViewById(R.id.tv_personal_edit).setOnClickListener(this);
        tvGrade.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the profile editor the stored values are the new ones.
        showUser();
        mPresenter.getAuthStatus();
    }

    private void showUser() {
        // The avatar URL is read under the key "avator", the same key RegisterActivity writes, and
        // is drawn cropped to a circle.
        Glide.with(this).load((String) SPUtils.get(this, "avator", "")).transform(new GlideCircleTransformer(this)).into(ivAvatar);
        tvNickname.setText((String) SPUtils.get(this, "nickname", ""));
        // Grade 1 and 2 have their own titles; 0, the default when nothing is stored, and any
        // other value show the ordinary member title.
        int grade = (int) SPUtils.get(this, "grade", 0);
        if (grade == 1) {
            tvGrade.setText("优秀会员");
        } else if (grade == 2) {
            tvGrade.setText("精英会员");
        } else {
            tvGrade.setText("普通会员");
        }
        // Gender 0, which is also the default when none is stored, shows 女, and any other value
        // shows 男. For example, gender 1, age 25, profession 教师 and no hometown give "男 · 25岁 ·
        // 教师".
        StringBuilder info = new StringBuilder((int) SPUtils.get(this, "gender", 0) == 0 ? "女" : "男");
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // Without a stored bean, only the gender is shown and the signature and hobby views keep
        // their current text.
        if (user != null) {
            // An age of 0 or less, as well as an empty profession or hometown, is left out
            // together with its separator.
            if (user.getAge() > 0) {
                info.append(" · ").append(user.getAge()).append("岁");
            }
            if (!TextUtils.isEmpty(user.getProfession())) {
                info.append(" · ").append(user.getProfession());
            }
            if (!TextUtils.isEmpty(user.getHometown())) {
                info.append(" · ").append(user.getHometown());
            }
            // An empty signature is replaced by a placeholder string so the row is never blank.
            tvSignature.setText(TextUtils.isEmpty(user.getSignature()) ? getString(R.string.personal_no_signature) : user.getSignature());
            tvHobby.setText(user.getHobby());
        }
        tvInfo.setText(info);
    }

    /**
     * The state of the two certification steps: 0 under review, 1 passed, 2 failed, 3 not applied.
     */
    public void onGetAuthStatusSuccess(CertificationstatusBean.DataBean data) {
        int certify_one = data.getCertify_one().getState();
        int certify_two = data.getCertify_two().getState();
        // The checks run in order and the first match wins. Both steps at 3 means nothing was
        // applied for. Step two alone at 3 shows the vehicle-missing text even if step one failed.
        // Then any failure, then any review in progress, and otherwise passed. For example, one=1
        // and two=0 shows reviewing, while one=2 and two=3 shows vehicle missing.
        if (certify_one == 3 && certify_two == 3) {
            tvAuthStatus.setText(R.string.personal_auth_none);
        } else if (certify_two == 3) {
            tvAuthStatus.setText(R.string.personal_auth_vehicle_missing);
        } else if (certify_one == 2 || certify_two == 2) {
            tvAuthStatus.setText(R.string.personal_auth_failed);
        } else if (certify_one == 0 || certify_two == 0) {
            tvAuthStatus.setText(R.string.personal_auth_reviewing);
        } else {
            tvAuthStatus.setText(R.string.personal_auth_passed);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The head and the edit row lead to the same profile editor.
        if (id == R.id.ll_personal_head || id == R.id.tv_personal_edit) {
            startActivity(new Intent(this, PersonnalMessageAty.class));
        } else if (id == R.id.tv_personal_grade) {
            startActivity(new Intent(this, MemberintroduceAty.class));
        }
    }
}
