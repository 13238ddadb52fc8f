package com.free.shishi.server;

import static com.free.shishi.server.AccountApi.mustUser;
import static com.free.shishi.server.StubServer.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的：资料（名字、企业部门、二维码）、账号安全（改密码、换手机）、意见反馈、收藏、清空聊天记录。
 * 用户在 AccountApi 的 "user" 表，密码在 map("password")；反馈在 "feedback" 表，收藏在 "collection" 表。
 */
public class MineApi {

    static void register() {
        update("/user/updateName", "name");
        update("/user/updateCompanyDepartName", "companyDepartName");
        route("/user/createCode", "", r -> {
            Map<String, Object> u = mustUser(r.get("userUuid"));
            // 二维码图片的内容即用户的 uuid
            Upload code = new Upload();
            code.name = "qrcode.png";
            code.data = ((String) u.get("uuid")).getBytes(StandardCharsets.UTF_8);
            u.put("qrpath", saveFile(r, code));
            return Collections.singletonMap("qrpath", u.get("qrpath"));
        });
        route("/user/updatePwd", "修改成功", r -> {
            Map<String, Object> u = mustUser(r.get("userUuid"));
            map("password").put((String) u.get("uuid"), r.get("password"));
            return null;
        });
        route("/user/updateMobile", "修改成功", r -> {
            Map<String, Object> u = mustUser(r.get("uuid"));
            String mobile = r.get("newMobile");
            if (find("user", "mobile", mobile) != null) {
                throw new Fail("1", "该手机号已被绑定");
            }
            String captcha = r.get("captcha");
            if (captcha == null || !captcha.equals(map("captcha").remove(mobile))) {
                throw new Fail("1", "验证码错误");
            }
            u.put("userName", mobile);
            u.put("mobile", mobile);
            return new LinkedHashMap<String, Object>(u);
        });
        route("/user/feedback", "提交成功", r -> {
            Map<String, Object> f = newRecord("feedback");
            f.put("userUuid", mustUser(r.get("userUuid")).get("uuid"));
            f.put("content", r.get("content"));
            return null;
        });
        route("/user/collection", "收藏成功", r -> {
            Map<String, Object> from = find("user", "uuid", r.get("fromUserUuid"));
            Map<String, Object> c = newRecord("collection");
            c.put("userUuid", mustUser(r.get("userUuid")).get("uuid"));
            c.put("relationUuid", r.get("relationUuid"));
            c.put("userName", from == null ? null : from.get("nickName") != null ? from.get("nickName") : from.get("mobile"));
            c.put("userIcon", from == null ? null : from.get("icon"));
            c.put("content", r.get("content"));
            c.put("contentType", r.get("contentType"));
            c.put("createDate", String.valueOf(System.currentTimeMillis()));
            return null;
        });
        route("/user/getCollectionList", "", r -> {
            // 新收藏在前，按 page（从 1 起）与 showLength 分页
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : table("collection")) {
                if (c.get("userUuid").equals(r.get("userUUid"))) {
                    mine.add(0, c);
                }
            }
            int size = Integer.parseInt(r.get("showLength")), from = (Integer.parseInt(r.get("page")) - 1) * size;
            return Collections.singletonMap("collections", mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())));
        });
        route("/user/deleteCollection", "删除成功", r -> {
            Map<String, Object> c = find("collection", "uuid", r.get("collectionUuid"));
            if (c == null || !c.get("userUuid").equals(r.get("userUuid"))) {
                throw new Fail("1", "收藏不存在");
            }
            table("collection").remove(c);
            return null;
        });
        route("/message/deleteLoginUserAllMessage", "清除成功", r -> {
            // 删去该用户自己那份聊天记录（MessageApi 的 "chat" 表）
            Object me = mustUser(r.get("loginUserUuid")).get("uuid");
            table("chat").removeIf(c -> me.equals(c.get("userUuid")));
            return null;
        });
    }

    /** 改用户记录的一个字段，应答改后的用户。 */
    private static void update(String path, final String key) {
        route(path, "修改成功", r -> {
            Map<String, Object> u = mustUser(r.get("uuid"));
            u.put(key, r.get(key));
            return AccountApi.user(u, "0");
        });
    }
}
