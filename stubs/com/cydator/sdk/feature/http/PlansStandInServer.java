// Stand-in for the cloud-plans server (HttpApi's assistant/... endpoints), on loopback: it keeps
// published plans in memory. Requests come AES-encrypted (AESUtil), replies are the
// GmResponseModel envelope whose data is AES-encrypted with HttpApi.DATA_KEY. A published plan
// waits for review until approve(id) (the reviewer's step); review codes are only the ones a test
// adds to reviewCodes. A token's own published plans, in every review state, are its "mine" list.
// A cover sent inline (a data: URI) is kept and answered as a URL of its own under covers/.
package com.cydator.sdk.feature.http;

import com.cydator.sdk.feature.model.GmResponseModel;
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlansModel;
import com.fennono.gminputdetection.utils.AESUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlansStandInServer {
    private static final int PAGE_SIZE = 10;
    private final Gson gson = new Gson();
    private final Map<String, GmResponseRemoteSimulateClickPlanModel> plans = new LinkedHashMap<>();
    private final Set<String> reviewers = new HashSet<>();
    private final Map<String, String> publishers = new HashMap<>();
    /** token/id -> that user's use of the plan: 1 used, 2 rated good, 3 rated bad. */
    private final Map<String, Integer> uses = new HashMap<>();
    public final Set<String> reviewCodes = new HashSet<>();
    private final List<byte[]> covers = new ArrayList<>();
    private HttpServer server;
    private String url;
    private int nextId = 1;

    /** Starts on a free loopback port and points HttpApi at it. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/business/assistant/", this::handle);
        server.createContext("/covers/", this::cover);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        HttpApi.BASE_URL = url + "business/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The reviewer passes a plan: it leaves the review list and is published. */
    public synchronized void approve(String id) {
        GmResponseRemoteSimulateClickPlanModel plan = plans.get(id);
        if (plan != null) plan.auditResult = 1;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String json = AESUtil.decrypt(body.trim());
        GmResponseModel reply = new GmResponseModel();
        if (json == null) {
            reply.code = 1;
            reply.msg = "bad request";
        } else {
            JsonObject req = gson.fromJson(json, JsonObject.class);
            String path = exchange.getRequestURI().getPath();
            answer(path.substring(path.indexOf("assistant/") + "assistant/".length()), req, reply);
        }
        send(exchange, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void cover(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        send(exchange, covers.get(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1))));
    }

    private static void send(HttpExchange exchange, byte[] out) throws IOException {
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void answer(String endpoint, JsonObject req, GmResponseModel reply) {
        String token = text(req, "token");
        switch (endpoint) {
            case "list":
                page(req, 1, token, reply);
                return;
            case "my/list":
                page(req, -1, token, reply);
                return;
            case "wait-list":
                if (reviewers.contains(token)) {
                    page(req, 0, token, reply);
                } else {
                    reply.code = 1;
                    reply.msg = "无审核权限";
                }
                return;
            case "code":
                if (reviewCodes.contains(text(req, "code"))) {
                    reviewers.add(token);
                } else {
                    reply.code = 1;
                    reply.msg = "审核码错误";
                }
                return;
            case "publish": {
                GmResponseRemoteSimulateClickPlanModel plan = gson.fromJson(req, GmResponseRemoteSimulateClickPlanModel.class);
                String id = text(req, "publishId");
                plan.id = id.isEmpty() || !plans.containsKey(id) ? String.valueOf(nextId++) : id;
                plan.auditResult = 0;
                plan.publishAt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
                if (plan.cover != null && plan.cover.startsWith("data:")) {
                    covers.add(Base64.getDecoder().decode(plan.cover.substring(plan.cover.indexOf(',') + 1)));
                    plan.cover = url + "covers/" + (covers.size() - 1);
                }
                plans.put(plan.id, plan);
                publishers.put(plan.id, token);
                reply.data = AESUtil.encrypt(plan.id, HttpApi.DATA_KEY);
                return;
            }
            case "use": {
                GmResponseRemoteSimulateClickPlanModel plan = plans.get(text(req, "id"));
                if (plan == null) {
                    reply.code = 1;
                    reply.msg = "方案不存在";
                    return;
                }
                int type = req.has("type") ? req.get("type").getAsInt() : 0;
                uses.put(token + "/" + plan.id, type);
                if (type == 1) plan.useNum = String.valueOf(Integer.parseInt(plan.useNum) + 1);
                if (type == 2) plan.downUpNum = String.valueOf(Integer.parseInt(plan.downUpNum) + 1);
                if (type == 3) plan.downVoteNum = String.valueOf(Integer.parseInt(plan.downVoteNum) + 1);
                return;
            }
            default:
                reply.code = 404;
                reply.msg = "no such endpoint";
        }
    }

    /**
     * A page of the plans with that audit result (-1: the token's own, any result), of the asked
     * resolution when one is given.
     */
    private void page(JsonObject req, int auditResult, String token, GmResponseModel reply) {
        int page = req.has("page") ? req.get("page").getAsInt() : 1;
        String resolution = text(req, "resolution");
        ArrayList<GmResponseRemoteSimulateClickPlanModel> matching = new ArrayList<>();
        for (GmResponseRemoteSimulateClickPlanModel plan : plans.values()) {
            boolean wanted = auditResult == -1 ? token.equals(publishers.get(plan.id)) : plan.auditResult == auditResult;
            if (wanted && (resolution.isEmpty() || resolution.equals(plan.resolution))) {
                plan.useStatus = uses.getOrDefault(token + "/" + plan.id, 0);
                matching.add(plan);
            }
        }
        GmResponseRemoteSimulateClickPlansModel result = new GmResponseRemoteSimulateClickPlansModel();
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        for (int i = from; i < Math.min(matching.size(), from + PAGE_SIZE); i++) {
            result.data.add(matching.get(i));
        }
        result.extra = new GmResponseRemoteSimulateClickPlansModel.Extra();
        result.extra.whiteAudit = reviewers.contains(token) ? 1 : 0;
        reply.data = AESUtil.encrypt(gson.toJson(result), HttpApi.DATA_KEY);
    }

    private static String text(JsonObject req, String name) {
        return req.has(name) && !req.get(name).isJsonNull() ? req.get(name).getAsString() : "";
    }
}
