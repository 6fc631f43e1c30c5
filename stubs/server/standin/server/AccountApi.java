// Stand-in for the app's backend API (see StandInServer): account calls.
package standin.server;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Agent;
import standin.server.Store.User;

import java.util.Arrays;
import java.util.Map;

import static standin.server.MineApi.asUser;
import static standin.server.Rows.row;

/** SMS codes, register, log in, password and nickname changes, avatar upload, version check. */
final class AccountApi {

    private final Store s;

    AccountApi(Store store) {
        this.s = store;
    }

    void register(StandInServer server) {
        server.route("User/SendYZM", this::sendCode);
        server.route("User/Login", this::login); // also the lower-case silent login, told apart by "account"
        server.route("User/RegisterOrUpdate", this::registerOrUpdate);
        server.route("User/uploadImage", this::uploadImage);
        server.route("common/checkversion", this::checkVersion);
    }

    /** Stands in for the SMS gateway: makes a code, logs it, returns the session that holds it. */
    private Reply sendCode(Req req) {
        String phone = req.p("phone");
        String type = req.p("type");
        if (!isPhone(phone)) {
            return Reply.fail(400, "手机号格式不正确");
        }
        if (!type.matches("[1-5]")) {
            return Reply.fail(400, "验证码类型错误");
        }
        User user = s.userByPhone(phone);
        if (type.equals("1") && user != null) {
            return Reply.fail(409, "该手机号已注册");
        }
        if ((type.equals("2") || type.equals("4")) && user == null) {
            return Reply.fail(404, "该手机号未注册");
        }
        String session = s.newCode(req.session, phone, type);
        return Reply.ok("验证码已发送", row("sessionId", session, "yzm", ""));
    }

    private Reply login(Req req) {
        if (req.has("account")) {
            return silentLogin(req);
        }
        String phone = req.p("phone");
        User user = s.userByPhone(phone);
        switch (req.p("type")) {
            case "1" -> {
                if (user == null) {
                    return Reply.fail(404, "用户不存在");
                }
                if (user.pwd == null || !user.pwd.equalsIgnoreCase(req.p("pwd"))) {
                    return Reply.fail(401, "密码错误");
                }
            }
            case "2" -> {
                if (!s.checkCode(req.session, phone, "2", req.p("yzm"))) {
                    return Reply.fail(401, "验证码错误");
                }
                if (user == null) {
                    return Reply.fail(404, "用户不存在");
                }
            }
            case "3" -> { // entrust form: the code was sent with type 5; a new phone becomes a user
                if (!s.checkCode(req.session, phone, "5", req.p("yzm"))) {
                    return Reply.fail(401, "验证码错误");
                }
                if (user == null) {
                    user = s.addUser(phone, null);
                }
            }
            default -> {
                return Reply.fail(400, "登录类型错误");
            }
        }
        return Reply.ok("登录成功", loginMsg(user, s.issueToken(user)));
    }

    /** Auto-login on start: password = MD5 of the stored password hash. */
    private Reply silentLogin(Req req) {
        User user = s.userByPhone(req.p("account"));
        if (user == null || user.pwd == null
                || !StandInServer.md5(user.pwd.toLowerCase()).equalsIgnoreCase(req.p("password"))) {
            return Reply.fail(401, "账号或密码错误");
        }
        return Reply.ok("登录成功", loginMsg(user, s.issueToken(user)));
    }

    private static Map<String, Object> loginMsg(User u, String token) {
        return row("id", u.id, "username", u.username, "phone", u.phone, "alias", u.alias,
                "head", "img/APPHead/" + u.id + ".jpg", "token", token, "pwd", "");
    }

    /** Type 1 registers; type 2 resets by code (yzm), changes the password (ypwd) or the nickname (alias). */
    private Reply registerOrUpdate(Req req) {
        if (req.p("type").equals("1")) {
            return registerUser(req);
        }
        if (!req.p("type").equals("2")) {
            return Reply.fail(400, "参数错误");
        }
        if (req.has("yzm")) {
            User user = s.userByPhone(req.p("phone"));
            if (user == null) {
                return Reply.fail(404, "该手机号未注册");
            }
            if (!s.checkCode(req.session, req.p("phone"), "4", req.p("yzm"))) {
                return Reply.fail(401, "验证码错误");
            }
            if (req.p("pwd").isEmpty()) {
                return Reply.fail(400, "密码不能为空");
            }
            user.pwd = req.p("pwd").toLowerCase();
            return Reply.ok("密码修改成功", null);
        }
        return asUser(s, req, this::updateOwn);
    }

    /** The token's user changes the password (ypwd = the old one) or the nickname (alias). */
    private Reply updateOwn(Req req, User user) {
        if (req.has("ypwd")) {
            if (user.pwd == null || !user.pwd.equalsIgnoreCase(req.p("ypwd"))) {
                return Reply.fail(401, "原密码错误");
            }
            if (req.p("pwd").isEmpty()) {
                return Reply.fail(400, "新密码不能为空");
            }
            user.pwd = req.p("pwd").toLowerCase();
            return Reply.ok("密码修改成功", null);
        }
        if (req.has("alias")) {
            String alias = req.p("alias");
            if (alias.isEmpty() || alias.length() > 16) {
                return Reply.fail(400, "昵称长度应为1-16个字符");
            }
            user.alias = alias;
            return Reply.ok("修改成功", null);
        }
        return Reply.fail(400, "参数错误");
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private Reply registerUser(Req req) {
        String phone = req.p("phone");
        if (!isPhone(phone)) {
            return Reply.fail(400, "手机号格式不正确");
        }
        if (req.p("pwd").isEmpty()) {
            return Reply.fail(400, "密码不能为空");
        }
        if (!s.checkCode(req.session, phone, "1", req.p("yzm"))) {
            return Reply.fail(401, "验证码错误");
        }
        if (s.userByPhone(phone) != null) {
            return Reply.fail(409, "该手机号已注册");
        }
        Agent agent = null;
        if (!req.p("yqm").isEmpty()) {
            agent = s.agentByCode(req.p("yqm"));
            if (agent == null) {
                return Reply.fail(404, "邀请码无效");
            }
        }
        User user = s.addUser(phone, req.p("pwd").toLowerCase());
        user.agent = agent == null ? null : agent.id;
        return Reply.ok("注册成功", loginMsg(user, ""));
    }

    /** Multipart: text part userId, file part "file"; served back at img/APPHead/<userId>.jpg. */
    private Reply uploadImage(Req req) {
        User user = s.userById(req.intP("userId", -1));
        if (user == null) {
            return Reply.fail(404, "用户不存在");
        }
        byte[] image = req.files.get("file");
        if (image == null || image.length == 0) {
            return Reply.fail(400, "没有收到图片");
        }
        s.avatars.put("" + user.id, image);
        return Reply.ok("上传成功", row("head", "img/APPHead/" + user.id + ".jpg"));
    }

    private Reply checkVersion(Req req) {
        String version = req.p("version");
        if (version.isEmpty()) {
            return Reply.fail(400, "版本号为空");
        }
        Store.Version latest = s.version;
        if (compareVersions(latest.version, version) <= 0) {
            return Reply.fail(300, "已是最新版本");
        }
        return Reply.ok("发现新版本", row("aversion", latest.version, "url", latest.url, "isforce", latest.force,
                "memo", latest.memo, "name", latest.name, "size", s.apkSize()));
    }

    /** Compares dotted version names number by number ("1.10" > "1.9", "1.1" = "1.1.0"). */
    static int compareVersions(String a, String b) {
        return Arrays.compare(numbers(a), numbers(b));
    }

    private static int[] numbers(String version) {
        String v = version.replaceAll("[^\\d.]", "").replaceAll("(\\.0+)+$", "");
        return Arrays.stream(v.split("\\.")).filter(p -> !p.isEmpty())
                .mapToInt(p -> Integer.parseInt(p.substring(0, Math.min(p.length(), 9)))).toArray();
    }
}
