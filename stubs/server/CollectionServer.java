/*
 * Stand-in for the analytics collection server (a service this project can't have): an HTTP
 * server on 127.0.0.1 that reads each posted report with the SDK's own ReportData and
 * DataReader, keeps it for the run to read and answers 200, or 500 while the run tells it to
 * fail.
 */
package server;

import com.dataeye.codec.DataReader;
import com.dataeye.model.ReportData;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionServer extends LocalServer {

    public final List<ReportData> reports = Collections.synchronizedList(new ArrayList<ReportData>());

    public CollectionServer() throws IOException {
        super("/dc/sync_adr");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body = read(exchange.getRequestBody());
        if (failing) {
            status = 500;
        } else {
            try {
                ReportData report = new ReportData();
                report.readFrom(new DataReader(body));
                reports.add(report);
            } catch (RuntimeException e) {
                status = 400;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
