// Stand-in for the backend server (not served by any registry): the pojo.request.product requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static stubserver.State.check;
import static stubserver.State.integer;
import static stubserver.State.num;
import static stubserver.State.ok;
import static stubserver.State.str;

/**
 * Products, banks, card BINs, ID checks and buying: from the balance (SMS code from SendCodeRequest), with
 * a bound card or with a new card (pre-order sends an SMS code, the order charges the card when it matches).
 */
final class ProductHandlers {
    private ProductHandlers() {
    }

    static JsonObject handle(State s, String request, JsonObject f, String base) {
        JsonObject reply = ok();
        switch (request) {
            case "ProductListRequest": {
                // "end": the day an investment made today ends (the app counts the expected earnings up to it).
                JsonArray products = new JsonArray();
                for (JsonElement p : IndexHandlers.products(s, str(f, "userType"))) {
                    JsonObject product = p.getAsJsonObject().deepCopy();
                    product.addProperty("end", LocalDate.now().plusDays(product.get("term").getAsInt()).toString());
                    products.add(product);
                }
                reply.add("dataList", products);
                return reply;
            }
            case "ProductIndexRequest": {
                JsonArray banks = new JsonArray();
                for (JsonElement b : s.data.getAsJsonArray("banks")) {
                    banks.add(s.bankJson(b.getAsJsonObject().get("bankId").getAsInt()));
                }
                reply.add("dataList", banks);
                return reply;
            }
            case "CardBinRequest": {
                JsonObject bank = s.bankOf(str(f, "cardNo"));
                if (bank != null) {
                    reply.add("bankId", bank.get("bankId"));
                    reply.addProperty("bankCardFuncType", State.binOf(bank, "bins", str(f, "cardNo")) ? "JIE_JI" : "DAI_JI");
                }
                return reply;
            }
            case "CheckIDCardRequest":
                reply.addProperty("respInfo", State.validId(str(f, "IDCard")) ? "YES" : "身份证号码有误");
                return reply;
            case "UserLastBankRequest": {
                State.User u = s.need(f);
                reply.addProperty("bindBank", !s.cards(u).isEmpty());
                reply.addProperty("availableBalance", u.balance);
                State.Card card = s.lastCard(u);
                if (card != null) {
                    s.cardJson(card).entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
                }
                return reply;
            }
            case "BindBankRequest": {
                JsonArray cards = new JsonArray();
                for (State.Card c : s.cards(s.need(f))) {
                    cards.add(s.cardJson(c));
                }
                reply.add("dataList", cards);
                return reply;
            }
            case "BindPreOrderRequest": {
                State.User u = s.need(f);
                JsonObject packet = s.checkBuy(u, f);
                State.Card card = s.cardAt(u, integer(f, "bankId"));
                s.checkBank(card.bankId, num(f, "amount") - State.subtract(packet));
                State.Order order = State.boundCardOrder(u, f, card);
                reply.addProperty("orderNo", s.newOrder(order));
                reply.addProperty("html", s.bankPage(order, base));
                reply.addProperty("mobile", order.mobile);
                return reply;
            }
            case "NoBindPreOrderRequest": {
                State.User u = s.need(f);
                JsonObject packet = s.checkBuy(u, f);
                s.checkBank(s.checkNewCard(f), num(f, "amount") - State.subtract(packet));
                State.Order order = State.newCardOrder(u, f);
                reply.addProperty("orderNo", s.newOrder(order));
                reply.addProperty("html", s.bankPage(order, base));
                return reply;
            }
            case "BindOrderRequest": {
                State.User u = s.need(f);
                State.Order order = s.confirm(u, f, true);
                s.bind(u, order);
                s.invest(u, order);
                return reply;
            }
            case "NoBindOrderRequest": {
                State.User u = s.need(f);
                State.Order order = s.confirm(u, f, true);
                s.bind(u, order);
                s.invest(u, order);
                return reply;
            }
            case "BalanceBuyRequest": {
                State.User u = s.need(f);
                JsonObject packet = s.checkBuy(u, f);
                double pay = num(f, "amount") - State.subtract(packet);
                check(pay <= u.balance, "账户余额不足");
                check(s.useCode(u.mobile, str(f, "verifyCode")), "短信验证码错误");
                u.balance = State.r2(u.balance - pay);
                s.invest(u, integer(f, "productId"), num(f, "amount"), packet);
                return reply;
            }
            case "ReapalResendCodeRequest": {
                State.Order order = s.orders.get(str(f, "orderNo"));
                check(order != null, "订单不存在");
                order.code = s.issueCode(order.mobile);
                return reply;
            }
            case "ReapalQuickCMBRequest": {
                State.Order order = s.orders.get(str(f, "orderNo"));
                check(order != null, "订单不存在");
                // The bank's page has been passed: the code for the last step goes out now.
                order.code = s.issueCode(order.mobile);
                reply.addProperty("isBind", order.bind ? 1 : 0);
                reply.addProperty("userId", order.userId);
                reply.addProperty("userName", order.userName);
                reply.addProperty("idCard", order.idCard);
                reply.addProperty("amount", order.amount);
                reply.addProperty("cardNo", order.cardNo);
                reply.addProperty("mobile", order.mobile);
                reply.addProperty("productId", order.productId);
                reply.addProperty("bankId", order.bankId);
                reply.addProperty("bankName", s.bank(order.bankId).get("bankName").getAsString());
                return reply;
            }
            default:
                return null;
        }
    }
}
