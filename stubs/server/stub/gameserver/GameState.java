// Stands in for the game platform's server data and rules: accounts, passwords, tokens and SMS
// codes, alt accounts, real-name state, the game's catalogue (activities, gifts, coupons, rebates,
// trades, customer service, area codes), recharges and orders. Requests change it; tests read and
// change it through the public members.
package stub.gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GameState {

    /** A refused request: its status and the message the SDK shows. */
    public static class Refusal extends RuntimeException {
        public final String status;

        Refusal(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class Account {
        public String username, password, token, phone, mobileCode = "86", realName, idCard;
        public boolean test;
        public int vipGrade;
        public String balance = "0.00", ptb = "0";
        /** Alt accounts: altUsername, alias, status ("1" usable, "2" on sale), lastLogin. */
        public final List<Map<String, Object>> alts = new ArrayList<>();
        /** Gift id to the code this account received. */
        public final Map<String, String> giftKeys = new LinkedHashMap<>();
        public final Set<String> vouchers = new LinkedHashSet<>();
        public final List<Map<String, Object>> recharges = new ArrayList<>();
    }

    public static class Order {
        public String attach, username, amount, roleId, serverId, productName, productDesc;
        public boolean paid;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Map<String, Object>> roleReports = new ArrayList<>();
    public final List<String> heartbeats = new ArrayList<>();
    /** Heartbeat answers: log the player off now, or remind them to. */
    public boolean offlineNow, remindOffline;
    public String offlineTips;
    /** Game settings sent in member info: real-name and adult checks, heartbeat. */
    public boolean checkAuth, checkAdult;
    /** Game setting sent in the game info: start the speed-up overlay once the game is entered. */
    public boolean speedUp;
    /** Game setting in the general info: ask for consent to the privacy policy before the login. */
    public boolean privacySwitch;
    /** Game setting in the general info: hide the VIP questions of customer service. */
    public boolean hideVip;
    /** Customer service setting: the player has a private manager, whose WeChat has no link. */
    public boolean privateKefu;
    /** An endpoint whose next call is refused, as by a failing server (e.g. "getTrades"). */
    public String refused;
    public int heartbeatSeconds;
    /** List pages hold this many entries whatever the request asks (0: as asked). */
    public int perPage;
    /** The agent's colour theme sent in the game info: 0 yellow, 1 blue, 2 red. */
    public int agentFlag;

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> ticks = new HashMap<>();
    private final List<Map<String, Object>> activities = new ArrayList<>(), gifts = new ArrayList<>(),
            vouchers = new ArrayList<>(), trades = new ArrayList<>(), rebates = new ArrayList<>(),
            rebateRecords = new ArrayList<>();
    private final Map<String, List<String>> giftCodes = new HashMap<>();
    private final Random random = new Random();
    private final String base;

    /** base: the server's own address, for the pictures and pages it links to. */
    public GameState(String base) {
        this.base = base;
        reset();
    }

    /** Back to the seeded catalogue and accounts. */
    public synchronized void reset() {
        accounts.clear(); orders.clear(); roleReports.clear(); heartbeats.clear();
        codes.clear(); lastCodes.clear(); ticks.clear(); activities.clear(); gifts.clear();
        vouchers.clear(); trades.clear(); rebates.clear(); rebateRecords.clear();
        giftCodes.clear();
        offlineNow = false; remindOffline = false; speedUp = false; offlineTips = "您今日的游戏时间已用完，请注意休息";
        checkAuth = true; checkAdult = true; heartbeatSeconds = 60; agentFlag = 0; privacySwitch = false; hideVip = false; privateKefu = false;
        perPage = 0; refused = null;
        long now = System.currentTimeMillis() / 1000;

        Account a = addAccount("player01", "abc123456", "13800138000");
        a.realName = "张三"; a.idCard = "11010519491231002X"; a.vipGrade = 2; a.balance = "12.50"; a.ptb = "300";
        addAlt(a, "小号2").put("status", "2");
        for (int i = 0; i < 23; i++) {
            a.recharges.add(map("payAmount", (6 + i) + ".00", "payType", i % 2 == 0 ? "支付宝" : "微信",
                    "rechargeAmount", (6 + i) + ".00", "rechargeTime", "" + (now - 86400L * (i + 1)),
                    "rolename", "剑客", "servername", "1区"));
        }
        addAccount("player02", "abc123456", null);
        addAccount("tester01", "abc123456", null).test = true;
        addAccount("multi01", "abc123456", "13900139000");
        addAccount("multi02", "abc123456", "13900139000");
        addAccount("nopass01", null, "13700137000");

        String[][] acts = {{"1", "4", "1", "首日累充送好礼"}, {"2", "4", "3", "单笔充值返元宝"}, {"3", "2", "5", "新手升级攻略"},
                {"4", "4", "2", "七日累充大回馈"}, {"5", "4", "4", "高额返利周"}};
        for (String[] s : acts) {
            activities.add(map("id", s[0], "type", s[1], "acType", s[2], "title", s[3], "left", "进行中",
                    "right", "剩余7天", "gameName", "示例游戏", "dateRange", "2026-12-01至2026-12-31",
                    "receiveDesc", "活动结束后7天内发放", "content", "<p>" + s[3] + "：活动期间充值即可参与。</p>"));
        }
        String[][] gs = {{"1", "general", "新手礼包", "元宝x100，金币x1000", ""}, {"2", "general", "每日礼包", "体力药水x5", ""},
                {"3", "recharge", "首充礼包", "坐骑碎片x10", ""}, {"4", "vip", "VIP2礼包", "VIP专属称号", "VIP2及以上可领取"}};
        for (String[] s : gs) {
            gifts.add(map("id", s[0], "type", s[1], "name", s[2], "content", s[3], "instructions", "在游戏内设置-兑换码处输入",
                    "startTime", "" + (now - 86400), "endTime", "" + (now + 86400 * 30), "vip_level_desc", s[4],
                    "vipLevel", s[1].equals("vip") ? 2 : 0));
            List<String> pool = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                pool.add("GIFT" + s[0] + "-" + code(8));
            }
            giftCodes.put(s[0], pool);
        }
        String[][] vs = {{"1", "满减券", "5", "30", "1", "game"}, {"2", "无门槛券", "2", "0", "2", "direct"}, {"3", "平台券", "10", "98", "1", "game"}};
        for (String[] s : vs) {
            vouchers.add(map("id", s[0], "name", s[1], "amount", s[2], "meet_amount", s[3], "voucher_type", s[4],
                    "use_type", s[5], "game_id", "101", "game_name", "示例游戏", "game_type", "1", "except_games", "",
                    "start_time", "" + (now - 86400), "end_time", "" + (now + 86400 * 7), "useEndDateTime", "领取后7天内有效",
                    "receiveMaxDesc", "每人限领1张"));
        }
        for (int i = 1; i <= 25; i++) {
            trades.add(map("id", "" + i, "title", "示例游戏 " + (i * 5) + "级小号", "price", (i * 10) + ".00",
                    "time", "" + (now - 3600L * i), "game", map("name", "示例游戏", "img", map("thumb", base + "img/icon.png")),
                    "desc", "区服：" + i + "区，角色等级" + (i * 5)));
        }
        rebates.add(map("game_name", "示例游戏", "game_icon", base + "img/icon.png", "can_rebate_amount", "30.00",
                "recharge_amount", "300.00", "last_recharge_time", "" + (now - 86400)));
        String[][] rs = {{"0", ""}, {"1", ""}, {"2", ""}, {"-1", "角色信息不符"}};
        for (String[] s : rs) {
            rebateRecords.add(map("game_name", "示例游戏", "game_icon", base + "img/icon.png", "recharge_amount", "100.00",
                    "add_time", "" + (now - 86400 * 3), "handle_time", "" + (now - 86400), "handle_remark", s[1], "status", s[0]));
        }
    }

    public synchronized Account addAccount(String username, String password, String phone) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.phone = phone;
        a.token = code(32);
        accounts.put(username, a);
        addAlt(a, "小号1");
        return a;
    }

    /** The last verification code sent to a phone (area code prefix dropped), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone(phone));
    }

    synchronized Order newOrder(Map<String, String> q) {
        Order o = new Order();
        o.attach = q.get("attach"); o.username = q.get("username"); o.amount = q.get("amount");
        o.roleId = q.get("role_id"); o.serverId = q.get("server_id");
        o.productName = q.get("product_name"); o.productDesc = q.get("product_desc");
        orders.put(o.attach, o);
        return o;
    }

    /** Answers one API call; the result becomes the answer's "data" (or the whole answer of reportBehavior). */
    synchronized Object call(String endpoint, JsonObject b, String token) {
        Account me = token == null ? null : accounts.values().stream().filter(x -> token.equals(x.token)).findFirst().orElse(null);
        if (endpoint.equals(refused)) {
            refused = null;
            throw fail("服务器繁忙，请稍后重试");
        }
        switch (endpoint) {
            case "sendVerificationCode": {
                String phone = phone(need(b, "phone", "请输入手机号"));
                String type = need(b, "type", "验证码类型错误");
                if (!phone.matches("\\d{5,15}")) throw fail("手机号格式不正确");
                boolean bound = !byPhone(phone).isEmpty();
                if (type.equals("register") && bound) throw fail("该手机号已注册");
                if (type.equals("reset") && !bound) throw fail("该手机号未绑定账号");
                if (type.equals("set") && user(me).phone != null) throw fail("已绑定手机号");
                if (type.equals("unset") && !phone.equals(user(me).phone)) throw fail("手机号与绑定的不一致");
                if (!Arrays.asList("login", "register", "set", "reset", "unset").contains(type)) throw fail("验证码类型错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "|" + type, code);
                lastCodes.put(phone, code);
                if (type.equals("set")) {
                    codes.put(phone + "|areaCode", areaCode(str(b, "phone")));
                }
                return map();
            }
            case "register": {
                String username = need(b, "username", "请输入账号");
                String password = password(need(b, "password", "请输入密码"));
                if ("phone".equals(str(b, "type"))) {
                    String phone = phone(username);
                    checkCode(phone, "register", need(b, "code", "请输入验证码"));
                    username = randomName();
                    addAccount(username, password, phone);
                } else {
                    if (!username.matches("[A-Za-z][A-Za-z0-9_]{5,15}")) throw fail("账号须为6-16位字母开头的字母、数字或下划线");
                    if (accounts.containsKey(username)) throw fail("该账号已存在");
                    addAccount(username, password, null);
                }
                return map("username", username);
            }
            case "getRandUsername":
                return map("username", randomName());
            case "login": {
                String name = need(b, "username", "请输入账号"), password = need(b, "password", "请输入密码");
                Account a = accounts.get(name);
                if (a == null) {
                    a = byPhone(name).stream().filter(x -> password.equals(x.password)).findFirst().orElse(null);
                }
                if (a == null || !password.equals(a.password)) throw fail("账号或密码错误");
                return login(a, false);
            }
            case "smsLogin": {
                String phone = phone(need(b, "mobile", "请输入手机号"));
                checkCode(phone, "login", need(b, "code", "请输入验证码"));
                List<Account> list = byPhone(phone);
                if (list.isEmpty()) {
                    list.add(addAccount(randomName(), null, phone));
                    list.get(0).mobileCode = areaCode(str(b, "mobile"));
                }
                return list.size() == 1 ? login(list.get(0), true) : map("setPassword", false, "users", users(list));
            }
            case "tickLogin": {
                Account a = byTick(need(b, "username", "请输入账号"), need(b, "tick", "登录凭证无效"));
                return login(a, true);
            }
            case "setFirstPassword": {
                Account a = byTick(need(b, "username", "请输入账号"), need(b, "tick", "登录凭证无效"));
                a.password = password(need(b, "password", "请输入密码"));
                return login(a, false);
            }
            case "boxAuth": {
                Account a = accounts.get(need(b, "username", "请输入账号"));
                if (a == null || !a.token.equals(need(b, "token", "登录凭证无效"))) throw fail("登录凭证无效，请重新登录");
                return login(a, false);
            }
            case "reset": {
                String phone = phone(need(b, "phone", "请输入手机号"));
                String password = password(need(b, "password", "请输入新密码"));
                checkCode(phone, "reset", need(b, "code", "请输入验证码"));
                for (Account a : byPhone(phone)) {
                    a.password = password;
                }
                return map();
            }
            case "setPassword": {
                Account a = user(me);
                String old = need(b, "oldPassword", "请输入旧密码");
                String password = password(need(b, "newPassword", "请输入新密码"));
                if (!old.equals(a.password)) throw fail("原密码错误");
                a.password = password;
                return map();
            }
            case "setPhone": {
                Account a = user(me);
                String phone = phone(need(b, "phone", "请输入手机号"));
                if (a.phone != null) throw fail("已绑定手机号");
                checkCode(phone, "set", need(b, "code", "请输入验证码"));
                a.phone = phone;
                String areaCode = codes.remove(phone + "|areaCode");
                a.mobileCode = areaCode == null ? "86" : areaCode;
                return map();
            }
            case "unsetPhone": {
                Account a = user(me);
                String phone = phone(need(b, "phone", "请输入手机号"));
                if (!phone.equals(a.phone)) throw fail("手机号与绑定的不一致");
                checkCode(phone, "unset", need(b, "code", "请输入验证码"));
                a.phone = null;
                return map();
            }
            case "getMemberInfo":
                return member(user(me));
            case "certification": {
                Account a = user(me);
                String name = need(b, "name", "请输入您的真实姓名"), id = need(b, "id", "请输入您的身份证号码").toUpperCase();
                if (a.idCard != null) throw fail("已完成实名认证");
                if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) throw fail("请输入正确的姓名");
                if (!idCardValid(id)) throw fail("身份证号码不正确");
                a.realName = name;
                a.idCard = id;
                return member(a);
            }
            case "authInfo": {
                Account a = user(me);
                int age = age(a);
                return map("isAuth", a.idCard != null, "isAdult", age >= 18, "isOversea", !"86".equals(a.mobileCode), "age", age);
            }
            case "getAlts":
                return map("list", user(me).alts, "alertInfo", map("show", false));
            case "createAlt": {
                Account a = user(me);
                String alias = alias(b);
                if (a.alts.size() >= 10) throw fail("小号数量已达上限");
                addAlt(a, alias);
                return map();
            }
            case "renameAlt": {
                Map<String, Object> alt = alt(user(me), need(b, "altUsername", "小号不存在"));
                alt.put("alias", alias(b));
                return map();
            }
            case "enter": {
                Account a = user(me);
                Map<String, Object> alt = alt(a, need(b, "altUsername", "小号不存在"));
                if (!"1".equals(alt.get("status"))) throw fail("出售中的小号禁止操作");
                for (Map<String, Object> x : a.alts) {
                    x.put("lastLogin", x == alt);
                }
                Map<String, Object> m = member(a);
                long time = System.currentTimeMillis() / 1000;
                m.put("loginTime", time);
                m.put("sign", md5(alt.get("altUsername") + "&" + time));
                return m;
            }
            case "testEnter": {
                Account a = user(me);
                String alias = need(b, "param", "请输入小号名称");
                if (!a.test) throw fail("非测试账号，无法使用");
                String alt = a.username + "_t" + (a.alts.size() + 1);
                long time = System.currentTimeMillis() / 1000;
                return map("altUsername", alt, "alias", alias, "loginTime", time, "sign", md5(alt + "&" + time));
            }
            case "getAreaList":
                return areas();
            case "getGameInfoV2":
            case "getGeneral":
                return game(activities.subList(0, 2));
            case "getActivitysV2":
                return page(b, activities);
            case "getActivity": {
                String id = need(b, "id", "活动不存在");
                return activities.stream().filter(x -> id.equals(x.get("id"))).findFirst().orElseThrow(() -> fail("活动不存在"));
            }
            case "getGifts": {
                Account a = user(me);
                String type = str(b, "type");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> g : gifts) {
                    if (type == null || type.isEmpty() ? a.giftKeys.containsKey(g.get("id")) : type.equals(g.get("type"))) {
                        list.add(gift(g, a));
                    }
                }
                return page(b, list);
            }
            case "getGift": {
                Map<String, Object> g = gift(giftById(need(b, "id", "礼包不存在")), me);
                g.put("game", map("name", "示例游戏", "img", map("thumb", base + "img/icon.png")));
                return g;
            }
            case "receiveGift": {
                Account a = user(me);
                Map<String, Object> g = giftById(need(b, "id", "礼包不存在"));
                if (a.giftKeys.containsKey(g.get("id"))) throw fail("您已领取过该礼包");
                if (a.vipGrade < (int) g.get("vipLevel")) throw fail("VIP等级不足，无法领取");
                List<String> pool = giftCodes.get(g.get("id"));
                if (pool.isEmpty()) throw fail("礼包已领完");
                a.giftKeys.put((String) g.get("id"), pool.remove(0));
                return map("giftKey", a.giftKeys.get(g.get("id")));
            }
            case "getVoucherList": {
                Account a = user(me);
                boolean mine = "myvoucher".equals(need(b, "type", "缺少参数type"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> v : vouchers) {
                    boolean got = a.vouchers.contains(v.get("id"));
                    if (got || !mine) {
                        Map<String, Object> m = new LinkedHashMap<>(v);
                        m.put("is_received", got ? "1" : "0");
                        list.add(m);
                    }
                }
                return page(b, list);
            }
            case "receiveVoucher": {
                Account a = user(me);
                String id = need(b, "id", "优惠券不存在");
                if (vouchers.stream().noneMatch(x -> id.equals(x.get("id")))) throw fail("优惠券不存在");
                if (!a.vouchers.add(id)) throw fail("您已领取过该优惠券");
                return map();
            }
            case "getRebateList":
                user(me);
                return page(b, "record".equals(str(b, "type")) ? rebateRecords : rebates);
            case "getGuide":
                return map("guide_list", Arrays.asList(map("name", "1. 申请时间", "content", "充值后次日可申请返利"),
                        map("name", "2. 提交申请", "content", "选择游戏与角色并提交申请"), map("name", "3. 发放", "content", "审核通过后返利发放到游戏内邮件")));
            case "getTrades":
                return page(b, trades);
            case "getRecharges":
                return page(b, user(me).recharges);
            case "getKefu":
                return kefu();
            case "getPayStatus": {
                Account a = user(me);
                Order o = orders.get(need(b, "attach", "订单号不能为空"));
                if (o == null || !o.username.equals(a.username)) throw fail("订单不存在");
                return map("payStstus", o.paid ? 1 : 0);
            }
            case "report": {
                Account a = user(me);
                Map<String, Object> r = map("username", a.username, "roleId", need(b, "roleId", "角色ID不能为空"),
                        "roleName", need(b, "roleName", "角色名不能为空"), "roleLevel", str(b, "roleLevel"),
                        "zoneId", need(b, "zoneId", "区服ID不能为空"), "zoneName", str(b, "zoneName"));
                roleReports.add(r);
                return map();
            }
            case "eventSubmit":
                need(b, "event_id", "缺少参数event_id");
                return map();
            case "reportBehavior": {
                heartbeats.add(need(b, "bt", "缺少参数bt"));
                return map("status", "0", "message", "成功", "isOfflineNow", offlineNow ? "1" : "0",
                        "isRemindOffline", remindOffline ? 1 : 0, "offlineTips", offlineTips);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> login(Account a, boolean byTick) {
        List<Account> one = new ArrayList<>();
        one.add(a);
        return map("username", a.username, "token", a.token, "setPassword", a.password != null,
                "users", byTick || a.password == null ? users(one) : new ArrayList<>());
    }

    private List<Map<String, Object>> users(List<Account> list) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Account a : list) {
            String tick = code(16);
            ticks.put(tick, a.username);
            users.add(map("username", a.username, "tick", tick));
        }
        return users;
    }

    private Account byTick(String username, String tick) {
        Account a = accounts.get(ticks.get(tick));
        if (a == null || !(username.equals(a.username) || phone(username).equals(a.phone))) throw fail("登录凭证无效，请重新登录");
        return a;
    }

    private Map<String, Object> member(Account a) {
        int age = age(a);
        Map<String, Object> auth = a.idCard == null ? map("authenticated", false, "adult", false, "name", "", "id", "")
                : map("authenticated", true, "adult", age >= 18, "name", a.realName.charAt(0) + "*".repeat(a.realName.length() - 1),
                "id", a.idCard.substring(0, 3) + "***********" + a.idCard.substring(14));
        return map("username", a.username, "avatar", base + "img/avatar_" + a.username + ".png", "mobile", a.phone,
                "mobileCode", a.mobileCode, "balance", a.balance, "ptb", a.ptb,
                "vipGrade", a.vipGrade, "vipVersion", "1", "realNameAuthentication", auth, "checkAuth", checkAuth,
                "checkAdult", checkAdult, "test", a.test, "isOfflineNow", offlineNow ? 1 : 0, "isRemindOffline", remindOffline ? 1 : 0,
                "offlineTips", offlineTips, "isStartHb", heartbeatSeconds > 0 ? 1 : 0, "uploadActiveTime", heartbeatSeconds);
    }

    private Map<String, Object> game(List<Map<String, Object>> list) {
        return map("icon", base + "img/icon.png", "logo", base + "img/logo.png", "web", base + "web", "contractUrl", base + "contract",
                "altNotice", "小号之间数据不互通，请谨慎创建", "adultTips", "根据国家规定，未成年人仅可在规定时间内游戏",
                "authTopTips", "根据国家规定，游戏用户需进行实名认证", "authBottomTips", "您的信息仅用于实名认证，我们将严格保密",
                "transfer", "转游福利：其他平台的老玩家可申请转游礼包", "agentFlag", agentFlag, "gameType", 1, "hideVip", hideVip,
                "privacySwitch", privacySwitch, "is_change_speedv2", speedUp ? 1 : 0, "activityList", list);
    }

    private Map<String, Object> gift(Map<String, Object> g, Account a) {
        Map<String, Object> m = new LinkedHashMap<>(g);
        m.remove("vipLevel");
        String key = a == null ? null : a.giftKeys.get(g.get("id"));
        m.put("received", key != null);
        m.put("giftKey", key);
        return m;
    }

    private Map<String, Object> giftById(String id) {
        return gifts.stream().filter(x -> id.equals(x.get("id"))).findFirst().orElseThrow(() -> fail("礼包不存在"));
    }

    private Map<String, Object> page(JsonObject b, List<Map<String, Object>> all) {
        JsonObject p = b.getAsJsonObject("pagination");
        int page = p.get("page").getAsInt(), per = perPage > 0 ? perPage : p.get("perPage").getAsInt();
        int from = Math.min((page - 1) * per, all.size());
        return map("list", new ArrayList<>(all.subList(from, Math.min(from + per, all.size()))),
                "pagination", map("currentPage", page, "perPage", per, "totalCount", all.size()));
    }

    private Map<String, Object> kefu() {
        String[][] faq = {{"会员问题", "VIP等级如何提升？", "累计充值达到对应金额后自动提升。"}, {"平台问题", "如何下载平台客户端？", "在官网首页点击下载即可。"},
                {"游戏问题", "游戏闪退怎么办？", "请清理缓存后重新进入游戏。"}, {"交易问题", "小号交易多久到账？", "买家确认后24小时内到账。"},
                {"货币问题", "平台币可以提现吗？", "平台币仅限平台内消费，不可提现。"}};
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String[] f : faq) {
            groups.add(map("text", f[0], "items", Arrays.asList(map("q", f[1], "a", f[2]))));
        }
        return map("complaint_tel", "400-800-1234", "faq", groups, "kefu_info", map("tel", "400-800-1235", "email", "kefu@maiy.example",
                "qq", "800012345", "qq_title", "客服QQ", "qq_group", "123456789", "qq_group_key", "k3y0fqqgr0up",
                "kefu_weixin", "maiykefu", "kefu_weixin_title", "客服微信", "kefu_weixin_url", privateKefu ? null : base + "img/wx.png",
                "wechat_public_number_title", "游戏公众号", "online_time", "9:00-22:00", "line_name", "maiy_line",
                "is_private_kefu", privateKefu));
    }

    private List<Map<String, Object>> areas() {
        String[][] a = {{"热门", "中国大陆", "86", "中国香港", "852", "中国澳门", "853", "中国台湾", "886"}, {"A", "澳大利亚", "61"},
                {"H", "韩国", "82"}, {"J", "加拿大", "1"}, {"M", "马来西亚", "60", "美国", "1"}, {"R", "日本", "81"}, {"X", "新加坡", "65"}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] s : a) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 1; i < s.length; i += 2) {
                data.add(map("countryName", s[i], "phoneCode", s[i + 1]));
            }
            list.add(map("key", s[0], "data", data));
        }
        return list;
    }

    private Map<String, Object> addAlt(Account a, String alias) {
        Map<String, Object> alt = map("altUsername", a.username + "_" + (a.alts.size() + 1), "alias", alias, "status", "1",
                "lastLogin", false);
        a.alts.add(alt);
        return alt;
    }

    private Map<String, Object> alt(Account a, String altUsername) {
        return a.alts.stream().filter(x -> altUsername.equals(x.get("altUsername"))).findFirst().orElseThrow(() -> fail("小号不存在"));
    }

    private String alias(JsonObject b) {
        String alias = need(b, "alias", "小号名称不能为空");
        if (alias.length() > 8) throw fail("新小号的名称不能超过8个字符");
        return alias;
    }

    private void checkCode(String phone, String type, String code) {
        if (!code.equals(codes.get(phone + "|" + type))) throw fail("验证码错误");
        codes.remove(phone + "|" + type);
    }

    private List<Account> byPhone(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                list.add(a);
            }
        }
        return list;
    }

    private Account user(Account me) {
        if (me == null) throw new Refusal("1001", "登录已失效，请重新登录");
        return me;
    }

    private String randomName() {
        String name;
        do {
            name = "ml" + String.format("%08d", random.nextInt(100000000));
        } while (accounts.containsKey(name));
        return name;
    }

    private static String password(String password) {
        if (password.length() < 6 || password.length() > 20) throw fail("密码须为6-20位");
        return password;
    }

    /** The phone number without its area code prefix ("86-138..." -> "138..."). */
    private static String phone(String phone) {
        return phone.substring(phone.lastIndexOf('-') + 1);
    }

    private static String areaCode(String phone) {
        return phone.contains("-") ? phone.substring(0, phone.lastIndexOf('-')) : "86";
    }

    private static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return false;
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static int age(Account a) {
        if (a.idCard == null) return 0;
        LocalDate birth = LocalDate.parse(a.idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return birth.until(LocalDate.now()).getYears();
    }

    private static String need(JsonObject b, String key, String message) {
        String v = str(b, key);
        if (v == null || v.trim().isEmpty()) throw fail(message);
        return v;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Refusal fail(String message) {
        return new Refusal("1", message);
    }

    private String code(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        }
        return sb.toString();
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
