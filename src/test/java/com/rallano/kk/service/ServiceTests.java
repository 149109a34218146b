package com.rallano.kk.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rallano.kk.pojo.UserInfo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared steps of the service tests: waiting on replies and logging a user in as the login page does. */
public class ServiceTests {

    /** Idles the main looper until the condition holds; background threads and the server answer meanwhile. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, met);
    }

    /** What LoginResultListener does with the person info of a successful login. */
    public static UserInfo login(int userId) throws Exception {
        JSONObject info = new JSONObject().put("user_id", userId).put("nick_name", "小明");
        return UserInfo.saveLoginInfo(info, "13800000000", false, false);
    }

    /** The next service the app started whose class is the given one, or null. */
    public static Intent nextStartedService(Class<?> serviceClass) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && serviceClass.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
