package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 联系人与企业：好友、搜索、企业、部门、员工、标签。
 * 好友关系在 "friends" 表，每个方向一条（useruuid 为拥有者，toUserUuid 为对方），键即 TFriends 的字段名；
 * isAdopt "1" 为好友、"0" 为等待验证；state "1" 为存在、"0" 为已删（app 的 TFriendsDao 删掉 state 为 "0" 的行）。
 * 每次改动给记录一个新的 cacheIndex（定长数字串，app 按文本取最大值），列表接口只答比 app 给的 cacheIndex 新的记录。
 */
public class ContactApi {

    static void register() {
        route("/friends/getFriendsAll", "", r -> {
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> f : table("friends")) {
                if (f.get("useruuid").equals(r.get("userUuid")) && newer(f, r.get("cacheIndex"))) {
                    data.add(f);
                }
            }
            return Collections.singletonMap("data", data);
        });
    }

    /** 给记录一个新的 cacheIndex。 */
    public static Map<String, Object> touch(Map<String, Object> rec) {
        Long seq = (Long) map("seq").get("cacheIndex");
        seq = seq == null ? 1000000001L : seq + 1;
        map("seq").put("cacheIndex", seq);
        rec.put("cacheIndex", String.valueOf(seq));
        return rec;
    }

    static boolean newer(Map<String, Object> rec, String cacheIndex) {
        return cacheIndex == null || cacheIndex.isEmpty() || Long.parseLong((String) rec.get("cacheIndex")) > Long.parseLong(cacheIndex);
    }

    /** owner 这一方看 other 的好友记录，没有则新建（等待验证）。 */
    public static Map<String, Object> friend(String owner, String other) {
        for (Map<String, Object> f : table("friends")) {
            if (f.get("useruuid").equals(owner) && f.get("toUserUuid").equals(other)) {
                return f;
            }
        }
        Map<String, Object> u = find("user", "uuid", other), f = newRecord("friends");
        f.put("useruuid", owner);
        f.put("toUserUuid", other);
        f.put("toUserName", u.get("nickName") != null ? u.get("nickName") : u.get("mobile"));
        f.put("toUserIcon", u.get("icon"));
        f.put("mobile", u.get("mobile"));
        f.put("sex", u.get("sex"));
        f.put("signature", u.get("signature"));
        f.put("shishiid", u.get("uuid"));
        f.put("isAdopt", "0");
        f.put("friendFocus", "1");
        f.put("friendType", "0");
        f.put("state", "1");
        return touch(f);
    }

    /** a 与 b 互为好友（双方记录 isAdopt "1"）。 */
    public static void befriend(String a, String b) {
        touch(friend(a, b)).put("isAdopt", "1");
        touch(friend(b, a)).put("isAdopt", "1");
    }
}
