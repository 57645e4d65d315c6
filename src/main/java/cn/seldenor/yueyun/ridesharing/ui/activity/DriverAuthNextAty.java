/*
 * Collects the vehicle-licence step of driver certification: the plate number through a popup key
 * grid, the owner name, a vehicle model picked in SelectCartypeAty, a registration date from a
 * date picker, the engine number, and a licence photo from the camera or the album. onCreate reads
 * the "from" extra and the stored "user" bean, and in "update" mode it prefills every field from
 * the stored "beanTwo". The views it fills must already be bound by initView when super.onCreate
 * returns. The commit button hands the field texts, receive_date, certify_id and Licencepath to
 * the presenter's DriveAuth. DriverAuthNextSuccess then stores the updated user, writes the edits
 * back to "beanTwo" in update mode, and finishes.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.ClassifyBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.FileUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.PictureUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.WindowUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.AvatarPopupWindow;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.elhcsfc.client.apublic.widget.NoScrollGridView;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CarsChooseAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriveAuthNextPresenter;

import cn.seldenor.elhcsfc.client.pickerView.TimePickerView;
import com.bumptech.glide.Glide;
import com.hy.router.Router;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverAuthNextAty extends BaseActivity<DriverAuthNextAty, DriveAuthNextPresenter> implements View.OnClickListener {


    TextView driverAuthNextRamark;
    TextView driverAuthNextUpdatequ;
    EditText ownerAuthName;
    TextView nitialCarBrand;
    TextView nitialAccreditationDate;
    EditText ownerAuthEngine;
    ImageView driverAuthLicense; // 行驶证照片
    TextView driverAuthCommit;
    LinearLayout ll_driver_auth;
    TextView hecheng;
    private TimePickerView mDatePicker;
    private EditText license;
    private ImageView gv_mycars_licence_cancel; // 取消车牌号输入
    private ImageView gv_mycars_licence_confirm; // 删除最后一位
    private NoScrollGridView gv_mycars_licence_grid; // 车牌选择控件
    private TextView gv_mycars_licence_commit; // 提交
    /**
     * Formats the picked date for display as yyyy-MM-dd; receive_date holds the same date as Unix
     * seconds.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    UserEntry.DataBean.UserBean user;
    /**
     * Copied from the stored user in onCreate and sent unchanged with every commit.
     */
    int certify_id;
    /**
     * Loaded only in "update" mode; DriverAuthNextSuccess copies the edited values into it and
     * stores it back under "beanTwo".
     */
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;
    /**
     * Request codes that onActivityResult matches for the camera and album results of the photo
     * popup.
     */
    private final static int TAKE_PHOTO = 1;
    private final static int SELECT_FROM_ALBUM = 2;
    private AvatarPopupWindow mLicenceWindow = null;
    private CustomPopupWindow mLicenseWindow; // 车牌号弹窗
    /**
     * Holds the keys currently shown in the plate grid: encoding_type for the first position,
     * letter_type for every later one.
     */
    private List<String> options1Items = null; // 车牌可选字符
    /**
     * Once the first plate key is tapped, plateNumber is set to this same builder, so both names then refer
     * to one object.
     */
    private StringBuilder builder = null; // 车牌号输入
    StringBuilder plateNumber = new StringBuilder();
    /**
     * Empty until a photo has been picked in this screen, and it is sent as it is, so a commit
     * without a new photo passes "".
     */
    String Licencepath = "";
    String from;
    /**
     * Registration date in seconds, set by the date picker or seeded from beanTwo; it stays 0 if
     * neither happens.
     */
    long receive_date;
    ClassifyBean classifyBean;

    /**
     * True only for one or more uppercase A–Z characters, so "" and "5" both give false; the
     * pattern is compiled again on each call.
     */
    public boolean isLetter(String str) {
        String regex = "^[A-Z]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    protected DriveAuthNextPresenter initPresenter() {
        return new DriveAuthNextPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        ll_driver_auth = (LinearLayout) this.findViewById(R.id.ll_driver_auth);
        driverAuthNextRamark = (TextView) this.findViewById(R.id.driver_auth_next_ramark);
        driverAuthNextUpdatequ = (TextView) this.findViewById(R.id.driver_auth_next_updatequ);
        ownerAuthName = (EditText) this.findViewById(R.id.owner_auth_name);
        nitialCarBrand = (TextView) this.findViewById(R.id.nitial_car_brand);
        nitialAccreditationDate = (TextView) this.findViewById(R.id.nitial_accreditation_date);
        ownerAuthEngine = (EditText) this.findViewById(R.id.owner_auth_engine);
        driverAuthLicense = (ImageView)this.findViewById(R.id.driver_auth_license);
        driverAuthCommit = (TextView) this.findViewById(R.id.driver_auth_commit);

        hecheng = (TextView) findViewById(R.id.hecheng); // 提交资料代表同意《合乘协议》

        ownerAuthName.setCursorVisible(true);
        ownerAuthEngine.setCursorVisible(true);

        // Colors only the 《合乘协议》 part gray_999; tapping the whole text opens the agreement page in
        // onClick.
        hecheng.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR, R.color.gray_999, "提交资料代表同意《合乘协议》", "《合乘协议》"));

        driverAuthNextUpdatequ.setOnClickListener(this);
        nitialCarBrand.setOnClickListener(this);
        nitialAccreditationDate.setOnClickListener(this);
        driverAuthLicense.setOnClickListener(this);
        driverAuthCommit.setOnClickListener(this);
        hecheng.setOnClickListener(this);
        // The second line is restyled black at size 13; onCreate hides this remark in update mode.
        driverAuthNextRamark.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 13, "第二步 填写行驶证信息\n本人或他人行驶证均可", "本人或他人行驶证均可"));
    }

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentition_next;
    }

    /**
     * The popup is created once and anchored to ll_driver_auth. The file name is set again before
     * each show, and onActivityResult reads the picked image under TAKE_PHOTO or
     * SELECT_FROM_ALBUM.
     */
    private void showLicenceWindow() {
        WindowUtil.hideSoftInput(this);
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow<>(this);
            mLicenceWindow.setPopContainer(ll_driver_auth)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setPopLayoutId(cn.seldenor.elhcsfc.client.apublic.R.layout.popup_personal_avatar)
                    .create();
        }
        mLicenceWindow.setFileName("license.jpg");
        mLicenceWindow.show();
    }

    /**
     * Sets certify_two to 0 and saves the user. In update mode it copies the current field texts
     * and receive_date into beanTwo with state 0, so a later update screen prefills the values
     * just sent.
     */
    public void DriverAuthNextSuccess() {
        user.setCertify_two(0);
        SPUtils.putBean(this, "user", user);

        if("update".equals(from)){
            beanTwo.setLicence_plate(driverAuthNextUpdatequ.getText().toString());
            beanTwo.setEngine_number(ownerAuthEngine.getText().toString());
            beanTwo.setOwner_name(ownerAuthName.getText().toString());
            beanTwo.setState(0);
            beanTwo.setVehicle_brand(nitialCarBrand.getText().toString());
            beanTwo.setVehicle_registration_date(receive_date);
            SPUtils.putBean(this, "beanTwo", beanTwo);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);

        // Picks the mode: "driverfragment" or "update"; any other value keeps the layout's own
        // texts and leaves beanTwo null.
        from = getIntent().getStringExtra("from");
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        certify_id = user.getCertify_id();
        Log.i("DriverFragment", "========certify_id:2 ==" + certify_id);
        if ("driverfragment".equals(from)) {
            driverAuthNextRamark.setVisibility(View.VISIBLE);
            driverAuthCommit.setText("提交审核");
        } else if ("update".equals(from)) {
            driverAuthNextRamark.setVisibility(View.GONE);
            driverAuthCommit.setText("修改提交");
            beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(this, "beanTwo");
            if (beanTwo != null) {
                driverAuthNextUpdatequ.setText(beanTwo.getLicence_plate());
                ownerAuthName.setText(beanTwo.getOwner_name());
                nitialCarBrand.setText(beanTwo.getVehicle_brand());
                // Shows the stored date through TimeUtil while the raw stored value goes into
                // receive_date below.
                nitialAccreditationDate.setText(TimeUtil.formatYearMonthDay(beanTwo.getVehicle_registration_date()));
                ownerAuthEngine.setText(beanTwo.getEngine_number());
                // Seeding receive_date lets a commit without a new date pick resend the stored
                // date, not 0.
                receive_date = beanTwo.getVehicle_registration_date();
                // Clears the background so the stored photo loaded by Glide is not drawn over a
                // placeholder.
                driverAuthLicense.setBackground(null);
                Glide.with(this).load(beanTwo.getDriving_permit_photo()).into(driverAuthLicense);
            }
        }

        //时间选择器
        mDatePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mDatePicker.setTime(new Date());
        mDatePicker.setCyclic(false);
        mDatePicker.setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; each branch that opens another screen or popup first hides the
        // soft keyboard.
        if (view.getId() == R.id.driver_auth_next_updatequ) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            showLicenseWindow();

        } else if (view.getId() == R.id.nitial_car_brand) {
            hideInput();
            Intent intent = new Intent(this, SelectCartypeAty.class);
            // The chosen model comes back in onActivityResult under request code 2002.
            startActivityForResult(intent, 2002);
        } else if (view.getId() == R.id.hecheng) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 26);
            startActivity(intent);
        } else if (view.getId() == R.id.nitial_accreditation_date) {

            hideInput();
            mDatePicker.show();

            // Registered again on every tap, replacing the previous listener.
            mDatePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    DriverAuthNextAty.this.nitialAccreditationDate.setText(simpleDateFormat.format(date));
                    // Milliseconds to seconds by integer division, e.g. 1500000000123 ms becomes
                    // 1500000000 and the 123 ms are dropped.
                    receive_date = date.getTime()/1000;
                    ownerAuthEngine.setCursorVisible(true);
                }
            });
        } else if (view.getId() == R.id.driver_auth_license) {
            hideInput();
            showLicenceWindow();
        } else if (view.getId() == R.id.driver_auth_commit) {
            // Sends the raw texts with no checks here, so empty fields and a receive_date of 0
            // reach the presenter as they are.
            mPresenter.DriveAuth(driverAuthNextUpdatequ.getText().toString(), ownerAuthName.getText().toString(), nitialCarBrand.getText().toString(), receive_date, ownerAuthEngine.getText().toString(), certify_id, Licencepath);
        }
    }


    /**
     * 车牌号弹窗
     */
    private void showLicenseWindow() {
        // The window and its listeners are built only when mLicenseWindow is null. Cancel, commit
        // and reaching 8 characters all null it, so the next opening rebuilds it with a fresh
        // builder and the first-position keys.
        if (mLicenseWindow == null) {
            mLicenseWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_mycar_licence)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .create();
            View view = mLicenseWindow.getContentView();
            license = view.findViewById(R.id.license);
            gv_mycars_licence_cancel = view.findViewById(R.id.gv_mycars_licence_cancel);
            gv_mycars_licence_confirm = view.findViewById(R.id.gv_mycars_licence_confirm);
            gv_mycars_licence_grid = view.findViewById(R.id.gv_mycars_licence_grid);
            gv_mycars_licence_commit = view.findViewById(R.id.gv_mycars_licence_commit);

            options1Items = new ArrayList<>();
            // Empties the visible plate field and focuses it before any key is tapped.
            license.setText("");
            showSoftInputFromWindow(this, license);
            // Clears the plate held from the last opening; it may still be the old builder until
            // the first tap reassigns plateNumber.
            if (plateNumber.length() > 0) {
                plateNumber.delete(0, plateNumber.length());

            }
            builder = new StringBuilder();
            // The first position offers encoding_type keys.
            options1Items = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
            final CarsChooseAdapter chooseAdapter = new CarsChooseAdapter();
            chooseAdapter.setData(this, options1Items);
            gv_mycars_licence_grid.setAdapter(chooseAdapter);
            gv_mycars_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // append returns the builder itself, so this aliases plateNumber to builder.
                    plateNumber = builder.append(options1Items.get(position));
                    // After the first character the grid switches to letter_type for every
                    // following position.
                    if (plateNumber.length() == 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);

                    } else if (plateNumber.length() == 2) {
                        // Reads from the list the key was just appended from, so it matches the
                        // character now at index 1.
                        String secondChar = options1Items.get(position);
                        // 第二位只能是字母
                        if (!isLetter(secondChar)) {
                            // E.g. "X" plus a "5" gives length 2, "5" fails isLetter and is
                            // removed, so the length returns to 1 while the grid stays on
                            // letter_type.
                            plateNumber.deleteCharAt(1);
                        }
                    } else if (plateNumber.length() == 8) {
                        mLicenseWindow.dismiss();
                        mLicenseWindow = null;
                        driverAuthNextUpdatequ.setText(plateNumber);
                        Log.i("DriverAuthNextAty", "========license===: " + plateNumber);
                    }
                    // Mirrors the plate in the popup field and moves the cursor to its end.
                    license.setText(plateNumber);
                    ownerAuthName.setCursorVisible(true);
                    CharSequence charSequence = license.getText();
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }

                }
            });
            gv_mycars_licence_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the last character. Above length 1 the grid shows letter_type; at
                    // length 1 it drops the only character and restores encoding_type, matching
                    // the position to be typed next; at 0 it does nothing.
                    if (plateNumber.length() > 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);
                        plateNumber.delete((plateNumber.length() - 1), plateNumber.length());
                        license.setText(plateNumber);
                    } else if (plateNumber.length() == 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);
                        plateNumber.delete((plateNumber.length() - 1), plateNumber.length());
                        license.setText(plateNumber);

                    }
                }
            });
            gv_mycars_licence_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the popup and clears the plate both in the popup and on the form.
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;
                    if (plateNumber.length() > 0) {
                        plateNumber.delete(0, plateNumber.length());
                    }
                    license.setText("");
                    driverAuthNextUpdatequ.setText("");
                }
            });
            gv_mycars_licence_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts the plate at any length, including empty, and copies it to the form.
                    license.setText(plateNumber);
                    driverAuthNextUpdatequ.setText(plateNumber);
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;
                }
            });
        }
        mLicenseWindow.show();

    }

    /**
     * Only makes the field focusable and requests focus; it makes no InputMethodManager call
     * itself.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // 相机
                if (resultCode == 100) {
                    String path = data.getStringExtra("filePath");
                    LUtil.e(path);
                    Bitmap bitmap = PictureUtil.getSmallBitmap(path, 1200, 1200);
                    PictureUtil.saveBitmap(bitmap, 90, path, Bitmap.CompressFormat.JPEG);
                    Licencepath = path;
                    // 选中图片设置
                    driverAuthLicense.setBackground(null);
                    driverAuthLicense.setImageBitmap(bitmap);
                }
                break;
            case SELECT_FROM_ALBUM:
                // 相册
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        String portraitFile = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), "license.jpg", getContentResolver().openInputStream(uri));
                        Bitmap bitmap = PictureUtil.getSmallBitmap(portraitFile, 1200, 1200);
                        PictureUtil.saveBitmap(bitmap, 90, portraitFile, Bitmap.CompressFormat.JPEG);
                        Licencepath = portraitFile;
                        // 选中图片设置
                        driverAuthLicense.setBackground(null);
                        driverAuthLicense.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastSingleUtil.showShort(this, "图片读取失败");
                    }
                }
                break;
            case 2002: // 车型
                if (resultCode == RESULT_OK){
                    classifyBean = (ClassifyBean) data.getSerializableExtra("bean");
                    // Shows brand, model and color joined by single spaces, e.g. "A B C".
                    nitialCarBrand.setText(classifyBean.getBrandName()+" "+classifyBean.getModelName()+" "+classifyBean.getColorName());
                }
                break;
        }
    }

}
