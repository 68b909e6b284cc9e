/*
 * Stand-in for the app's server: what each APIService call does to the state (see StandInServer).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer.Msg;
import server.StandInServer.Refusal;
import server.StandInServer.Request;

import static server.StandInServer.objects;

final class Calls {

    private Calls() {
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject worker(StandInServer server, String phone) {
        for (JsonObject worker : objects(server.state().getAsJsonArray("workers"))) {
            if (worker.get("phone").getAsString().equals(phone)) {
                return worker;
            }
        }
        return null;
    }

    static JsonObject order(StandInServer server, Request request) {
        String id = request.need("id");
        for (JsonObject order : objects(server.state().getAsJsonArray("orders"))) {
            if (order.get("id").getAsString().equals(id)
                    && (request.worker == null || order.get("worker").getAsString().equals(request.worker.get("phone").getAsString()))) {
                return order;
            }
        }
        throw new Refusal("工单不存在");
    }

    static List<JsonObject> myOrders(StandInServer server, Request request) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : objects(server.state().getAsJsonArray("orders"))) {
            if (order.get("worker").getAsString().equals(request.worker.get("phone").getAsString())) {
                mine.add(order);
            }
        }
        return mine;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                out.add(key, from.get(key));
            }
        }
        return out;
    }

    static void register(final StandInServer s) {
        final JsonObject st = s.state();

        // ---------- account ----------
        s.call("GetFileUploadApp", r -> s.linked(st.get("version")));
        s.call("sendcode", r -> {
            s.sendCode(r.need("phone"));
            return new Msg("验证码已发送", null);
        });
        s.call("masterRegiste", r -> {
            for (String key : new String[]{"name", "province", "city", "district", "address", "classify", "phone", "password",
                    "code", "face_id_card_url", "back_id_card_url", "hand_id_card_url"}) {
                r.need(key);
            }
            if (worker(s, r.need("phone")) != null) {
                throw new Refusal("该手机号已注册");
            }
            s.checkCode(r.need("phone"), r.need("code"));
            JsonObject worker = new JsonObject();
            worker.addProperty("phone", r.need("phone"));
            worker.addProperty("password", r.need("password"));
            worker.addProperty("name", r.need("name"));
            worker.addProperty("head_url", "");
            worker.addProperty("fire", 0);
            worker.addProperty("reward", "0");
            worker.addProperty("classify", r.number("classify"));
            worker.addProperty("address", r.get("province") + r.get("city") + r.get("district") + r.get("address"));
            st.getAsJsonArray("workers").add(worker);
            return new Msg("注册成功", null);
        });
        s.call("login", r -> {
            JsonObject worker = worker(s, r.need("phone"));
            if (worker == null || !worker.get("password").getAsString().equals(r.need("password"))) {
                throw new Refusal("账号或密码错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("api_token", s.newToken(worker.get("phone").getAsString()));
            data.addProperty("name", worker.get("name").getAsString());
            data.add("head_url", s.linked(worker.get("head_url")));
            return new Msg("登录成功", data);
        });
        s.call("forgetPassword", r -> {
            JsonObject worker = worker(s, r.need("phone"));
            if (worker == null) {
                throw new Refusal("该手机号未注册");
            }
            s.checkCode(r.need("phone"), r.need("code"));
            worker.addProperty("password", r.need("password"));
            return new Msg("密码修改成功", null);
        });
        s.call("feedback", r -> {
            if (r.get("content").isEmpty()) {
                throw new Refusal("请输入反馈内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("worker", r.worker.get("phone").getAsString());
            row.addProperty("content", r.get("content"));
            row.addProperty("time", now());
            st.getAsJsonArray("feedback").add(row);
            return new Msg("提交成功", null);
        });
        s.call("getMasterInfo", r -> {
            JsonObject data = new JsonObject();
            data.add("master_name", r.worker.get("name"));
            data.add("pic", s.linked(r.worker.get("head_url")));
            return data;
        });
        s.call("editMasterInfo", r -> {
            r.worker.addProperty("name", r.need("master_name"));
            if (!r.get("pic").isEmpty()) {
                r.worker.addProperty("head_url", r.get("pic"));
            }
            return new Msg("修改成功", null);
        });
        s.call("my_info", r -> {
            int place = 1;
            int fire = r.worker.get("fire").getAsInt();
            for (JsonObject other : objects(st.getAsJsonArray("workers"))) {
                if (other.get("fire").getAsInt() > fire) {
                    place++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("fire", fire);
            data.addProperty("fire_ranking", place);
            data.add("reward", r.worker.get("reward"));
            return data;
        });

        // ---------- messages and lists ----------
        s.call("haveNewNews", r -> {
            int unread = 0;
            for (JsonObject message : objects(st.getAsJsonArray("messages"))) {
                if (message.get("is_show").getAsBoolean()) {
                    unread++;
                }
            }
            return unread;
        });
        s.call("getNewsList", r -> s.linked(st.get("messages")));
        s.call("get_news", r -> s.linked(st.get("news")));
        s.call("picPrice", r -> s.linked(st.get("price_list")));
        s.call("get_leave_type", r -> st.get("leave_types"));
        s.call("set_worker_leave", r -> {
            r.need("leave_type");
            r.need("leave_reason");
            if (Long.parseLong(r.need("stop_date")) <= Long.parseLong(r.need("start_date"))) {
                throw new Refusal("结束时间必须大于开始时间");
            }
            JsonObject leave = pick(toJson(r.params), "leave_type", "leave_reason", "start_date", "stop_date", "duration");
            leave.addProperty("worker", r.worker.get("phone").getAsString());
            st.getAsJsonArray("leaves").add(leave);
            return new Msg("提交成功", null);
        });
        s.call("getPubClass", r -> st.get("classes"));
        s.call("getMasterFire", r -> {
            int classify = r.number("classify");
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject worker : objects(st.getAsJsonArray("workers"))) {
                if (worker.get("classify").getAsInt() == classify) {
                    ranked.add(worker);
                }
            }
            ranked.sort((a, b) -> b.get("fire").getAsInt() - a.get("fire").getAsInt());
            JsonArray top = new JsonArray();
            int thisSort = 0;
            for (int i = 0; i < ranked.size(); i++) {
                if (i < 10) {
                    JsonObject row = new JsonObject();
                    row.add("mname", ranked.get(i).get("name"));
                    row.add("masterFire", ranked.get(i).get("fire"));
                    top.add(row);
                }
                if (ranked.get(i) == r.worker) {
                    thisSort = i + 1;
                }
            }
            JsonObject data = new JsonObject();
            data.add("workerFire", top);
            data.addProperty("thisFire", thisSort == 0 ? 0 : r.worker.get("fire").getAsInt());
            data.addProperty("thisSort", thisSort);
            return data;
        });
        s.call("get_billing_list", r -> {
            // deppid: 1 platform orders, 2 factory orders
            JsonArray rows = new JsonArray();
            for (JsonElement row : mine(st, "billing", r)) {
                if (row.getAsJsonObject().get("deppid").getAsString().equals(r.need("deppid"))) {
                    rows.add(row);
                }
            }
            return rows;
        });
        s.call("getparts", r -> mine(st, "parts", r));
        s.call("get_poster_bg_image", r -> s.linked(st.get("posters")));
        s.call("get_video", r -> s.linked(st.get("videos")));
        s.call("getSelfScope", r -> {
            JsonArray points = new JsonArray();
            for (JsonElement point : st.getAsJsonArray("self_scope")) {
                String[] latLng = point.getAsString().split(",");
                JsonObject row = new JsonObject();
                row.addProperty("latitude", latLng[0]);
                row.addProperty("longitude", latLng[1]);
                points.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("self_scope", points);
            return data;
        });
        s.call("setSelfScope", r -> {
            JsonArray points = JsonParser.parseString(r.need("self_scope")).getAsJsonArray();
            if (points.size() < 3) {
                throw new Refusal("服务区域至少需要三个点");
            }
            st.add("self_scope", points);
            return new Msg("保存成功", null);
        });
        s.call("uploadFileWithRequestBody", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                throw new Refusal("没有收到文件");
            }
            return new Msg("上传成功", s.store(r.fileNames.get("file"), file));
        });

        WorkOrders.register(s);
    }

    static JsonArray mine(JsonObject st, String key, Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : objects(st.getAsJsonArray(key))) {
            if (row.get("worker").getAsString().equals(r.worker.get("phone").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonObject toJson(Map<String, String> params) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.addProperty(entry.getKey(), entry.getValue());
        }
        return out;
    }
}
