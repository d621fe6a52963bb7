// Stand-in for the backend server (not served by any registry): its whole state, in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldavan.util.crypto.DesCipher;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Users, cards, orders, investments and records of the stand-in server, seeded from stubs/server/data.json.
 * Red packets, trades, reward records and messages are kept in the JSON shape the app reads, plus a userId.
 * Callers hold the lock of this object.
 */
class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A business error: the server answers isSuccess=false with this message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static class User {
        int id, payFails;
        String mobile, password, payPassword, registerTime;
        Integer inviterId, returnCardId, lastCardId;
        double balance, bonus, totalBonus;
        boolean packetGranted;
    }

    static class Card {
        int id, userId, bankId, isFirst;
        String cardNo, userName, idCard, mobile;
    }

    static class Invest {
        int id, userId;
        JsonObject product;
        double amount;
        LocalDate begin;
    }

    /** A pending buy (productId set) or recharge, paid with a bound card (bind) or a new one. */
    static class Order {
        String orderNo, code, cardNo, userName, idCard, mobile;
        int userId;
        Integer productId, bankId, redPacketId;
        double amount;
        boolean bind;
    }

    final JsonObject data;
    final List<User> users = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final List<Invest> invests = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    final List<JsonObject> packets = new ArrayList<>();
    final List<JsonObject> trades = new ArrayList<>();
    final List<JsonObject> bonuses = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    State(JsonObject data) {
        this.data = data;
        for (JsonElement notice : data.getAsJsonArray("notices")) {
            JsonObject n = notice.getAsJsonObject();
            message(0, n.get("title").getAsString(), n.get("content").getAsString());
        }
    }

    // ---- reply and field helpers

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("resCode", "000000");
        reply.addProperty("resMsg", "成功");
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("resCode", "900000");
        reply.addProperty("resMsg", message);
        return reply;
    }

    static void check(boolean condition, String message) {
        if (!condition) {
            throw new Fail(message);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Integer integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** Fills totalPage and one 1-based page of ten items under key. */
    static void page(JsonObject reply, String key, List<JsonObject> all, Integer page) {
        int from = Math.min(all.size(), ((page == null ? 1 : page) - 1) * 10);
        JsonArray items = new JsonArray();
        all.subList(Math.max(0, from), Math.min(all.size(), from + 10)).forEach(items::add);
        reply.addProperty("totalPage", (all.size() + 9) / 10);
        reply.add(key, items);
    }

    /** 18-character ID numbers carry a check character; old 15-character ones are all digits. */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---- SMS codes: there is no gateway, the code goes to the log

    String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000)); // six digits, a leading 0 too
        codes.put(mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    /** A code is good once. */
    boolean useCode(String mobile, String code) {
        boolean good = code != null && code.equals(codes.get(mobile));
        if (good) {
            codes.remove(mobile);
        }
        return good;
    }

    String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    int nextId() {
        return nextId++;
    }

    // ---- look-ups

    User byId(Integer id) {
        for (User u : users) {
            if (id != null && u.id == id) {
                return u;
            }
        }
        return null;
    }

    User byMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The user the request names by userId. */
    User need(JsonObject f) {
        User u = byId(integer(f, "userId"));
        check(u != null, "用户不存在，请重新登录");
        return u;
    }

    JsonObject product(Integer id) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (id != null && p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        throw new Fail("该产品不存在");
    }

    JsonObject bank(int id) {
        for (JsonElement b : data.getAsJsonArray("banks")) {
            if (b.getAsJsonObject().get("bankId").getAsInt() == id) {
                return b.getAsJsonObject();
            }
        }
        throw new Fail("该银行不存在");
    }

    /** The bank whose debit or credit BIN starts cardNo, or null. */
    JsonObject bankOf(String cardNo) {
        for (JsonElement b : data.getAsJsonArray("banks")) {
            if (binOf(b.getAsJsonObject(), "bins", cardNo) || binOf(b.getAsJsonObject(), "creditBins", cardNo)) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean binOf(JsonObject bank, String key, String cardNo) {
        if (cardNo != null && bank.has(key)) {
            for (JsonElement bin : bank.getAsJsonArray(key)) {
                if (cardNo.startsWith(bin.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fields of a bank the app reads (model Bank). */
    JsonObject bankJson(int bankId) {
        JsonObject bank = bank(bankId).deepCopy();
        bank.remove("bins");
        bank.remove("creditBins");
        return bank;
    }

    /** A bound card as model Bank / BalanceRechargeBankCard. */
    JsonObject cardJson(Card c) {
        JsonObject card = bankJson(c.bankId);
        card.addProperty("cardNo", c.cardNo);
        card.addProperty("isFirst", c.isFirst);
        return card;
    }

    List<Card> cards(User u) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards) {
            if (c.userId == u.id) {
                list.add(c);
            }
        }
        return list;
    }

    Card card(User u, Integer cardId) {
        for (Card c : cards(u)) {
            if (cardId != null && c.id == cardId) {
                return c;
            }
        }
        return null;
    }

    /** The first bound card: the safe card, for withdrawals and paybacks. */
    Card firstCard(User u) {
        for (Card c : cards(u)) {
            if (c.isFirst == 1) {
                return c;
            }
        }
        return null;
    }

    /** The card used last, else the first one. */
    Card lastCard(User u) {
        Card c = card(u, u.lastCardId);
        return c != null ? c : firstCard(u);
    }

    /** The user's bound card at a bank, preferring the one used last. */
    Card cardAt(User u, Integer bankId) {
        Card last = lastCard(u);
        if (last != null && bankId != null && last.bankId == bankId) {
            return last;
        }
        for (Card c : cards(u)) {
            if (bankId != null && c.bankId == bankId) {
                return c;
            }
        }
        throw new Fail("请先绑定该银行的银行卡");
    }

    /** The user's red packets; INIT ones past their end date become OVER. */
    List<JsonObject> packets(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : packets) {
            if (p.get("userId").getAsInt() == u.id) {
                if ("INIT".equals(str(p, "status")) && str(p, "useTimeEnd").compareTo(LocalDate.now().toString()) < 0) {
                    p.addProperty("status", "OVER");
                }
                list.add(p);
            }
        }
        return list;
    }

    List<Invest> invests(User u) {
        List<Invest> list = new ArrayList<>();
        for (Invest i : invests) {
            if (u == null || i.userId == u.id) {
                list.add(i);
            }
        }
        return list;
    }

    List<JsonObject> of(List<JsonObject> records, User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records) {
            if (r.get("userId").getAsInt() == u.id) {
                list.add(r);
            }
        }
        Collections.reverse(list);
        return list;
    }

    // ---- investments and earnings: amount * rate / 365 a day, from the day of purchase to the end of term

    static double rate(Invest i) {
        return i.product.get("rate").getAsDouble();
    }

    static LocalDate end(Invest i) {
        return i.begin.plusDays(i.product.get("term").getAsInt());
    }

    static int daysLeft(Invest i) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), end(i));
    }

    static boolean investing(Invest i) {
        return daysLeft(i) > 0;
    }

    /** Daily earnings records (model InvestEarnings), newest first; u null = everyone's. */
    List<JsonObject> earnings(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Invest i : invests(u)) {
            double daily = i.amount * rate(i) / 100 / 365;
            for (LocalDate day = i.begin; !day.isAfter(LocalDate.now()) && day.isBefore(end(i)); day = day.plusDays(1)) {
                JsonObject e = new JsonObject();
                e.addProperty("earningsDate", day.toString());
                e.addProperty("amount", r2(daily));
                e.addProperty("remark", i.product.get("name").getAsString());
                list.add(e);
            }
        }
        list.sort((a, b) -> str(b, "earningsDate").compareTo(str(a, "earningsDate")));
        return list;
    }

    static double sum(List<JsonObject> records, String key) {
        double total = 0;
        for (JsonObject r : records) {
            total += r.get(key).getAsDouble();
        }
        return r2(total);
    }

    /** model InvestAccount: status 2 investing, 5 settled. */
    static JsonObject account(Invest i) {
        JsonObject a = new JsonObject();
        a.addProperty("investId", i.id);
        a.addProperty("balance", i.amount);
        a.addProperty("interestBeginDate", i.begin.toString());
        a.addProperty("investEndTime", end(i).toString());
        a.addProperty("yield", r2(i.amount * rate(i) / 100 * i.product.get("term").getAsInt() / 365));
        a.addProperty("productRate", rate(i));
        a.addProperty("status", investing(i) ? 2 : 5);
        a.addProperty("investDay", Math.max(0, daysLeft(i)));
        return a;
    }

    // ---- changes

    void trade(User u, String name, double amount, String status) {
        JsonObject t = new JsonObject();
        t.addProperty("userId", u.id);
        t.addProperty("transName", name);
        t.addProperty("transTime", now());
        t.addProperty("transAmount", r2(amount));
        t.addProperty("transStatus", status);
        trades.add(t);
    }

    /** userId 0 = a notice to everyone. */
    void message(int userId, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", messages.size() + 1);
        m.addProperty("userId", userId);
        m.addProperty("title", title);
        m.addProperty("pushTime", now());
        m.addProperty("pushAbstract", content.length() > 20 ? content.substring(0, 20) + "…" : content);
        m.addProperty("content", content);
        m.addProperty("pushType", 1);
        messages.add(m);
    }

    void bonus(User u, double amount, String remark) {
        JsonObject b = new JsonObject();
        b.addProperty("userId", u.id);
        b.addProperty("earningsDate", LocalDate.now().toString());
        b.addProperty("amount", r2(amount));
        b.addProperty("remark", remark);
        bonuses.add(b);
    }

    /** The usable packet for a buy of amount, or null when none is named. */
    JsonObject packetFor(User u, Integer id, double amount) {
        if (id == null) {
            return null;
        }
        for (JsonObject p : packets(u)) {
            if (p.get("id").getAsInt() == id) {
                check("INIT".equals(str(p, "status")), "该红包不可用");
                check(amount >= p.get("full").getAsDouble(), "投资金额未达到红包使用条件");
                return p;
            }
        }
        throw new Fail("该红包不存在");
    }

    /** Checks a buy before its order is made; returns the packet. */
    JsonObject checkBuy(User u, JsonObject f) {
        product(integer(f, "productId"));
        double amount = num(f, "amount");
        check(amount > 0, "请输入投资金额");
        return packetFor(u, integer(f, "redPacketId"), amount);
    }

    static double subtract(JsonObject packet) {
        return packet == null ? 0 : packet.get("subtract").getAsDouble();
    }

    /** The bank must be open and take the amount in one charge. */
    void checkBank(int bankId, double amount) {
        JsonObject bank = bank(bankId);
        check(bank.get("isAvailable").getAsInt() != 2, bank.get("bankName").getAsString() + "暂不可用");
        check(amount <= bank.get("oneTop").getAsDouble(), "超过银行单笔限额");
    }

    /** Real-name and card checks for a card not bound yet; returns its bank id. */
    int checkNewCard(JsonObject f) {
        check(!empty(str(f, "userName")), "请输入持卡人姓名");
        check(validId(str(f, "idCard")), "身份证号码有误");
        check(str(f, "mobile") != null && str(f, "mobile").matches("1\\d{10}"), "请输入正确的手机号");
        JsonObject bank = bankOf(str(f, "cardNo"));
        check(bank != null && bank.get("bankId").getAsInt() == num(f, "bankId"), "卡号与所选银行不符");
        check(binOf(bank, "bins", str(f, "cardNo")), "仅支持借记卡");
        return bank.get("bankId").getAsInt();
    }

    /** Files a pending order and sends its SMS code; returns the order number. */
    String newOrder(Order o) {
        o.orderNo = "O" + System.currentTimeMillis() + nextId();
        o.code = issueCode(o.mobile);
        orders.put(o.orderNo, o);
        return o.orderNo;
    }

    /**
     * The pre-order's "html": for a 招商银行 (CMB) card the bank's own verification page, whose links return
     * to base + "bank/return?" with the query that BankBuyWebActivity decrypts, encrypted by the app's own
     * DesCipher under the key it reads with; "" for other banks, which take the SMS code at once.
     */
    String bankPage(Order o, String base) {
        if (!"CMB".equals(bank(o.bankId).get("pay19BankCode").getAsString())) {
            return "";
        }
        String query = "&orderNo=" + o.orderNo + (o.productId == null ? "" : "&pid=" + o.productId);
        DesCipher des = new DesCipher("YOUR_DES_KEY");
        return "<html><body><h3>招商银行 一网通验证</h3><p>卡号 " + o.cardNo + "，金额 " + o.amount + " 元</p>"
                + "<p><a href=\"" + base + "bank/return?" + des.encrypt("source=android&flag=success" + query) + "\">确认</a></p>"
                + "<p><a href=\"" + base + "bank/return?" + des.encrypt("source=android&flag=fail" + query) + "\">取消</a></p>"
                + "</body></html>";
    }

    /** Order fields from a new-card pre-order. */
    static Order newCardOrder(User u, JsonObject f) {
        Order o = new Order();
        o.userId = u.id;
        o.amount = num(f, "amount");
        o.productId = integer(f, "productId");
        o.bankId = integer(f, "bankId");
        o.redPacketId = integer(f, "redPacketId");
        o.cardNo = str(f, "cardNo");
        o.userName = str(f, "userName");
        o.idCard = str(f, "idCard");
        o.mobile = str(f, "mobile");
        return o;
    }

    /** Order fields from a bound-card pre-order. */
    static Order boundCardOrder(User u, JsonObject f, Card c) {
        Order o = new Order();
        o.userId = u.id;
        o.amount = num(f, "amount");
        o.productId = integer(f, "productId");
        o.bankId = c.bankId;
        o.redPacketId = integer(f, "redPacketId");
        o.cardNo = c.cardNo;
        o.userName = c.userName;
        o.idCard = c.idCard;
        o.mobile = c.mobile;
        o.bind = true;
        return o;
    }

    /** The bank charge of a pending buy or recharge succeeds when its SMS code matches. */
    Order confirm(User u, JsonObject f, boolean buy) {
        Order o = orders.get(str(f, "orderNo"));
        check(o != null && o.userId == u.id && (o.productId != null) == buy, "订单不存在");
        check(o.code.equals(str(f, "verifyCode")), "短信验证码错误");
        if (o.productId != null) {
            packetFor(u, o.redPacketId, o.amount);
        }
        orders.remove(o.orderNo);
        return o;
    }

    /** Binds the order's card to its user (the first card becomes the safe card) and marks it used. */
    Card bind(User u, Order o) {
        Card card = null;
        for (Card c : cards(u)) {
            if (c.cardNo.equals(o.cardNo)) {
                card = c;
            }
        }
        if (card == null) {
            card = new Card();
            card.id = nextId();
            card.userId = u.id;
            card.bankId = o.bankId;
            card.cardNo = o.cardNo;
            card.userName = o.userName;
            card.idCard = o.idCard;
            card.mobile = o.mobile;
            card.isFirst = firstCard(u) == null ? 1 : 0;
            cards.add(card);
        }
        u.lastCardId = card.id;
        return card;
    }

    /** A paid buy: uses the packet up, creates the investment, rewards the inviter. */
    void invest(User u, int productId, double amount, JsonObject packet) {
        JsonObject product = product(productId);
        if (packet != null) {
            packet.addProperty("status", "USED");
        }
        Invest i = new Invest();
        i.id = nextId();
        i.userId = u.id;
        i.product = product;
        i.amount = amount;
        i.begin = LocalDate.now();
        invests.add(i);
        String name = product.get("name").getAsString();
        trade(u, "购买" + name, -(amount - subtract(packet)), "成功");
        message(u.id, "购买成功", "您已成功购买" + name + "，投资金额" + amount + "元，到期日" + end(i) + "。");
        User inviter = byId(u.inviterId);
        if (inviter != null) {
            double reward = r2(amount * data.get("referralRate").getAsDouble());
            inviter.bonus = r2(inviter.bonus + reward);
            inviter.totalBonus = r2(inviter.totalBonus + reward);
            bonus(inviter, reward, "好友" + mask(u.mobile) + "投资奖励");
        }
    }

    /** A paid buy from a card order. */
    void invest(User u, Order o) {
        invest(u, o.productId, o.amount, packetFor(u, o.redPacketId, o.amount));
    }

    /** A paid recharge. */
    void recharge(User u, Order o) {
        u.balance = r2(u.balance + o.amount);
        trade(u, "充值", o.amount, "成功");
    }
}
