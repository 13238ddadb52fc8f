package com.free.shishi.server;

import static com.free.shishi.server.AccountApi.mustUser;
import static com.free.shishi.server.StubServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息：会话列表（"mrow" 表，每个用户一份，键即 TMessage 的字段名）、聊天记录（"chat" 表，每个参与者一份，
 * 同一条消息各份 uuid 相同，键即 TChatMessage 的字段名）、通知与好友申请（"notice" 表，键即 TNotice 的字段名）、
 * 群（"group" 表，成员在 "member" 表）。cacheIndex 与好友表共用 ContactApi.touch 的序号；列表接口只答更新的记录。
 * 未读数：mrow 每次收到消息记下当时的 cacheIndex（map "unread"），应答的 mesCount 为比 app 给的 cacheIndex 新的条数。
 */
public class MessageApi {

    static void register() {
        route("/friends/addFriends", "好友申请已发送", r -> {
            Map<String, Object> me = mustUser(r.get("userUuid")), to = find("user", "mobile", r.get("mobile"));
            if (to == null) {
                throw new Fail("1", "该用户不存在");
            }
            if (to == me || "1".equals(ContactApi.friend((String) me.get("uuid"), (String) to.get("uuid")).get("isAdopt"))) {
                throw new Fail("1", "已经是好友了");
            }
            notice((String) to.get("uuid"), "1", me, r.get("requestContent"), (String) me.get("uuid"));
            return null;
        });
        route("/message/getNotice", "", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> n : table("notice")) {
                if (n.get("userUuid").equals(r.get("userUuid")) && ContactApi.newer(n, r.get("cacheIndex"))) {
                    out.add(n);
                }
            }
            return Collections.singletonMap("notices", out);
        });
        route("/friends/judgeAddFriends", "已添加", r -> {
            // 同意好友申请：来自通知时带 outsideUuid（申请人），来自搜索/通讯录时带 mobile
            String me = (String) mustUser(r.get("userUuid")).get("uuid"), other = r.get("outsideUuid");
            if (other == null || other.isEmpty()) {
                Map<String, Object> u = must("user", "mobile", r.get("mobile"), "该用户不存在");
                other = (String) u.get("uuid");
            }
            ContactApi.befriend(me, other);
            for (Map<String, Object> n : table("notice")) {
                if (me.equals(n.get("userUuid")) && "1".equals(n.get("noticeType")) && other.equals(n.get("outsideUserUuid"))) {
                    ContactApi.touch(n).put("status", "1");
                }
            }
            return null;
        });
        route("/friends/setRemarkLabel", "修改成功", r -> {
            Map<String, Object> f = ContactApi.friend(r.get("userUuid"), r.get("conversationUuid"));
            ContactApi.touch(f).put("remark", r.get("remark"));
            return null;
        });
        // 好友动态的查看权限（authorType 即 app 两个开关的组合，未设时为 3 即都开），存在好友记录上
        route("/friends/getPersonalDynamicAuthor", "", r -> {
            Object t = ContactApi.friend(r.get("userUuid"), r.get("friendsUuid")).get("authorType");
            return Collections.singletonMap("authorType", t == null ? "3" : t);
        });
        route("/friends/setPersonalDynamicAuthor", "设置成功", r -> {
            ContactApi.touch(ContactApi.friend(r.get("userUuid"), r.get("friendsUuid"))).put("authorType", r.get("authorType"));
            return null;
        });
        route("/message/getMessage", "", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            stored(r.get("userUuid"));
            for (Map<String, Object> m : table("mrow")) {
                if (m.get("useruuid").equals(r.get("userUuid")) && ContactApi.newer(m, r.get("cacheIndex"))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(m);
                    int n = 0;
                    for (String i : unread(m)) {
                        n += ContactApi.newer(Collections.singletonMap("cacheIndex", i), r.get("cacheIndex")) ? 1 : 0;
                    }
                    row.put("mesCount", String.valueOf(n));
                    out.add(row);
                }
            }
            return Collections.singletonMap("mrList", out);
        });
        route("/message/lookOverMessage", "", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : table("chat")) {
                if (c.get("userUuid").equals(r.get("userUuid")) && c.get("conversationUuid").equals(r.get("conversationUuid"))
                        && c.get("conversationType").equals(r.get("conversationType")) && ContactApi.newer(c, r.get("cacheIndex"))) {
                    out.add(c);
                }
            }
            return Collections.singletonMap("mrList", out);
        });
        route("/message/sendMessage", "发送成功", r -> {
            Map<String, Object> msg = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"contentType", "fileName", "fileSize", "mapSummary", "longitude", "latitude", "circuseeUuid", "isCircusee"}) {
                msg.put(k, r.get(k));
            }
            Upload file = r.files.get("file");
            msg.put("content", file != null ? saveFile(r, file) : r.get("messageContent"));
            return send(mustUser(r.get("senderUuid")), r.get("conversationUuid"), r.get("conversationType"), r.get("companyUuid"), msg);
        });
        route("/message/sendCardMessage", "发送成功", r -> {
            Map<String, Object> card = mustUser(r.get("fromUserUuid")), msg = new LinkedHashMap<String, Object>();
            msg.put("contentType", "9");
            msg.put("content", card.get("uuid"));
            msg.put("cardUserName", name(card));
            msg.put("cardUserIcon", card.get("icon"));
            return send(mustUser(r.get("senderUuid")), r.get("conversationUuid"), r.get("conversationType"), r.get("companyUuid"), msg);
        });
        route("/message/retransmission", "转发成功", r -> {
            // 转发：把发送人自己那份消息（可多条，逗号分隔）的内容发到新会话
            Map<String, Object> res = null;
            for (String id : r.get("messageUuidTotal").replace("'", "").split(",")) {
                Map<String, Object> old = null;
                for (Map<String, Object> c : table("chat")) {
                    if (id.equals(c.get("uuid")) && r.get("sendUuid").equals(c.get("userUuid"))) {
                        old = c;
                    }
                }
                if (old == null) {
                    throw new Fail("1", "消息不存在");
                }
                Map<String, Object> msg = new LinkedHashMap<String, Object>();
                for (String k : new String[]{"content", "contentType", "fileName", "fileSize", "mapSummary", "longitude", "latitude", "cardUserName", "cardUserIcon"}) {
                    msg.put(k, old.get(k));
                }
                res = send(mustUser(r.get("sendUuid")), r.get("conversationUuid"), r.get("conversationType"), r.get("companyUuid"), msg);
            }
            return res;
        });
        route("/message/revokeMessage", "已撤回", r -> {
            for (Map<String, Object> c : table("chat")) {
                if (c.get("uuid").equals(r.get("messageUuid"))) {
                    c.put("contentType", "6");
                    c.put("content", r.get("nickName") + "撤回了一条消息");
                    ContactApi.touch(c);
                }
            }
            return null;
        });
        route("/message/deleteMessage", "删除成功", r -> {
            Map<String, Object> m = find("mrow", "uuid", r.get("reminderUuid"));
            if (m != null) {
                table("mrow").remove(m);
            }
            return null;
        });
        route("/message/emptyMessageRecord", "已清空", r -> {
            table("chat").removeIf(c -> c.get("userUuid").equals(r.get("userUuid")) && c.get("conversationUuid").equals(r.get("conversationUuid")));
            return null;
        });
        route("/message/setMsgIsDistrub", "设置成功", r -> {
            for (Map<String, Object> m : table("mrow")) {
                if (m.get("useruuid").equals(r.get("loginUserUuid")) && m.get("conversationUuid").equals(r.get("conversationUuid"))) {
                    ContactApi.touch(m).put("isDistrub", r.get("isDistrub"));
                }
            }
            return null;
        });
        // 公告（"affiche" 表，键即 AfficheMol 的字段名）与预警消息（"yujing" 表，键即 ReadyWarnMol 的字段名，
        // 工作项在 items）：app 里没有发布它们的界面，每条记录带收件人 userUuid，列表只答已存的记录。
        route("/message/getGongGaoList", "", r -> Collections.singletonMap("tzs", mine("affiche", r.get("userUuid"))));
        route("/message/getYuJingXiaoXi", "", r -> {
            // 处理过的（有预警动态带着它的某个工作项）isChuLi 为 "1"
            for (Map<String, Object> w : mine("yujing", r.get("userUuid"))) {
                for (Map<String, Object> d : table("dynamic")) {
                    for (Object item : "1".equals(d.get("isYuJingDongTai")) ? (List<?>) w.get("items") : Collections.emptyList()) {
                        if (String.valueOf(d.get("workTableValJsonStr")).contains("\"gongzuoxianguuid\":\"" + ((Map<?, ?>) item).get("gongzuoxianguuid") + "\"")) {
                            w.put("isChuLi", "1");
                        }
                    }
                }
            }
            return Collections.singletonMap("yujingxiaoxi", mine("yujing", r.get("userUuid")));
        });
        route("/message/chuliyujing", "", r -> {
            Map<String, Object> w = must("yujing", "yujingxiaoxiUuid", r.get("yujingxiaoxiUuid"), "预警消息不存在");
            Map<String, Object> res = new LinkedHashMap<String, Object>(w);
            res.put("yujingxiaoxi", w.get("items"));
            return res;
        });
        route("/group/creatGroup", "创建成功", r -> {
            Map<String, Object> me = mustUser(r.get("createUserUuid"));
            Map<String, Object> g = newGroup(r.get("groupName"), r.get("groupType"), "", r.get("companyUuid"));
            join(g, me, "1");
            for (String u : r.get("membersUuid").split(";")) {
                join(g, mustUser(u), "3");
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("groupUuid", g.get("uuid"));
            res.put("groupName", g.get("gName"));
            return res;
        });
        route("/group/getMyGroups", "", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : table("member")) {
                if (m.get("userUuid").equals(r.get("userUuid"))) {
                    Map<String, Object> g = new LinkedHashMap<String, Object>(find("group", "uuid", m.get("groupUuid")));
                    g.put("myNickName", m.get("gNickName"));
                    g.put("personType", m.get("personType"));
                    g.put("cacheIndex", m.get("cacheIndex"));
                    out.add(g);
                }
            }
            return Collections.singletonMap("groups", out);
        });
        route("/group/groupDetail", "", r -> {
            Map<String, Object> g = mustGroup(r.get("groupUuid")), me = member(r.get("groupUuid"), r.get("userUuid"));
            Map<String, Object> res = new LinkedHashMap<String, Object>(g);
            res.put("myPersonType", me == null ? "" : me.get("personType"));
            res.put("groupPersons", members(r.get("groupUuid"), null));
            return res;
        });
        route("/group/geyGroupAdmin", "", r -> Collections.singletonMap("groupPersons", members(r.get("groupUuid"), "2")));
        route("/group/modifyGroupName", "修改成功", r -> {
            String name = r.get("groupName");
            if (name == null || name.isEmpty()) {
                throw new Fail("1", "群名称不能为空");
            }
            mustGroup(r.get("groupUuid")).put("gName", name);
            touchGroup(r.get("groupUuid"));
            for (Map<String, Object> m : table("mrow")) {
                if (m.get("conversationUuid").equals(r.get("groupUuid"))) {
                    ContactApi.touch(m).put("name", name);
                }
            }
            return null;
        });
        route("/group/modifyMyGroupNickName", "修改成功", r -> {
            ContactApi.touch(mustMember(r.get("groupUuid"), r.get("userUuid"))).put("gNickName", r.get("nickName"));
            return null;
        });
        route("/group/addGroupMembers", "添加成功", r -> {
            Map<String, Object> g = mustGroup(r.get("groupUuid"));
            for (String u : r.get("memberUuids").split(";")) {
                join(g, mustUser(u), "3");
            }
            return null;
        });
        route("/group/removeGroupMembers", "移除成功", r -> {
            for (String u : r.get("memberUuids").split(";")) {
                table("member").remove(mustMember(r.get("groupUuid"), u));
            }
            touchGroup(r.get("groupUuid"));
            return null;
        });
        route("/group/setGroupAdmin", "设置成功", r -> {
            if (!"1".equals(mustMember(r.get("groupUuid"), r.get("userUuid")).get("personType"))) {
                throw new Fail("1", "只有群主可以设置管理员");
            }
            ContactApi.touch(mustMember(r.get("groupUuid"), r.get("toUserUuid"))).put("personType", "2");
            return null;
        });
        route("/group/deleteGroupAdmin", "已取消管理员", r -> {
            ContactApi.touch(mustMember(r.get("groupUuid"), r.get("userUuid"))).put("personType", "3");
            return null;
        });
        route("/group/groupCreaterChange", "转让成功", r -> {
            Map<String, Object> from = mustMember(r.get("groupUuid"), r.get("userUuid")), to = mustMember(r.get("groupUuid"), r.get("toUserUuid"));
            if (!"1".equals(from.get("personType"))) {
                throw new Fail("1", "只有群主可以转让");
            }
            ContactApi.touch(from).put("personType", "3");
            ContactApi.touch(to).put("personType", "1");
            return null;
        });
        route("/group/exitGroup", "已退出", r -> {
            table("member").remove(mustMember(r.get("groupUuid"), r.get("userUuid")));
            touchGroup(r.get("groupUuid"));
            return null;
        });
        route("/group/dismissGroup", "已解散", r -> {
            mustGroup(r.get("groupUuid")).put("state", "0");
            touchGroup(r.get("groupUuid"));
            return null;
        });
        route("/group/createCode", "", r -> {
            // 群二维码：图片的内容即群的 uuid
            Map<String, Object> g = mustGroup(r.get("groupUuid"));
            Upload code = new Upload();
            code.name = "qrcode.png";
            code.data = ((String) g.get("uuid")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            g.put("qrpath", saveFile(r, code));
            return Collections.singletonMap("qrpath", g.get("qrpath"));
        });
    }

    /** 新存的公告、预警消息在收件人的会话列表里亮起一行（mesType 6 公告、5 预警），每条计一条未读。 */
    static void stored(String user) {
        for (String[] t : new String[][]{{"affiche", "6", "通知公告", "tzTitle"}, {"yujing", "5", "预警消息", "wtName"}}) {
            for (Map<String, Object> a : mine(t[0], user)) {
                if (map("shown").put((String) a.get("uuid"), a) == null) {
                    Map<String, Object> row = row(user, t[0], "1", "");
                    row.put("mesType", t[1]);
                    row.put("name", t[2]);
                    row.put("mesContent", a.get(t[3]));
                    row.put("isShow", "1");
                    row.put("createDate", String.valueOf(System.currentTimeMillis()));
                    unread(ContactApi.touch(row)).add((String) row.get("cacheIndex"));
                }
            }
        }
    }

    /** 表里收件人为 user 的记录。 */
    static List<Map<String, Object>> mine(String table, String user) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : table(table)) {
            if (m.get("userUuid").equals(user)) {
                out.add(m);
            }
        }
        return out;
    }

    /** 加入群（已在群里则不变）。 */
    /** 新建一个群（"group" 表），还没有成员。 */
    static Map<String, Object> newGroup(Object name, Object type, Object icon, Object companyUuid) {
        Map<String, Object> g = newRecord("group");
        g.put("gUuid", g.get("uuid"));
        g.put("gName", name);
        g.put("gType", type);
        g.put("groupIcon", icon);
        g.put("companyUuid", companyUuid);
        g.put("state", "1");
        return g;
    }

    static void join(Map<String, Object> g, Map<String, Object> u, String personType) {
        String gid = (String) g.get("uuid");
        if (member(gid, (String) u.get("uuid")) == null) {
            Map<String, Object> m = newRecord("member");
            m.put("groupUuid", gid);
            m.put("userUuid", u.get("uuid"));
            m.put("userNickName", name(u));
            m.put("userIcon", u.get("icon"));
            m.put("gNickName", name(u));
            m.put("personType", personType);
            ContactApi.touch(m);
        }
    }

    /** 群的成员（personType 不为空时只要这一种）。 */
    static List<Map<String, Object>> members(String group, String personType) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : table("member")) {
            if (group.equals(m.get("groupUuid")) && (personType == null || personType.equals(m.get("personType")))) {
                out.add(m);
            }
        }
        return out;
    }

    /** 群有改动：群的每个成员记录换新 cacheIndex，getMyGroups 会再答它。 */
    static void touchGroup(String group) {
        for (Map<String, Object> m : members(group, null)) {
            ContactApi.touch(m);
        }
    }

    static Map<String, Object> mustMember(String group, String user) {
        Map<String, Object> m = member(group, user);
        if (m == null) {
            throw new Fail("1", "不是群成员");
        }
        return m;
    }

    /** 发一条消息：给会话的每个参与者存一份聊天记录、更新会话行；应答收信人的手机号（逗号分隔，给 IM 用）。 */
    static Map<String, Object> send(Map<String, Object> from, String conv, String type, String companyUuid, Map<String, Object> msg) {
        String me = (String) from.get("uuid"), id = java.util.UUID.randomUUID().toString().replace("-", ""), now = String.valueOf(System.currentTimeMillis());
        boolean group = "3".equals(type) || "4".equals(type);
        List<String> to = new ArrayList<String>();
        if (group) {
            Map<String, Object> g = mustGroup(conv);
            if (member(conv, me) == null) {
                throw new Fail("2", "您已被管理员移出群");
            }
            for (Map<String, Object> m : table("member")) {
                if (conv.equals(m.get("groupUuid"))) {
                    to.add((String) m.get("userUuid"));
                }
            }
        } else {
            mustUser(conv);
            to.add(me);
            to.add(conv);
        }
        StringBuilder mobiles = new StringBuilder();
        for (String owner : to) {
            boolean mine = owner.equals(me);
            String other = group ? conv : mine ? conv : me;
            Map<String, Object> c = newRecord("chat");
            c.putAll(msg);
            c.put("uuid", id);
            c.put("userUuid", owner);
            c.put("conversationUuid", other);
            c.put("conversationType", type);
            c.put("companyUuid", companyUuid == null ? "" : companyUuid);
            c.put("conversationMenberUuid", group ? me : "");
            c.put("conversationName", group ? find("group", "uuid", conv).get("gName") : name(find("user", "uuid", other)));
            c.put("conversationIcon", find("user", "uuid", me).get("icon"));
            c.put("isSend", mine ? "0" : "1");
            c.put("state", "0");
            c.put("createDate", now);
            ContactApi.touch(c);
            Map<String, Object> row = row(owner, other, type, companyUuid);
            row.put("mesType", "2");
            row.put("mesContent", "1".equals(msg.get("contentType")) ? msg.get("content") : "[" + msg.get("contentType") + "]");
            row.put("senderNickName", name(from));
            row.put("isShow", "1");
            row.put("createDate", now);
            ContactApi.touch(row);
            if (!mine) {
                unread(row).add((String) row.get("cacheIndex"));
                Object mobile = find("user", "uuid", owner).get("mobile");
                mobiles.append(mobiles.length() == 0 ? "" : ",").append(mobile);
            }
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("mobiles", mobiles.toString());
        res.put("messageUuid", id);
        return res;
    }

    /** owner 的会话行（个人会话以对方为名，群以群名），没有则新建。 */
    static Map<String, Object> row(String owner, String conv, String type, String companyUuid) {
        for (Map<String, Object> m : table("mrow")) {
            if (owner.equals(m.get("useruuid")) && conv.equals(m.get("conversationUuid")) && type.equals(m.get("conversationType"))) {
                return m;
            }
        }
        Map<String, Object> m = newRecord("mrow");
        m.put("useruuid", owner);
        m.put("conversationUuid", conv);
        m.put("conversationType", type);
        m.put("companyUuid", companyUuid == null ? "" : companyUuid);
        m.put("isDistrub", "0");
        m.put("changeOrderFlag", 0);
        Map<String, Object> g = find("group", "uuid", conv), u = find("user", "uuid", conv);
        m.put("name", g != null ? g.get("gName") : u != null ? name(u) : "");
        m.put("icon", g != null ? g.get("groupIcon") : u != null ? u.get("icon") : "");
        if (g != null) {
            m.put("groupType", g.get("gType"));
        }
        return m;
    }

    /** 给 owner 一条通知（type 即 noticeType），并在其会话列表里亮起“通知”行。 */
    static Map<String, Object> notice(String owner, String type, Map<String, Object> from, String content, String outsideUuid) {
        Map<String, Object> n = newRecord("notice");
        n.put("userUuid", owner);
        n.put("noticeType", type);
        n.put("name", name(from));
        n.put("icon", from.get("icon"));
        n.put("content", content);
        n.put("status", "0");
        n.put("outsideUserUuid", from.get("uuid"));
        n.put("outsideUuid", outsideUuid);
        ContactApi.touch(n);
        Map<String, Object> row = row(owner, "notice", "1", "");
        row.put("mesType", "4");
        row.put("name", "通知");
        row.put("mesContent", content);
        row.put("isShow", "1");
        row.put("createDate", String.valueOf(System.currentTimeMillis()));
        unread(ContactApi.touch(row)).add((String) row.get("cacheIndex"));
        return n;
    }

    @SuppressWarnings("unchecked")
    static List<String> unread(Map<String, Object> row) {
        List<String> l = (List<String>) map("unread").get(row.get("uuid"));
        if (l == null) {
            map("unread").put((String) row.get("uuid"), l = new ArrayList<String>());
        }
        return l;
    }

    static String name(Map<String, Object> u) {
        Object n = u.get("nickName");
        return String.valueOf(n != null && !"".equals(n) ? n : u.get("mobile"));
    }

    static Map<String, Object> mustGroup(String uuid) {
        return must("group", "uuid", uuid, "群不存在");
    }

    static Map<String, Object> member(String group, String user) {
        for (Map<String, Object> m : table("member")) {
            if (group.equals(m.get("groupUuid")) && user.equals(m.get("userUuid"))) {
                return m;
            }
        }
        return null;
    }
}
