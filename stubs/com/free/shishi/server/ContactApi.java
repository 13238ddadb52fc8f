/*
 * Serves the app's contact and company endpoints from in-memory tables: register() binds each path
 * to a lambda that reads request fields, reads or changes rows from table(...), and either returns
 * a map or list as the answer or throws Fail with a code and message. Most handlers go through a
 * few shared lookups: company, department and person throw Fail when a row is missing, and members
 * and view build answer rows. view copies a personnel row and adds the current company, user and
 * department values, so changes made elsewhere show up on the next call. Each change to a friend
 * or notice row goes through touch, which takes the next number from the shared "seq" counter (the
 * first is 1000000001). newer then uses that number so list calls return only rows changed since
 * the app's last cacheIndex. A friend row is created on first use by friend as a pending link, and
 * befriend then marks both directions as accepted.
 */
package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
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
        route("/friends/getMenberInfoByMenberId", "", r -> {
            // 一个用户的资料：isFriends "1" 已是好友、"2" 已申请待同意、"0" 不是好友；带 companyUuid 时加上其在该企业的部门与职位
            Map<String, Object> u = AccountApi.mustUser(r.get("menberUuid"));
            Map<String, Object> res = new LinkedHashMap<String, Object>(u);
            res.putIfAbsent("sex", "");
            String me = r.get("userUuid"), other = (String) u.get("uuid");
            Map<String, Object> f = find2("friends", "useruuid", me, "toUserUuid", other);
            res.put("isFriends", f != null && "1".equals(f.get("isAdopt")) ? "1" : pending(me, other) ? "2" : "0");
            for (Map<String, Object> p : table("personnel")) {
                if (p.get("companyUuid").equals(r.get("companyUuid")) && p.get("userUuid").equals(other)) {
                    Map<String, Object> v = view(p);
                    for (String k : new String[]{"companyName", "departmentName", "position"}) {
                        res.put(k, v.get(k));
                    }
                }
            }
            return res;
        });
        route("/user/judgeIsFriend", "", r -> {
            // 扫到的个人二维码（内容为用户 uuid）：该用户的资料；isColleague "1" 为与我同在一个企业，并带其在该企业的姓名与企业名
            Map<String, Object> u = AccountApi.mustUser(r.get("buildUserUuid"));
            Map<String, Object> res = new LinkedHashMap<String, Object>(u);
            res.putIfAbsent("sex", "");
            res.put("isColleague", "0");
            for (Map<String, Object> p : table("personnel")) {
                if (p.get("userUuid").equals(u.get("uuid")) && find2("personnel", "companyUuid", p.get("companyUuid"), "userUuid", r.get("userUuid")) != null) {
                    res.put("isColleague", "1");
                    res.put("name", p.get("realName"));
                    res.put("companyDepartName", view(p).get("companyName"));
                }
            }
            return res;
        });
        route("/friends/friendFocus", "关注成功", r -> focus(r, "0"));
        route("/friends/cancleFriendFocus", "已取消关注", r -> focus(r, "1"));
        route("/contacts/searchUserShiShiCompany", "", r -> {
            String key = r.get("searchContent");
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            List<Map<String, Object>> users = new ArrayList<Map<String, Object>>(), companys = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> u : table("user")) {
                if (has(u.get("mobile"), key) || has(u.get("nickName"), key)) {
                    users.add(u);
                }
            }
            for (Map<String, Object> c : table("company")) {
                if (has(c.get("companyName"), key)) {
                    companys.add(c);
                }
            }
            res.put("users", users);
            res.put("companys", companys);
            res.put("things", new ArrayList<Object>());
            return res;
        });
        // 企业："company" 表一条一个企业；部门在 "department" 表（pUuid 为上级部门，"" 为顶级）；
        // 成员在 "personnel" 表，一人一企业一条，departmentUuid 为 ";" 连接的所在部门（"" 为不在部门里），
        // personType "1" 创建者、"2" 管理员、"3" 员工。
        route("/company/create", "创建成功", r -> {
            String name = decode(r.get("companyName"));
            if (find("company", "companyName", name) != null) {
                throw new Fail("1", "该企业名称已存在");
            }
            Map<String, Object> c = newRecord("company");
            c.put("companyUuid", c.get("uuid"));
            c.put("companyName", name);
            c.put("companyIcon", r.files.containsKey("icon") ? saveFile(r, r.files.get("icon")) : null);
            c.put("createUserUuid", r.get("userUuid"));
            c.put("state", "1");
            Map<String, Object> u = find("user", "uuid", r.get("userUuid"));
            return view(join(c, u, (String) u.get("mobile"), (String) u.get("nickName"), "", "1"));
        });
        route("/company/getCompanyAndDepartment", "", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : table("personnel")) {
                if (p.get("userUuid").equals(r.get("userUuid"))) {
                    for (String d : ((String) p.get("departmentUuid")).split(";", -1)) {
                        Map<String, Object> row = view(p);
                        Map<String, Object> dep = find("department", "departmentUuid", d);
                        row.put("departmentUuid", d);
                        row.put("departmentName", dep == null ? "" : dep.get("departmentName"));
                        rows.add(row);
                    }
                }
            }
            for (Map<String, Object> gone : table("personnelGone")) {
                if (gone.get("userUuid").equals(r.get("userUuid"))) {
                    rows.add(gone);
                }
            }
            return Collections.singletonMap("companyAndDepartment", rows);
        });
        route("/company/updateCompanyName", "修改成功", r -> {
            Map<String, Object> c = company(r.get("companyUuid"));
            c.put("companyName", r.get("companyName"));
            return new LinkedHashMap<String, Object>(c);
        });
        route("/company/getCompanyIcon", "", r -> Collections.singletonMap("companyIcon", company(r.get("companyUuid")).get("companyIcon")));
        route("/company/modifyCompanyIcon", "修改成功", r -> {
            Map<String, Object> c = company(r.get("companyUuid"));
            c.put("companyIcon", saveFile(r, r.files.get("icon")));
            return Collections.singletonMap("companyIcon", c.get("companyIcon"));
        });
        route("/company/addDepartment", "添加成功", r -> {
            Map<String, Object> c = company(r.get("companyUuid"));
            String name = r.get("departmentName"), parent = r.get("departmentUuid");
            for (Map<String, Object> d : children(c, parent)) {
                if (d.get("departmentName").equals(name)) {
                    throw new Fail("1", "该部门已存在");
                }
            }
            Map<String, Object> d = newRecord("department");
            d.put("departmentUuid", d.get("uuid"));
            d.put("departmentName", name);
            d.put("pUuid", parent);
            d.put("companyUuid", c.get("companyUuid"));
            d.put("companyName", c.get("companyName"));
            d.put("isCreateGroup", "0");
            d.put("state", "1");
            d.put("createDate", String.valueOf(System.currentTimeMillis()));
            return d;
        });
        route("/company/getDepartment", "", r -> {
            Map<String, Object> c = company(r.get("companyUuid")), res = new LinkedHashMap<String, Object>();
            Map<String, Object> d = find("department", "departmentUuid", r.get("departmentUuid"));
            res.put("isCreateGroup", d == null ? "0" : d.get("isCreateGroup"));
            res.put("departments", children(c, r.get("departmentUuid")));
            return res;
        });
        route("/company/modifyDepartmentName", "修改成功", r -> {
            Map<String, Object> d = department(r.get("departmentUuid"));
            d.put("departmentName", r.get("departmentName"));
            return d;
        });
        route("/company/deleteDepartment", "删除成功", r -> {
            Map<String, Object> d = department(r.get("departmentUuid"));
            if (!children(company(r.get("companyUuid")), r.get("departmentUuid")).isEmpty() || !members(r.get("companyUuid"), r.get("departmentUuid")).isEmpty()) {
                throw new Fail("1", "请先删除部门下的子部门和成员");
            }
            table("department").remove(d);
            return null;
        });
        route("/company/managePersonel", "", r -> {
            Map<String, Object> c = company(r.get("companyUuid")), res = new LinkedHashMap<String, Object>();
            List<Map<String, Object>> deps = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> d : children(c, r.get("departmentUuid"))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(d);
                row.put("count", String.valueOf(members((String) c.get("companyUuid"), (String) d.get("departmentUuid")).size()));
                deps.add(row);
            }
            res.put("persons", members(r.get("companyUuid"), r.get("departmentUuid")));
            res.put("departments", deps);
            return res;
        });
        route("/company/getALLPersonel", "", r -> Collections.singletonMap("AllCompanyAdmin", members(r.get("companyUuid"), null)));
        route("/company/personSingleAdd", "添加成功", r -> {
            addPerson(r, r.get("mobile"), r.get("realName"));
            return null;
        });
        route("/company/addPersoon", "添加成功", r -> {
            List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
            for (String mobile : String.valueOf(r.get("mobile")).split(";")) {
                added.add(addPerson(r, mobile, r.get("realName")));
            }
            return Collections.singletonMap("addPersons", added);
        });
        route("/company/updatePersonnelMessage", "修改成功", r -> {
            Map<String, Object> p = person(r.get("companyUuid"), r.get("userUuid"));
            for (String k : new String[]{"realName", "companyMobile", "position", "isDepartmentSupervisor"}) {
                if (r.get(k) != null) {
                    p.put(k, r.get(k));
                }
            }
            return view(p);
        });
        route("/company/updatePersonnelDepartmentUuid", "修改成功", r -> {
            Map<String, Object> p = person(r.get("companyUuid"), r.get("userUuid"));
            p.put("departmentUuid", r.get("departmentUuid"));
            return view(p);
        });
        route("/company/deletePersonel", "删除成功", r -> {
            Map<String, Object> p = person(r.get("companyUuid"), r.get("userUuid"));
            if ("1".equals(p.get("personType"))) {
                throw new Fail("1", "不能删除企业创建者");
            }
            table("personnel").remove(p);
            for (String d : ((String) p.get("departmentUuid")).split(";", -1)) {
                Map<String, Object> gone = view(p);
                gone.put("departmentUuid", d);
                gone.put("state", "0");
                table("personnelGone").add(gone);
            }
            return null;
        });
        route("/company/getCompanyAdmin", "", r -> {
            List<Map<String, Object>> admins = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : members(r.get("companyUuid"), null)) {
                if (!"3".equals(p.get("personType"))) {
                    admins.add(p);
                }
            }
            return Collections.singletonMap("AllCompanyAdmin", admins);
        });
        route("/company/createCompanyAdmin", "设置成功", r -> admin(r, "2"));
        route("/company/deleteConpanyAdmin", "删除成功", r -> admin(r, "3"));
        route("/company/createSuperior", "设置成功", r -> {
            Map<String, Object> p = person(r.get("companyUuid"), r.get("userUuid"));
            Map<String, Object> s = person(r.get("companyUuid"), r.get("superiorUuid"));
            p.put("superiorUuid", s.get("userUuid"));
            p.put("superiorName", s.get("realName"));
            // 应答即所设的上级（app 以 SuperiorMol 读 name、nickName）
            Map<String, Object> res = view(s);
            res.put("name", s.get("realName"));
            return res;
        });
        route("/company/getSuperoirUserInfo", "", r -> view(person(r.get("companyUuid"), r.get("superiorUuid"))));
        // 企业邀请：二维码图片的内容即企业的 uuid
        route("/company/createQRCode", "", r -> {
            Map<String, Object> c = company(r.get("companyUuid"));
            Upload code = new Upload();
            code.name = "qrcode.png";
            code.data = ((String) c.get("companyUuid")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            c.put("qrpath", saveFile(r, code));
            return Collections.singletonMap("qrpath", c.get("qrpath"));
        });
        route("/company/getCompanyNameAndIcon", "", r -> {
            Map<String, Object> c = company(r.get("companyUuid")), res = new LinkedHashMap<String, Object>();
            res.put("companyName", c.get("companyName"));
            res.put("companyIcon", c.get("companyIcon"));
            return res;
        });
        // 申请加入企业：企业的创建者与管理员各得一条企业通知（noticeType "7"，outsideUuid 为企业）
        route("/company/joinCompany", "申请已发送", r -> {
            Map<String, Object> c = company(r.get("companyUuid")), u = find("user", "uuid", r.get("userUuid"));
            for (Map<String, Object> p : members(r.get("companyUuid"), null)) {
                if (p.get("userUuid").equals(r.get("userUuid"))) {
                    throw new Fail("1", "您已在该企业中");
                }
            }
            for (Map<String, Object> p : members(r.get("companyUuid"), null)) {
                if (!"3".equals(p.get("personType"))) {
                    companyNotice((String) p.get("userUuid"), "7", u, r.get("verifyInfo"), (String) c.get("companyUuid"));
                }
            }
            return null;
        });
        // 管理员同意加入企业：申请人成为员工，同一申请的通知都记为已同意
        route("/company/tongyijiaruqiye", "已同意", r -> {
            Map<String, Object> n = find("notice", "uuid", r.get("noticeUuid"));
            if (n == null || !"7".equals(n.get("noticeType"))) {
                throw new Fail("1", "通知不存在");
            }
            Map<String, Object> c = company((String) n.get("outsideUuid")), u = find("user", "uuid", n.get("outsideUserUuid"));
            for (Map<String, Object> p : members((String) c.get("companyUuid"), null)) {
                if (p.get("userUuid").equals(u.get("uuid"))) {
                    throw new Fail("1", "该员工已在企业中");
                }
            }
            join(c, u, (String) u.get("mobile"), (String) u.get("nickName"), "", "3");
            for (Map<String, Object> o : table("notice")) {
                if ("7".equals(o.get("noticeType")) && c.get("companyUuid").equals(o.get("outsideUuid")) && u.get("uuid").equals(o.get("outsideUserUuid"))) {
                    touch(o).put("status", "1");
                }
            }
            return null;
        });
        // 企业全员群（groupType "4"）只能建一个：已建时答失败
        route("/group/isCreateFullMemberGroup", "", r -> {
            for (Map<String, Object> g : table("group")) {
                if ("4".equals(g.get("gType")) && r.get("companyUuid").equals(g.get("companyUuid")) && "1".equals(g.get("state"))) {
                    throw new Fail("1", "已创建全员群");
                }
            }
            return null;
        });
        // 标签选联系人的列表（app 从服务器主机上直接取）：每个用户一条，title 为昵称（没有时为手机号），listimage 为头像（没有时为占位头像）
        plain("/zhbj/photos/photos_1.json", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> u : table("user")) {
                Map<String, Object> news = new LinkedHashMap<String, Object>();
                news.put("title", u.get("nickName") != null ? u.get("nickName") : u.get("mobile"));
                String icon = (String) u.get("icon");
                news.put("listimage", icon == null || icon.isEmpty() ? "http://" + r.host + StubServer.HEAD : icon);
                list.add(news);
            }
            return list;
        });
        // 部门群（groupType "2"）：创建人与部门的成员，每个部门一个
        route("/group/createDepartmentGroup", "创建成功", r -> {
            Map<String, Object> d = department(r.get("departmentUuid")), me = AccountApi.mustUser(r.get("userUuid"));
            if ("1".equals(d.get("isCreateGroup"))) {
                throw new Fail("1", "已创建部门群");
            }
            Map<String, Object> g = MessageApi.newGroup(d.get("departmentName"), "2", "", d.get("companyUuid"));
            MessageApi.join(g, me, "1");
            for (Map<String, Object> p : members((String) d.get("companyUuid"), (String) d.get("departmentUuid"))) {
                MessageApi.join(g, AccountApi.mustUser((String) p.get("userUuid")), "3");
            }
            d.put("isCreateGroup", "1");
            return Collections.singletonMap("groupUuid", g.get("uuid"));
        });
    }

    /** 给 owner 一条企业通知（MessageApi 的 "notice" 表），并在其企业会话列表（conversationType "2"）里亮起“通知”行。 */
    static void companyNotice(String owner, String type, Map<String, Object> from, String content, String companyUuid) {
        Map<String, Object> n = newRecord("notice");
        n.put("userUuid", owner);
        n.put("noticeType", type);
        n.put("name", MessageApi.name(from));
        n.put("icon", from.get("icon"));
        n.put("content", content);
        n.put("status", "0");
        n.put("outsideUserUuid", from.get("uuid"));
        n.put("outsideUuid", companyUuid);
        n.put("invitedCompanyUuid", companyUuid);
        touch(n);
        Map<String, Object> row = MessageApi.row(owner, "notice", "2", companyUuid);
        row.put("mesType", "4");
        row.put("name", "通知");
        row.put("mesContent", content);
        row.put("isShow", "1");
        row.put("createDate", String.valueOf(System.currentTimeMillis()));
        MessageApi.unread(touch(row)).add((String) row.get("cacheIndex"));
    }

    static Map<String, Object> find2(String table, String k1, Object v1, String k2, Object v2) {
        for (Map<String, Object> rec : table(table)) {
            if (v1 != null && v1.equals(rec.get(k1)) && v2 != null && v2.equals(rec.get(k2))) {
                return rec;
            }
        }
        return null;
    }

    /** me 已向 other 发出、对方尚未同意的好友申请（MessageApi 的 "notice" 表）。 */
    static boolean pending(String me, String other) {
        for (Map<String, Object> n : table("notice")) {
            if (other.equals(n.get("userUuid")) && "1".equals(n.get("noticeType")) && me.equals(n.get("outsideUserUuid")) && !"1".equals(n.get("status"))) {
                return true;
            }
        }
        return false;
    }

    static Object focus(Req r, String focus) {
        touch(friend(r.get("userUuid"), r.get("friendsUuid"))).put("friendFocus", focus);
        return null;
    }

    static boolean has(Object value, String key) {
        return value != null && key != null && !key.isEmpty() && value.toString().contains(key);
    }

    static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    static Map<String, Object> company(String uuid) {
        return must("company", "companyUuid", uuid, "企业不存在");
    }

    static Map<String, Object> department(String uuid) {
        return must("department", "departmentUuid", uuid, "部门不存在");
    }

    /** 企业 c 里上级为 parent（"" 或 null 为顶级）的部门。 */
    static List<Map<String, Object>> children(Map<String, Object> c, String parent) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : table("department")) {
            if (d.get("companyUuid").equals(c.get("companyUuid")) && d.get("pUuid").equals(parent == null ? "" : parent)) {
                list.add(d);
            }
        }
        return list;
    }

    /** 企业成员：department 为 null 时全部，否则只是直属该部门（"" 为不在任何部门）的成员。 */
    static List<Map<String, Object>> members(String companyUuid, String department) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : table("personnel")) {
            if (p.get("companyUuid").equals(companyUuid) && (department == null
                    || java.util.Arrays.asList(((String) p.get("departmentUuid")).split(";", -1)).contains(department))) {
                list.add(view(p));
            }
        }
        return list;
    }

    static Map<String, Object> person(String companyUuid, String userUuid) {
        for (Map<String, Object> p : table("personnel")) {
            if (p.get("companyUuid").equals(companyUuid) && p.get("userUuid").equals(userUuid)) {
                return p;
            }
        }
        throw new Fail("1", "该员工不在企业中");
    }

    static Map<String, Object> addPerson(Req r, String mobile, String realName) {
        Map<String, Object> c = company(r.get("companyUuid")), u = find("user", "mobile", mobile);
        if (u == null) {
            throw new Fail("1", "该手机号未注册");
        }
        for (Map<String, Object> p : table("personnel")) {
            if (p.get("companyUuid").equals(c.get("companyUuid")) && p.get("userUuid").equals(u.get("uuid"))) {
                throw new Fail("1", "该员工已在企业中");
            }
        }
        String name = realName == null || realName.isEmpty() ? (String) u.get("nickName") : realName;
        return view(join(c, u, mobile, name, r.get("departmentUuid") == null ? "" : r.get("departmentUuid"), "3"));
    }

    static Map<String, Object> join(Map<String, Object> c, Map<String, Object> u, String mobile, String realName, String departmentUuid, String personType) {
        Map<String, Object> p = newRecord("personnel");
        p.put("companyUuid", c.get("companyUuid"));
        p.put("userUuid", u.get("uuid"));
        p.put("uUuid", u.get("uuid"));
        p.put("realName", realName == null ? mobile : realName);
        p.put("companyMobile", mobile);
        p.put("departmentUuid", departmentUuid);
        p.put("personType", personType);
        p.put("state", "1");
        p.put("createDate", String.valueOf(System.currentTimeMillis()));
        return p;
    }

    /** 应答用的成员：记录加上企业与用户的现值。 */
    static Map<String, Object> view(Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<String, Object>(p), c = find("company", "companyUuid", p.get("companyUuid"));
        Map<String, Object> u = find("user", "uuid", p.get("userUuid"));
        v.put("companyName", c.get("companyName"));
        v.put("companyIcon", c.get("companyIcon"));
        v.put("nickName", u.get("nickName"));
        v.put("userIcon", u.get("icon"));
        v.put("icon", u.get("icon"));
        v.put("mobile", u.get("mobile"));
        v.put("sex", u.get("sex") == null ? "" : u.get("sex"));
        Map<String, Object> d = find("department", "departmentUuid", p.get("departmentUuid"));
        v.put("departmentName", d == null ? "" : d.get("departmentName"));
        return v;
    }

    static Object admin(Req r, String personType) {
        Map<String, Object> p = person(r.get("companyUuid"), r.get("userUuid"));
        if ("1".equals(p.get("personType"))) {
            throw new Fail("1", "企业创建者不能更改");
        }
        p.put("personType", personType);
        return view(p);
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
        f.put("sex", u.get("sex") == null ? "" : u.get("sex"));
        f.put("signature", u.get("signature"));
        f.put("shishiid", u.get("thingNo"));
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
