/*
 * Registers the thing, dynamic, comment-notice, work-form and sign-in routes of this stub server.
 * Each route binds a path to a success message and a handler. A handler reads request fields
 * through r.get and uploads through r.files, then reads or changes records with table, find,
 * newRecord and must, or throws Fail with code "1" to reject input. The view helpers copy a stored
 * record into a new ordered map, add the same value under several key names, and fill in names and
 * icons looked up in the user table. Listings such as myThings, dynamics and notices put later
 * table entries first. The page helper then slices the result by a 1-based page number and a page
 * length that defaults to 10.
 */
package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 事事：事物、成员、动态（附件）、评论与通知、搜索与分类、工作表单、签到、申请加入、打分。
 * 表与键（键即 app 上传/读取的字段名）：
 * "thing"：uuid, userUuid（创建人）, name, icon, cityId, positionDetail, leiBie, thingInfo, description, departmentUuid,
 * companyUuid, privacySettings, privacyMembers, templateUuids, longitude, latitude, createDate（毫秒）, isArchive；
 * "thingMember"：thingsUuid, userUuid, author（"1;2;…"）, thingsRole（"1" 创建者，"2" 管理员）, focusAuthor；
 * "dynamic"：uuid, thingsUuid, userUuid, dynamicTextContent, position, longitude, latitude, remindRead, enclosureUrl（相对路径逗号分隔）,
 * isZhiJian, workTableValJsonStr, wtUuid, isYuJingDongTai, createDate, laudCount, praiseUsers；
 * "comment"：uuid, dynamicUuid, parentCommentUuid, operatorUuid, uttererUuid, commentTextContent, commentCategory, commentEnclosureUrl, aiteMembers, createDate, isRead；
 * "workManifest"（工作表单）：uuid, wtName, wtInfo, columInfo, companyUuid, thingUuid, cols（字段列表）；
 * "workValue"：dongtaiUuid, wtUuid, userUuid, workTableValJsonStr；"score"：wtUuid, userUuid, dafenJson, pingjunfen；
 * "signIn"：uuid, userUuid, signUpAddr, signUpComments, signUpCompanyUuid, signUpCompanyName, signUpLongitude, signUpLatitude, createDate；
 * "joinRequest"：thingsUuid, userUuid, applactionMsg, state。
 */
public class ShishiApi {

    static final String ALL = "1;2;3;4;5;6;7;8";
    private static final Gson GSON = new Gson();

    static void register() {
        route("/thing/updateIcon", "上传成功", r -> Collections.singletonMap("url", saveFile(r, r.files.get("image"))));
        route("/thing/create", "创建成功", r -> {
            if (empty(r.get("name"))) {
                throw new Fail("1", "请填写事事名称");
            }
            Map<String, Object> t = newRecord("thing");
            for (String k : new String[]{"userUuid", "icon", "name", "cityId", "positionDetail", "leiBie", "thingInfo", "description",
                    "departmentUuid", "companyUuid", "privacySettings", "privacyMembers", "templateUuids", "longitude", "latitude"}) {
                t.put(k, r.get(k));
            }
            t.put("createDate", now());
            t.put("isArchive", "0");
            addMember(t.get("uuid"), r.get("userUuid"), ALL, "1");
            for (Map<String, Object> m : jsonList(r.get("thingsMemberAuthor"))) {
                addMember(t.get("uuid"), m.get("userUuid"), (String) m.get("author"), "0");
            }
            return Collections.singletonMap("thingsUuid", t.get("uuid"));
        });
        route("/thing/thingsList", "", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : myThings(r.get("userUUid"))) {
                list.add(thingView(t));
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("things", page(list, r, "showLength"));
            return res;
        });
        route("/thing/thingsSelectQuery", "", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : select(r)) {
                list.add(thingView(t));
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("mapListOfThings", page(list, r, null));
            res.put("baseAttachmentUrl", base(r));
            // 我的事的刷新读同一份列表
            res.put("mapListOfTD", res.get("mapListOfThings"));
            res.put("preUrl", base(r));
            return res;
        });
        route("/thing/queryThingsByKey", "", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : myThings(r.get("userUuid"))) {
                if (matches(t, r)) {
                    list.add(thingView(t));
                }
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("mapListOfThings", list);
            res.put("baseAttachmentUrl", base(r));
            return res;
        });
        route("/thing/getAllThingsType", "", r -> {
            // 分类即用户所在事物填的类别
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            List<Object> seen = new ArrayList<Object>();
            for (Map<String, Object> t : myThings(r.get("userUuid"))) {
                if (!empty((String) t.get("leiBie")) && !seen.contains(t.get("leiBie"))) {
                    seen.add(t.get("leiBie"));
                    list.add(Collections.singletonMap("leiBie", t.get("leiBie")));
                }
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("mapListOfThings", list);
            res.put("baseAttachmentUrl", base(r));
            return res;
        });
        route("/thing/thingsDetail", "", r -> {
            Map<String, Object> t = mustThing(r.get("thingsUuid"));
            Map<String, Object> me = member(t.get("uuid"), r.get("userUUid"));
            Map<String, Object> info = thingView(t);
            info.put("tSummary", t.get("thingInfo"));
            info.put("thingsCreateDate", t.get("createDate"));
            info.put("userAuthor", me == null ? "" : me.get("author"));
            info.put("focusAuthor", me == null ? "" : me.get("focusAuthor"));
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : members(t.get("uuid"))) {
                members.add(memberView(m));
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("isBelong", me == null ? "0" : "1");
            res.put("thingsRole", me == null ? "" : me.get("thingsRole"));
            res.put("isfocuser", "0");
            res.put("thingsInfo", info);
            res.put("membersInfo", members);
            List<Map<String, Object>> dys = dynamics(t.get("uuid"));
            if (!dys.isEmpty()) {
                res.put("latestThingsDynamic", dys.get(0));
            }
            return res;
        });
        route("/thing/getThingsMembers", "", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : members(r.get("thingsUuid"))) {
                list.add(memberView(m));
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("personList", list);
            res.put("preUrl", base(r));
            return res;
        });
        route("/dynamic/getAiteMembers", "", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : members(r.get("thingsUuid"))) {
                list.add(memberView(m));
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("mapListOfTD", list);
            res.put("preUrl", base(r));
            return res;
        });
        route("/thing/addMembers", "添加成功", r -> {
            Map<String, Object> t = mustThing(r.get("thingsUuid"));
            for (Map<String, Object> m : jsonList(r.get("authorJson"))) {
                addMember(t.get("uuid"), m.get("userUuid"), (String) m.get("author"), "0");
            }
            return null;
        });
        route("/thing/deleteMembers", "删除成功", r -> {
            for (String u : split(r.get("userUuids"), r.get("userUuid"))) {
                table("thingMember").remove(member(r.get("thingsUuid"), u));
            }
            return null;
        });
        route("/thing/setAuthor", "设置成功", r -> {
            for (Map<String, Object> m : jsonList(r.get("authorJoson"))) {
                Map<String, Object> rec = member(r.get("thingsUuid"), m.get("userUuid"));
                if (rec != null) {
                    rec.put("author", m.get("author"));
                    rec.put("canSeeWho", m.get("canSeeWho"));
                }
            }
            // 关注权限对整个事事有效，各成员（含创建者）读到的都一样
            for (Map<String, Object> m : members(r.get("thingsUuid"))) {
                m.put("focusAuthor", r.get("focusAuthor"));
            }
            return null;
        });
        route("/thing/setCommand", "设置成功", r -> {
            // unionUserUuid：角色有变的成员（可重复），各在管理员 "2" 与普通成员 "3" 间切换一次；创建者不变
            for (String u : new java.util.LinkedHashSet<String>(split(r.get("unionUserUuid"), null))) {
                Map<String, Object> rec = member(r.get("thingsUuid"), u);
                if (rec != null && !"1".equals(rec.get("thingsRole"))) {
                    rec.put("thingsRole", "2".equals(rec.get("thingsRole")) ? "3" : "2");
                }
            }
            return null;
        });
        route("/thing/applayJoin", "申请已发送", r -> {
            Map<String, Object> t = mustThing(r.get("thingsUuid"));
            Map<String, Object> q = newRecord("joinRequest");
            q.put("thingsUuid", t.get("uuid"));
            q.put("userUuid", r.get("userUuid"));
            q.put("applactionMsg", r.get("applactionMsg"));
            q.put("state", "0");
            // 事物的管理员各得一条申请通知（noticeType "11"，outsideUuid 为事物）
            for (Map<String, Object> m : members(t.get("uuid"))) {
                if ("1".equals(m.get("thingsRole"))) {
                    MessageApi.notice((String) m.get("userUuid"), "11", find("user", "uuid", r.get("userUuid")),
                            "申请加入事事" + t.get("name") + " " + r.get("applactionMsg"), (String) t.get("uuid"));
                }
            }
            return null;
        });
        route("/thing/scanThingsQR", "", r -> {
            Map<String, Object> t = mustThing(r.get("thingUuid"));
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("isMembers", member(t.get("uuid"), r.get("userUuid")) == null ? "0" : "1");
            res.put("data", thingView(t));
            return res;
        });
        route("/thing/joinThing", "已加入", r -> {
            Map<String, Object> t = mustThing(r.get("thingUuid"));
            addMember(t.get("uuid"), r.get("userUuid"), "3;4;5;7", "0");
            return null;
        });
        route("/thing/agreeJoinThing", "已同意", r -> {
            // 管理员在通知里同意：thingUuid、applayerUuid、noticeUuid
            Map<String, Object> t = mustThing(r.get("thingUuid"));
            addMember(t.get("uuid"), r.get("applayerUuid"), "3;4;5;7", "0");
            Map<String, Object> n = find("notice", "uuid", r.get("noticeUuid"));
            if (n != null) {
                ContactApi.touch(n).put("status", "1");
            }
            return null;
        });
        route("/thing/thingsFocus", "", r -> null);
        route("/thing/getCompanyMember", "", r -> {
            // 企业成员即通讯录区 "personnel" 表里该企业的记录
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> e : table("personnel")) {
                if (r.get("companyUuid") != null && r.get("companyUuid").equals(e.get("companyUuid"))) {
                    list.add(e);
                }
            }
            return Collections.singletonMap("members", list);
        });
        route("/thing/selectDepart", "", r -> null);
        route("/thing/startGroupTaking", "", r -> {
            // 事物的群聊：第一次进入时建群（MessageApi 的 "group"），之后事物成员都在群里
            Map<String, Object> t = mustThing(r.get("thingsUuid"));
            if (member(t.get("uuid"), r.get("userUuid")) == null) {
                throw new Fail("1", "您不是事事成员");
            }
            Map<String, Object> g = find("group", "thingsUuid", t.get("uuid"));
            if (g == null) {
                g = MessageApi.newGroup(t.get("name"), "2", t.get("icon"), t.get("companyUuid"));
                g.put("thingsUuid", t.get("uuid"));
            }
            for (Map<String, Object> m : members(t.get("uuid"))) {
                MessageApi.join(g, find("user", "uuid", m.get("userUuid")), m.get("userUuid").equals(t.get("userUuid")) ? "1" : "3");
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("groupUuid", g.get("uuid"));
            res.put("groupName", g.get("gName"));
            res.put("companyUuid", empty((String) t.get("companyUuid")) ? "" : t.get("companyUuid"));
            return res;
        });

        route("/dynamic/dynamicEnclosureUpload", "上传成功", r -> {
            Upload u = r.files.get("enclosure");
            if (u == null) {
                throw new Fail("1", "没有附件");
            }
            String url = saveFile(r, u), rel = url.substring(base(r).length());
            Upload img = r.files.get("enclosureImage");
            if (img != null) {
                // 视频：截图与视频用 ; 分隔
                rel = saveFile(r, img).substring(base(r).length()) + ";" + rel;
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("relativeUrl", rel);
            // 两段相对路径（截图;视频）时 enclosureUrl 是它们的前缀
            res.put("enclosureUrl", img == null ? url : base(r));
            res.put("realName", u.name);
            return res;
        });
        route("/dynamic/dynamicEnclosureRemove", "删除成功", r -> null);
        route("/dynamic/createThingsDynamic", "发布成功", r -> {
            if (empty(r.get("dynamicTextContent"))) {
                throw new Fail("1", "请输入动态内容");
            }
            List<String> ids = split(r.get("thingsUuid"), null);
            ids.remove("0");
            if (ids.isEmpty()) {
                throw new Fail("1", "没有选择事物");
            }
            StringBuilder enc = new StringBuilder();
            for (Map<String, Object> e : jsonList(r.get("enclosureJson"))) {
                enc.append(enc.length() == 0 ? "" : ",").append(e.get("enclosure"));
            }
            Map<String, Object> first = null;
            for (String id : ids) {
                mustThing(id);
                Map<String, Object> d = newRecord("dynamic");
                for (String k : new String[]{"userUuid", "dynamicTextContent", "position", "longitude", "latitude", "remindRead",
                        "isZhiJian", "workTableValJsonStr", "isYuJingDongTai", "beizhuanfadongtairenming", "beizhuanfadongtaizhi",
                        "beizhuanfadongtairentouxiang", "beizhuanfadongtaiUuid", "beizhijiandongtaiUuid"}) {
                    d.put(k, r.get(k));
                }
                d.put("thingsUuid", id);
                d.put("enclosureUrl", enc.toString());
                d.put("wtUuid", wtUuidOf(r.get("workTableValJsonStr")));
                d.put("createDate", now());
                d.put("laudCount", "0");
                d.put("praiseUsers", new ArrayList<Object>());
                if (d.get("wtUuid") != null) {
                    Map<String, Object> v = newRecord("workValue");
                    v.put("dongtaiUuid", d.get("uuid"));
                    v.put("wtUuid", d.get("wtUuid"));
                    v.put("userUuid", r.get("userUuid"));
                    v.put("workTableValJsonStr", r.get("workTableValJsonStr"));
                }
                first = first == null ? d : first;
            }
            return Collections.singletonMap("dynamicUuid", first.get("uuid"));
        });
        route("/thing/allThingsDynamic", "", r -> {
            Map<String, Object> t = mustThing(r.get("thingsUuid"));
            Map<String, Object> me = member(t.get("uuid"), r.get("userUuid"));
            List<Map<String, Object>> managers = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : members(t.get("uuid"))) {
                if ("1".equals(m.get("thingsRole"))) {
                    Map<String, Object> v = memberView(m);
                    v.put("managerUserIcon", v.get("uIcon"));
                    v.put("managerUserUuid", m.get("userUuid"));
                    v.put("tIcon", t.get("icon"));
                    managers.add(v);
                }
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("userAuthor", me == null ? "" : me.get("author"));
            res.put("managerUsers", managers);
            res.put("baseAttachmentUrl", base(r));
            List<Map<String, Object>> dys = page(dynamics(t.get("uuid")), r, "showLength");
            res.put("dys", dys.isEmpty() ? "" : dys);
            return res;
        });
        route("/dynamic/getDynamicList", "", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : myThings(r.get("userUuid"))) {
                list.addAll(dynamics(t.get("uuid")));
            }
            sortNewest(list);
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("noticeCount", String.valueOf(notices(r.get("userUuid"), false).size()));
            res.put("mapListOfTD", page(list, r, "showLength"));
            res.put("preUrl", base(r));
            return res;
        });
        route("/dynamic/dynamicSelectQuery", "", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : select(r)) {
                list.addAll(dynamics(t.get("uuid")));
            }
            sortNewest(list);
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("mapListOfTD", page(list, r, null));
            res.put("preUrl", base(r));
            return res;
        });
        route("/dynamic/queryDynamicBykey", "", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : myThings(r.get("userUuid"))) {
                for (Map<String, Object> d : dynamics(t.get("uuid"))) {
                    if (contains(d.get("dynamicTextContent"), r.get("keyWords")) && inTime(d, r)) {
                        list.add(d);
                    }
                }
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("mapListOfTD", list);
            res.put("preUrl", base(r));
            return res;
        });
        route("/dynamic/getDynamicDetail", "", r -> {
            Map<String, Object> d = mustDynamic(r.get("dynamicUuid"));
            Map<String, Object> view = dynamicView(d);
            List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : table("comment")) {
                if (d.get("uuid").equals(c.get("dynamicUuid")) && empty((String) c.get("parentCommentUuid"))) {
                    List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
                    for (Map<String, Object> c2 : table("comment")) {
                        if (c.get("uuid").equals(c2.get("parentCommentUuid"))) {
                            replies.add(commentView(c2));
                        }
                    }
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("firstLevel", commentView(c));
                    item.put("secondLevel", replies);
                    comments.add(item);
                }
            }
            // 看过即读过发给我的评论通知
            for (Map<String, Object> c : table("comment")) {
                if (d.get("uuid").equals(c.get("dynamicUuid")) && !r.get("userUuid").equals(c.get("operatorUuid"))) {
                    c.put("isRead", "1");
                }
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("preUrl", base(r));
            res.put("mapListOfTD", Collections.singletonList(view));
            res.put("commentList", comments);
            return res;
        });
        route("/dynamic/makeComment", "评论成功", r -> {
            Map<String, Object> d = mustDynamic(r.get("dynamicUuid"));
            if (empty(r.get("commentTextContent"))) {
                throw new Fail("1", "请输入评论内容");
            }
            Map<String, Object> c = newRecord("comment");
            for (String k : new String[]{"dynamicUuid", "commentTextContent", "commentEnclosureType", "commentCategory", "uttererUuid",
                    "operatorUuid", "aiteMembers", "parentCommentUuid"}) {
                c.put(k, r.get(k));
            }
            StringBuilder enc = new StringBuilder();
            for (String f : new String[]{"file1", "file2", "file3"}) {
                if (r.files.get(f) != null) {
                    enc.append(enc.length() == 0 ? "" : ",").append(saveFile(r, r.files.get(f)).substring(base(r).length()));
                }
            }
            c.put("commentEnclosureUrl", enc.toString());
            c.put("thingsUuid", d.get("thingsUuid"));
            c.put("createDate", now());
            c.put("isRead", "0");
            return null;
        });
        route("/dynamic/makePraise", "", r -> {
            Map<String, Object> d = mustDynamic(r.get("dynamicUuid"));
            @SuppressWarnings("unchecked")
            List<Object> users = (List<Object>) d.get("praiseUsers");
            if (!users.remove(r.get("userUuid"))) {
                users.add(r.get("userUuid"));
            }
            d.put("laudCount", String.valueOf(users.size()));
            return dynamicView(d);
        });
        route("/dynamic/deleteDynamic", "删除成功", r -> {
            table("dynamic").remove(mustDynamic(r.get("dynamicUuid")));
            return null;
        });
        route("/dynamic/getDynamicNoticeList", "", r -> {
            // 新通知看过即转入往期
            List<Map<String, Object>> cs = notices(r.get("userUuid"), false);
            Map<String, Object> res = noticeResult(r, cs);
            for (Map<String, Object> c : cs) {
                c.put("isRead", "1");
            }
            return res;
        });
        route("/dynamic/getDynamicNoticePastList", "", r -> noticeResult(r, notices(r.get("userUuid"), true)));
        route("/dynamic/deleteHistoryNotice", "删除成功", r -> {
            for (Map<String, Object> c : notices(r.get("userUuid"), true)) {
                c.put("isRead", "2");
            }
            return null;
        });

        // 工作表单
        route("/wt/offLineGetAllWTOfThing", "", r -> Collections.singletonMap("wts", workTables(r.get("thingsUuid"))));
        route("/wt/getWorkTable", "", r -> Collections.singletonMap("wts", workTables(r.get("thingUuid"))));
        route("/thing/getWorkTableByCompany", "", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> w : table("workManifest")) {
                if (r.get("companyUuid") != null && r.get("companyUuid").equals(w.get("companyUuid"))) {
                    list.add(w);
                }
            }
            return Collections.singletonMap("wts", list);
        });
        route("/wt/getWorkColumns", "", r -> {
            Map<String, Object> w = must("workManifest", "wtUuid", r.get("wtUuid"), "表单不存在");
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("wtName", w.get("wtName"));
            res.put("wtInfo", w.get("wtInfo"));
            res.put("cols", w.get("cols"));
            return res;
        });
        route("/wt/viewWTValue", "", r -> {
            Map<String, Object> v = must("workValue", "dongtaiUuid", r.get("dongtaiUuid"), "没有表单");
            Map<String, Object> w = find("workManifest", "wtUuid", v.get("wtUuid"));
            // 打开填好的表单即查阅一次（统计的查阅次数）
            Map<String, Object> seen = newRecord("viewRecord");
            seen.put("dynamicUuid", r.get("dongtaiUuid"));
            seen.put("userUuid", r.get("userUuid"));
            seen.put("createDate", now());
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("wtName", w == null ? "" : w.get("wtName"));
            res.put("wtInfo", w == null ? "" : w.get("wtInfo"));
            List<Map<String, Object>> vals = jsonList((String) v.get("workTableValJsonStr"));
            for (Map<String, Object> c : vals) {
                // 填的值带上栏名与类型；备注、附件用 app 读的键
                for (Object col : w == null ? new ArrayList<Object>() : (List<?>) w.get("cols")) {
                    if (((Map<?, ?>) col).get("colUuid").equals(c.get("colUuid"))) {
                        c.put("colName", ((Map<?, ?>) col).get("colName"));
                        c.put("colType", ((Map<?, ?>) col).get("colType"));
                    }
                }
                c.put("remark", c.get("colRemark"));
                c.put("attachment", c.get("colFileUrl"));
            }
            res.put("wtcvs", vals);
            return res;
        });
        route("/wt/baocunduorenxiezuobiao", "保存成功", r -> {
            // 多人协作：每人在这条动态上一份
            Map<String, Object> v = null;
            for (Map<String, Object> x : table("workValue")) {
                v = x.get("dongtaiUuid").equals(r.get("dongtaiUuid")) && x.get("userUuid").equals(r.get("userUuid")) ? x : v;
            }
            if (v == null) {
                v = newRecord("workValue");
                v.put("dongtaiUuid", r.get("dongtaiUuid"));
            }
            v.put("createDate", now());
            v.put("wtUuid", r.get("wtUuid"));
            v.put("userUuid", r.get("userUuid"));
            v.put("workTableValJsonStr", r.get("workTableValJsonStr"));
            return null;
        });
        route("/wt/getDaFenLie", "", r -> {
            Map<String, Object> w = must("workManifest", "wtUuid", r.get("wtUuid"), "表单不存在");
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("dafenlie", w.get("cols"));
            res.put("wtName", w.get("wtName"));
            res.put("wtInfo", w.get("wtInfo"));
            return res;
        });
        route("/wt/baocundafen", "打分成功", r -> {
            Map<String, Object> s = newRecord("score");
            for (String k : new String[]{"userUuid", "wtUuid", "dafenJson", "pingjunfen"}) {
                s.put(k, r.get(k));
            }
            return null;
        });

        // 签到
        route("/myThings/signUp", "签到成功", r -> {
            if (empty(r.get("signUpAddr"))) {
                throw new Fail("1", "没有签到位置");
            }
            Map<String, Object> s = newRecord("signIn");
            for (String k : new String[]{"userUuid", "signUpAddr", "signUpComments", "signUpCompanyUuid", "signUpCompanyName",
                    "signUpLongitude", "signUpLatitude"}) {
                s.put(k, r.get(k));
            }
            s.put("createDate", now());
            return null;
        });
        route("/myThings/getSignUpTimes", "", r -> {
            Map<String, Object> u = find("user", "uuid", r.get("userUuid"));
            int n = 0;
            for (Map<String, Object> s : table("signIn")) {
                n += r.get("userUuid").equals(s.get("userUuid")) ? 1 : 0;
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("userIcon", u == null ? "" : u.get("icon"));
            res.put("userName", u == null ? "" : name(u));
            res.put("signUpTimes", String.valueOf(n));
            return res;
        });
        route("/myThings/myDynamic", "", r -> myDynamics(r, null));
        route("/myThings/getCompanyThingsDynamic", "", r -> myDynamics(r, r.get("companyUuid")));
    }

    // ---- 视图 ----

    static Map<String, Object> thingView(Map<String, Object> t) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        Object company = lookup("company", "companyUuid", t.get("companyUuid"), "companyName"),
                dept = lookup("department", "departmentUuid", t.get("departmentUuid"), "departmentName");
        v.put("tUuid", t.get("uuid"));
        v.put("uuid", t.get("uuid"));
        v.put("tTitle", t.get("name"));
        v.put("thingsTitle", t.get("name"));
        v.put("tIcon", t.get("icon"));
        v.put("avatarPictureUrl", t.get("icon"));
        v.put("tPosition", t.get("positionDetail"));
        v.put("position", t.get("positionDetail"));
        v.put("cityId", t.get("cityId"));
        v.put("leiBie", t.get("leiBie"));
        v.put("thingInfo", t.get("thingInfo"));
        v.put("companyUuid", t.get("companyUuid"));
        v.put("companyName", company);
        v.put("departmentUuid", t.get("departmentUuid"));
        v.put("departmentName", dept);
        v.put("thingCreateDate", t.get("createDate"));
        v.put("createDate", t.get("createDate"));
        v.put("isArchive", t.get("isArchive"));
        return v;
    }

    static Map<String, Object> memberView(Map<String, Object> m) {
        Map<String, Object> u = find("user", "uuid", m.get("userUuid"));
        Map<String, Object> v = new LinkedHashMap<String, Object>(m);
        v.put("uNickName", u == null ? "" : name(u));
        v.put("realName", u == null ? "" : name(u));
        v.put("nickName", u == null ? "" : name(u));
        v.put("userName", u == null ? "" : name(u));
        v.put("uIcon", u == null ? "" : u.get("icon"));
        v.put("userIcon", u == null ? "" : u.get("icon"));
        v.put("thingsAuthor", m.get("author"));
        // 可见人：app 以 ";" 上传，以 "," 读取
        v.put("viewMembers", String.valueOf(m.getOrDefault("canSeeWho", "")).replace(';', ','));
        return v;
    }

    static Map<String, Object> dynamicView(Map<String, Object> d) {
        Map<String, Object> t = find("thing", "uuid", d.get("thingsUuid"));
        Map<String, Object> u = find("user", "uuid", d.get("userUuid"));
        Map<String, Object> me = member(d.get("thingsUuid"), d.get("userUuid"));
        Map<String, Object> v = new LinkedHashMap<String, Object>(d);
        v.remove("praiseUsers");
        int comments = 0;
        for (Map<String, Object> c : table("comment")) {
            comments += d.get("uuid").equals(c.get("dynamicUuid")) ? 1 : 0;
        }
        v.put("dyUuid", d.get("uuid"));
        v.put("dyTextContent", d.get("dynamicTextContent"));
        v.put("thingTitle", t == null ? "" : t.get("name"));
        v.put("thingsTitle", v.get("thingTitle"));
        v.put("userName", u == null ? "" : name(u));
        v.put("name", v.get("userName"));
        v.put("nickName", v.get("userName"));
        v.put("userIcon", u == null ? "" : u.get("icon"));
        v.put("commentCount", String.valueOf(comments));
        v.put("readCount", "0");
        v.put("thingsAuthor", me == null ? "" : me.get("author"));
        v.put("focusAuthor", me == null ? "" : me.get("focusAuthor"));
        v.put("dynamicOperation", "");
        v.put("isArchive", t == null ? "0" : t.get("isArchive"));
        Map<String, Object> w = find("workManifest", "wtUuid", d.get("wtUuid"));
        v.put("wtName", w == null ? null : w.get("wtName"));
        // 后台标为多人协作（isDuoRen "1"）的表单为 "3"
        v.put("isNormalWt", "1".equals(d.get("isZhiJian")) ? "1" : w != null && "1".equals(w.get("isDuoRen")) ? "3" : "0");
        return v;
    }

    static Map<String, Object> commentView(Map<String, Object> c) {
        Map<String, Object> u = find("user", "uuid", c.get("operatorUuid"));
        Map<String, Object> v = new LinkedHashMap<String, Object>(c);
        v.put("userUuid", c.get("operatorUuid"));
        v.put("nickName", u == null ? "" : name(u));
        v.put("userName", v.get("nickName"));
        v.put("userIcon", u == null ? "" : u.get("icon"));
        v.put("commentContent", c.get("commentTextContent"));
        v.put("commentUuid", c.get("uuid"));
        v.put("id", c.get("uuid"));
        StringBuilder names = new StringBuilder(), uuids = new StringBuilder();
        for (Map<String, Object> a : jsonList((String) c.get("aiteMembers"))) {
            names.append(names.length() == 0 ? "" : ",").append(a.get("beiAiTeName"));
            uuids.append(uuids.length() == 0 ? "" : ",").append(a.get("beiAiTeUuid"));
        }
        v.put("beiAiTeName", names.toString());
        v.put("beiAiTeMembers", uuids.toString());
        return v;
    }

    // ---- 查询 ----

    /** 用户参与（是成员）的事物，新的在前。 */
    static List<Map<String, Object>> myThings(Object userUuid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : table("thing")) {
            if (member(t.get("uuid"), userUuid) != null) {
                list.add(0, t);
            }
        }
        return list;
    }

    /** 菜单：thingsType 2 个人 1 企业；selectType 1 我的 2 关注 3 参与 4 历史 5 全部。 */
    static List<Map<String, Object>> select(Req r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String user = r.get("userUuid"), sel = r.get("selectType");
        for (Map<String, Object> t : myThings(user)) {
            boolean company = !empty((String) t.get("companyUuid"));
            if ("1".equals(r.get("thingsType")) != company) {
                continue;
            }
            boolean mine = user.equals(t.get("userUuid")), archived = "1".equals(t.get("isArchive"));
            if ("1".equals(sel) && mine && !archived || "3".equals(sel) && !mine && !archived
                    || "4".equals(sel) && archived || "5".equals(sel)) {
                list.add(t);
            }
        }
        return list;
    }

    static boolean matches(Map<String, Object> t, Req r) {
        if (!contains(t.get("name"), r.get("keyWords")) || !inTime(t, r)) {
            return false;
        }
        String type = r.get("filterType"), cond = r.get("filterConditon");
        if (empty(cond)) {
            return true;
        }
        if ("2".equals(type)) {
            return cond.equals(t.get("companyUuid")) || cond.equals(t.get("departmentUuid"));
        }
        return contains(t.get("leiBie"), cond) || split(cond, null).contains(t.get("leiBie"));
    }

    static boolean inTime(Map<String, Object> rec, Req r) {
        long at = Long.parseLong((String) rec.get("createDate"));
        return (empty(r.get("timeBegin")) || at >= day(r.get("timeBegin"), 0)) && (empty(r.get("timeEnd")) || at < day(r.get("timeEnd"), 1));
    }

    static long day(String date, int plus) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() + plus * 86400000L;
        } catch (java.text.ParseException e) {
            return plus == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
    }

    static List<Map<String, Object>> dynamics(Object thingsUuid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : table("dynamic")) {
            if (d.get("thingsUuid").equals(thingsUuid)) {
                list.add(0, dynamicView(d));
            }
        }
        return list;
    }

    static Map<String, Object> myDynamics(Req r, String companyUuid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : myThings(r.get("userUuid"))) {
            if (companyUuid == null || companyUuid.equals(t.get("companyUuid"))) {
                for (Map<String, Object> d : dynamics(t.get("uuid"))) {
                    if (r.get("userUuid").equals(d.get("userUuid"))) {
                        list.add(d);
                    }
                }
            }
        }
        sortNewest(list);
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("baseAttachmentUrl", base(r));
        list = page(list, r, null);
        res.put("mapListOfThings", list.isEmpty() ? "" : list);
        return res;
    }

    /** 发给用户的评论通知：别人对其动态的评论与回复（read：已读的往期）。 */
    static List<Map<String, Object>> notices(String userUuid, boolean read) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : table("comment")) {
            Map<String, Object> d = find("dynamic", "uuid", c.get("dynamicUuid"));
            if (d != null && userUuid != null && userUuid.equals(d.get("userUuid")) && !userUuid.equals(c.get("operatorUuid"))
                    && (read ? "1".equals(c.get("isRead")) : "0".equals(c.get("isRead")))) {
                list.add(0, c);
            }
        }
        return list;
    }

    static Map<String, Object> noticeResult(Req r, List<Map<String, Object>> cs) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : cs) {
            Map<String, Object> v = commentView(c);
            Map<String, Object> d = find("dynamic", "uuid", c.get("dynamicUuid"));
            String enc = (String) d.get("enclosureUrl");
            v.put("dynamicPicUrl", empty(enc) ? "" : enc.split("[,;]")[0]);
            list.add(v);
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("preUrl", base(r));
        list = page(list, r, "showLength");
        res.put("noticeInfo", list.isEmpty() ? "" : list);
        return res;
    }

    static List<Map<String, Object>> workTables(String thingUuid) {
        Map<String, Object> t = find("thing", "uuid", thingUuid);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> w : table("workManifest")) {
            if (thingUuid != null && thingUuid.equals(w.get("thingUuid"))
                    || t != null && split((String) t.get("templateUuids"), null).contains(w.get("wtUuid"))) {
                list.add(w);
            }
        }
        return list;
    }

    // ---- 小工具 ----

    static void addMember(Object thingsUuid, Object userUuid, String author, String role) {
        if (userUuid == null || member(thingsUuid, userUuid) != null) {
            return;
        }
        Map<String, Object> m = newRecord("thingMember");
        m.put("thingsUuid", thingsUuid);
        m.put("userUuid", userUuid);
        m.put("author", author == null ? "" : author);
        m.put("thingsRole", role);
        m.put("focusAuthor", "");
    }

    static Map<String, Object> member(Object thingsUuid, Object userUuid) {
        for (Map<String, Object> m : table("thingMember")) {
            if (m.get("thingsUuid").equals(thingsUuid) && m.get("userUuid").equals(userUuid)) {
                return m;
            }
        }
        return null;
    }

    static List<Map<String, Object>> members(Object thingsUuid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : table("thingMember")) {
            if (m.get("thingsUuid").equals(thingsUuid)) {
                list.add(m);
            }
        }
        return list;
    }

    static Map<String, Object> mustThing(String uuid) {
        return must("thing", "uuid", uuid, "事物不存在");
    }

    static Map<String, Object> mustDynamic(String uuid) {
        return must("dynamic", "uuid", uuid, "动态不存在");
    }

    static Object lookup(String table, String idKey, Object uuid, String key) {
        Map<String, Object> rec = find(table, idKey, uuid);
        return rec == null ? null : rec.get(key);
    }

    static String name(Map<String, Object> u) {
        for (String k : new String[]{"nickName", "name", "userName"}) {
            if (!empty((String) u.get(k))) {
                return (String) u.get(k);
            }
        }
        return "";
    }

    /** 工作表单值 JSON 里的 wtUuid（对象或数组的第一项）。 */
    static String wtUuidOf(String json) {
        if (empty(json)) {
            return null;
        }
        Object v = GSON.fromJson(json, Object.class);
        v = v instanceof List && !((List<?>) v).isEmpty() ? ((List<?>) v).get(0) : v;
        if (v instanceof Map && ((Map<?, ?>) v).get("wtUuid") == null) {
            // app 填的值只带 colUuid：取含这一栏的表单
            for (Map<String, Object> w : table("workManifest")) {
                for (Object col : (List<?>) w.get("cols")) {
                    if (((Map<?, ?>) col).get("colUuid").equals(((Map<?, ?>) v).get("colUuid"))) {
                        return (String) w.get("wtUuid");
                    }
                }
            }
        }
        return v instanceof Map && ((Map<?, ?>) v).get("wtUuid") != null ? String.valueOf(((Map<?, ?>) v).get("wtUuid")) : null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> jsonList(String json) {
        if (empty(json)) {
            return new ArrayList<Map<String, Object>>();
        }
        return GSON.fromJson(json, List.class);
    }

    static List<String> split(String s, String alt) {
        List<String> list = new ArrayList<String>();
        for (String p : (empty(s) ? alt == null ? "" : alt : s).split("[;,]")) {
            if (!p.isEmpty()) {
                list.add(p);
            }
        }
        return list;
    }

    /** 按 page（从 1 起）与每页条数分页，lengthKey 为 null 时每页 10 条。 */
    static List<Map<String, Object>> page(List<Map<String, Object>> list, Req r, String lengthKey) {
        int len = lengthKey == null || empty(r.get(lengthKey)) ? 10 : Integer.parseInt(r.get(lengthKey));
        int p = empty(r.get("page")) ? 1 : Integer.parseInt(r.get("page"));
        return new ArrayList<Map<String, Object>>(list.subList(Math.min(list.size(), (p - 1) * len), Math.min(list.size(), p * len)));
    }

    static void sortNewest(List<Map<String, Object>> list) {
        list.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("createDate")), Long.parseLong((String) a.get("createDate"))));
    }

    static boolean contains(Object text, String key) {
        return empty(key) || text != null && text.toString().contains(key);
    }

    static String base(Req r) {
        return "http://" + r.host + ROOT + "/files/";
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
