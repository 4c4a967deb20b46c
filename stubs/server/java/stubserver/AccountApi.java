/* Stand-in backend: AccountApi endpoints (see StubBackend): SMS codes, login, register, password and phone
 * changes, profile and avatar, logout and account deletion, place names. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

class AccountApi {

    private static final Random RANDOM = new Random();
    private static final List<String> PROFILE_KEYS = Arrays.asList("username", "realname", "qq", "workaddr",
            "signature", "introduction", "usertype", "sex", "speciality", "duty", "learn");

    static void register(StubBackend b) {
        // POST /Phonecheck {phone}: a code for registering, only for a number not yet registered
        b.on("/Phonecheck", req -> byPhone(b, req.get("phone")) != null
                ? StubBackend.fail("1", "该手机号已注册") : sendCode(b, req.get("phone")));
        // POST /Phonecheck/index/type/2 {phone}: a code for SMS login, WeChat binding, a new phone
        b.on("/Phonecheck/index", req -> sendCode(b, req.get("phone")));
        // POST /Findpwd {phone}: a code for resetting or changing the password of a registered number
        b.on("/Findpwd", req -> byPhone(b, req.get("phone")) == null
                ? StubBackend.fail("1", "该手机号未注册") : sendCode(b, req.get("phone")));

        // POST /Userlogin {phone, password, device}
        b.on("/Userlogin", req -> {
            JsonObject user = byPhone(b, req.get("phone"));
            if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
                return StubBackend.fail("1", "手机号或密码错误");
            }
            user.addProperty("device", req.get("device"));
            return StubBackend.ok(open(user));
        });
        // POST /Quicklogin {phone, smscode}
        b.on("/Quicklogin", req -> {
            if (!checkCode(b, req.get("phone"), req.get("smscode"))) {
                return StubBackend.fail("1", "验证码错误");
            }
            JsonObject user = byPhone(b, req.get("phone"));
            return user == null ? StubBackend.fail("1", "该手机号未注册") : StubBackend.ok(open(user));
        });
        // POST /Loginapi {phone, smscode, unionid, openid, nickname, headimgurl}: binds WeChat to the number,
        // registering it when new
        b.on("/Loginapi", req -> {
            if (!checkCode(b, req.get("phone"), req.get("smscode"))) {
                return StubBackend.fail("1", "验证码错误");
            }
            JsonObject user = byPhone(b, req.get("phone"));
            if (user == null) {
                user = newUser(b, req.get("phone"), "");
                user.addProperty("username", req.get("nickname"));
                user.addProperty("avatar", req.get("headimgurl"));
            }
            user.addProperty("unionid", req.get("unionid"));
            user.addProperty("wechatid3", req.get("openid"));
            return StubBackend.ok(open(user));
        });
        // POST /Phoneregiste {phone, smscode, password, password2}
        b.on("/Phoneregiste", req -> {
            String check = checkPasswords(b, req.get("phone"), req.get("smscode"), req.get("password"), req.get("password2"));
            if (check != null) {
                return check;
            }
            if (byPhone(b, req.get("phone")) != null) {
                return StubBackend.fail("1", "该手机号已注册");
            }
            return StubBackend.ok(open(newUser(b, req.get("phone"), req.get("password"))));
        });
        // POST /Passwordreset {phone, smscode, password, password2}
        b.on("/Passwordreset", req -> {
            String check = checkPasswords(b, req.get("phone"), req.get("smscode"), req.get("password"), req.get("password2"));
            JsonObject user = byPhone(b, req.get("phone"));
            if (check == null && user == null) {
                check = StubBackend.fail("1", "该手机号未注册");
            }
            if (check != null) {
                return check;
            }
            user.addProperty("password", req.get("password"));
            return StubBackend.ok(null);
        });
        // Legacy index.php?s=/Headpage/RegisterPhone/appregisterok and /Headpage/Rese/appchangesubmit
        // {phone, code (the SMS code), password, password2}: plain "5" bad length, "6" code expired, "8" done
        b.on("/RegisterPhone/appregisterok", req -> legacy(b, req, true));
        b.on("/Rese/appchangesubmit", req -> legacy(b, req, false));
        // POST /Mypwdupdate {code, telephone, oldpwd, smscode, newpwd1, newpwd2}
        b.on("/Mypwdupdate", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            if (!user.get("telephone").getAsString().equals(req.get("telephone"))) {
                return StubBackend.fail("1", "手机号与账号不符");
            }
            String check = checkPasswords(b, req.get("telephone"), req.get("smscode"), req.get("newpwd1"), req.get("newpwd2"));
            if (check != null) {
                return check;
            }
            user.addProperty("password", req.get("newpwd1"));
            return StubBackend.ok(null);
        });
        // POST /Myphoneupdate {code, phone, smscode}
        b.on("/Myphoneupdate", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            if (!checkCode(b, req.get("phone"), req.get("smscode"))) {
                return StubBackend.fail("1", "验证码错误");
            }
            if (byPhone(b, req.get("phone")) != null) {
                return StubBackend.fail("1", "该手机号已被使用");
            }
            user.addProperty("telephone", req.get("phone"));
            return answer(open(touch(user)), "手机号修改成功");
        });

        // POST /Mydetailupdate {code, key, value}
        b.on("/Mydetailupdate", req -> {
            JsonObject user = b.user(req);
            String key = req.get("key");
            if (user == null || !PROFILE_KEYS.contains(key)) {
                return StubBackend.fail("1", "修改失败");
            }
            if (key.equals("username") && !b.find("users", "username", req.get("value")).isEmpty()) {
                return StubBackend.fail("1", "昵称被占用");
            }
            user.addProperty(key, req.get("value"));
            return StubBackend.ok(open(touch(user)));
        });
        // GET /Mydetailupdate/getTime/uid/{uid}: the time the profile last changed (plain number)
        b.on("/Mydetailupdate/getTime", req -> {
            List<JsonObject> users = b.find("users", "uid", req.get("uid"));
            return users.isEmpty() ? "0" : users.get(0).get("mupdatatime").getAsString();
        });
        // POST /Mydetailupdatecity {code, birthaddr_p, birthaddr_c, birthaddr_t}
        b.on("/Mydetailupdatecity", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "修改失败");
            }
            for (String key : new String[]{"birthaddr_p", "birthaddr_c", "birthaddr_t"}) {
                user.addProperty(key, req.get(key));
            }
            return StubBackend.ok(open(touch(user)));
        });
        // GET /Getsheng/index/ssxStr/{p-c-t}: the place names of the region ids, joined by "-" (plain)
        b.on("/Getsheng/index", req -> {
            StringBuilder names = new StringBuilder();
            for (String id : req.get("ssxStr").split("-")) {
                List<JsonObject> regions = b.find("regions", "ID", id);
                if (!regions.isEmpty()) {
                    names.append(names.length() > 0 ? "-" : "").append(regions.get(0).get("Name").getAsString());
                }
            }
            return names.toString();
        });
        // POST /Uploadimg/index multipart {file, code}: the new avatar
        b.on("/Uploadimg/index", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "上传失败");
            }
            user.addProperty("avatar", "/Uploads/avatar/" + user.get("uid").getAsString() + "-" + System.currentTimeMillis() + "-" + req.get("file"));
            return StubBackend.ok(open(touch(user)));
        });

        // POST /Quicklogin/loginout {code, regid, regtype}: the session's code stops working
        b.on("/Quicklogin/loginout", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "未登录");
            }
            user.addProperty("authcode", "auth-" + user.get("uid").getAsString() + "-" + RANDOM.nextInt(1000000));
            return StubBackend.ok(null);
        });
        // POST /Checkupdate/zhuxiao {code}: deletes the account
        b.on("/Checkupdate/zhuxiao", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "未登录");
            }
            b.table("users").remove(user);
            return StubBackend.ok(null);
        });
    }

    private static JsonObject byPhone(StubBackend b, String phone) {
        List<JsonObject> users = phone == null ? null : b.find("users", "telephone", phone);
        return users == null || users.isEmpty() ? null : users.get(0);
    }

    /** The user as the app stores it: every field but the password. */
    static JsonObject open(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject touch(JsonObject user) {
        user.addProperty("mupdatatime", System.currentTimeMillis() / 1000);
        return user;
    }

    private static String answer(Object listdata, String message) {
        JsonObject body = StubBackend.GSON.fromJson(StubBackend.ok(listdata), JsonObject.class);
        body.addProperty("message", message);
        return body.toString();
    }

    private static String sendCode(StubBackend b, String phone) {
        if (phone == null || phone.isEmpty()) {
            return StubBackend.fail("1", "手机号不能为空");
        }
        b.table("smscodes").remove(b.find("smscodes", "phone", phone).stream().findFirst().orElse(null));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
        b.table("smscodes").add(row);
        return StubBackend.ok(null);
    }

    /** True, and the code used up, when it is the one last sent to the phone. */
    private static boolean checkCode(StubBackend b, String phone, String code) {
        List<JsonObject> rows = b.find("smscodes", "phone", phone == null ? "" : phone, "code", code == null ? "" : code);
        if (rows.isEmpty()) {
            return false;
        }
        b.table("smscodes").remove(rows.get(0));
        return true;
    }

    /** The failure answer for a wrong code or password pair, or null. */
    private static String checkPasswords(StubBackend b, String phone, String smscode, String password, String password2) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            return StubBackend.fail("1", "密码的长度为6-16位");
        }
        if (!password.equals(password2)) {
            return StubBackend.fail("1", "两次密码不一致");
        }
        return checkCode(b, phone, smscode) ? null : StubBackend.fail("1", "验证码错误");
    }

    private static String legacy(StubBackend b, StubBackend.Req req, boolean register) {
        String password = req.get("password");
        if (password == null || password.length() < 6 || password.length() > 16 || !password.equals(req.get("password2"))) {
            return "5";
        }
        JsonObject user = byPhone(b, req.get("phone"));
        if ((user != null) == register || !checkCode(b, req.get("phone"), req.get("code"))) {
            return "6";
        }
        if (register) {
            newUser(b, req.get("phone"), password);
        } else {
            user.addProperty("password", password);
        }
        return "8";
    }

    private static JsonObject newUser(StubBackend b, String phone, String password) {
        int uid = 100;
        for (JsonElement row : b.table("users")) {
            uid = Math.max(uid, row.getAsJsonObject().get("uid").getAsInt());
        }
        uid++;
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("username", "KQCN" + uid);
        user.addProperty("authcode", "auth-" + uid);
        user.addProperty("telephone", phone);
        user.addProperty("password", password);
        user.addProperty("avatar", "/Uploads/avatar/default.png");
        for (String key : new String[]{"usertype", "sex", "speciality", "duty", "learn"}) {
            user.addProperty(key, "0");
        }
        for (String key : new String[]{"realname", "qq", "workaddr", "signature", "introduction",
                "birthaddr_p", "birthaddr_c", "birthaddr_t"}) {
            user.addProperty(key, "");
        }
        user.addProperty("isapprove", 0);
        user.addProperty("approvetype", 0);
        user.addProperty("mupdatatime", 0);
        user.addProperty("escore", 0);
        b.table("users").add(user);
        return user;
    }
}
