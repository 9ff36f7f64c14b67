/*
 * Drives the AIR extension context the way the ActionScript side would: each test calls a function
 * by name from getFunctions() with FREObject arguments, then waits for the JSON status events that
 * the context dispatches. setUp starts a fresh SdkServer and points Endpoints.SERVER_URL at it, so
 * server calls from the context reach this test's server. It then creates the context, gives it a
 * Robolectric activity and calls initSDK, so every test starts initialised. Downjoy records what
 * it was asked (ids, payment amount, item, order, context, pause and destroy flags), and the tests
 * read those fields through peekInstance. SdkServer records the logins and orders on the server
 * side, and every wait goes through Await.until so that work posted to the main looper runs.
 */
package com.belsanex.cn.ganga.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.downjoy.stub.DownjoyConfig;
import com.belsanex.cn.ganga.util.Endpoints;
import com.belsanex.cn.ganga.util.SdkEnv;
import com.downjoy.Downjoy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import server.SdkServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class GangaContextTest {

    private SdkServer server;
    private FREContext context;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        Endpoints.SERVER_URL = server.url();
        // Downjoy keeps the signed-in account in a static field that outlives each test, so it is
        // cleared here; otherwise an earlier signIn would make
        // loginWithoutAccountFailsWithTheChannelsMessage succeed.
        Downjoy.signOut();
        context = new GangaExtension().createContext(null);
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // initSDK runs only after the activity is set, and because every test starts from this
        // state, initSdkInitialisesTheChannelWithTheConfiguredIds reads the ids without calling
        // anything itself.
        call("initSDK");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Integer arguments become int FREObjects and all others are cast to String, so any other type
     * throws ClassCastException; for example call("pay", 650, "gem") passes an int 650 and a
     * String "gem". The function's return value is dropped, and an unknown name fails with a
     * NullPointerException from get(name).
     */
    private void call(String name, Object... args) {
        FREObject[] argv = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            argv[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
                    : FREObject.newObject((String) args[i]);
        }
        context.getFunctions().get(name).call(context, argv);
    }

    /** The first status event of this type, once it has come. */
    private JSONObject event(final String callbackType) throws Exception {
        // A one-element array lets the anonymous Callable hand back the match. Each poll reparses
        // every code recorded so far, in dispatch order, so a repeated type returns its earliest
        // event; Await fails the test if none arrives within 10 s.
        final JSONObject[] found = new JSONObject[1];
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (String code : context.getStatusEvents()) {
                    JSONObject json = new JSONObject(code);
                    if (callbackType.equals(json.getString("callbackType"))) {
                        found[0] = json;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    @Test
    public void extensionContextNamesAllFunctions() {
        // The whole key set is compared, so adding or dropping any function breaks this test.
        assertEquals(new HashSet<String>(Arrays.asList("initSDK", "login", "executeHttpGet", "logout", "charge",
                "pay", "setRoleData", "exit", "onStop", "onDestroy", "onResume", "onPause", "onRestart")),
                context.getFunctions().keySet());
    }

    @Test
    public void initSdkInitialisesTheChannelWithTheConfiguredIds() {
        Downjoy downjoy = Downjoy.peekInstance();
        assertTrue(downjoy.initialized);
        assertEquals(DownjoyConfig.loadInstance().appId, downjoy.appId);
        assertEquals(DownjoyConfig.loadInstance().channelId, downjoy.channelId);
        assertEquals(DownjoyConfig.loadInstance().platformId, downjoy.platformId);
        assertEquals(DownjoyConfig.loadInstance().appSecret, downjoy.appSecret);
    }

    @Test
    public void loginSendsTheUserAndReportsTheLoginToTheServer() throws Exception {
        // openLoginDialog answers with this account. The expected data repeats dj_mid "1001" as
        // both id and channelUserId, and takes channelId and productCode from SdkEnv.
        Downjoy.signIn("1001", "alice", "Alice", "token-1");
        call("login");
        JSONObject data = event("onLoginSuccess").getJSONObject("data");
        assertEquals("1001", data.getString("id"));
        assertEquals(SdkEnv.channelId, data.getString("channelId"));
        assertEquals("1001", data.getString("channelUserId"));
        assertEquals("alice", data.getString("userName"));
        assertEquals("token-1", data.getString("token"));
        assertEquals(SdkEnv.productCode, data.getString("productCode"));
        // The server report is separate from the event, so it is awaited, and exactly one login
        // must arrive.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.logins.size() == 1;
            }
        });
        assertEquals("1001", server.logins.get(0).channelUserId);
        assertEquals("token-1", server.logins.get(0).token);
    }

    @Test
    public void loginWithoutAccountFailsWithTheChannelsMessage() throws Exception {
        // setUp signed out, so Downjoy calls onLoginError with DownjoyError(101, "no account
        // signed in"), and that message becomes the event data.
        call("login");
        assertEquals("no account signed in", event("onLoginFailed").getString("data"));
    }

    @Test
    public void logoutSendsOnLogout() throws Exception {
        // This login fails because no account is signed in; logout still answers onLogoutSuccess,
        // and onLogout carries no data key.
        call("login");
        call("logout");
        assertFalse(event("onLogout").has("data"));
    }

    @Test
    public void payGetsTheServersOrderIdAndOpensTheChannelsPayment() throws Exception {
        // The arguments are price 650, item "gem", count 2, callback info and callback URL. The
        // expected Downjoy amount is 6.5, that is 650 / 100 with the count of 2 not multiplied in,
        // while charge below expects 5.0 for 100 with a count of 5.
        call("pay", 650, "gem", 2, "info-1", "http://game.test/callback");
        String orderId = event("onOderNo").getString("data");
        assertEquals(server.orderIds.get(0), orderId);
        assertEquals("gem", server.orders.get(0).itemName);
        assertEquals("info-1", server.orders.get(0).callbackInfo);
        assertFalse(server.orders.get(0).isCharge);
        Downjoy downjoy = Downjoy.peekInstance();
        assertEquals(6.5f, downjoy.paymentAmount, 0.0001f);
        assertEquals("gem", downjoy.paymentItemName);
        assertEquals(orderId, downjoy.paymentOrder);
        // openPaymentDialog always fails with "not paid", so an onFailed event follows the order
        // number.
        assertEquals("not paid", event("onFailed").getString("data"));
    }

    @Test
    public void payFailsWhileTheServerFails() throws Exception {
        // With the server failing, no order id is issued and the failure arrives as onFailed.
        server.setFailing(true);
        call("pay", 650, "gem", 1, "info-1", "http://game.test/callback");
        event("onFailed");
        assertTrue(server.orderIds.isEmpty());
    }

    @Test
    public void chargeTakesThePaymentPath() throws Exception {
        call("charge", "coins", 100, 5, "info-2", "http://game.test/callback");
        String orderId = event("onOderNo").getString("data");
        assertTrue(server.orders.get(0).isCharge);
        assertEquals(5, server.orders.get(0).count);
        assertEquals(5.0f, Downjoy.peekInstance().paymentAmount, 0.0001f);
        assertEquals("coins", Downjoy.peekInstance().paymentItemName);
        assertEquals(orderId, Downjoy.peekInstance().paymentOrder);
    }

    @Test
    public void setRoleDataIsAcceptedWithoutAnEvent() {
        call("setRoleData", "r1", "hero", "10", "z1", "zone one");
        // This is read at once, without waiting, so only events dispatched during the call are
        // counted.
        assertTrue(context.getStatusEvents().isEmpty());
    }

    @Test
    public void exitReportsThatTheChannelHasNoExitDialog() throws Exception {
        call("exit");
        assertFalse(event("onNoExiterProvide").has("data"));
    }

    @Test
    public void lifecycleFunctionsReachTheChannel() throws Exception {
        Downjoy downjoy = Downjoy.peekInstance();
        call("onPause");
        // pause and resume toggle paused; destroy sets destroyed and clears initialized. onStop
        // and onRestart only have to run without throwing.
        assertTrue(downjoy.paused);
        call("onResume");
        assertFalse(downjoy.paused);
        call("onStop");
        call("onRestart");
        call("onDestroy");
        assertTrue(downjoy.destroyed);

        // getInstance reuses the static instance, so the downjoy variable sees the re-initialised
        // object, and the payment must run in the recreated activity rather than the destroyed
        // one.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        context.setActivity(recreated);
        call("initSDK");
        call("pay", 650, "gem", 1, "info-1", "http://game.test/callback");
        event("onFailed");
        assertSame(recreated, downjoy.paymentContext);
    }

    @Test
    public void executeHttpGetSendsTheBodyOrAFailure() throws Exception {
        // SdkServer's own URL answers with its counters, still zero here. A server stopped
        // straight away leaves a URL that nothing answers on, which must give onHttpGetFailed
        // without data.
        call("executeHttpGet", server.url());
        assertEquals("orders: 0, logins: 0", event("onHttpGet").getString("data"));
        SdkServer stopped = new SdkServer();
        stopped.stop();
        call("executeHttpGet", stopped.url());
        assertFalse(event("onHttpGetFailed").has("data"));
    }
}
