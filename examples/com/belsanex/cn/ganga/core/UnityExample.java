/*
 * Runs the Unity bridge against a local SdkServer. A Robolectric activity whose onCreate forwards
 * to SFOnlineHelper is set up first. Then the run pays, charges, pays again while the server
 * fails, and exits, all through UnityBridge. Each result arrives as an entry in
 * UnityPlayer.messages, so after every call the run waits for the cumulative count to reach a
 * fixed number, and at the end it prints every message. The server is always stopped in finally.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.os.Bundle;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.util.Endpoints;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.SdkServer;
import support.Await;

/**
 * Plays Unity: a game activity forwards onCreate to the SDK, then the game pays, charges and
 * exits through UnityBridge; every UnitySendMessage is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /**
     * Forwarding onCreate is what initialises the SDK here; setup() below drives the activity
     * through onCreate.
     */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SFOnlineHelper.onCreate(this);
        }
    }

    private static void awaitMessages(final int count) throws Exception {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UnityPlayer.messages.size() >= count;
            }
        });
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        Endpoints.SERVER_URL = server.url();
        try {
            Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            UnityBridge bridge = UnityBridge.getInstance();
            bridge.pay(activity, "Shop", 650, "100 gems", 1, "role=7", "http://game.test/pay", "OnPayResult");
            // A successful pay adds two messages, so pay leaves 2 and charge leaves 4. The failing
            // pay adds only one, making 5, and exit adds one more, making 6.
            awaitMessages(2);
            bridge.charge(activity, "Shop", "coins", 100, 5, "role=7", "http://game.test/pay", "OnPayResult");
            awaitMessages(4);
            server.setFailing(true);
            bridge.pay(activity, "Shop", 650, "100 gems", 1, "role=7", "http://game.test/pay", "OnPayResult");
            awaitMessages(5);
            bridge.exit(activity, "Menu", "OnExitResult");
            awaitMessages(6);
            for (String message : UnityPlayer.messages) {
                System.out.println("UnitySendMessage " + message);
            }
        } finally {
            server.stop();
        }
    }
}
