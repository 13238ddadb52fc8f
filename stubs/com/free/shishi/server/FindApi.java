package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现：附近的人、好友圈、个人动态、发动态。
 * 用户最近上报的位置放在 map("position")（userUuid -> {纬度, 经度, 时间}）。
 */
public class FindApi {

    static final int PAGE = 10;

    static void register() {
        route("/find/getNearbyPerson", "", r -> {
            String me = r.get("userUuid");
            double lat = num(r.get("latitude")), lng = num(r.get("longitude"));
            double[] mine = (double[]) map("position").get(me);
            if (lat != 0 || lng != 0) {
                map("position").put(me, new double[]{lat, lng, System.currentTimeMillis()});
            } else if (mine != null) {
                // 还没定位（0,0）：按上次的位置算
                lat = mine[0];
                lng = mine[1];
            }
            List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, Object> e : map("position").entrySet()) {
                Map<String, Object> u = find("user", "uuid", e.getKey());
                if (u == null || e.getKey().equals(me)) {
                    continue;
                }
                double[] p = (double[]) e.getValue();
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("userUuid", u.get("uuid"));
                row.put("userName", name(u));
                row.put("userIcon", u.get("icon") == null ? "" : u.get("icon"));
                row.put("distance", String.valueOf(Math.round(metres(lat, lng, p[0], p[1]))));
                row.put("createDate", String.valueOf((long) p[2]));
                people.add(row);
            }
            people.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("distance")), Long.parseLong((String) b.get("distance"))));
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("preUrl", "");
            res.put("personalDynamicList", page(people, r.get("page")));
            return res;
        });
    }

    /** 显示名：昵称，没有则用户名。 */
    static Object name(Map<String, Object> u) {
        Object n = u.get("nickName");
        return n == null || "".equals(n) ? u.get("userName") : n;
    }

    static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** 第 page 页（从 1 起，每页 PAGE 条）。 */
    static <T> List<T> page(List<T> all, String page) {
        int from = Math.min(all.size(), (Math.max(1, (int) num(page)) - 1) * PAGE);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** 两点间的球面距离（米）。 */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
