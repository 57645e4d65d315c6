/*
 * Keeps one contact list that the adapter shares by reference. Every load clears and refills it in
 * place, then notifies the adapter. Add checks the name and then the phone before calling the
 * presenter. Delete goes through a dialog, and only its positive button calls the presenter with
 * the contact's id. Both success callbacks reload the whole list instead of editing it locally, so
 * the rows always show the server's latest answer.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EmergencyContactListBean.DataBean.EmergencyContactBean;
import cn.seldenor.elhcsfc.client.apublic.utils.RegularUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.WindowUtil;
import cn.seldenor.elhcsfc.client.presenter.EmergencyContactPresenter;

import java.util.ArrayList;
import java.util.List;

//紧急联系人

/**
 * Emergency contacts: the list, adding one (name and phone) and deleting one after a
 * confirmation. The list is loaded again after each add or delete.
 */
public class EmergencyContactActivity extends BaseActivity<EmergencyContactActivity, EmergencyContactPresenter> {

    private EditText mEtName;
    private EditText mEtMobile;
    private TextView mTvNoData;
    /**
     * Final and handed to ContactAdapter, so it is only ever changed in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private final List<EmergencyContactBean> mContacts = new ArrayList<>();
    private ContactAdapter mAdapter;

    @Override
    protected EmergencyContactPresenter initPresenter() {
        return new EmergencyContactPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.setting_emergency_contact, "", false, 0, null);
        mEtName = (EditText) findViewById(R.id.et_emergency_name);
        mEtMobile = (EditText) findViewById(R.id.et_emergency_mobile);
        mTvNoData = (TextView) findViewById(R.id.tv_emergency_nodata);
        RecyclerView rvContact = (RecyclerView) findViewById(R.id.rv_emergency_contact);
        mAdapter = new ContactAdapter(this, mContacts);
        rvContact.setLayoutManager(new LinearLayoutManager(this));
        rvContact.setAdapter(mAdapter);
        findViewById(R.id.tv_emergency_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getEmergencyContactList();
    }

    private void add() {
        // Both inputs are trimmed, so a name of only spaces counts as empty, and the phone check
        // sees the trimmed number.
        String name = mEtName.getText().toString().trim();
        String mobile = mEtMobile.getText().toString().trim();
        // The name is checked first: if both fields are wrong, only the name toast shows.
        if (TextUtils.isEmpty(name)) {
            ToastSingleUtil.showShort(this, R.string.setting_contact_name_empty);
        } else if (!RegularUtil.checkPhoneNumber(mobile)) {
            ToastSingleUtil.showShort(this, R.string.setting_phone_wrong);
        } else {
            // The keyboard is hidden only when a request is actually sent; on a validation toast
            // it stays open for correcting.
            WindowUtil.hideSoftInput(this);
            // The presenter takes the mobile number first and the name second.
            mPresenter.addEmergencyContact(mobile, name);
        }
    }

    /**
     * The contact is final so the dialog's listener can capture it; the id sent is the one shown
     * in the row that was tapped.
     */
    private void confirmDelete(final EmergencyContactBean contact) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.setting_contact_delete_confirm, contact.getContact_name()))
                .setPositiveButton(R.string.setting_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteEmergencyContact(contact.getId());
                    }
                })
                .setNegativeButton(R.string.setting_cancel, null)
                .show();
    }

    /**
     * A null answer is treated as empty, which shows the no-data text and leaves the list blank.
     */
    public void onGetEmergencyContactListSuccess(List<EmergencyContactBean> contacts) {
        mContacts.clear();
        if (contacts != null) {
            mContacts.addAll(contacts);
        }
        mAdapter.notifyDataSetChanged();
        mTvNoData.setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The fields are cleared only on success, so a failed add keeps the typed name and phone for
     * another try.
     */
    public void onAddEmergencyContactSuccess() {
        mEtName.setText("");
        mEtMobile.setText("");
        ToastSingleUtil.showShort(this, R.string.setting_contact_added);
        mPresenter.getEmergencyContactList();
    }

    public void onDeleteEmergencyContactSuccess() {
        ToastSingleUtil.showShort(this, R.string.setting_contact_deleted);
        mPresenter.getEmergencyContactList();
    }

    /**
     * An inner, non-static class, so convert can call the activity's confirmDelete for the row's
     * contact.
     */
    private class ContactAdapter extends BaseRecyclerAdapter<EmergencyContactBean> {

        ContactAdapter(Context context, List<EmergencyContactBean> datas) {
            super(context, datas, R.layout.item_emergency_contact);
        }

        @Override
        public void convert(RecyclerViewHolder holder, final EmergencyContactBean contact) {
            holder.setText(R.id.tv_emergency_item_name, contact.getContact_name());
            holder.setText(R.id.tv_emergency_item_mobile, contact.getContact_mobile());
            // The listener is set again on every bind, so a recycled row deletes the contact it
            // currently shows.
            holder.setOnClickListener(R.id.tv_emergency_item_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(contact);
                }
            });
        }
    }
}
