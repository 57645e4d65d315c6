/*
 * Contact screen offering three ways to reach support: a phone call, an online chat in
 * CustomerWebViewActivity, and a text box whose content is sent through
 * CustomerServicePresenter.complain. On API 23 and later, onCreate requests CALL_PHONE when it is
 * not already granted, then sets up the views either way. The permission result is only passed on
 * to the superclass. The activity acts as its own click listener and as the CustomerView, so
 * onComplainSuccess shows a confirmation toast and closes the screen.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.utils.CallDialogUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.CustomerServicePresenter;
import cn.seldenor.elhcsfc.client.presenter.CustomerView;

public class CustomerServiceAty extends AppCompatActivity implements View.OnClickListener, CustomerView {

    private EditText ed_content;
    /**
     * Holds only CALL_PHONE; onCreate checks index 0 and requests the whole array.
     */
    String[] permissions = {
            Manifest.permission.CALL_PHONE
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerservice);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int check=ContextCompat.checkSelfPermission(this,permissions[0]);
            if (check!=PackageManager.PERMISSION_GRANTED){
                startRequestPermission();
            }
        }
        initView();
    }

    //权限设置
    private void startRequestPermission() {
        // 321 is the request code that comes back in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,permissions,321);
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Nothing here depends on the outcome. A denied request still leaves the screen usable,
        // and the call button still goes through callPhone.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tx = (TextView) findViewById(R.id.tx);
        TextView tx_call = (TextView) findViewById(R.id.tx_call);
        TextView tx_kf = (TextView) findViewById(R.id.tx_kf);
        ed_content = (EditText) findViewById(R.id.ed_content);
        Button btn_sub = (Button) findViewById(R.id.btn_sub);

        tv_title.setText("联系客服");

        iv_back.setOnClickListener(this);
        tx_call.setOnClickListener(this);
        tx_kf.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tx_call://拨打
                // callPhone ignores an empty number and otherwise hands the fixed number to
                // CallDialogUtil.call.
                callPhone("4000000000");
                break;
            case R.id.tx_kf://在线客服

                //在线客服单独连接WebViewActivity
                Intent intent = new Intent(CustomerServiceAty.this, CustomerWebViewActivity.class);
                startActivity(intent);


                break;
            case R.id.btn_sub://提交

                String content = ed_content.getText().toString();
                // Empty content only shows a toast and makes no request.
                if (TextUtils.isEmpty(content)){
                    ToastSingleUtil.showShort(this,"提交内容不能为空");

                }else {
                    // A new presenter is created for each submit, with this activity passed for
                    // both constructor arguments. The other two complain arguments are empty
                    // strings.
                    CustomerServicePresenter presenter = new CustomerServicePresenter(this, this);
                    presenter.complain(ed_content.getText().toString(), "", "");
                }


                break;
        }
    }

    @Override
    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), "提交成功，客服会在第一时间跟您取得联系，请注意查收邮件或短信！");
        finish();
    }

    //拨打电话
    private void callPhone(String phoneNumber) {
        // An empty or null number is skipped, so CallDialogUtil.call never receives one.
        if (!TextUtils.isEmpty(phoneNumber)) {
            CallDialogUtil.call(phoneNumber);
        }
    }

}
