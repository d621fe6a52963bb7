// Stand-in for the backend server (not served by any registry): the pojo.request.index requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static stubserver.State.check;
import static stubserver.State.empty;
import static stubserver.State.ok;
import static stubserver.State.str;

/** Sign-up, login, SMS codes, login passwords, home page figures and banners. */
final class IndexHandlers {
    private IndexHandlers() {
    }

    static JsonObject handle(State s, String request, JsonObject f, String base) {
        String mobile = str(f, "mobile");
        switch (request) {
            case "LoginRequest": {
                State.User u = s.byMobile(mobile);
                check(u != null, "该手机号尚未注册");
                check(u.password.equals(str(f, "password")), "手机号或密码错误");
                return user(u);
            }
            case "SendCodeRequest":
                check(mobile != null && mobile.matches("1\\d{10}"), "请输入正确的手机号");
                s.issueCode(mobile);
                return ok();
            case "SendCodeByIDRequest":
                s.issueCode(s.need(f).mobile);
                return ok();
            case "CheckMobileRequest": {
                JsonObject reply = ok();
                reply.addProperty("exist", s.byMobile(mobile) != null);
                return reply;
            }
            case "RegisterRequest": {
                check(mobile != null && mobile.matches("1\\d{10}"), "请输入正确的手机号");
                check(s.byMobile(mobile) == null, "该手机号已注册");
                check(!empty(str(f, "password")), "请输入登录密码");
                // The invite code is the inviter's mobile.
                State.User inviter = s.byMobile(str(f, "recommendId"));
                check(empty(str(f, "recommendId")) || inviter != null, "邀请码无效");
                check(s.useCode(mobile, str(f, "mobileCode")), "验证码错误");
                State.User u = new State.User();
                u.id = s.nextId();
                u.mobile = mobile;
                u.password = str(f, "password");
                u.registerTime = State.now();
                u.inviterId = inviter == null ? null : inviter.id;
                s.users.add(u);
                JsonObject reply = user(u);
                reply.addProperty("qianbaoFlag", str(f, "qianbao") != null ? "1" : "0");
                return reply;
            }
            case "RegisterRedPacketRequest": {
                State.User u = s.need(f);
                JsonObject reply = ok();
                if (u.packetGranted) {
                    reply.addProperty("redPacketAmount", 0.0);
                    return reply;
                }
                u.packetGranted = true;
                JsonObject seed = s.data.getAsJsonObject("registerRedPacket");
                JsonObject packet = new JsonObject();
                packet.addProperty("id", s.nextId());
                packet.addProperty("userId", u.id);
                packet.add("full", seed.get("full"));
                packet.add("subtract", seed.get("subtract"));
                packet.add("serialName", seed.get("serialName"));
                packet.add("target", seed.get("target"));
                packet.addProperty("useTimeStart", LocalDate.now().toString());
                packet.addProperty("useTimeEnd", LocalDate.now().plusDays(seed.get("days").getAsInt()).toString());
                packet.addProperty("status", "INIT");
                s.packets.add(packet);
                reply.add("redPacketAmount", seed.get("subtract"));
                return reply;
            }
            case "PasswordChangeRequest": {
                State.User u = s.need(f);
                check(u.password.equals(str(f, "oldPassWord")), "原登录密码错误");
                check(!empty(str(f, "newPassWord")), "请输入新密码");
                u.password = str(f, "newPassWord");
                return ok();
            }
            case "ForgetPasswordRequest": {
                State.User u = s.byMobile(mobile);
                check(u != null, "该手机号尚未注册");
                check(!empty(str(f, "password")), "请输入新密码");
                check(s.useCode(mobile, str(f, "mobileCode")), "验证码错误");
                u.password = str(f, "password");
                return ok();
            }
            case "IndexRequest": {
                String min = null, max = null;
                for (JsonElement p : products(s, str(f, "userType"))) {
                    String rate = p.getAsJsonObject().get("rate").getAsString();
                    min = min == null || Double.parseDouble(rate) < Double.parseDouble(min) ? rate : min;
                    max = max == null || Double.parseDouble(rate) > Double.parseDouble(max) ? rate : max;
                }
                JsonObject platform = s.data.getAsJsonObject("platform");
                double amount = 0;
                for (State.Invest i : s.invests(null)) {
                    amount += i.amount;
                }
                double income = platform.get("totalIncome").getAsDouble() + State.sum(s.earnings(null), "amount");
                JsonObject reply = ok();
                reply.addProperty("currDateTime", State.now().substring(0, 16));
                reply.addProperty("currTotalAmount", platform.get("currTotalAmount").getAsInt() + (int) amount);
                reply.addProperty("totalIncome", String.format("%.2f", income));
                reply.addProperty("investNum", platform.get("investNum").getAsInt() + s.invests.size());
                reply.addProperty("minRete", min);
                reply.addProperty("maxRate", max);
                return reply;
            }
            case "BannerListRequest": {
                JsonArray banners = new JsonArray();
                for (JsonElement b : s.data.getAsJsonArray("banners")) {
                    JsonObject banner = b.getAsJsonObject().deepCopy();
                    banner.addProperty("image", base + str(banner, "image"));
                    banners.add(banner);
                }
                JsonObject reply = ok();
                reply.add("dataList", banners);
                return reply;
            }
            default:
                return null;
        }
    }

    /** LoginResponse / RegisterResponse fields. */
    private static JsonObject user(State.User u) {
        JsonObject reply = ok();
        reply.addProperty("userId", u.id);
        reply.addProperty("mobile", u.mobile);
        reply.addProperty("nick", State.mask(u.mobile));
        reply.addProperty("userType", "NORMAL");
        return reply;
    }

    /** The products on sale to a user type ("NORMAL" when none is given). */
    static JsonArray products(State s, String userType) {
        JsonArray list = new JsonArray();
        for (JsonElement p : s.data.getAsJsonArray("products")) {
            if (str(p.getAsJsonObject(), "userType").equals(empty(userType) ? "NORMAL" : userType)) {
                list.add(p);
            }
        }
        return list;
    }
}
