package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 统计：只读别的区存下的记录现算（ShishiApi 的签到 signIn、动态 dynamic、评论 comment、事物 thing、
 * 工作表单 workManifest 与填写 workValue、打分 score；ContactApi 的企业 company 与成员 personnel；
 * 查看记录 viewRecord：dynamicUuid, userUuid, createDate）。时间段 beginTime/endTime 为 yyyy-MM-dd（含两端，空即不限）。
 */
public class CensusApi {

    static final String SIGN = "signIn", DYNAMIC = "dynamic", COMMENT = "comment", THINGS = "thing",
            WT = "workManifest", DAFEN = "score", VIEW = "viewRecord", COMPANY = "company", EMPLOYEE = "personnel";

    static void register() {
        // 建表单：app 在网页（/wt/toCreateWtPg）里建，这里没有那页，测试用这个接口先建好 "workManifest" 记录。
        // cols 为 [{colName, colType}]，每栏得到 colUuid。
        route("/wt/createWorkTable", "创建成功", r -> {
            Map<String, Object> w = newRecord(WT), t = find(THINGS, "uuid", r.get("thingUuid"));
            List<Map<String, String>> cols = parse(r.get("cols"));
            for (Map<String, String> c : cols) {
                c.put("colUuid", java.util.UUID.randomUUID().toString().replace("-", ""));
                c.put("wtUuid", (String) w.get("uuid"));
            }
            w.put("wtUuid", w.get("uuid"));
            w.put("wtName", r.get("wtName"));
            w.put("wtInfo", r.get("wtInfo"));
            w.put("thingUuid", r.get("thingUuid"));
            w.put("companyUuid", t == null ? null : t.get("companyUuid"));
            w.put("cols", cols);
            return w;
        });
        route("/myThings/myStatistics", "", r -> {
            String me = r.get("userUuid"), company = r.get("companyUuid"), today = day(System.currentTimeMillis());
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> d : dynamics(company)) {
                if (me.equals(d.get("userUuid")) && today.equals(day(d.get("createDate")))) {
                    mine.add(d);
                }
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("publishment", count(mine.size(), mine));
            res.put("question", comments(company, "2", "operatorUuid", me));
            res.put("suggestion", comments(company, "3", "operatorUuid", me));
            res.put("getQuestion", comments(company, "2", "uttererUuid", me));
            res.put("getSuggestion", comments(company, "3", "uttererUuid", me));
            return res;
        });
        route("/myThings/getDynamicListByUuid", "", r -> {
            List<String> uuids = split(r.get("uuidTotal"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> d : table(DYNAMIC)) {
                if (uuids.contains(d.get("uuid"))) {
                    all.add(0, ShishiApi.dynamicView(d));
                }
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("dynamicList", ShishiApi.page(all, r, null));
            res.put("preUrl", ShishiApi.base(r));
            return res;
        });
        route("/myThings/getMySignUp", "", r -> signUps(r, Collections.singleton(r.get("userUuid"))));
        route("/myThings/getSubordinateSignUp", "", r -> {
            Set<Object> users = new LinkedHashSet<>();
            for (Map<String, Object> e : subordinates(r.get("companyUuid"), r.get("bossUuid"))) {
                users.add(e.get("userUuid"));
            }
            return signUps(r, users);
        });
        route("/myThings/workTableOperationStatisticsDetail", "", r -> {
            // 我填过的每张工作表一行，查看次数取自查看记录
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : filled(r.get("userUuid"), r.get("companyUuid"), null, "", "")) {
                int views = 0;
                for (Map<String, Object> v : table(VIEW)) {
                    views += f.get("dongtaiUuid").equals(v.get("dynamicUuid")) ? 1 : 0;
                }
                f.put("chakancishu", String.valueOf(views));
                rows.add(f);
            }
            return Collections.singletonMap("wtInfoList", rows);
        });
        route("/myThings/viewRecordDetail", "", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : table(VIEW)) {
                if (String.valueOf(r.get("dynamicUuid")).equals(v.get("dynamicUuid"))) {
                    rows.add(v);
                }
            }
            return Collections.singletonMap("viewRecord", rows);
        });
        route("/myThings/workTableResultStatistics", "", r -> {
            // 此人在企业（空即不限）里填过的工作表
            Set<Object> used = new LinkedHashSet<>();
            for (Map<String, Object> f : filled(r.get("userUuid"), r.get("companyUuid"), null, "", "")) {
                used.add(f.get("wtUuid"));
            }
            return Collections.singletonMap("wokTableList", workTables(used));
        });
        route("/myThings/getAllWTOfThing", "", r -> {
            Set<Object> used = new LinkedHashSet<>();
            for (Map<String, Object> f : filled(null, "", r.get("thingsUuid"), "", "")) {
                used.add(f.get("wtUuid"));
            }
            return Collections.singletonMap("wokTableList", workTables(used));
        });
        route("/myThings/workTableResultStatisticsDetail", "", r -> Collections.singletonMap("wtInfoList",
                filled(r.get("userUuid"), "", null, r.get("beginTime"), r.get("endTime"), r.get("wtUuid"))));
        route("/myThings/getWTDaFen", "", r -> {
            // 每次打分一行：各栏的分、平均分、打分人
            Map<String, Object> wt = find(WT, "wtUuid", r.get("wtUuid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sc : table(DAFEN)) {
                if (wt == null || !wt.get("wtUuid").equals(sc.get("wtUuid"))) {
                    continue;
                }
                List<String> names = new ArrayList<>(), vals = new ArrayList<>();
                for (Map<String, String> c : parse(sc.get("dafenJson"))) {
                    names.add(String.valueOf(column(wt, c.get("colUuid")).get("colName")));
                    vals.add(nz(c.get("colVal")));
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("wtUuid", wt.get("wtUuid"));
                row.put("workTableName", wt.get("wtName"));
                row.put("columName", String.join(",", names));
                row.put("fenshu", String.join(",", vals));
                row.put("pingjunfen", sc.get("pingjunfen"));
                row.put("dafenren", nickName(sc.get("userUuid")));
                rows.add(row);
            }
            return Collections.singletonMap("dafenList", rows);
        });
        route("/myThings/getAllThingsOfCompany", "", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : table(THINGS)) {
                // 企业的事物；不在企业时为自己建的个人事物
                if (isEmpty(r.get("companyUuid")) ? r.get("userUuid").equals(t.get("userUuid")) && isEmpty((String) t.get("companyUuid"))
                        : r.get("companyUuid").equals(t.get("companyUuid"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("thingsUuid", t.get("uuid"));
                    row.put("thingsTitle", t.get("name"));
                    row.put("thingsIcon", t.get("icon"));
                    rows.add(row);
                }
            }
            return Collections.singletonMap("thingsList", rows);
        });
        route("/company/getSubordinateInfo", "", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> e : subordinates(r.get("companyUuid"), r.get("userUuid"))) {
                Map<String, Object> u = find("user", "uuid", e.get("userUuid")), c = find(COMPANY, "companyUuid", e.get("companyUuid"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userUuid", e.get("userUuid"));
                row.put("nickName", nickName(e.get("userUuid")));
                row.put("icon", u == null ? null : u.get("icon"));
                row.put("companyUuid", e.get("companyUuid"));
                row.put("companyName", c == null ? null : c.get("companyName"));
                rows.add(row);
            }
            return Collections.singletonMap("SubordinatorList", rows);
        });
        route("/myThings/getCompanyInfo", "", r -> {
            Map<String, Object> c = find(COMPANY, "companyUuid", r.get("companyUuid")), info = new LinkedHashMap<>();
            if (c == null) {
                return null;
            }
            info.put("uuid", c.get("companyUuid"));
            info.put("name", c.get("companyName"));
            info.put("icon", c.get("companyIcon"));
            return Collections.singletonMap("companyInfo", info);
        });
        route("/myThings/companyStatistics", "", r -> today(dynamics(r.get("companyUuid"))));
        route("/myThings/thingsStatistics", "", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : table(DYNAMIC)) {
                if (split(String.valueOf(d.get("thingsUuid"))).contains(r.get("thingsUuid"))) {
                    list.add(d);
                }
            }
            return today(list);
        });
    }

    /** 今日动态的条数与其 uuid（逗号隔开）。 */
    private static Map<String, Object> today(List<Map<String, Object>> dynamics) {
        List<String> uuids = new ArrayList<>();
        for (Map<String, Object> d : dynamics) {
            if (day(System.currentTimeMillis()).equals(day(d.get("createDate")))) {
                uuids.add(dyUuid(d));
            }
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("dynamicCount", String.valueOf(uuids.size()));
        res.put("dynamicUuid", String.join(",", uuids));
        return res;
    }

    /** 一项统计：[{count, uuidTotal}]，uuidTotal 是所涉动态的 uuid。 */
    private static List<Map<String, Object>> count(int n, List<Map<String, Object>> dynamics) {
        Set<String> uuids = new LinkedHashSet<>();
        for (Map<String, Object> d : dynamics) {
            uuids.add(dyUuid(d));
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("count", String.valueOf(n));
        c.put("uuidTotal", String.join(",", uuids));
        return Collections.singletonList(c);
    }

    /** 类别为 category（2 说问题，3 提建议）、who 键为 user 的评论。 */
    private static List<Map<String, Object>> comments(String company, String category, String who, String user) {
        List<Map<String, Object>> ds = dynamics(company), hit = new ArrayList<>();
        int n = 0;
        for (Map<String, Object> c : table(COMMENT)) {
            Map<String, Object> d = null;
            for (Map<String, Object> x : ds) {
                d = dyUuid(x).equals(c.get("dynamicUuid")) ? x : d;
            }
            if (d != null && category.equals(c.get("commentCategory")) && user.equals(c.get(who))
                    && !("uttererUuid".equals(who) && user.equals(c.get("operatorUuid")))) {
                n++;
                hit.add(d);
            }
        }
        return count(n, hit);
    }

    /** 企业（空即不限）各事事里的动态。 */
    private static List<Map<String, Object>> dynamics(String company) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : table(DYNAMIC)) {
            if (inCompany(d, company)) {
                list.add(d);
            }
        }
        return list;
    }

    private static boolean inCompany(Map<String, Object> d, String company) {
        if (isEmpty(company)) {
            return true;
        }
        for (String t : split(String.valueOf(d.get("thingsUuid")))) {
            Map<String, Object> thing = find(THINGS, "uuid", t);
            if (thing != null && company.equals(thing.get("companyUuid"))) {
                return true;
            }
        }
        return false;
    }

    /** users 在企业里、时间段内的签到，带签到人的昵称与头像。 */
    private static Object signUps(Req r, Set<?> users) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : table(SIGN)) {
            if (users.contains(s.get("userUuid")) && (isEmpty(r.get("companyUuid")) || r.get("companyUuid").equals(s.get("signUpCompanyUuid")))
                    && inRange(s.get("createDate"), r.get("beginTime"), r.get("endTime"))) {
                Map<String, Object> row = new LinkedHashMap<>(s);
                Map<String, Object> u = find("user", "uuid", s.get("userUuid"));
                row.put("nickName", nickName(s.get("userUuid")));
                row.put("icon", u == null ? null : u.get("icon"));
                rows.add(row);
            }
        }
        return Collections.singletonMap("signUpList", rows);
    }

    /** 企业里直接上级是 boss 的员工。 */
    private static List<Map<String, Object>> subordinates(String company, String boss) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : table(EMPLOYEE)) {
            if (boss != null && boss.equals(e.get("superiorUuid")) && (isEmpty(company) || company.equals(e.get("companyUuid")))) {
                list.add(e);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> filled(String user, String company, String thing, String begin, String end) {
        return filled(user, company, thing, begin, end, null);
    }

    /**
     * 动态里填写的工作表单（值为 [{colUuid, colVal, colRemark, colFileUrl}]），每份一行：栏目名、值、类型、备注、附件
     * 各用逗号连起，另有填表人、时间、所属事事、动态发布者。user 填表人、company 事物所属企业、thing 所属事物、
     * wtUuid 表单，空即不限。
     */
    private static List<Map<String, Object>> filled(String user, String company, String thing, String begin, String end, String wtUuid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : table(DYNAMIC)) {
            Map<String, Object> v = find("workValue", "dongtaiUuid", d.get("uuid"));
            List<Map<String, String>> vals = parse(v != null ? v.get("workTableValJsonStr") : d.get("workTableValJsonStr"));
            Map<String, Object> wt = vals.isEmpty() ? null : workTable(v != null ? v.get("wtUuid") : d.get("wtUuid"), vals.get(0).get("colUuid"));
            Object filler = v != null && v.get("userUuid") != null ? v.get("userUuid") : d.get("userUuid");
            if (wt == null || (user != null && !user.equals(filler)) || !inCompany(d, company)
                    || (thing != null && !thing.equals(d.get("thingsUuid")))
                    || (wtUuid != null && !wtUuid.equals(wt.get("wtUuid"))) || !inRange(d.get("createDate"), begin, end)) {
                continue;
            }
            List<String> names = new ArrayList<>(), values = new ArrayList<>(), types = new ArrayList<>(),
                    remarks = new ArrayList<>(), files = new ArrayList<>();
            for (Map<String, String> val : vals) {
                Map<String, Object> col = column(wt, val.get("colUuid"));
                names.add(String.valueOf(col.get("colName")));
                types.add(String.valueOf(col.get("colType")));
                values.add(nz(val.get("colVal")));
                remarks.add(nz(val.get("colRemark")));
                files.add(nz(val.get("colFileUrl")));
            }
            Map<String, Object> t = find(THINGS, "uuid", d.get("thingsUuid")), row = new LinkedHashMap<>();
            row.put("wtUuid", wt.get("wtUuid"));
            row.put("wtName", wt.get("wtName"));
            row.put("workTableName", wt.get("wtName"));
            row.put("dongtaiUuid", d.get("uuid"));
            row.put("colName", String.join(",", names));
            row.put("colVals", String.join(",", values));
            row.put("colType", String.join(",", types));
            row.put("tongxunluRen", String.join(",", values));
            row.put("remarks", String.join(",", remarks));
            row.put("attachments", String.join(",", files));
            row.put("tianbiaoren", nickName(filler));
            row.put("publisher", nickName(d.get("userUuid")));
            row.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis(d.get("createDate")))));
            row.put("thingsName", t == null ? "" : t.get("name"));
            rows.add(row);
        }
        return rows;
    }

    private static List<Map<String, Object>> workTables(Set<Object> uuids) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object u : uuids) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("wtUuid", u);
            row.put("wtName", find(WT, "wtUuid", u).get("wtName"));
            rows.add(row);
        }
        return rows;
    }

    /** 表单：按 wtUuid，没有时找含 colUuid 这一栏的表单。 */
    private static Map<String, Object> workTable(Object wtUuid, String colUuid) {
        Map<String, Object> wt = find(WT, "wtUuid", wtUuid);
        for (Map<String, Object> w : table(WT)) {
            wt = wt == null && column(w, colUuid).get("colName") != null ? w : wt;
        }
        return wt;
    }

    /** 表单 wt 里 colUuid 那一栏，没有时为空栏。 */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> column(Map<String, Object> wt, String colUuid) {
        for (Map<String, Object> c : (List<Map<String, Object>>) wt.get("cols")) {
            if (String.valueOf(c.get("colUuid")).equals(colUuid)) {
                return c;
            }
        }
        return new LinkedHashMap<>();
    }

    private static List<Map<String, String>> parse(Object json) {
        List<Map<String, String>> list = isEmpty((String) json) ? null
                : new Gson().<List<Map<String, String>>>fromJson((String) json, new TypeToken<List<Map<String, String>>>() {
        }.getType());
        return list == null ? new ArrayList<Map<String, String>>() : list;
    }

    private static String nickName(Object userUuid) {
        Map<String, Object> u = find("user", "uuid", userUuid);
        Object n = u == null ? null : u.get("nickName");
        return n != null ? n.toString() : u == null ? "" : String.valueOf(u.get("mobile"));
    }

    private static String dyUuid(Map<String, Object> d) {
        return String.valueOf(d.containsKey("dyUuid") ? d.get("dyUuid") : d.get("uuid"));
    }

    private static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        for (String x : (s == null ? "" : s).split("[,;]")) {
            if (!x.isEmpty()) {
                list.add(x);
            }
        }
        return list;
    }

    /** createDate 可为毫秒数或 yyyy-MM-dd[ HH:mm:ss]。 */
    private static long millis(Object createDate) {
        String s = String.valueOf(createDate);
        if (s.matches("\\d{9,}")) {
            return Long.parseLong(s);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String day(Object createDate) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis(createDate)));
    }

    private static boolean inRange(Object createDate, String begin, String end) {
        String d = day(createDate);
        return (isEmpty(begin) || d.compareTo(begin) >= 0) && (isEmpty(end) || d.compareTo(end) <= 0);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
