/*
 * Profile-editing screen that fills its views from the user data stored in SPUtils and lets the
 * user change them through pickers, an address task, a category screen and an avatar popup, then
 * submits through UpdatePresonnalPresenter. onCreate loads the stored values, and onClick
 * dispatches every bound tap by view id. A new avatar arriving in onActivityResult is shrunk,
 * saved, shown and sent at once as a type 0 request, while the commit button sends all fields as
 * type 1. onGetpersonalinformationSuccess writes the returned user back to SPUtils and then either
 * closes the screen or pushes the new avatar to UserInfoPresenter, depending on the type.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.FileUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.PictureUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.WindowUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.AddressPickTask;
import cn.seldenor.elhcsfc.client.apublic.widget.AvatarPopupWindow;
import cn.seldenor.elhcsfc.client.presenter.UpdatePresonnalPresenter;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.qcloud.tim.presenter.UserInfoPresenter;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PersonnalMessageAty extends BaseActivity<PersonnalMessageAty, UpdatePresonnalPresenter> {

    @Bind(R.id.person_avator)
    ImageView personAvator;
    @Bind(R.id.person_nickname)
    EditText personNickname;
    @Bind(R.id.person_gender)
    TextView personGender;
    @Bind(R.id.person_age)
    TextView personAge;
    @Bind(R.id.person_signature)
    EditText personSignature;
    @Bind(R.id.person_profession)
    TextView personProfession;
    @Bind(R.id.person_hometown)
    TextView personHometown;
    @Bind(R.id.person_hobby)
    EditText personHobby;
    @Bind(R.id.personal_commit)
    TextView personalCommit;
    @Bind(R.id.ll_fd)
    LinearLayout ll_fd;

    private AvatarPopupWindow mAvatarWindow;
    String avatarPath;

    private final static int TAKE_PHOTO = 1;
    private final static int SELECT_FROM_ALBUM = 2;
    private static final int SELECT_FROM_CATEGORY = 3;


    private OptionsPickerView mPvSexSelect;
    /**
     * Shared by the three edit fields: a field that gains focus requests it again, and a field
     * that loses focus clears it.
     */
    View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.requestFocus();
            } else {
                v.clearFocus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_userinfo, "", false, 0, null);
        //加载头像、昵称、性别
        Glide.with(this).load(SPUtils.get(this, "avator", "")).transform(new BitmapTransformation[]{new GlideCircleTransformer(this)}).into(personAvator);
        personNickname.setText((String) SPUtils.get(this, "nickname", ""));
        // The whole user bean supplies the fields that have no key of their own;
        // onGetpersonalinformationSuccess rewrites it under "user" after each successful save.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");

        // Stored gender 0 is shown as 女 and any other value as 男; the commit branch maps the text
        // back, so 男 is sent as 1.
        int sex = (int) SPUtils.get(this, "gender", 0);
        if (sex == 0)
            personGender.setText("女");
        else
            personGender.setText("男");
        personNickname.setOnFocusChangeListener(listener);
        personSignature.setOnFocusChangeListener(listener);
        personHobby.setOnFocusChangeListener(listener);

        // Appending "" turns the numeric age into the same text form the age picker writes, e.g.
        // 25 becomes "25".
        personAge.setText(user.getAge() + "");
        personSignature.setText(user.getSignature());
        personProfession.setText(user.getProfession());
        personHometown.setText(user.getHometown());
        personHobby.setText(user.getHobby());
    }

    /**
     * Shows a province and city picker with the county column hidden; the result is the province
     * name followed directly by the city name, with no separator.
     */
    private void initCityTask() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                personHometown.setText(province.getAreaName() + city.getAreaName());
            }

            @Override
            public void onAddressInitFailed() {
                ToastSingleUtil.showShort(getBaseContext(), R.string.data_error);
            }
        });
        task.execute("北京", "北京");
    }

    /**
     * 获取性别集合
     */
    ArrayList<String> sexData = null;

    /**
     * Builds a new list on each call with 男 at index 0 and 女 at index 1; the gender picker's
     * listener reads the chosen index from sexData, so this order decides which text is set.
     */
    public ArrayList<String> getSexData() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("男");
        strings.add("女");

        return strings;
    }

    /**
     * 获取年龄集合
     */
    ArrayList<String> AgeData = null;

    /**
     * Ages 15 through 80 inclusive, 66 entries, so picker index 0 is "15" and index 5 is "20".
     */
    public ArrayList<String> getAgeData() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 15; i < 81; i++) {
            strings.add(i + "");
        }
        return strings;
    }

    @Override
    protected UpdatePresonnalPresenter initPresenter() {
        return new UpdatePresonnalPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_information;
    }

    /**
     * Every bound tap lands here; most branches hide the soft keyboard first so the popup or
     * picker is not covered by it.
     */
    @OnClick({R.id.person_avator, R.id.person_gender, R.id.person_age, R.id.person_profession, R.id.person_hometown, R.id.personal_commit, R.id.ll_fd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_avator:
                hideInput();
                showAvatorWindow();
                break;
            case R.id.person_gender:
                hideInput();
                showSexSelectWindow();
                break;
            case R.id.person_age:
                hideInput();
                showAgeSelectWindow();
                break;
            case R.id.person_profession:
                // The current profession text is passed as oldtitle, and the chosen title comes
                // back in onActivityResult under SELECT_FROM_CATEGORY.
                Intent intent = new Intent(this, CategoryAty.class);
                intent.putExtra("oldtitle", personProfession.getText().toString());
                startActivityForResult(intent, SELECT_FROM_CATEGORY);
                Log.i("PersonnalMessageAty", "initData:oldtitle11== " + personProfession.getText().toString());

                break;
            case R.id.person_hometown:
                hideInput();
                initCityTask();
                break;
            case R.id.personal_commit:
                // Any gender text other than 男 leaves sex at 0, including an empty field.
                int sex = 0;
                if ("男".equals(personGender.getText().toString())) {
                    sex = 1;
                } else if ("女".equals(personGender.getText().toString())) {
                    sex = 0;
                }
                // Type 1 is the full profile submit, and its success closes the screen.
                // avatarPath is null unless an avatar was picked while this screen was open.
                mPresenter.getPersonalinformation(1, personNickname.getText().toString(), sex, personAge.getText().toString(), personSignature.getText().toString(), personProfession.getText().toString(), personHometown.getText().toString(), personHobby.getText().toString(), avatarPath);
                break;
            case R.id.ll_fd:
                hideInput();
                break;
        }
    }


    /**
     * Saves the returned user under the same keys onCreate reads, so reopening the screen shows
     * the saved values; type 1 then closes the screen, type 0 hands the new avatar URL to
     * UserInfoPresenter, and any other type only saves.
     */
    public void onGetpersonalinformationSuccess(int type, UserEntry.DataBean dataBean) {
        SPUtils.put(this, "uid", dataBean.getUser().getId());
        SPUtils.put(this, "token", dataBean.getToken());
        SPUtils.put(this, "nickname", dataBean.getUser().getNickname());
        SPUtils.put(this, "avator", dataBean.getUser().getAvatar());
        SPUtils.put(this, "gender", dataBean.getUser().getGender());
        SPUtils.put(this, "grade", dataBean.getUser().getGrade());
        SPUtils.putBean(this, "user", dataBean.getUser());
        if (type == 1) {
            finish();
        } else if (type == 0) {
            LUtil.e("avatar = " + dataBean.getUser().getAvatar());
            new UserInfoPresenter().updateSelfAvatar(dataBean.getUser().getAvatar());
        }
    }


    /**
     * The popup is built once, attached to ll_fd, and reused on later taps; only the file name is
     * set again before each show.
     */
    private void showAvatorWindow() {
        WindowUtil.hideSoftInput(this);
        if (mAvatarWindow == null) {
            mAvatarWindow = new AvatarPopupWindow<>(this);
            mAvatarWindow
                    .setPopContainer(ll_fd)
                    .setPopLayoutId(R.layout.popup_personal_avatar)
                    .create();
        }
        mAvatarWindow.setFileName("avator.jpg");
        mAvatarWindow.show();
    }


    /**
     * The picker is created on the first tap and reused, so sexData is filled once and its wheel
     * starts at index 0 only on that first build.
     */
    private void showSexSelectWindow() {
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView<String>(this);
            sexData = getSexData();
            mPvSexSelect.setPicker(sexData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle("请选择性别");
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 is an index into sexData, e.g. 1 sets the text to 女.
                    personGender.setText(sexData.get(options1));
                }
            });
        }
        mPvSexSelect.show();

    }


    /**
     * 选择年龄view
     */
    private OptionsPickerView mPvAgeSelect;

    /**
     * Same lazy pattern as the gender picker, backed by AgeData instead of sexData.
     */
    private void showAgeSelectWindow() {
        if (mPvAgeSelect == null) {
            mPvAgeSelect = new OptionsPickerView<String>(this);
            AgeData = getAgeData();
            mPvAgeSelect.setPicker(AgeData);
            mPvAgeSelect.setCyclic(false);
            mPvAgeSelect.setTitle("请选择年龄");
            mPvAgeSelect.setSelectOptions(0);
            mPvAgeSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    personAge.setText(AgeData.get(options1));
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
                // The camera result is only used with result code 100, and the image path is read
                // from the filePath extra.
                if (resultCode == 100) {
                    String path = data.getStringExtra("filePath");
                    LUtil.e(path);
                    // The image is decoded down to roughly 200 by 200, written back as JPEG at
                    // quality 70 over the same file, and that path becomes avatarPath for both
                    // this upload and a later commit.
                    Bitmap bitmap = PictureUtil.getSmallBitmap(path, 200, 200);
                    PictureUtil.saveBitmap(bitmap, 70, path, Bitmap.CompressFormat.JPEG);
                    avatarPath = path;
                    personAvator.setImageBitmap(bitmap);
                    // Type 0 sends only the avatar; the text fields go as empty strings and gender
                    // as the stored value.
                    mPresenter.getPersonalinformation(0, "", ((Integer) SPUtils.get(this, "gender", 0)), "", "", "", "", "", avatarPath);
                }
                break;
            case SELECT_FROM_ALBUM:
                // Cancelling the album picker returns without touching avatarPath.
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri uri = data.getData();
                try {
                    String fileName = "avator.jpg";
                    String dir = FileUtil.getDefaultCacheDir();
                    // The picked content is copied into the default cache directory under the
                    // fixed name avator.jpg before it is shrunk and re-encoded like a camera
                    // photo.
                    String portraitPath = FileUtil.saveFile(dir, fileName, getContentResolver().openInputStream(uri));
                    Bitmap bitmap = PictureUtil.getSmallBitmap(portraitPath, 200, 200);
                    PictureUtil.saveBitmap(bitmap, 70, portraitPath, Bitmap.CompressFormat.JPEG);
                    avatarPath = portraitPath;
                    personAvator.setImageBitmap(bitmap);
                    mPresenter.getPersonalinformation(0, "", ((Integer) SPUtils.get(this, "gender", 0)), "", "", "", "", "", avatarPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastSingleUtil.showShort(getBaseContext(), "图片读取失败");
                }
                break;
            case SELECT_FROM_CATEGORY:
                // Only an OK result updates the profession, taking its text from the title extra.
                if (resultCode == RESULT_OK) {
                personProfession.setText(data.getStringExtra("title"));}
                break;
            default:
                break;
        }
    }
}
