/*
 * Tests how the home feed handles what the server returns. Each test registers the feed for a
 * country code that only it uses and sets that code before opening the main screen, so its
 * response does not affect other tests. Card types written in different letter cases are shown,
 * while unsupported cards are left out. An error reply is shown as the app's server error toast.
 */
package com.velbevo.cognicare.home;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.velbevo.cognicare.R;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.cogniutils.StorageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer.Response;

import static org.junit.Assert.assertEquals;

public class HomeFeedRulesTest extends HomeTestCase {

    /**
     * Gson's JsonParser reads this leniently, which accepts the single quotes; of the five cards,
     * three (Resource, TIPS and SOOTH) are expected to be shown.
     */
    private static final String ODD_CARDS = "["
            + "{'cardType':'Resource','resource':{'id':'r1','title':'Sleep and dementia','description':'Nights','markUseful':false,'likeCount':'2','viewCount':'5'}},"
            + "{'cardType':'alexaResource','alexaResource':{'title':'Ask Alexa'}},"
            + "{'cardType':'task','task':{'action':'addPatient','taskTitle':'Add a patient'}},"
            + "{'cardType':'TIPS','tips':{'id':'t1','title':'Keep water in sight','markUseful':false,'likeCount':'0','viewCount':'1'}},"
            + "{'cardType':'SOOTH','sooth':{'action':'startSooth','title':'Soothe now','description':'Calm pictures'}}]";

    @Test
    public void cardsOfAnyCaseAreShownOthersDropped() throws Exception {
        // Only for this test's own country: cards spelt in other cases, one type and one task the feed can't show.
        server.register("GET", "/homepage/feed?country=ZZ", r -> Response.ok(new JsonParser().parse(ODD_CARDS)));
        // StorageManager is set up before the country code is stored, because the feed request
        // uses that code.
        StorageManager.init(RuntimeEnvironment.getApplication());
        StorageManager.setCountryCode("ZZ");
        RecyclerView list = feed(openHome());

        // Five cards are sent and three are shown.
        assertEquals(3, list.getAdapter().getItemCount());
        // likeCount "2" is shown as "2 Likes", while viewCount "1" below is shown in the singular
        // as "1 View".
        assertEquals("2 Likes", text(cardTitled(list, "Sleep and dementia"), R.id.likecount));
        assertEquals("1 View", text(cardTitled(list, "Keep water in sight"), R.id.viewcount));
        // Has no assertion: cardTitled throws if no card has this title.
        cardTitled(list, "Soothe now");
    }

    @Test
    public void aFeedAnsweredWithAnErrorSaysSo() throws Exception {
        // This country's feed replies with HTTP 500.
        server.register("GET", "/homepage/feed?country=ZY", r -> Response.error(500, "Feed unavailable"));
        StorageManager.init(RuntimeEnvironment.getApplication());
        StorageManager.setCountryCode("ZY");
        // The activity is built directly rather than through openHome, which waits for the feed's
        // adapter; here only the toast is awaited.
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();

        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
    }
}
