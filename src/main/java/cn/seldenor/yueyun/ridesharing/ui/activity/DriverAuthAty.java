/*
 * Collects the first step of driver certification (real name, licence number, first-issue date,
 * licence photo, city, gender and age) and hands it to DriveAuthPresenter. The "from" intent extra
 * picks the mode: "driverfragment" is a new submission, while "update" prefills the form from a
 * cached CertifyOneBean and resubmits it against that bean's certify id. Date, gender and age
 * pickers, the photo popup and the city screen write into the views and into the receive_date, sex
 * and Licencepath fields, which onClick reads back when the submit button is pressed.
 * DriverAuthSuccess then saves the updated user to SPUtils and either opens DriverAuthNextAty or
 * rewrites the cached bean and closes.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.AuthBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.FileUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.PictureUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.WindowUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.AvatarPopupWindow;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriveAuthPresenter;

import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;
import cn.seldenor.elhcsfc.client.pickerView.TimePickerView;
import com.bumptech.glide.Glide;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

/**
 * 司机认证
 */
public class DriverAuthAty extends BaseActivity<DriverAuthAty, DriveAuthPresenter> implements View.OnClickListener {
    /**
     * Formats the picked date for display only; the value actually submitted is receive_date.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    EditText driverAuthRelaname;
    EditText driverAuthDrivingLicence;
    TextView nitialAccreditationDate;
    ImageView driverAuthLicence;
    TextView driverAuthNext;
    /**
     * Licence issue date in whole seconds since the epoch, as set by the date picker or taken from
     * the cached bean; stays 0 on a new submission if no date is picked.
     */
    long receive_date;
    UserEntry.DataBean.UserBean user;
    private TimePickerView mDatePicker;
    String from;
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    /**
     * Stays empty until a photo has been compressed in onActivityResult, so an update with no new
     * photo submits an empty path.
     */
    String Licencepath = "";
    LinearLayout ll_authentication;
    TextView driver_auth_remark;
    /**
     * Gender code used on both ends of this screen: 1 for "男", 0 for "女"; starts as 0.
     */
    int sex = 0;
    private OptionsPickerView mPvSexSelect;
    private OptionsPickerView mPvAgeSelect;
    TextView nitialAccreditationCity;
    TextView nitialAccreditationGender;
    TextView nitialAccreditationAge;
    ArrayList<String> sexData = null;
    ArrayList<String> AgeData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);

        from = getIntent().getStringExtra("from");
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");

        // The remark and button text depend on the mode; any other "from" value leaves both as the
        // layout sets them.
        if ("driverfragment".equals(from)) {
            driver_auth_remark.setVisibility(View.VISIBLE);
            driverAuthNext.setText("下一步");
        } else if ("update".equals(from)) {
            driver_auth_remark.setVisibility(View.GONE);
            driverAuthNext.setText("修改提交");
            // Uses the views bound in initView, so they must already be set when super.onCreate
            // returns.
            beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "beanOne");
            if (beanOne != null) {
                driverAuthRelaname.setText(beanOne.getReal_name());
                driverAuthDrivingLicence.setText(beanOne.getDriving_license_number());
                // Drops the view's background before the stored photo URL is loaded into it with
                // Glide.
                driverAuthLicence.setBackground(null);
                receive_date = beanOne.getReceive_date();
                nitialAccreditationDate.setText(TimeUtil.formatYearMonthDay(receive_date));
                Glide.with(this)
                        .load(beanOne.getDriving_license_photo())
                        .into(driverAuthLicence);
                nitialAccreditationCity.setText(beanOne.getCity_name());
                sex = beanOne.getGender();
                // A gender other than 0 or 1 leaves the gender text as the layout sets it, though
                // sex still holds that value.
                if (sex == 0) {
                    nitialAccreditationGender.setText("女");
                } else if (sex == 1) {
                    nitialAccreditationGender.setText("男");
                }
                nitialAccreditationAge.setText(beanOne.getAge());
            }
        }

        //时间选择器 *年*月*日
        mDatePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Starts at today; the select listener is attached later, on each click of the date field.
        mDatePicker.setTime(new Date());
        mDatePicker.setCyclic(false);
        mDatePicker.setCancelable(true);

    }

    @Override
    protected void initView() {
        super.initView();
        ll_authentication = (LinearLayout) findViewById(R.id.ll_authentication);
        driver_auth_remark = (TextView) findViewById(R.id.driver_auth_remark);
        nitialAccreditationCity = (TextView) findViewById(R.id.nitial_accreditation_city);
        nitialAccreditationGender = (TextView) findViewById(R.id.nitial_accreditation_gender);
        nitialAccreditationAge = (TextView) findViewById(R.id.nitial_accreditation_age);
        // Only the privacy sentence is restyled, in gray_999 at size 13; the "第一步" line keeps the
        // default style.
        driver_auth_remark.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.gray_999, 13,
                "第一步 填写本人驾驶证\n平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人",
                new String[]{"平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人"}));

        driverAuthRelaname = (EditText) findViewById(R.id.driver_auth_relaname);
        driverAuthDrivingLicence = (EditText) findViewById(R.id.driver_auth_driving_licence);
        nitialAccreditationDate = (TextView) findViewById(R.id.nitial_accreditation_date);
        driverAuthLicence = (ImageView) findViewById(R.id.driver_auth_licence);
        driverAuthNext = (TextView) findViewById(R.id.driver_auth_next);
        nitialAccreditationDate.setOnClickListener(this);
        driverAuthLicence.setOnClickListener(this);
        driverAuthNext.setOnClickListener(this);
        nitialAccreditationCity.setOnClickListener(this);
        nitialAccreditationGender.setOnClickListener(this);
        nitialAccreditationAge.setOnClickListener(this);

    }

    @Override
    protected DriveAuthPresenter initPresenter() {
        return new DriveAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentication;
    }

    /**
     * Receives the certification record after a submit. Both modes mark certify_one as 0 and store
     * the returned certify id in the cached "user"; any other mode does nothing.
     */
    public void DriverAuthSuccess(AuthBean.DataBean dataBean) {

        if ("driverfragment".equals(from)) {
            user.setCertify_one(0);
            user.setCertify_id(dataBean.getCertify_id());
            SPUtils.putBean(this, "user", user);
            // A new submission continues to the second step, carrying the new certify id, and
            // finishes this screen so Back does not return to it.
            Intent intent = new Intent(this, DriverAuthNextAty.class);
            intent.putExtra("certify_id", dataBean.getCertify_id());
            intent.putExtra("from", "driverfragment");
            startActivity(intent);
            finish();
        } else if ("update".equals(from)) {
            user.setCertify_one(0);
            user.setCertify_id(dataBean.getCertify_id());
            SPUtils.putBean(this, "user", user);
            // Copies the submitted form values into the cached bean with state 0 and saves it
            // under "beanOne". The photo URL is not touched here.
            beanOne.setState(0);
            beanOne.setReceive_date(receive_date);
            beanOne.setReal_name(driverAuthRelaname.getText().toString());
            beanOne.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            beanOne.setAge(nitialAccreditationAge.getText().toString());
            beanOne.setGender(sex);
            beanOne.setCity_name(nitialAccreditationCity.getText().toString());
            SPUtils.putBean(this, "beanOne", beanOne);
            finish();
        }
    }

    /**
     * Request codes matched in onActivityResult; only SELECT_FROM_CCITY is passed to a started
     * activity in this class.
     */
    private static final int TAKE_PHOTO = 1;// 拍照
    private static final int SELECT_FROM_ALBUM = 2; //从相册选择
    private static final int SELECT_FROM_CCITY = 3; //从城市选择
    private AvatarPopupWindow mLicenceWindow;

    private void showLicenceWindow() {
        WindowUtil.hideSoftInput(this);
        // The popup is built once, anchored to ll_authentication, and reused. The file name is set
        // again on every show.
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow<>(this);
            mLicenceWindow.setPopContainer(ll_authentication)
                    .setPopLayoutId(cn.seldenor.elhcsfc.client.apublic.R.layout.popup_personal_avatar)
                    .create();
        }
        mLicenceWindow.setFileName("driving_license_photo.jpg");
        mLicenceWindow.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nitial_accreditation_date) {
            hideInput();
            mDatePicker.show();
            // The listener is attached after show and replaced on every click of the date field.
            mDatePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    nitialAccreditationDate.setText(simpleDateFormat.format(date));

                    // Milliseconds to seconds, e.g. 1500000000123 ms becomes 1500000000.
                    receive_date = date.getTime() / 1000;
                }
            });

        } else if (v.getId() == R.id.driver_auth_licence) {
            hideInput();
            showLicenceWindow();
        } else if (v.getId() == R.id.driver_auth_next) {
            hideInput();
            // sex is recomputed from the gender text at submit time. If the text is neither
            // option, sex keeps its earlier value.
            if ("男".equals(nitialAccreditationGender.getText().toString())) {
                sex = 1;
            } else if ("女".equals(nitialAccreditationGender.getText().toString())) {
                sex = 0;
            }
            if ("driverfragment".equals(from)) {
                // A new submission passes 0 and 0 where an update passes 1 and the existing
                // certify id. Every other value comes from the current views and fields.
                mPresenter.DriveAuth(driverAuthRelaname.getText().toString(),
                        driverAuthDrivingLicence.getText().toString(),
                        receive_date,
                        0,
                        0,
                        Licencepath,
                        nitialAccreditationCity.getText().toString(),
                        nitialAccreditationAge.getText().toString(),
                        sex);
            } else if ("update".equals(from)) {
                mPresenter.DriveAuth(driverAuthRelaname.getText().toString(),
                        driverAuthDrivingLicence.getText().toString(),
                        receive_date,
                        1,
                        beanOne.getCertify_id(),
                        Licencepath,
                        nitialAccreditationCity.getText().toString(),
                        nitialAccreditationAge.getText().toString(),
                        sex);
            }
        } else if (v.getId() == R.id.nitial_accreditation_city) {
            hideInput();
            // Opens the city list seeded with the cached city, or "深圳市" when none is stored; the
            // answer comes back in onActivityResult.
            SelectCityActivity.actionStart(this, (String) SPUtils.get(this, "city", "深圳市"), SELECT_FROM_CCITY);
        } else if (v.getId() == R.id.nitial_accreditation_gender) {
            hideInput();
            showSexSelectWindow();
        } else if (v.getId() == R.id.nitial_accreditation_age) {
            hideInput();
            showAgeSelectWindow();
        }
    }

    public ArrayList<String> getSexData() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("男");
        strings.add("女");
        return strings;
    }

    public ArrayList<String> getAgeData() {
        ArrayList<String> strings = new ArrayList<>();
        // Ages 15 to 80 inclusive, 66 entries, so picker index 0 maps to "15" and index 65 to
        // "80".
        for (int i = 15; i < 81; i++) {
            strings.add(i + "");
        }
        return strings;
    }

    private void showSexSelectWindow() {
        // Built on first use. The listener maps the picked index into sexData, so index 0 gives
        // "男" and index 1 gives "女", which onClick later turns into sex 1 or 0.
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(this);
            sexData = getSexData();
            mPvSexSelect.setPicker(sexData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle("请选择性别");
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    nitialAccreditationGender.setText(sexData.get(options1));
                }
            });
        }
        mPvSexSelect.show();
    }

    private void showAgeSelectWindow() {
        // Built on first use. The picked index is looked up in AgeData, and the age text is sent
        // to the presenter as-is.
        if (mPvAgeSelect == null) {
            mPvAgeSelect = new OptionsPickerView(this);
            AgeData = getAgeData();
            mPvAgeSelect.setPicker(AgeData);
            mPvAgeSelect.setCyclic(false);
            mPvAgeSelect.setTitle("请选择年龄");
            mPvAgeSelect.setSelectOptions(0);
            mPvAgeSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    nitialAccreditationAge.setText(AgeData.get(options1));
                }
            });
        }
        mPvAgeSelect.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // A camera result counts only when resultCode is 100; the captured file's path
                // arrives in the "filePath" extra.
                if (resultCode == 100) {
                    String path = data.getStringExtra("filePath");
                    LUtil.e(path);

                    // 根据路径生成图片，并且按照需求压缩尺寸
                    Bitmap bitmap = PictureUtil.getSmallBitmap(path, 1200, 1200);
                    // 对图像进行进一步的压缩，并将压缩后的文件重新保存到与原图相同的位置
                    PictureUtil.saveBitmap(bitmap, 90, path, Bitmap.CompressFormat.JPEG);
                    // The path is recorded only after the file has been shrunk and rewritten, so
                    // the presenter gets the compressed file.
                    Licencepath = path;
                    driverAuthLicence.setBackground(null);
                    driverAuthLicence.setImageBitmap(bitmap);
                }
                break;
            case SELECT_FROM_ALBUM:
                // No resultCode check here; a cancelled pick is caught only by the missing data or
                // Uri.
                if (data == null || data.getData() == null)
                    return;
                Uri uri = data.getData();
                String path;
                try {
                    // The picked image is copied into the cache dir under a fixed name,
                    // overwriting any earlier copy, before being compressed in place like a camera
                    // photo.
                    String fileDir = FileUtil.getDefaultCacheDir();
                    String fileName = "driving_license_photo.jpg";
                    path = FileUtil.saveFile(fileDir, fileName, getContentResolver().openInputStream(uri));
                    // 根据路径生成图片，并且按照需求压缩尺寸
                    Bitmap bitmap = PictureUtil.getSmallBitmap(path, 1200, 1200);
                    // 对图像进行进一步的压缩，并将压缩后的文件重新保存到与原图相同的位置
                    PictureUtil.saveBitmap(bitmap, 90, path, Bitmap.CompressFormat.JPEG);
                    Licencepath = path;
                    driverAuthLicence.setBackground(null);
                    driverAuthLicence.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case SELECT_FROM_CCITY:
                if (resultCode == SelectCityActivity.RESULT_SELECTED) {
                    // The chosen city replaces the shared "city" preference, the same key used to
                    // seed the city list, and the text is read back from that preference.
                    SPUtils.put(getApplicationContext(), "city", data.getStringExtra("selected_city"));
                    nitialAccreditationCity.setText((String) SPUtils.get(this, "city", "深圳市"));
                }
                break;
        }
    }
}
