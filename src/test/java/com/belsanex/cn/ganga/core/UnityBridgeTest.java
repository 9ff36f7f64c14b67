/*
 * Tests the Unity-facing UnityBridge and OrderPayment. UnityBridge.pay, charge and exit must send
 * messages that UnityPlayer records as "Object.Method: json", carrying a result code and data.
 * OrderPayment.pay must report its outcome through a DoAfter. setUp points Endpoints.SERVER_URL at
 * a fresh SdkServer and runs SFOnlineHelper.onCreate with a Robolectric activity before any call.
 * Except for exit, results arrive after the call returns, so each check first waits through
 * Await.until for a message count or an outcome.
 */
package com.belsanex.cn.ganga.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.protocol.RequestPack;
import com.belsanex.cn.ganga.util.Codec;
import com.belsanex.cn.ganga.util.Endpoints;
import com.belsanex.cn.ganga.util.SdkEnv;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.SdkServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        Endpoints.SERVER_URL = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFOnlineHelper.onCreate(activity);
        // UnityPlayer.messages is static and keeps the messages of earlier tests, so it is cleared
        // after onCreate and indexes start at 0.
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The check is at least count, so extra messages do not block the wait.
     */
    private void awaitMessages(final int count) throws Exception {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UnityPlayer.messages.size() >= count;
            }
        });
    }

    @Test
    public void payAndChargeSendTheOrderIds() throws Exception {
        UnityBridge.getInstance().pay(activity, "Shop", 100, "gem", 1, "info", "http://game.test/cb", "OnPay");
        // pay yields two messages: result "2" with the server's order id, then result "1" with
        // Downjoy's "not paid". Waiting for both before charge keeps charge's messages at indexes
        // 2 and 3.
        awaitMessages(2);
        UnityBridge.getInstance().charge(activity, "Shop", "coins", 200, 3, "info", "http://game.test/cb",
                "OnCharge");
        awaitMessages(4);
        assertEquals("Shop.OnPay: {\"result\":\"2\",\"data\":\"" + server.orderIds.get(0) + "\"}",
                UnityPlayer.messages.get(0));
        assertEquals("Shop.OnPay: {\"result\":\"1\",\"data\":\"not paid\"}", UnityPlayer.messages.get(1));
        assertEquals("Shop.OnCharge: {\"result\":\"2\",\"data\":\"" + server.orderIds.get(1) + "\"}",
                UnityPlayer.messages.get(2));
    }

    @Test
    public void aFailingServerSendsResultOne() throws Exception {
        // With the server failing, only one message comes: result "1" with empty data.
        server.setFailing(true);
        UnityBridge.getInstance().pay(activity, "Shop", 100, "gem", 1, "info", "http://game.test/cb", "OnPay");
        awaitMessages(1);
        assertEquals("Shop.OnPay: {\"result\":\"1\",\"data\":\"\"}", UnityPlayer.messages.get(0));
    }

    @Test
    public void exitSendsResultOneWithEmptyData() {
        // There is no wait here: exit's message must already be recorded when the call returns.
        UnityBridge.getInstance().exit(activity, "Menu", "OnExit");
        assertEquals("Menu.OnExit: {\"result\":\"1\",\"data\":\"\"}", UnityPlayer.messages.get(0));
    }

    /**
     * Records afterFailed as "failed" or afterSuccess as the order id. The field is volatile
     * because the callback may write it on another thread while Await polls it from the test
     * thread.
     */
    private static class Outcome implements DoAfter {
        volatile String result;

        @Override
        public void afterFailed(String serverError, Exception serverException) {
            result = "failed";
        }

        @Override
        public void afterSuccess(SFOrder order) {
            result = order.orderId;
        }
    }

    /**
     * Prices one "gem" at 100, passes the drawee map (null allowed) to OrderPayment.pay and waits
     * until either callback sets a result; Await fails after 10 s if neither does.
     */
    private void pay(Outcome outcome, Map drawee) throws Exception {
        PayInfo payInfo = new PayInfo();
        payInfo.unitPrice = 100;
        payInfo.itemName = "gem";
        new OrderPayment().pay(activity, outcome, payInfo, "info", "http://game.test/cb", drawee);
        final Outcome done = outcome;
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.result != null;
            }
        });
    }

    @Test
    public void anAnswerWithoutAnOrderFails() throws Exception {
        // Port 0 lets the system pick a free port. Every request is answered with an encoded empty
        // RequestPack, which holds no order, so the payment must end in afterFailed.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer = Codec.encode(new RequestPack().toBytes(), 7, SdkEnv.getEncryptKey());
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        empty.start();
        // Only this test uses this server; setUp sets SERVER_URL again before the next test.
        Endpoints.SERVER_URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        try {
            Outcome outcome = new Outcome();
            pay(outcome, null);
            assertEquals("failed", outcome.result);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges. It sits in finally
            // so that a failed assertion still frees the port.
            empty.stop(0);
        }
    }

    @Test
    public void aDraweeMapGoesIntoTheRequest() throws Exception {
        Map<Integer, String> drawee = new HashMap<Integer, String>();
        drawee.put(1, "partner");
        // The null value is expected to reach the server as "", with both keys kept, so the
        // request carries 2 entries.
        drawee.put(2, null);
        Outcome outcome = new Outcome();
        pay(outcome, drawee);
        assertEquals(server.orderIds.get(0), outcome.result);
        assertEquals("partner", server.drawees.get(0).get(1));
        assertEquals("", server.drawees.get(0).get(2));
        assertTrue(server.drawees.get(0).size() == 2);
    }
}
