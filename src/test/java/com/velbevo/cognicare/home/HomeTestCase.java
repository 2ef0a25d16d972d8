package com.velbevo.cognicare.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.AppTestCase;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.LoginDataListener;

import org.robolectric.Robolectric;


import java.util.concurrent.atomic.AtomicReference;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

/** Sign-in as the app stores it, the main screen with its home feed, and the feed's cards. */
public abstract class HomeTestCase extends AppTestCase {

    private static int users;

    /** Registers and signs in a new user at the stand-in, then stores it as SignInFragment does. */
    static LoginInfo signIn(String country) throws Exception {
        final AtomicReference<LoginInfo> login = new AtomicReference<>();
        LoginDataListener listener = new LoginDataListener() {
            @Override
            public void showError(Throwable error) {
            }

            @Override
            public void showLoginResult(int status, LoginInfo loginInfo) {
                if (status == 200) login.set(loginInfo);
            }
        };
        JsonObject body = new JsonObject();
        body.addProperty("emailId", "home" + (++users) + "." + System.nanoTime() + "@example.org");
        body.addProperty("password", "Secret123");
        body.addProperty("firstName", "Kim");
        new ReUseComponets(listener).asynCallSignUpData(body, country, "en");
        idleUntil(() -> login.get() != null);
        login.set(null);
        new ReUseComponets(listener).asynCallLoginData(body);
        idleUntil(() -> login.get() != null);
        StorageManager.setLoggedIn(true);
        StorageManager.setUserDetail(login.get());
        StorageManager.setStringSharedPref("Authorization", login.get().getToken());
        StorageManager.setCountryCode(country);
        return login.get();
    }

    /** The main screen as the app opens it, once its home feed has arrived. */
    static BaseActivity openHome() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idleUntil(() -> feed(activity) != null && feed(activity).getAdapter() != null);
        layOut(feed(activity));
        return activity;
    }

    static RecyclerView feed(BaseActivity activity) {
        View home = activity.getSupportFragmentManager().findFragmentByTag("HOME").getView();
        return home == null ? null : (RecyclerView) home.findViewById(R.id.recyclerView);
    }

    /** Lays the list out tall enough that every card is bound. */
    static void layOut(RecyclerView list) {
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(40000, EXACTLY));
        list.layout(0, 0, 1080, 40000);
    }

    /** The shown card whose title reads so (the list laid out anew: the window lays it out at screen size). */
    static View cardTitled(RecyclerView list, String title) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
            shown.append(t == null ? "-" : t.getText()).append(" | ");
        }
        throw new AssertionError("No card titled " + title + " in " + shown);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
