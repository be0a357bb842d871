package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the company server behind Support.serverAPI, which can't be had here: a small HTTP
 * server on 127.0.0.1 (a free port) with the three endpoints the app posts to. Its auditors and
 * their customers come from a customers file (stubs/customers.json, keyed by device udid); it
 * keeps every audit it accepts as a file per customer and marks that customer done.
 */
public class Server {
    private final HttpServer server;
    private final JSONObject auditors;
    private final File audits;

    public Server(File customers, File audits) throws Exception {
        this.auditors = new JSONObject(new String(Files.readAllBytes(customers.toPath()), StandardCharsets.UTF_8));
        this.audits = audits;
        audits.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::Handle);
        server.start();
    }

    public String Address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void Stop() {
        server.stop(0);
    }

    /** The audit kept for a customer id, or null. */
    public JSONObject Audit(String customerID) throws Exception {
        File file = new File(audits, "customer-" + customerID + ".json");
        return file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
    }

    private synchronized void Handle(HttpExchange exchange) {
        JSONObject answer = new JSONObject();
        try {
            Map<String, String> form = Form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/auditorLogin")) answer = Customers(form.get("udid"));
            else if (path.equals("/update-customers")) {
                JSONObject auditor = form.get("udid") == null ? null : auditors.optJSONObject(form.get("udid"));
                if (auditor != null) {
                    JSONArray customers = auditor.getJSONArray("customers");
                    for (int i = 0; i < customers.length(); i++) customers.getJSONObject(i).put("status", 0);
                    auditor.put("updateMonth", false);
                }
                answer = Customers(form.get("udid"));
            }
            else if (path.equals("/audit")) answer = Keep(form.get("audit"));
            else answer.put("status", 0).put("message", "Unknown request " + path);
        } catch (Exception e) {
            try { answer = new JSONObject().put("status", 0).put("message", e.toString()); } catch (Exception ignored) {}
        }
        try {
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private JSONObject Customers(String udid) throws Exception {
        JSONObject auditor = udid == null ? null : auditors.optJSONObject(udid);
        if (auditor == null) return new JSONObject().put("status", 0).put("message", "This device is not registered to an auditor");
        return new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("customers", new JSONArray(auditor.getJSONArray("customers").toString())))
                .put("meta", new JSONObject().put("updateMonth", auditor.getBoolean("updateMonth")));
    }

    private JSONObject Keep(String audit) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject report;
        try {
            report = new JSONObject(audit);
        } catch (Exception e) {
            return answer.put("status", 0).put("message", "The audit is not a JSON report");
        }
        String id = report.optString("customerID");
        for (java.util.Iterator<String> udids = auditors.keys(); udids.hasNext(); ) {
            JSONArray customers = auditors.getJSONObject(udids.next()).getJSONArray("customers");
            for (int i = 0; i < customers.length(); i++) {
                if (customers.getJSONObject(i).getString("id").equals(id)) {
                    Files.write(new File(audits, "customer-" + id + ".json").toPath(), audit.getBytes(StandardCharsets.UTF_8));
                    customers.getJSONObject(i).put("status", 1);
                    return answer.put("status", 1);
                }
            }
        }
        return answer.put("status", 0).put("message", "Unknown customer " + id);
    }

    private static Map<String, String> Form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) form.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
        }
        return form;
    }
}
