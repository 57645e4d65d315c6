/*
 * Runs the home screen: a title bar, a left navigation drawer and one ridesharing fragment placed
 * in the container. onCreate shows the fragment, asks the presenter for update info and logs into
 * the Tencent IM SDK. onResume refreshes the unread count, the city title and the personal info;
 * the presenter's results return through the public on...Success methods. Much state goes through
 * SPUtils: the personal-info response is written there and read back for the drawer, loginTIM
 * reads its user_sig from there, and onActivityResult stores the chosen city there. Back must be
 * pressed twice within two seconds to stop location, close the websocket and end the process.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.update.listener.ProgressListener;
import cn.seldenor.elhcsfc.client.apublic.update.util.HttpUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.AppUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.DownloadApkUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.FileUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.OkhttpWebSocketUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.base.App;
import cn.seldenor.elhcsfc.client.presenter.UpdateVersionPresenter;
import cn.seldenor.elhcsfc.client.service.GDLocationService;
import cn.seldenor.elhcsfc.client.tim.model.FriendshipInfo;
import cn.seldenor.elhcsfc.client.tim.model.UserInfo;
import cn.seldenor.elhcsfc.client.tim.util.PushUtil;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.tim.business.LoginBusiness;
import com.tencent.qcloud.tim.event.FriendshipEvent;
import com.tencent.qcloud.tim.event.GroupEvent;
import com.tencent.qcloud.tim.event.MessageEvent;
import com.tencent.qcloud.tim.event.RefreshEvent;
import com.tencent.qcloud.tim.presenter.UserInfoPresenter;
import com.tencent.qcloud.tim.ui.NotifyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

/**
 * Besides being the presenter's view, the activity is the TIMCallBack for the IM login started in
 * loginTIM.
 */
public class MainActivity extends BaseActivity<MainActivity, UpdateVersionPresenter> implements TIMCallBack {
    @Bind(R.id.title_bar_left_menu)
    ImageView titleBarLeftMenu;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.title_bar_right_menu)
    ImageView titleBarRightMenu;
    @Bind(R.id.main_ridesharing)
    TextView mainRidesharing;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.left_avatar)
    ImageView leftAvatar;
    @Bind(R.id.left_name3)
    TextView leftName3;
    @Bind(R.id.left_level)
    TextView leftLevel;
    @Bind(R.id.left_order)
    LinearLayout leftOrder;
    @Bind(R.id.left_wallet)
    LinearLayout leftWallet;
    @Bind(R.id.left_person)
    LinearLayout leftPerson;
    @Bind(R.id.left_service)
    LinearLayout leftService;
    @Bind(R.id.left_setting)
    LinearLayout leftSetting;
    @Bind(R.id.left_recommend)
    TextView leftRecommend;
    @Bind(R.id.left_recruitment)
    TextView leftRecruitment;
    @Bind(R.id.left_aboutus)
    TextView leftAboutus;
    @Bind(R.id.activity_main)
    DrawerLayout activityMain;
    // 标识当前fragment界面
    private final int RIDESHARING = 0;
    Fragment mPrecurrentFragment;
    private int uid;
    private String token;
    /**
     * Shares its indices with mViews. showFragment needs both lists to have an entry at every
     * index it is given, otherwise get throws.
     */
    private List<Fragment> mFragments = new ArrayList<>(1);
    /**
     * Tab labels whose selected state mirrors the shown fragment. Only mainRidesharing is added.
     */
    private List<TextView> mViews = new ArrayList<>(4);
    /**
     * Starts at 0, so the first showFragment call treats tab 0 as the previous tab.
     */
    private int mPreIndex;

    @Bind(R.id.tv_unread_msg_count)
    TextView mTvUnreadMsgCount;
    RidesharingFragment mRidesharingFragment;
    private boolean isFirst = true;

    /**
     * Order matters here: mainRidesharing must be in mViews and mFragments must be filled before
     * showFragment indexes both. The casts on SPUtils.get assume each stored value has the same
     * type as its default. A disabled tvTitle gets no taps, so neither click listener on it fires
     * while it stays disabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViews.add(mainRidesharing);
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        initFragments();
        showFragment(RIDESHARING);
        mPresenter.checkUpdateInfo(AppUtil.getVersionCode(getApplicationContext()));
        loginTIM();
        tvTitle.setEnabled(false);
    }

    /**
     * 展示主界面哪个fragment
     */
    private void showFragment(int index) {
        // Returns early when the tab is already showing, except on the first call. At start, index
        // and mPreIndex are both 0, so only isFirst lets the fragment be added. Example: calling
        // showFragment(0) twice replaces the container once; the second call returns here.
        if (index == mPreIndex && !isFirst) {
            return;
        } else {
            isFirst = false;
        }
        // Moves the selected state from the previous label to the new one and skips null entries.
        // With one tab both lookups return the same view, which ends up selected.
        TextView lastTextView = mViews.get(mPreIndex);
        if (lastTextView != null && lastTextView.isSelected()) {
            lastTextView.setSelected(false);
        }
        TextView currentTextView = mViews.get(index);
        if (currentTextView != null && !currentTextView.isSelected()) {
            currentTextView.setSelected(true);
        }
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        mPrecurrentFragment = mFragments.get(index);
        // replace removes whatever the container held and adds this fragment. commit schedules the
        // change instead of running it at once.
        transaction.replace(R.id.container, mPrecurrentFragment);
        transaction.commit();
        mPreIndex = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getUnreadMsgCount();
        tvTitle.setText((String) SPUtils.get(this, "city", "深圳市"));
        // Replaces the listener bound to onClick. A title tap opens SelectCityActivity with the
        // stored city and request code 2, which is the code onActivityResult checks.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCityActivity.actionStart(MainActivity.this, (String) SPUtils.get(MainActivity.this, "city", "深圳市"), 2);
            }
        });
        mPresenter.getPersonalinformation();
    }


    /**
     * 实例化Fragment
     */
    private void initFragments() {
        // Created once and reused by every showFragment call; its list position, 0, must equal
        // RIDESHARING.
        mRidesharingFragment = new RidesharingFragment();
        mFragments.add(mRidesharingFragment);
    }

    @Override
    protected UpdateVersionPresenter initPresenter() {
        return new UpdateVersionPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.title_bar_left_menu, R.id.tv_title, R.id.title_bar_right_menu, R.id.main_ridesharing,
            R.id.left_avatar, R.id.left_order, R.id.left_wallet, R.id.left_person, R.id.left_service, R.id.left_setting, R.id.left_recommend, R.id.left_recruitment, R.id.left_aboutus})
    public void onClick(View view) {
        // The view id selects the action. tv_title is listed in @OnClick but has no case, so a tap
        // routed here does nothing.
        switch (view.getId()) {
            case R.id.left_avatar:
                //个人中心
                startActivity(new Intent(this, PersonalCenterAty.class));
                break;
            case R.id.left_order:
                //我的行程
                startActivity(new Intent(this, MyRouteAty.class));
                break;
            case R.id.left_wallet:
                //我的钱包
                startActivity(new Intent(this, BalenceAty.class));

                break;
            case R.id.left_person:
                //司机公约
                Intent conventionIntent = new Intent(this, AboutAty.class);
                // AboutAty serves several pages, chosen by the type extra: 3 here and 1 for
                // left_aboutus.
                conventionIntent.putExtra("type", 3);
                startActivity(conventionIntent);
                break;
            case R.id.left_service:
                //客户服务
                startActivity(new Intent(this, CustomerServiceAty.class));
                break;
            case R.id.left_setting:
                //设置
                startActivity(new Intent(this, SettingAty.class));
                break;
            // This entry and left_recruitment only show a short toast through ToastSingleUtil;
            // neither starts an activity.
            case R.id.left_recommend:
                //专车推荐
                ToastSingleUtil.showShort(this);
                break;
            case R.id.left_recruitment:
                //专车招募
                ToastSingleUtil.showShort(this);
                break;
            case R.id.left_aboutus:
                //关于我们
                Intent intent = new Intent(this, AboutAty.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.title_bar_left_menu:
                //打开左side
                activityMain.openDrawer(Gravity.LEFT);
                break;
            case R.id.title_bar_right_menu:
                //消息
                startActivity(new Intent(this, MyMessageAty.class));
                break;
            case R.id.main_ridesharing:
                showFragment(RIDESHARING);
                tvTitle.setEnabled(false);
                break;
        }
    }

    /**
     * 网络请求个人信息返回
     */
    public void onGetpersonalinformationSuccess(final UserEntry.DataBean dataBean) {
        // Each user field is written to SPUtils and then read back below instead of being taken
        // from dataBean, so the drawer shows the stored values. The avatar key is spelled avator,
        // and the read at the Glide call uses the same spelling.
        SPUtils.put(this, "nickname", dataBean.getUser().getNickname());
        SPUtils.put(this, "mobile_phone", dataBean.getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(this, "avator", dataBean.getUser().getAvatar());
        SPUtils.put(this, "grade", dataBean.getUser().getGrade());
        SPUtils.put(this, "gender", dataBean.getUser().getGender());
        SPUtils.put(this, "signature", dataBean.getUser().getSignature());
        SPUtils.put(this, "hometown", dataBean.getUser().getHometown());
        SPUtils.put(this, "age", dataBean.getUser().getAge());
        SPUtils.put(this, "hobby", dataBean.getUser().getHobby());
        Log.i("qjb", "uid===: " + dataBean.getUser().getId());

        // user_sig is saved for loginTIM. onCreate calls loginTIM before onResume requests this
        // response, so that login uses the signature stored by an earlier response.
        App.setUser(dataBean.getUser());
        SPUtils.put(getApplicationContext(), "user_sig", dataBean.getUser_sig());
        Glide.with(this).load(((String) SPUtils.get(this, "avator", ""))).transform(new GlideCircleTransformer(this)).into(leftAvatar);
        leftName3.setText((String) SPUtils.get(this, "nickname", ""));
        // Grades 0, 1 and 2 map to three member labels. Any other grade leaves leftLevel's text as
        // it was. Example: a stored grade of 1 shows the second label.
        if ((int) SPUtils.get(this, "grade", 0) == 0) {
            leftLevel.setText("普通会员");
        } else if ((int) SPUtils.get(this, "grade", 0) == 1) {
            leftLevel.setText("优秀会员");
        } else if ((int) SPUtils.get(this, "grade", 0) == 2) {
            leftLevel.setText("精英会员");
        }
    }

    /**
     * Static, so every MainActivity instance shares it. It is true while a first back press is
     * less than two seconds old.
     */
    private static boolean isExit = false;

    /**
     * Built during field initialisation on the main thread, so it handles messages there. Any
     * message it receives clears isExit.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * The first press sets isExit, shows the press-again toast and schedules the reset for 2000 ms
     * later. A second press before the reset stops GDLocationService, closes the websocket,
     * finishes and calls System.exit(0). Example: presses at 0 s and 1.5 s exit; presses at 0 s
     * and 2.5 s show the toast twice.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            stopService(new Intent(this, GDLocationService.class));
            OkhttpWebSocketUtil.getInstance(getApplicationContext()).close();
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Back goes only to exit(), skips the superclass handler and returns false. Every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city is stored before it is read back, so tvTitle and the next onResume show the
        // same value.
        if (requestCode == 2 && resultCode == SelectCityActivity.RESULT_SELECTED) {
            SPUtils.put(getApplicationContext(), "city", data.getStringExtra("selected_city"));
            tvTitle.setText((String) SPUtils.get(this, "city", "深圳市"));
            showLoading();
        }
    }

    /**
     * The last whole percent shown in the download dialog. The progress listener writes it, and
     * the runnable it posts reads it.
     */
    private int mCurrDownloadProgress;

    /**
     * When is_required is 1, the dialog cannot be cancelled and its only button downloads through
     * showDownloadDialog with visible progress. Otherwise the user can decline, and accepting
     * hands the URL to DownloadApkUtils with no progress dialog.
     */
    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_hint))
                .setMessage("发现新版本" + data.getVersion() + "\n" + data.getDescription());//更新提示信息
        if (data.getIs_required() == 1) {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {//强制更新
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showDownloadDialog(data.getUrl());
                }
            });
            builder.setCancelable(false);//对话框不可取消
        } else {
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {//非强制更新
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DownloadApkUtils.getInstance().downloadApk(getApplicationContext(), data.getUrl());
                }
            });
            builder.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {//暂不更新
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    // 显示下载进度对话框
    private void showDownloadDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        View view = View.inflate(this, R.layout.dialog_download, null);
        // 将下载界面布局设置给dialog
        builder.setView(view);
        /**
         * 获取进度条和文本 更新界面
         */
        final ProgressBar pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
        final TextView tvPercent = (TextView) view.findViewById(R.id.tv_download_per);
        final TextView tvInstall = (TextView) view.findViewById(R.id.tv_download_install);
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Gives an integer percent: 512000 of 2048000 bytes gives 100*512000/2048000 = 25.
                // A contentLength of 0 makes this long division throw ArithmeticException.
                int progress = (int) (100 * bytesRead / contentLength);
                pbDownload.setProgress(progress);
                // The text update is posted to the UI thread only when the whole percent changes.
                // The runnable reads the field when it runs, so it shows the latest value.
                if (mCurrDownloadProgress != progress) {
                    mCurrDownloadProgress = progress;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPercent.setText(mCurrDownloadProgress + "%");
                        }
                    });

                }
                // From 100 onward, every update posts a call that shows the install button.
                if (progress >= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvInstall.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        };
        // Installs the file named gzhanxing.apk in FileUtil's default cache dir, so the download
        // must be saved under that name there for the install to find it.
        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到安装界面
                AppUtil.installApk(MainActivity.this, new File(FileUtil.getDefaultCacheDir(), "gzhanxing.apk"));
            }
        });
        // Cannot be cancelled, so the user stays in the dialog during a forced update. The
        // download starts only after the dialog is shown.
        builder.setCancelable(false);
        builder.show();
        // 下载文件
        HttpUtils.downloadFile(getApplicationContext(), url, progressListener);
    }


    /**
     * Logs into the IM SDK with the login user's mobile number as id and the stored user_sig. The
     * config gets a status listener and a connection listener, then passes through the refresh,
     * friendship, group and message event singletons, and is set on TIMManager before loginIm
     * starts. The result comes back to onSuccess or onError. Each call builds a fresh config, so
     * the retries offered by the dialogs repeat the whole setup.
     */
    public void loginTIM() {
        UserInfo.getInstance().setId(App.getLoginUser().getMobile_phone());
        UserInfo.getInstance().setUserSig((String) SPUtils.get(getApplicationContext(), "user_sig", ""));
        //初始化配置
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        LUtil.e("TIM receive force offline message");
                    }

                    // The dialog's button calls loginTIM again, which reads user_sig from SPUtils,
                    // so the retry uses whatever signature is stored at that moment. Forced
                    // offline and connection changes are only logged.
                    @Override
                    public void onUserSigExpired() {
                        //用户签名过期了，需要刷新userSig重新登录IMSDK
                        new NotifyDialog().show(getString(R.string.im_tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                loginTIM();
                            }
                        });
                    }
                })
                .setConnectionListener(new TIMConnListener() {

                    @Override
                    public void onConnected() {
                        LUtil.e("TIM onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        LUtil.e("TIM onDisconnected ,code = " + code + " ,desc = " + desc);
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        LUtil.e("TIM onWifiNeedAuth");
                    }
                });
        //将用户配置与通讯管理器进行绑定
        RefreshEvent.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);
        //登陆
        LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
    }

    @Override
    public void onError(int code, String desc) {
        LUtil.e("TIM 登录聊天服务器成功 code " + code + " ，desc = " + desc);
        // Code 6200 shows base_network_error with a button that retries loginTIM. Code 6208 shows
        // im_kick_logout with a button whose listener is empty. Any other code is only logged.
        switch (code) {
            case 6200:
                LUtil.e("TIM  2131165403");
                new NotifyDialog().show(getString(R.string.base_network_error), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loginTIM();
                    }
                });
                break;
            case 6208:
                NotifyDialog dialog = new NotifyDialog();
                dialog.show(getString(R.string.im_kick_logout), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;
        }
    }

    @Override
    public void onSuccess() {
        LUtil.e("TIM 登录聊天服务器成功");
        //初始化消息监听
        PushUtil.getInstance();
        //初始化消息监听
        MessageEvent.getInstance();
        // The IM profile's nickname and avatar are set from App.getLoginUser(), each through its
        // own UserInfoPresenter.
        new UserInfoPresenter().updateSelfNick(App.getLoginUser().getNickname());
        new UserInfoPresenter().updateSelfAvatar(App.getLoginUser().getAvatar());
    }

    //退出登录
    private void logout() {
        // Clears only local state: the IM user id and the cached friendship data.
        UserInfo.getInstance().setId(null);
        FriendshipInfo.getInstance().clear();
    }

    /**
     * Shows the badge only for positive counts: 7 shows "7" and 150 shows "99+". Zero or less
     * hides the badge and leaves its old text.
     */
    public void onGetUnreadMsgCountSuccess(int unreadMsgCount) {
        mTvUnreadMsgCount.setVisibility(unreadMsgCount > 0 ? View.VISIBLE : View.GONE);
        if (unreadMsgCount > 0 && unreadMsgCount <= 99) {
            mTvUnreadMsgCount.setText(Integer.toString(unreadMsgCount));
        } else if (unreadMsgCount > 99) {
            mTvUnreadMsgCount.setText("99+");
        }
    }
}
