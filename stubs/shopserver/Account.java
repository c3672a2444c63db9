package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in shop server: the account and user-centre requests (codes, register, login,
 * sign-in through QQ/WeChat/Weibo, passwords, the user's data, system messages, the version check).
 * Reachable as {@code server.account}.
 */
public class Account {
    /** A system message to a user. */
    static class Message {
        final int id;
        final String title, content, addtime;
        boolean read;

        Message(int id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.addtime = now();
        }
    }

    /** The server's setting of the newest app version and its log; the app's own version: no update. */
    public String newestVersion = "1.0";
    public String updateLog = "";
    private final ShopServer server;
    private final Store store;
    private final Random random = new Random();
    /** The last code sent to each phone, as the SMS gateway received it. */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** oauthType:oauthAccount -> the user it signs in. */
    private final Map<String, Store.User> oauth = new HashMap<String, Store.User>();
    /** user id -> the id of the user who invited them. */
    private final Map<Integer, Integer> inviters = new HashMap<Integer, Integer>();
    private final Map<Integer, List<Message>> messages = new HashMap<Integer, List<Message>>();
    private int messageIds;

    Account(ShopServer server) {
        this.server = server;
        this.store = server.store;
        server.page("/download.html", "下载客户端", "<p><a href=\"/download/qhdb.apk\">下载安装包</a></p>");
        register(server);
    }

    /** The code last sent to the phone (what the SMS gateway received), or null. */
    public String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Publishes a new version: checkversion offers it with the log, and the server serves the apk. */
    public void release(String version, String log, byte[] apk) {
        newestVersion = version;
        updateLog = log;
        store.file("/download/qhdb.apk", apk);
    }

    /** Sends the user a system message (systemmsg lists it; unread ones count in member&act=msg). */
    public void message(Store.User u, String title, String content) {
        List<Message> list = messages.get(u.id);
        if (list == null) messages.put(u.id, list = new ArrayList<Message>());
        list.add(0, new Message(++messageIds, title, content));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void register(ShopServer server) {
        server.on("question", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                return store.questions;
            }
        });
        server.on("notify", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                if (!store.notifyPaid(call.need("out_trade_no", "缺少订单号"))) throw new ShopServer.Refused("订单不存在或已支付");
                return "success";
            }
        });
        server.on("getcode", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                String mobile = phone(call);
                codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return new ShopServer.Reply().with("message", "验证码已发送").with("resultCode", "");
            }
        });
        server.on("register", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                String mobile = phone(call);
                if (store.byPhone(mobile) != null) throw new ShopServer.Refused("该手机号已注册");
                String passwd = password(call.param("passwd"));
                useCode(mobile, call.param("code"));
                Store.User u = store.newUser();
                u.phone = mobile;
                u.password = passwd;
                u.nickname = "用户" + mobile.substring(7);
                Store.User inviter = store.user(part(call.param("other_token")));
                if (inviter != null) inviters.put(u.id, inviter.id);
                return new ShopServer.Reply().with("message", "注册成功").with("resultCode", "");
            }
        });
        server.on("login", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = store.byPhone(call.need("uname", "请输入用户名"));
                if (u == null || u.password == null || !u.password.equals(call.param("passwd"))) {
                    throw new ShopServer.Refused("用户名或密码错误");
                }
                store.login(u);
                Map<String, Object> m = profile(u);
                m.put("token", u.token);
                return m;
            }
        });
        server.on("oauth", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                String key = call.need("oauthType", "缺少登录方式") + ":" + call.need("oauthAccount", "缺少第三方账号");
                Store.User u = oauth.get(key);
                if (u == null) {
                    u = store.newUser();
                    u.nickname = call.param("nickname");
                    u.pic = call.param("pic");
                    oauth.put(key, u);
                }
                store.login(u);
                return new ShopServer.Reply().with("resultCode", profile(u)).with("token", u.token);
            }
        });
        server.on("resetpassword", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                String mobile = phone(call);
                Store.User u = store.byPhone(mobile);
                if (u == null) throw new ShopServer.Refused("该手机号未注册");
                String password = password(call.param("password"));
                useCode(mobile, call.param("verificationCode"));
                u.password = password;
                return new ShopServer.Reply().with("message", "密码已重置").with("resultCode", "");
            }
        });
        server.on("member", "msg", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                return profile(call.user());
            }
        });
        server.on("member", "update", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                if (call.params.containsKey("nickname")) u.nickname = call.need("nickname", "昵称不能为空");
                if (call.params.containsKey("aliccount")) u.aliccount = call.need("aliccount", "支付宝账号不能为空");
                if (call.params.containsKey("realname")) u.realname = call.need("realname", "真实姓名不能为空");
                byte[] pic = call.files.get("pic");
                if (pic != null) {
                    if (pic.length == 0) throw new ShopServer.Refused("头像为空");
                    u.pic = "/uploads/avatar/" + u.id + "_" + System.nanoTime() + ".jpg";
                    store.file(u.pic, pic);
                }
                return new ShopServer.Reply().with("message", "修改成功").with("resultCode", profile(u));
            }
        });
        server.on("bindmobile", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                String mobile = phone(call);
                Store.User owner = store.byPhone(mobile);
                if (owner != null && owner != u) throw new ShopServer.Refused("该手机号已被绑定");
                useCode(mobile, call.param("code"));
                u.phone = mobile;
                return new ShopServer.Reply().with("message", "绑定成功").with("resultCode", "");
            }
        });
        server.on("logout", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                call.user().token = null;
                return new ShopServer.Reply().with("message", "退出成功").with("resultCode", "");
            }
        });
        server.on("systemmsg", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                List<Message> all = messages(call.user());
                int size = number(call.param("pagesize"), 10), page = number(call.param("pageNumber"), 1);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    Message msg = all.get(i);
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("id", String.valueOf(msg.id));
                    m.put("title", msg.title);
                    m.put("content", msg.content);
                    m.put("addtime", msg.addtime);
                    m.put("status", msg.read ? "1" : "0");
                    list.add(m);
                }
                return list;
            }
        });
        server.on("getsysmsg", "status", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                String id = call.need("id", "缺少消息");
                for (Message msg : messages(call.user())) {
                    if (String.valueOf(msg.id).equals(id)) {
                        msg.read = true;
                        return "";
                    }
                }
                throw new ShopServer.Refused("消息不存在");
            }
        });
        server.on("checkversion", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("update", newer(newestVersion, call.param("versionCode")) ? "Yes" : "No");
                m.put("versionCode", newestVersion);
                m.put("update_log", updateLog);
                return m;
            }
        });
    }

    /** The user's data as member&act=msg answers it (PersonalInfoBean). */
    Map<String, Object> profile(Store.User u) {
        int unread = 0, invited = 0;
        for (Message msg : messages(u)) if (!msg.read) unread++;
        double spent = 0;
        for (Map.Entry<Integer, Integer> e : inviters.entrySet()) {
            if (e.getValue() == u.id) {
                invited++;
                spent += server.money.paidTotal(store.user(e.getKey()));
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", String.valueOf(u.id));
        m.put("username", u.phone == null ? "" : u.phone);
        m.put("nickname", u.nickname);
        m.put("mobile", u.phone == null ? "" : u.phone);
        m.put("pic", u.pic);
        m.put("gold", Money.yuan(u.gold));
        m.put("sysmsgnum", unread);
        m.put("aliccount", u.aliccount);
        m.put("realname", u.realname);
        m.put("downcount", String.valueOf(invited));
        m.put("lowercount", Money.yuan(spent));
        m.put("backgold", "0");// 返佣：服务器没有返佣的规则
        return m;
    }

    private List<Message> messages(Store.User u) {
        List<Message> list = messages.get(u.id);
        return list == null ? new ArrayList<Message>() : list;
    }

    private static String phone(ShopServer.Call call) {
        String mobile = call.param("mobile");
        if (!mobile.matches("1\\d{10}")) throw new ShopServer.Refused("手机号码格式不正确");
        return mobile;
    }

    private static String password(String password) {
        if (password.length() < 6) throw new ShopServer.Refused("密码不能少于6位");
        return password;
    }

    /** Checks the code sent to the phone; a right code is used up. */
    private void useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) throw new ShopServer.Refused("验证码错误");
        codes.remove(mobile);
    }

    private static int number(String s, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static int part(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether version a (e.g. "1.2.0") is newer than b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? part(x[i]) : 0, q = i < y.length ? part(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
