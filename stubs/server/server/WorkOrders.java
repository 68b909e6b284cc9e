/*
 * Stand-in for the app's server: the work-order calls (list, detail, remarks, coupons,
 * completion and payment). Payment is a billing service: nothing here pays an order.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import server.StandInServer.Msg;
import server.StandInServer.Refusal;

import static server.Calls.myOrders;
import static server.Calls.now;
import static server.Calls.order;
import static server.Calls.pick;
import static server.StandInServer.objects;

final class WorkOrders {

    private static final int DONE = 15;
    private static final int CANCELLED = 16;
    private static final int PAID = 13;
    private static final Map<String, Integer> ALIAS_STATUS = new HashMap<>();

    static {
        ALIAS_STATUS.put("receiving", 5);
        ALIAS_STATUS.put("handle", 5);
        ALIAS_STATUS.put("repair", 6);
        ALIAS_STATUS.put("parts", 7);
        ALIAS_STATUS.put("bell", 8);
        ALIAS_STATUS.put("up_reserve", 9);
        ALIAS_STATUS.put("noconnect", 10);
        ALIAS_STATUS.put("cancel", CANCELLED);
        ALIAS_STATUS.put("sign", 17);
    }

    private WorkOrders() {
    }

    private static int status(JsonObject order) {
        return order.get("work_order_status").getAsInt();
    }

    static void register(final StandInServer s) {
        final JsonObject st = s.state();

        s.call("get_work_order_list", r -> {
            String wanted = r.get("work_order_status");
            JsonArray list = new JsonArray();
            int unfinished = 0;
            for (JsonObject order : myOrders(s, r)) {
                if (status(order) == DONE || status(order) == CANCELLED) {
                    continue;
                }
                unfinished++;
                if (wanted.isEmpty() || wanted.equals(String.valueOf(status(order)))) {
                    list.add(pick(order, "id", "work_order_status", "order_sort", "order_source", "order_brand", "address",
                            "product_name", "total_num", "bell_time", "sign_time"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("unfinishedCount", unfinished);
            data.add("workOrderList", list);
            return data;
        });
        s.call("history_work_order", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject order : myOrders(s, r)) {
                if (status(order) == DONE || status(order) == CANCELLED) {
                    list.add(pick(order, "id", "product_name", "total_amount", "complete_time", "work_order_status",
                            "worker_refund_state", "worker_refund_examine_note", "invoice_state", "invoice_examine_note",
                            "expense_report_state", "expense_report_money", "expense_report_uptime",
                            "expense_report_examine_note", "order_sort", "order_source", "order_brand", "address"));
                }
            }
            return list;
        });
        s.call("get_work_order_info", r -> order(s, r));
        s.call("workOrder", r -> {
            JsonObject order = new JsonObject();
            int id = 1;
            for (JsonObject other : objects(st.getAsJsonArray("orders"))) {
                id = Math.max(id, other.get("id").getAsInt() + 1);
            }
            order.addProperty("id", id);
            order.addProperty("worker", r.worker.get("phone").getAsString());
            order.addProperty("work_order_status", 4);
            // order_come_id: 1 new, 2 repeat; order_type, as the list and the detail read it: 0 new, 1 repeat
            order.addProperty("order_type", r.number("order_come_id") - 1);
            order.addProperty("order_sort", 1);
            order.addProperty("order_brand", r.need("brand"));
            order.addProperty("product_name", r.need("title"));
            order.addProperty("total_num", r.number("num"));
            order.addProperty("contact", r.need("username"));
            order.addProperty("phone", r.need("phone"));
            order.addProperty("address", r.need("address"));
            order.addProperty("fault_description", r.get("desc"));
            order.addProperty("note", r.get("remark"));
            order.addProperty("order_source", "师傅录单");
            for (String applied : new String[]{"invoice_state", "expense_report_state", "worker_refund_state"}) {
                order.addProperty(applied, -1);
            }
            order.add("remarks", new JsonArray());
            order.add("customer_coupon_list", new JsonArray());
            order.addProperty("check_coupon_price", 0);
            st.getAsJsonArray("orders").add(order);
            return new Msg("提交成功", null);
        });
        s.call("set_work_order_remark", r -> {
            JsonObject order = order(s, r);
            JsonObject remark = new JsonObject();
            remark.addProperty("content", r.get("content"));
            remark.addProperty("time", now());
            order.getAsJsonArray("remarks").add(remark);
            String alias = r.get("status_alias");
            if (ALIAS_STATUS.containsKey(alias)) {
                order.addProperty("work_order_status", ALIAS_STATUS.get(alias));
            }
            if (alias.equals("bell") || alias.equals("up_reserve")) {
                order.addProperty("bell_time", Long.parseLong(r.need("time")));
            }
            if (alias.equals("sign")) {
                order.addProperty("sign_time", now());
                order.addProperty("is_sign", 1);
            }
            return new Msg("提交成功", null);
        });
        s.call("get_work_order_remark", r -> order(s, r).get("remarks"));
        s.call("set_work_order_coupon", r -> {
            JsonObject order = order(s, r);
            String code = r.need("customer_coupon");
            for (JsonObject coupon : objects(st.getAsJsonArray("coupons"))) {
                if (coupon.get("code").getAsString().equals(code) && !coupon.get("used").getAsBoolean()) {
                    coupon.addProperty("used", true);
                    JsonObject row = new JsonObject();
                    row.addProperty("customer_coupon", code);
                    order.getAsJsonArray("customer_coupon_list").add(row);
                    order.addProperty("check_coupon_price", order.get("check_coupon_price").getAsInt() + coupon.get("price").getAsInt());
                    return new Msg("添加成功", null);
                }
            }
            throw new Refusal("无效券码");
        });
        s.call("set_zero_work_order_coupon", r -> {
            order(s, r).addProperty("review", true);
            return new Msg("已提交审核", null);
        });
        s.call("get_verified_coupon_price", r -> {
            JsonObject order = order(s, r);
            boolean review = order.has("review") && order.get("review").getAsBoolean();
            return review ? "待核销" : order.get("check_coupon_price").getAsString();
        });
        s.call("workComplate", r -> {
            JsonObject order = order(s, r);
            if (status(order) == PAID || status(order) == DONE || status(order) == CANCELLED) {
                throw new Refusal("该工单已支付或已结束");
            }
            order.addProperty("repair_remark", r.get("repair_remark"));
            order.addProperty("paper_warranty", r.get("paper_warranty"));
            order.addProperty("offline_amount", r.number("offline_amount"));
            order.addProperty("total_amount", r.number("offline_amount"));
            order.addProperty("applique_url", r.get("applique_url"));
            order.addProperty("documents_url", r.get("documents_url"));
            order.addProperty("complete_time", now());
            return new Msg("提交成功", null);
        });
        s.call("zero_univalence_notify", r -> {
            JsonObject order = order(s, r);
            if (order.get("offline_amount").getAsInt() != 0) {
                throw new Refusal("订单金额不为零");
            }
            order.addProperty("work_order_status", DONE);
            return new Msg("订单完成", null);
        });
        s.call("zfbPay", r -> {
            JsonObject order = order(s, r);
            String id = order.get("id").getAsString();
            int amount = order.get("offline_amount").getAsInt();
            if ("wx".equals(r.get("choice"))) {
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "wx_standin");
                wx.addProperty("partnerid", "standin");
                wx.addProperty("prepayid", "prepay_" + id);
                wx.addProperty("noncestr", Long.toHexString(now()));
                wx.addProperty("timestamp", now());
                wx.addProperty("sign", Integer.toHexString((id + amount).hashCode()));
                return wx.toString();
            }
            return "out_trade_no=" + id + "&total_amount=" + amount + "&subject=" + order.get("product_name").getAsString();
        });
        s.call("get_workorder_ispay", r -> status(order(s, r)) == PAID);
        s.call("daoweibuchajia", r -> {
            JsonObject order = order(s, r);
            order.addProperty("price_difference", true);
            return new Msg("success", "1");
        });
        s.call("isCompleted", r -> new Msg(status(order(s, r)) == DONE ? "success" : "fail", null));
    }
}
