/*
 * Collects a passenger's name and phone number for a ride booked for someone else, and hands them
 * back to the calling screen. Callers open it through actionStart with startActivityForResult, and
 * the fields are prefilled from the extras when both are non-empty. Tapping the telephone list row
 * asks for READ_CONTACTS, opens the system contact picker, and fills both fields from the chosen
 * contact. The header's right text runs confirm, which validates the fields, returns them under
 * the same NAME and PHONE keys with RESULT_OK, and closes the screen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.RegularUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.elhcsfc.permissionlib.PermissionActivity;
import cn.seldenor.yueyun.ridesharing.R;

public class CallForOtherPersonActivity extends BaseActivity implements View.OnClickListener {

    private HeadLayout mHeadLayout;
    private EditText mEtName;
    private EditText mEtPhone;
    private LinearLayout mLlTelephoneList;
    private CheckBox mCbNotify;
    /**
     * NAME and PHONE key both the incoming prefill extras and the returned result, so the caller
     * reads the result with the same keys it sent.
     */
    public static String NAME = "name";
    public static String PHONE = "phone";

    /**
     * The result reaches the caller's own onActivityResult under requestCode; name or mobile may
     * be null or empty, in which case nothing is prefilled.
     */
    public static void actionStart(Activity activity, String name, String mobile, int requestCode) {
        Intent intent = new Intent(activity, CallForOtherPersonActivity.class);
        intent.putExtra(NAME, name);
        intent.putExtra(PHONE, mobile);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the screen works only through its views and intents.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_call_for_other_person;
    }

    @Override
    protected void initView() {
        mHeadLayout = (HeadLayout) findViewById(R.id.hl_head);
        mEtName = (EditText) findViewById(R.id.et_contact_name);
        mEtPhone = (EditText) findViewById(R.id.et_contact_phone);
        mLlTelephoneList = (LinearLayout) findViewById(R.id.ll_telephone_list);

        mCbNotify = (CheckBox) findViewById(R.id.cb_notify_passenger);

        mLlTelephoneList.setOnClickListener(this);
        mHeadLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });

        // The notify box starts checked, so is_inform is returned unless the user unticks it.
        mCbNotify.setChecked(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Prefill happens only when both extras are non-empty; if either is missing, both fields
        // keep their layout defaults.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(NAME)) && !TextUtils.isEmpty(getIntent().getStringExtra(PHONE))) {
            mEtName.setText(getIntent().getStringExtra(NAME));
            mEtPhone.setText(getIntent().getStringExtra(PHONE));
        }
    }

    /**
     * Checks run in order: empty name, empty phone, then phone format on the trimmed text. The
     * first failure shows a toast and stops, and only when all pass is the result set and the
     * activity finished.
     */
    private void confirm() {
        // 输入验证
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_passenger_name));
        } else if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_passenger_phone));
        } else if (!RegularUtil.checkPhoneNumber(mEtPhone.getText().toString().trim())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_the_right_phone));
        } else {
            Intent intent = new Intent();
            intent.putExtra(NAME, mEtName.getText().toString());
            intent.putExtra(PHONE, mEtPhone.getText().toString().trim());
            if(mCbNotify.isChecked()){
                // The key is added only when checked, so an unchecked box leaves is_inform absent
                // rather than 0, and the caller must supply its own default.
                intent.putExtra("is_inform",1);
            }
            setResult(RESULT_OK,intent);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_telephone_list) {
            checkContactPermision();
        }
    }

    private void checkContactPermision(){
        // The picker is launched only from the superPermission callback, with request code 0.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(it, 0);
            }
        },R.string.need_contact_permission, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as the user backing out of the picker, returns without touching
        // the fields; the request code is not checked.
        if(resultCode!=RESULT_OK) {
            return;
        }
        ContentResolver contentResolver = getContentResolver();
        Uri contactData = data.getData();
        // The first row of the picked contact gives its display name and _ID, and the _ID selects
        // that contact's rows in the phone table.
        Cursor cursor = managedQuery(contactData, null, null, null, null);
        cursor.moveToFirst();
        String userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String ContactsID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        String userNumber = "";
        //根据contact_id到phone联系人的表中进行查询
        Cursor phone = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ContactsID}, null);
        if (phone != null) {
            // Each phone row overwrites the fields, so a contact with several numbers ends up
            // showing the last one. Spaces are stripped, so "123 456" becomes "123456". A contact
            // with no phone rows leaves both fields unchanged, including the name.
            while (phone.moveToNext()) {
                userNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if(!TextUtils.isEmpty(userName)){
                    mEtName.setText(userName);
                }
                if(!TextUtils.isEmpty(userNumber)){
                    mEtPhone.setText(userNumber.replace(" ",""));
                }
            }
            phone.close();
        }
    }
}
