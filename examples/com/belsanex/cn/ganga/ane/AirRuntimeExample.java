/*
 * Drives the extension the way the AIR runtime would: it starts a local SdkServer, points
 * Endpoints.SERVER_URL at it, creates a context through GangaExtension and attaches a Robolectric
 * activity. Each step calls a context function by name, with its arguments boxed as FREObjects,
 * then waits until the events that step adds have arrived and prints them. The totals passed to
 * events are cumulative across the whole run, so adding, removing or reordering a call means
 * changing every total after it. At the end it prints the logins and orders the server recorded,
 * and the finally block always stops the server.
 */
package com.belsanex.cn.ganga.ane;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.util.Endpoints;
import com.downjoy.Downjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.SdkServer;
import support.Await;

/**
 * Plays the AIR runtime: creates the extension's context and calls its functions by name, as
 * ActionScript does, then prints the status events and what the stand-ins recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class AirRuntimeExample {

    private FREContext context;
    /**
     * Index of the next status event to print; events advances it, so each event is printed
     * exactly once across the run.
     */
    private int printed;

    private void call(String name, Object... args) {
        FREObject[] argv = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Only Integer and String arguments are handled; any other type fails the String cast
            // with ClassCastException. For example, pay's 650 becomes an int FREObject and "100
            // gems" becomes a string one.
            argv[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
                    : FREObject.newObject((String) args[i]);
        }
        System.out.println("> " + name);
        // Looks the function up by the name ActionScript would use; a name missing from the map
        // gives null and so a NullPointerException here.
        context.getFunctions().get(name).call(context, argv);
    }

    /** Waits until the context has this many events, then prints the new ones. */
    private void events(final int total) throws Exception {
        // Waits through Await.until until the context holds at least total events, because results
        // arrive after the call returns.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return context.getStatusEvents().size() >= total;
            }
        });
        for (; printed < total; printed++) {
            System.out.println("  event " + context.getStatusEvents().get(printed));
        }
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        // Set before anything calls the SDK, so that requests made during the run go to the local
        // server.
        Endpoints.SERVER_URL = server.url();
        try {
            context = new GangaExtension().createContext(null);
            context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
            // Puts a signed-in user in place before login is called.
            Downjoy.signIn("20001", "player_one", "Player One", "dj-token-20001");

            call("initSDK");
            Downjoy downjoy = Downjoy.peekInstance();
            System.out.println("  channel initialised: " + downjoy.initialized + ", appId " + downjoy.appId);
            call("login");
            events(1);
            call("pay", 650, "100 gems", 1, "role=7", "http://game.test/pay");
            // pay adds two events, taking the total from 1 to 3; charge below adds two more,
            // taking it to 5.
            events(3);
            System.out.println("  channel payment: " + downjoy.paymentAmount + " for " + downjoy.paymentItemName
                    + ", order " + downjoy.paymentOrder);
            call("charge", "coins", 100, 5, "role=7", "http://game.test/pay");
            events(5);
            System.out.println("  channel payment: " + downjoy.paymentAmount + " for " + downjoy.paymentItemName
                    + ", order " + downjoy.paymentOrder);
            call("setRoleData", "7", "Hero", "12", "s1", "Server One");
            call("logout");
            // setRoleData adds no event, so logout alone takes the total to 6.
            events(6);
            call("exit");
            events(7);
            call("executeHttpGet", server.url());
            events(8);
            // Port 1 on the loopback address is expected to refuse the connection, and the failure
            // event that follows makes the total 9.
            call("executeHttpGet", "http://127.0.0.1:1/");
            events(9);
            call("onPause");
            System.out.println("  channel paused: " + downjoy.paused);
            call("onResume");
            System.out.println("  channel paused: " + downjoy.paused);
            call("onStop");
            call("onRestart");
            call("onDestroy");
            System.out.println("  channel destroyed: " + downjoy.destroyed);

            for (LoginInfo login : server.logins) {
                System.out.println("server login: " + login.channelUserId + " " + login.userName);
            }
            // orders and orderIds are read at the same index, so the two lists must stay in step.
            for (int i = 0; i < server.orders.size(); i++) {
                PayInfo order = server.orders.get(i);
                System.out.println("server order " + server.orderIds.get(i) + ": " + order.itemName + " x"
                        + order.count + " at " + order.unitPrice + " cents, charge " + order.isCharge);
            }
        } finally {
            server.stop();
        }
    }
}
