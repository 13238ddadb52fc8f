/*
 * Registers the account routes on StubServer: captchas, registration, password and captcha login,
 * device check, third-party login and phone binding, password reset, mail, avatar and profile
 * fields. Each route reads the posted form and throws Fail with a code and message when a check
 * breaks. It answers with user(), which copies the record and adds the stored password and the two
 * login flags. captcha() gives tests the code that is still pending.
 */
package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * 启动与账户：设备检查、注册、密码/验证码登录、三方登录与绑定手机、找回密码（手机、邮箱）、完善资料。
 * 用户记录在 "user" 表，键即 TUser 的字段名；密码（app 上传的 MD5）、设备、验证码放在 map() 里；用户应答带上密码的 MD5（app 用它核对原密码），设备和验证码不返回。
 */
public class AccountApi {

    private static final Random RANDOM = new Random();

    static void register() {
        route("/user/sendCaptcha", "验证码已发送", r -> {
            // 没有短信：app 不读应答里的验证码，测试用 captcha(mobile) 从服务器取
            map("captcha").put(r.get("mobile"), String.format("%06d", RANDOM.nextInt(1000000)));
            return null;
        });
        route("/user/register", "注册成功", r -> {
            String mobile = r.get("mobile");
            if (find("user", "mobile", mobile) != null) {
                throw new Fail("1", "该手机号已注册");
            }
            useCaptcha(mobile, r.get("captcha"));
            Map<String, Object> u = newUser(mobile);
            map("password").put((String) u.get("uuid"), r.get("password"));
            map("device").put((String) u.get("uuid"), r.get("deviceId"));
            return user(u, "1");
        });
        route("/user/loginByPwd", "登录成功", r -> {
            Map<String, Object> u = must("user", "userName", r.get("userName"), "该手机号未注册");
            String password = r.get("password");
            if (password == null || !password.equals(map("password").get(u.get("uuid")))) {
                throw new Fail("1", "密码错误");
            }
            map("device").put((String) u.get("uuid"), r.get("deviceId"));
            return user(u, "0");
        });
        route("/user/loginByCaptcha", "登录成功", r -> {
            String mobile = r.get("mobile");
            useCaptcha(mobile, r.get("captcha"));
            Map<String, Object> u = find("user", "mobile", mobile);
            String isRegister = u == null ? "1" : "0";
            if (u == null) {
                // 新手机号：验证码登录即注册，app 随后去填写资料
                u = newUser(mobile);
            }
            map("device").put((String) u.get("uuid"), r.get("deviceId"));
            return user(u, isRegister);
        });
        route("/user/checkDeviceIsLogin", "", r -> {
            Map<String, Object> u = mustUser(r.get("userUuid"));
            Object device = map("device").get(u.get("uuid"));
            // 三方登录不上传设备号，这时没有记录的设备，不算别处登录
            if (device != null && !device.equals(r.get("deviceId"))) {
                throw new Fail("1", "其他设备已登录该账户");
            }
            return null;
        });
        route("/user/thirdLogin", "登录成功", r -> {
            // 没有三方平台可问：access_token 不核对，按 type 与 open_id 认人
            String key = r.get("type") + ":" + r.get("open_id");
            Map<String, Object> u = find("user", "uuid", map("openId").get(key));
            if (u == null) {
                u = newUser(null);
                u.put("nickName", r.get("oauth_name"));
                u.put("icon", r.get("oauth_iconurl"));
                map("openId").put(key, u.get("uuid"));
            }
            return user(u, "0");
        });
        route("/user/thirdLoginBindMobile", "绑定成功", r -> {
            Map<String, Object> u = mustUser(r.get("userUuid"));
            String mobile = r.get("mobile");
            Map<String, Object> other = find("user", "mobile", mobile);
            if (other != null && other != u) {
                throw new Fail("1", "该手机号已被绑定");
            }
            useCaptcha(mobile, r.get("captcha"));
            u.put("userName", mobile);
            u.put("mobile", mobile);
            return user(u, "0");
        });
        route("/user/retrievePwdCaptcha", "重置密码成功", r -> {
            String mobile = r.get("mobile");
            Map<String, Object> u = must("user", "mobile", mobile, "该手机号未注册");
            useCaptcha(mobile, r.get("captcha"));
            map("password").put((String) u.get("uuid"), r.get("password"));
            return user(u, "0");
        });
        route("/user/sendEmail", "邮件已发送", r -> {
            Map<String, Object> u = find("user", "email", r.get("email"));
            if (u == null) {
                throw new Fail("2", "该邮箱未绑定，请用手机号找回");
            }
            // 没有邮件服务：寄出的找回密码邮件记在 "mail" 表里
            Map<String, Object> mail = newRecord("mail");
            mail.put("email", r.get("email"));
            mail.put("userUuid", u.get("uuid"));
            return null;
        });
        route("/user/updateAvatar", "修改成功", r -> {
            Map<String, Object> u = mustUser(r.get("uuid"));
            u.put("icon", saveFile(r, r.files.get("image")));
            return Collections.singletonMap("url", u.get("icon"));
        });
        update("/user/updateNickName", "nickName");
        update("/user/updateSex", "sex");
        update("/user/updateCityId", "cityId");
        update("/user/updateSignature", "signature");
        update("/user/updateEmail", "email");
    }

    /** sendCaptcha 最近给 mobile 发出、尚未用掉的验证码。 */
    public static String captcha(String mobile) {
        synchronized (StubServer.class) {
            return (String) map("captcha").get(mobile);
        }
    }

    /** 改用户记录的一个字段，应答改后的用户。 */
    private static void update(String path, final String key) {
        route(path, "修改成功", r -> {
            Map<String, Object> u = mustUser(r.get("uuid"));
            u.put(key, r.get(key));
            return user(u, "0");
        });
    }

    private static void useCaptcha(String mobile, String captcha) {
        if (captcha == null || !captcha.equals(map("captcha").get(mobile))) {
            throw new Fail("1", "验证码错误");
        }
        map("captcha").remove(mobile);
    }

    private static Map<String, Object> newUser(String mobile) {
        Map<String, Object> u = newRecord("user");
        u.put("userName", mobile);
        u.put("mobile", mobile);
        // 事事号：按注册先后编号
        u.put("thingNo", String.valueOf(100000 + table("user").size()));
        return u;
    }

    static Map<String, Object> mustUser(String uuid) {
        return must("user", "uuid", uuid, "用户不存在");
    }

    /** 应答用的用户：记录加上本次登录的标记（isRegister：新注册；isFirstThirdLogin：还没绑定手机）。 */
    /** The user as the app reads it; the app keeps the password (MD5) it gets to check the old one on changes. */
    static Map<String, Object> user(Map<String, Object> u, String isRegister) {
        Map<String, Object> res = new LinkedHashMap<String, Object>(u);
        res.put("password", map("password").get(u.get("uuid")));
        res.put("isRegister", isRegister);
        res.put("isFirstThirdLogin", u.get("mobile") == null ? "1" : "0");
        return res;
    }
}
