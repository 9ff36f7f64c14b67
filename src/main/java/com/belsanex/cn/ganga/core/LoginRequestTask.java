/*
 * Sends a login request to the server when run is invoked. run packs app information and the login
 * details into a RequestPack and encodes the bytes with Codec.encode, using the argument 7 and the
 * SDK's encryption key. It then posts them to the server URL through the owner's HttpManager, and
 * the owner receives the HTTP status events. Any exception while building or sending is caught and
 * ignored, so a failed attempt produces no result here.
 */
package com.belsanex.cn.ganga.core;

import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.http.HttpRequest;
import com.belsanex.cn.ganga.protocol.AppInfoElement;
import com.belsanex.cn.ganga.protocol.LoginElement;
import com.belsanex.cn.ganga.protocol.RequestPack;
import com.belsanex.cn.ganga.util.Codec;
import com.belsanex.cn.ganga.util.DataBuffer;
import com.belsanex.cn.ganga.util.Endpoints;
import com.belsanex.cn.ganga.util.SdkEnv;

public final class LoginRequestTask
        implements Runnable {

    private final LoginInfo loginInfo;
    private StatusListener owner;

    public LoginRequestTask(StatusListener loginResultListener, LoginInfo loginInfo) {

        // The owner plays two roles: it is the HTTP listener, and it supplies the httpClient that
        // executes the request.
        owner = loginResultListener;
        this.loginInfo = loginInfo;
    }

    @Override
    public final void run() {

        try {
            DataBuffer info = new DataBuffer();
            RequestPack request = new RequestPack();
            // Elements are added with app information first, then the login element.
            request.add(new AppInfoElement());
            request.add(new LoginElement(loginInfo));

            byte[] body = Codec.encode(request.toBytes(), 7, SdkEnv.getEncryptKey());

            // info is a new buffer for each run, passed to the request together with the owner as
            // listener.
            HttpRequest tryLogin = new HttpRequest(Endpoints.SERVER_URL,
                                     info, owner, SdkEnv.getRequestConfig());

            tryLogin.setBody(HttpRequest.POST, body);
            owner.httpClient.execute(tryLogin, true);
        } catch (Exception exception) {
        }
    }
}
