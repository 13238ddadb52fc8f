package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 工作表单、签到、打分的补充接口（其余在 ShishiApi）。 */
public class WorkApi {

    static void register() {
        // 打分前判断：动态带工作表单才可打分，答其 wtUuid
        route("/wt/dafenpanduan", "", r -> {
            Map<String, Object> d = ShishiApi.mustDynamic(r.get("dongtaiUuid"));
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("isDaFen", d.get("wtUuid") == null ? "0" : "1");
            res.put("wtUuid", d.get("wtUuid") == null ? "" : d.get("wtUuid"));
            return res;
        });
        // 多人协作表：动态上每人填的一份（workValue），栏名、值、备注、附件各用逗号连起
        route("/wt/getDuoRenXieZuoVals", "", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> v : table("workValue")) {
                Map<String, Object> w = v.get("dongtaiUuid").equals(r.get("dongtaiUuid")) ? find("workManifest", "wtUuid", v.get("wtUuid")) : null;
                if (w == null) {
                    continue;
                }
                List<String> names = new ArrayList<String>(), vals = new ArrayList<String>(), remarks = new ArrayList<String>(), files = new ArrayList<String>();
                for (Map<String, Object> c : ShishiApi.jsonList((String) v.get("workTableValJsonStr"))) {
                    for (Object col : (List<?>) w.get("cols")) {
                        if (((Map<?, ?>) col).get("colUuid").equals(c.get("colUuid"))) {
                            names.add((String) ((Map<?, ?>) col).get("colName"));
                        }
                    }
                    vals.add(String.valueOf(c.getOrDefault("colVal", "")));
                    remarks.add(String.valueOf(c.getOrDefault("colRemark", "")));
                    files.add(String.valueOf(c.getOrDefault("colFileUrl", "")));
                }
                Object at = v.get("createDate") != null ? v.get("createDate") : ShishiApi.mustDynamic(r.get("dongtaiUuid")).get("createDate");
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("wtUuid", w.get("wtUuid"));
                row.put("workTableName", w.get("wtName"));
                row.put("colName", String.join(",", names));
                row.put("colVals", String.join(",", vals));
                row.put("remarks", String.join(",", remarks));
                row.put("attachments", String.join(",", files));
                row.put("tianxieren", v.get("userUuid"));
                row.put("tianbiaoren", MessageApi.name(find("user", "uuid", v.get("userUuid"))));
                row.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong((String) at))));
                rows.add(row);
            }
            return Collections.singletonMap("wtInfoList", rows);
        });
    }
}
