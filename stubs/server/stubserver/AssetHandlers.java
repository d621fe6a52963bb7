// Stand-in for the backend server (not served by any registry): the pojo.request.asset requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubserver.State.check;
import static stubserver.State.empty;
import static stubserver.State.integer;
import static stubserver.State.num;
import static stubserver.State.ok;
import static stubserver.State.r2;
import static stubserver.State.str;

/**
 * Assets, earnings, rewards, trades, red packets, bank cards, recharge, withdrawal, pay password,
 * payback path, messages and the app version.
 */
final class AssetHandlers {
    private AssetHandlers() {
    }

    static JsonObject handle(State s, String request, JsonObject f, String base) {
        JsonObject reply = ok();
        switch (request) {
            case "MyAssetRequest": {
                State.User u = s.need(f);
                List<JsonObject> earnings = s.earnings(u);
                int investing = 0, expiring = 0;
                for (State.Invest i : s.invests(u)) {
                    investing += State.investing(i) ? 1 : 0;
                    expiring += State.investing(i) && State.daysLeft(i) <= 7 ? 1 : 0;
                }
                int packets = 0;
                for (JsonObject p : s.packets(u)) {
                    packets += "INIT".equals(str(p, "status")) ? 1 : 0;
                }
                double today = 0;
                for (JsonObject e : earnings) {
                    today += str(e, "earningsDate").equals(LocalDate.now().toString()) ? e.get("amount").getAsDouble() : 0;
                }
                reply.addProperty("assetAmount", r2(u.balance + principal(s, u) + u.bonus));
                reply.addProperty("availableBalance", u.balance);
                reply.addProperty("bankCardCount", s.cards(u).size());
                reply.addProperty("dayInvestEarnings", r2(today));
                reply.addProperty("redPacketNum", packets);
                reply.addProperty("investNum", s.invests(u).size());
                reply.addProperty("jljCanWithdraw", u.bonus);
                reply.addProperty("less7Days", expiring);
                reply.addProperty("mobile", u.mobile);
                reply.addProperty("processingNum", investing);
                reply.addProperty("totalBonus", u.totalBonus);
                reply.addProperty("totalInvestEarnings", State.sum(earnings, "amount"));
                return reply;
            }
            case "TotalAssetsRequest": {
                State.User u = s.need(f);
                reply.addProperty("assetAmount", r2(u.balance + principal(s, u) + u.bonus));
                reply.addProperty("regularAmount", principal(s, u));
                reply.addProperty("investEarnings", State.sum(s.earnings(u), "amount"));
                reply.addProperty("balance", u.balance);
                reply.addProperty("freezeBalance", 0.0);
                reply.addProperty("jljBalance", u.bonus);
                return reply;
            }
            case "BalanceRequest": {
                State.User u = s.need(f);
                reply.addProperty("havePayPassword", u.payPassword != null);
                reply.addProperty("haveFirstCard", s.firstCard(u) != null);
                return reply;
            }
            case "WithdrawalIndexRequest": {
                State.User u = s.need(f);
                reply.addProperty("availableBalance", u.balance);
                cardFields(reply, s, s.firstCard(u));
                return reply;
            }
            case "BalanceWithdrawRequest": {
                State.User u = s.need(f);
                State.Card card = s.card(u, integer(f, "cardId"));
                double amount = num(f, "amount");
                check(card != null, "银行卡不存在");
                check(u.payPassword != null, "请先设置交易密码");
                check(u.payPassword.equals(str(f, "payPassword")), "交易密码错误");
                check(amount > 0, "请输入提现金额");
                check(amount <= u.balance, "提现金额超过可用余额");
                boolean needCheck = amount >= s.data.get("withdrawCheckAbove").getAsDouble();
                u.balance = r2(u.balance - amount);
                s.trade(u, "提现", -amount, needCheck ? "审核中" : "成功");
                String time = LocalDate.now().plusDays(2).toString();
                s.message(u.id, "提现申请成功", "您提现的" + amount + "元将转入尾号" + tail(card) + "的银行卡，预计" + time + "之前到账。");
                reply.addProperty("needCheck", needCheck);
                reply.addProperty("time", time);
                return reply;
            }
            case "SafeCenterRequest": {
                State.User u = s.need(f);
                reply.addProperty("isBindPayPassword", u.payPassword != null);
                // No payback card: the path is the balance, named in bankName.
                reply.addProperty("bankName", "账户余额");
                cardFields(reply, s, s.card(u, u.returnCardId));
                return reply;
            }
            case "CheckPayPasswordRequest": {
                State.User u = s.need(f);
                check(u.payPassword != null, "请先设置交易密码");
                // Five failures lock the pay password until it is reset.
                boolean right = u.payFails < 5 && u.payPassword.equals(str(f, "payPassword"));
                u.payFails = right ? 0 : Math.min(5, u.payFails + 1);
                reply.addProperty("truePayPassword", right);
                reply.addProperty("failNums", u.payFails);
                return reply;
            }
            case "SafePayPasswordSetRequest": {
                State.User u = s.need(f);
                check(u.payPassword == null, "交易密码已设置");
                setPayPassword(u, str(f, "payPassWord"));
                return reply;
            }
            case "SafePayPasswordChangeRequest": {
                State.User u = s.need(f);
                check(u.payPassword != null && u.payPassword.equals(str(f, "oldPayPassWord")), "原交易密码错误");
                setPayPassword(u, str(f, "newPayPassWord"));
                return reply;
            }
            case "SafePayPasswordForgetRequest": {
                State.User u = s.need(f);
                check(s.useCode(u.mobile, str(f, "mobileCode")), "验证码错误");
                setPayPassword(u, str(f, "password"));
                return reply;
            }
            case "BankCardRequest": {
                JsonArray cards = new JsonArray();
                for (State.Card c : s.cards(s.need(f))) {
                    JsonObject bank = s.bankJson(c.bankId);
                    JsonObject card = new JsonObject();
                    card.addProperty("smallLogo", "img/bank/" + str(bank, "pay19BankCode") + ".png");
                    card.add("bankName", bank.get("bankName"));
                    card.addProperty("cardNo", c.cardNo);
                    card.addProperty("isFirst", c.isFirst);
                    cards.add(card);
                }
                reply.add("dataList", cards);
                return reply;
            }
            case "ReturnBankCardRequest":
                cardFields(reply, s, s.firstCard(s.need(f)));
                return reply;
            case "ReturnPathChangeRequest": {
                // No cardId: matured investments pay back to the balance.
                State.User u = s.need(f);
                Integer cardId = integer(f, "cardId");
                check(cardId == null || s.card(u, cardId) != null, "银行卡不存在");
                u.returnCardId = cardId;
                return reply;
            }
            case "BalanceRechargeRequest": {
                State.User u = s.need(f);
                reply.addProperty("bindBank", !s.cards(u).isEmpty());
                if (!s.cards(u).isEmpty()) {
                    JsonArray cards = new JsonArray();
                    cards.add(s.cardJson(s.lastCard(u)));
                    for (State.Card c : s.cards(u)) {
                        if (c != s.lastCard(u)) {
                            cards.add(s.cardJson(c));
                        }
                    }
                    reply.add("bankList", cards);
                }
                reply.add("rechangeLimit", s.data.get("rechargeLimit"));
                return reply;
            }
            case "BalanceRechargeProRequest": {
                State.User u = s.need(f);
                State.Card card = s.cardAt(u, integer(f, "bankId"));
                checkRecharge(s, f, card.bankId);
                State.Order order = State.boundCardOrder(u, f, card);
                reply.addProperty("orderNo", s.newOrder(order));
                reply.addProperty("html", s.bankPage(order, base));
                reply.addProperty("mobile", order.mobile);
                return reply;
            }
            case "NoBindPreOrderRequest": {
                State.User u = s.need(f);
                checkRecharge(s, f, s.checkNewCard(f));
                State.Order order = State.newCardOrder(u, f);
                reply.addProperty("orderNo", s.newOrder(order));
                reply.addProperty("html", s.bankPage(order, base));
                return reply;
            }
            case "BalanceRechargeFormRequest":
            case "NoBindOrderRequest": {
                State.User u = s.need(f);
                State.Order order = s.confirm(u, f, false);
                s.bind(u, order);
                s.recharge(u, order);
                return reply;
            }
            case "DayInvestEarningsRequest":
                State.page(reply, "investEarnings", s.earnings(s.need(f)), pageIndex(f));
                return reply;
            case "MyBonusRequest":
                State.page(reply, "bonuss", s.of(s.bonuses, s.need(f)), pageIndex(f));
                reply.addProperty("haveSpecial", false);
                reply.addProperty("specialBonusAmount", 0.0);
                return reply;
            case "MyBonusToJSHRequest": {
                State.User u = s.need(f);
                check(u.bonus > 0, "暂无可转出的奖励金");
                u.balance = r2(u.balance + u.bonus);
                s.trade(u, "奖励金转入余额", u.bonus, "成功");
                s.bonus(u, -u.bonus, "转入余额");
                u.bonus = 0;
                return reply;
            }
            case "MyInvestmentRequest": {
                List<JsonObject> accounts = new ArrayList<>();
                for (State.Invest i : s.invests(s.need(f))) {
                    accounts.add(0, State.account(i));
                }
                State.page(reply, "investAccounts", accounts, pageIndex(f));
                return reply;
            }
            case "TradingDetailRequest":
                State.page(reply, "tradingDetailList", s.of(s.trades, s.need(f)), pageIndex(f));
                return reply;
            case "MessageListRequest": {
                // userId 0 (logged out) sees the notices to everyone only.
                Integer userId = integer(f, "userId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : s.messages) {
                    int to = m.get("userId").getAsInt();
                    if (to == 0 || userId != null && to == userId) {
                        list.add(0, m);
                    }
                }
                State.page(reply, "dataList", list, integer(f, "page"));
                return reply;
            }
            case "MessageInfoRequest": {
                Integer id = integer(f, "id");
                check(id != null && id >= 1 && id <= s.messages.size(), "消息不存在");
                JsonObject m = s.messages.get(id - 1);
                reply.add("title", m.get("title"));
                reply.add("time", m.get("pushTime"));
                reply.add("content", m.get("content"));
                return reply;
            }
            case "MyRedPacketListRequest": {
                // Filters: status, and for a buy of amount only the packets it reaches. Used packets are gone.
                String status = str(f, "status");
                double amount = num(f, "amount");
                JsonArray list = new JsonArray();
                for (JsonObject p : s.packets(s.need(f))) {
                    if (!"USED".equals(str(p, "status")) && (empty(status) || status.equals(str(p, "status")))
                            && (amount <= 0 || p.get("full").getAsDouble() <= amount)) {
                        list.add(p);
                    }
                }
                reply.add("dataList", list);
                return reply;
            }
            case "NewVersionRequest":
                reply.addProperty("isMandatory",
                        older(str(f, "appVersion"), s.data.getAsJsonObject("version").get("mandatoryBelow").getAsString()) ? 1 : 0);
                return reply;
            default:
                return null;
        }
    }

    private static double principal(State s, State.User u) {
        double sum = 0;
        for (State.Invest i : s.invests(u)) {
            sum += State.investing(i) ? i.amount : 0;
        }
        return r2(sum);
    }

    /** The app counts pageIndex from 0, State.page counts pages from 1. */
    private static Integer pageIndex(JsonObject f) {
        Integer index = integer(f, "pageIndex");
        return index == null ? null : index + 1;
    }

    private static String tail(State.Card c) {
        return c.cardNo.substring(c.cardNo.length() - 4);
    }

    /** cardId, bankName and cardNo of a card; none when it is null. */
    private static void cardFields(JsonObject reply, State s, State.Card card) {
        if (card != null) {
            reply.addProperty("cardId", card.id);
            reply.add("bankName", s.bank(card.bankId).get("bankName"));
            reply.addProperty("cardNo", card.cardNo);
        }
    }

    private static void checkRecharge(State s, JsonObject f, int bankId) {
        double limit = s.data.get("rechargeLimit").getAsDouble();
        check(num(f, "amount") >= limit, "充值金额不能少于" + (int) limit + "元");
        s.checkBank(bankId, num(f, "amount"));
    }

    private static void setPayPassword(State.User u, String password) {
        check(password != null && password.length() >= 6, "交易密码至少6位");
        u.payPassword = password;
        u.payFails = 0;
    }

    /** Whether version a is below b, comparing the numbers of "1.2.3" part by part. */
    static boolean older(String a, String b) {
        String[] x = (a == null ? "0" : a).replaceAll("[^\\d.]", "").split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }
}
