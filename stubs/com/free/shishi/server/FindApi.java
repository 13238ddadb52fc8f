package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 发现：附近的人、好友圈、个人动态、发动态。
 * 用户最近上报的位置放在 map("position")（userUuid -> {纬度, 经度, 时间}）。
 * 个人动态与事物动态同在 ShishiApi 的 "dynamic" 表、同样的键，thingsUuid 为 "0"（app 发到好友圈时带 "0;"）；
 * 评论与通知用 ShishiApi 的 "comment" 表与接口。好友关系读 ContactApi 的 "friends" 表。
 */
public class FindApi {

    static void register() {
        // 发到好友圈（thingsUuid 含 "0"）的存为个人动态，其余的事物交给 ShishiApi 的事物动态
        final Api things = routed("/dynamic/createThingsDynamic");
        route("/dynamic/createThingsDynamic", "发布成功", r -> {
            List<String> ids = ShishiApi.split(r.get("thingsUuid"), null);
            if (!ids.remove("0")) {
                return things.handle(r);
            }
            if (ShishiApi.empty(r.get("dynamicTextContent"))) {
                throw new Fail("1", "请输入动态内容");
            }
            if (find("user", "uuid", r.get("userUuid")) == null) {
                throw new Fail("1", "用户不存在");
            }
            StringBuilder enc = new StringBuilder();
            for (Map<String, Object> e : ShishiApi.jsonList(r.get("enclosureJson"))) {
                enc.append(enc.length() == 0 ? "" : ",").append(e.get("enclosure"));
            }
            Map<String, Object> d = newRecord("dynamic");
            for (String k : new String[]{"userUuid", "dynamicTextContent", "position", "longitude", "latitude", "remindRead"}) {
                d.put(k, r.get(k));
            }
            d.put("thingsUuid", "0");
            d.put("enclosureUrl", enc.toString());
            d.put("createDate", ShishiApi.now());
            d.put("laudCount", "0");
            d.put("praiseUsers", new ArrayList<Object>());
            if (!ids.isEmpty()) {
                // 同步到其它事儿：各事物另发一条
                r.params.put("thingsUuid", String.join(";", ids));
                things.handle(r);
            }
            return Collections.singletonMap("dynamicUuid", d.get("uuid"));
        });
        // 附近的人的资料、好友圈评论通知要用的别区接口：别区没有登记时才在这里答
        if (routed("/thing/getAllZNBM") == null) {
            route("/thing/getAllZNBM", "", r -> {
                // 用户所在的企业与部门
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : table("personnel")) {
                    if (p.get("userUuid").equals(r.get("userUuid")) && "1".equals(p.get("state"))) {
                        List<String> deps = ShishiApi.split((String) p.get("departmentUuid"), null);
                        if (deps.isEmpty()) {
                            deps.add("");
                        }
                        for (String dep : deps) {
                            Map<String, Object> d = find("department", "departmentUuid", dep), row = new LinkedHashMap<String, Object>();
                            row.put("companyUuid", p.get("companyUuid"));
                            row.put("companyName", find("company", "companyUuid", p.get("companyUuid")).get("companyName"));
                            row.put("departmentUuid", d == null ? "" : dep);
                            row.put("departmentName", d == null ? "" : d.get("departmentName"));
                            list.add(row);
                        }
                    }
                }
                return Collections.singletonMap("mapListOfThings", list);
            });
        }
        if (routed("/dynamic/readNotice") == null) {
            route("/dynamic/readNotice", "", r -> {
                // 读过某类评论通知：noticeType "1" 好友圈（个人动态），"2" 事物动态
                for (Map<String, Object> c : ShishiApi.notices(r.get("userUuid"), false)) {
                    if ("1".equals(r.get("noticeType")) == "0".equals(find("dynamic", "uuid", c.get("dynamicUuid")).get("thingsUuid"))) {
                        c.put("isRead", "1");
                    }
                }
                return null;
            });
        }
        route("/find/getFriendCircle", "", r -> {
            String me = r.get("userUuid");
            Map<String, Object> u = AccountApi.mustUser(me);
            List<String> who = friends(me);
            who.add(me);
            int notices = 0;
            for (Map<String, Object> c : ShishiApi.notices(me, false)) {
                notices += "0".equals(find("dynamic", "uuid", c.get("dynamicUuid")).get("thingsUuid")) ? 1 : 0;
            }
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("preUrl", ShishiApi.base(r));
            res.put("noticeCount", String.valueOf(notices));
            res.put("userInfo", u);
            res.put("friendDynamicList", orEmpty(ShishiApi.page(personal(me, who, null), r, null)));
            return res;
        });
        route("/find/getPersonalDynamic", "", r -> {
            String viewer = ShishiApi.empty(r.get("friendUuid")) ? r.get("userUuid") : r.get("friendUuid");
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("preUrl", ShishiApi.base(r));
            res.put("personalDynamicList", orEmpty(ShishiApi.page(personal(viewer, Collections.singletonList(r.get("userUuid")), null), r, null)));
            return res;
        });
        route("/find/queryPersonalDynamicByKey", "", r -> {
            String me = r.get("userUuid"), key = r.get("keyWords");
            List<String> who = friends(me);
            List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
            for (String f : who) {
                Map<String, Object> u = new LinkedHashMap<String, Object>(find("user", "uuid", f));
                u.put("nickName", ShishiApi.name(u));
                if (ShishiApi.contains(u.get("nickName"), key) || ShishiApi.contains(u.get("mobile"), key)) {
                    people.add(u);
                }
            }
            who.add(me);
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("preUrl", ShishiApi.base(r));
            res.put("personList", "1".equals(r.get("page")) ? orEmpty(people) : "");
            res.put("personalDynamicList", orEmpty(ShishiApi.page(personal(me, who, key), r, null)));
            return res;
        });
        route("/find/getNearbyPerson", "", r -> {
            String me = r.get("userUuid");
            double[] here = here(r);
            double lat = here[0], lng = here[1];
            List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, Object> e : map("position").entrySet()) {
                Map<String, Object> u = find("user", "uuid", e.getKey());
                if (u == null || e.getKey().equals(me)) {
                    continue;
                }
                double[] p = (double[]) e.getValue();
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("userUuid", u.get("uuid"));
                row.put("userName", ShishiApi.name(u));
                row.put("userIcon", u.get("icon") == null ? "" : u.get("icon"));
                row.put("distance", String.valueOf(Math.round(metres(lat, lng, p[0], p[1]))));
                row.put("createDate", String.valueOf((long) p[2]));
                people.add(row);
            }
            byDistance(people);
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("preUrl", "");
            res.put("personalDynamicList", ShishiApi.page(people, r, null));
            return res;
        });
        // 附近的事与事的动态
        route("/find/getNearbyThings", "", r -> nearby(r, "thingsList", table("thing"), t -> t, ShishiApi::thingView));
        route("/find/getNearbyDynamic", "", r -> nearby(r, "personalDynamicList", table("dynamic"),
                d -> find("thing", "uuid", d.get("thingsUuid")), ShishiApi::dynamicView));
    }

    /** 有位置、用户看得到（是其事的成员，或事属于请求里的企业）的记录，以 view 的样子、近的在前放在 key 下。 */
    static Map<String, Object> nearby(Req r, String key, List<Map<String, Object>> records,
            Function<Map<String, Object>, Map<String, Object>> thingOf, Function<Map<String, Object>, Map<String, Object>> view) {
        double[] here = here(r);
        List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> rec : records) {
            Map<String, Object> t = thingOf.apply(rec);
            if (t != null && located(rec) && visible(t, r)) {
                Map<String, Object> v = view.apply(rec);
                v.put("distance", distance(here, rec));
                near.add(v);
            }
        }
        byDistance(near);
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("preUrl", ShishiApi.base(r));
        res.put(key, ShishiApi.page(near, r, null));
        return res;
    }

    /** 请求里的位置，并记为用户最近的位置；还没定位（0,0）时按上次的位置算。 */
    static double[] here(Req r) {
        double lat = num(r.get("latitude")), lng = num(r.get("longitude"));
        double[] mine = (double[]) map("position").get(r.get("userUuid"));
        if (lat != 0 || lng != 0) {
            map("position").put(r.get("userUuid"), new double[]{lat, lng, System.currentTimeMillis()});
        } else if (mine != null) {
            return mine;
        }
        return new double[]{lat, lng};
    }

    static boolean located(Map<String, Object> rec) {
        return num((String) rec.get("latitude")) != 0 || num((String) rec.get("longitude")) != 0;
    }

    static boolean visible(Map<String, Object> thing, Req r) {
        return ShishiApi.member(thing.get("uuid"), r.get("userUuid")) != null
                || ShishiApi.split(r.get("companyUuid"), null).contains(thing.get("companyUuid"));
    }

    static String distance(double[] here, Map<String, Object> rec) {
        return String.valueOf(Math.round(metres(here[0], here[1], num((String) rec.get("latitude")), num((String) rec.get("longitude")))));
    }

    static void byDistance(List<Map<String, Object>> list) {
        list.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("distance")), Long.parseLong((String) b.get("distance"))));
    }

    /** 与 user 互为好友（已通过、未删）的人。 */
    static List<String> friends(String user) {
        List<String> list = new ArrayList<String>();
        for (Map<String, Object> f : table("friends")) {
            if (f.get("useruuid").equals(user) && "1".equals(f.get("isAdopt")) && "1".equals(f.get("state"))) {
                list.add((String) f.get("toUserUuid"));
            }
        }
        return list;
    }

    /** users 发的个人动态（文字含 key），新的在前；dynamicOperation 为 viewer 做过的操作（"5" 点赞）。 */
    static List<Map<String, Object>> personal(String viewer, Collection<String> users, String key) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : table("dynamic")) {
            if ("0".equals(d.get("thingsUuid")) && users.contains(d.get("userUuid")) && ShishiApi.contains(d.get("dynamicTextContent"), key)) {
                Map<String, Object> v = ShishiApi.dynamicView(d);
                v.put("dynamicOperation", ((List<?>) d.get("praiseUsers")).contains(viewer) ? "5" : "");
                list.add(0, v);
            }
        }
        ShishiApi.sortNewest(list);
        return list;
    }

    /** 空列表答 ""（app 以空串判断没有数据）。 */
    static Object orEmpty(List<?> list) {
        return list.isEmpty() ? "" : list;
    }

    static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** 两点间的球面距离（米）。 */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
