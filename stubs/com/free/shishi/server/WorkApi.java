package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

import java.util.LinkedHashMap;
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
    }
}
