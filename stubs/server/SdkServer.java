/*
 * Stand-in for the game SDK's server (a service this project can't have): an HTTP server on
 * 127.0.0.1 that reads each request with the SDK's own Codec and pack classes. An order request
 * gets an order id of its own making under id 3; a login report is kept. While the run tells it
 * to fail, it answers 500. A GET answers with how many orders and logins it has had.
 */
package server;

import com.belsanex.cn.ganga.base.ByteReader;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.protocol.Element;
import com.belsanex.cn.ganga.protocol.ElementParser;
import com.belsanex.cn.ganga.protocol.ParsedPack;
import com.belsanex.cn.ganga.protocol.RequestPack;
import com.belsanex.cn.ganga.protocol.ResponsePack;
import com.belsanex.cn.ganga.util.Codec;
import com.belsanex.cn.ganga.util.DataBuffer;
import com.belsanex.cn.ganga.util.SdkEnv;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer extends LocalServer {

    /** The orders asked for, with callbackInfo and callbackUrl as the request gave them. */
    public final List<PayInfo> orders = Collections.synchronizedList(new ArrayList<PayInfo>());
    /** The extra entries (drawee maps) of the order requests, one map a request that had them. */
    public final List<Map<Integer, String>> drawees = Collections.synchronizedList(new ArrayList<Map<Integer, String>>());
    public final List<LoginInfo> logins = Collections.synchronizedList(new ArrayList<LoginInfo>());
    /** The order ids given, in order. */
    public final List<String> orderIds = Collections.synchronizedList(new ArrayList<String>());

    private final AtomicInteger sequence = new AtomicInteger();

    public SdkServer() throws IOException {
        super("/ganga/api");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] answer = new byte[0];
        int status = 200;
        try {
            if (failing) {
                status = 500;
            } else if ("GET".equals(exchange.getRequestMethod())) {
                answer = ("orders: " + orderIds.size() + ", logins: " + logins.size()).getBytes("UTF-8");
            } else {
                answer = answer(read(exchange.getRequestBody()));
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private byte[] answer(byte[] body) throws IOException {
        ResponsePack request = new ResponsePack();
        request.register(Element.ORDER, new ElementParser() {
            @Override
            public Object parse(ByteReader reader) throws IOException {
                PayInfo payInfo = new PayInfo();
                payInfo.unitPrice = reader.readI32();
                payInfo.itemName = reader.readUTF8AsStringWithLength(2);
                payInfo.count = reader.readI32();
                payInfo.isCharge = reader.readI32() == 1;
                payInfo.callbackInfo = reader.readUTF8AsStringWithLength(2);
                payInfo.callbackUrl = reader.readUTF8AsStringWithLength(2);
                return payInfo;
            }
        });
        request.register(Element.ELEMENT_INFOS, new ElementParser() {
            @Override
            public Object parse(ByteReader reader) throws IOException {
                Map<Integer, String> entries = new HashMap<Integer, String>();
                int count = reader.readI32();
                for (int i = 0; i < count; i++) {
                    ByteReader entry = new ByteReader(reader.readBytes(reader.readI32()));
                    entries.put(entry.readI32(), entry.readUTF8AsStringWithLength(2));
                }
                return entries;
            }
        });
        request.register(Element.LOGIN, new ElementParser() {
            @Override
            public Object parse(ByteReader reader) throws IOException {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.id = reader.readUTF8AsStringWithLength(2);
                loginInfo.channelId = reader.readUTF8AsStringWithLength(2);
                loginInfo.channelUserId = reader.readUTF8AsStringWithLength(2);
                loginInfo.userName = reader.readUTF8AsStringWithLength(2);
                loginInfo.token = reader.readUTF8AsStringWithLength(2);
                return loginInfo;
            }
        });
        ParsedPack pack = request.parse(Codec.decode(body, 7));
        RequestPack response = new RequestPack();
        if (pack.get(Element.LOGIN) != null) {
            logins.add((LoginInfo) pack.get(Element.LOGIN));
        }
        if (pack.get(Element.ORDER) != null) {
            orders.add((PayInfo) pack.get(Element.ORDER));
            if (pack.get(Element.ELEMENT_INFOS) != null) {
                drawees.add((Map<Integer, String>) pack.get(Element.ELEMENT_INFOS));
            }
            final String orderId = "SF" + System.currentTimeMillis() + "-" + sequence.incrementAndGet();
            orderIds.add(orderId);
            response.add(new Element(Element.ORDER) {
                @Override
                public void write(DataBuffer buffer) {
                    buffer.writeString(orderId, 2);
                }
            });
        }
        return Codec.encode(response.toBytes(), 7, SdkEnv.getEncryptKey());
    }
}
