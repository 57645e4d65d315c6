package cn.seldenor.elhcsfc.client;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.LoginActivity;
import cn.seldenor.elhcsfc.client.ui.activity.SplashActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement once for the run, and waits for the app's io work on the main looper. */
public final class Backends {
    private static Backend backend;

    private Backends() {
    }

    /** The running backend replacement; the app's base URL setting points at it. */
    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = new Backend();
                backend.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", backend.baseUrl());
        }
        return backend;
    }

    /**
     * Starts the app as its launcher does: SplashActivity, the services it starts (the host runs them), and the
     * screen it then opens (LoginActivity, or MainActivity once logged in), which is returned.
     */
    public static Activity launch() {
        get();
        // ButterKnife's click debounce is a static flag that the main looper turns back on; an earlier test's
        // looper may have been reset before it ran.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // a new run of the app: no screen of an earlier test is alive, and FileProvider knows this run's folders
        ActivityController.finishIgnoreTag();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 0);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers the phone (password 123456) at the backend replacement and logs in with it through LoginActivity,
     * as a user would; returns the intent LoginActivity then starts (MainActivity's).
     */
    public static Intent logIn(String phone) {
        get().addUser(phone, "123456", "u" + phone.substring(7));
        SPUtils.put(RuntimeEnvironment.getApplication(), "isLogin", false);
        final LoginActivity login = (LoginActivity) launch();
        ((EditText) login.findViewById(R.id.userlogin_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.userlogin_password)).setText("123456");
        login.findViewById(R.id.usertlogin_commit).performClick();
        waitFor(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Idles the main looper until the condition holds, failing after thirty seconds; a condition that throws (a
     * view or popup not there yet) does not hold.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 30000;
        Exception last = null;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the app", last);
    }
}
