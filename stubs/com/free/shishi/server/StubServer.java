package com.free.shishi.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地替身服务器：只在 127.0.0.1 上应答 app 的表单请求，信封为 {"code","msg","result"}（code "0" 为成功），
 * 数据只存在内存里（stop() 清空）。各业务区在自己的类里用 route() 登记接口，并在 start() 里调用其 register()。
 * 运行：java -cp target/classes com.free.shishi.server.StubServer [端口，默认 8765]
 */
public class StubServer {

    public static final String ROOT = "/thingsapp";

    /** 一个接口：返回 result（Map，null 即 {}），失败时抛 Fail。 */
    public interface Api {
        Object handle(Req r);
    }

    /** 失败应答，code 不为 "0"。 */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 上传的文件。 */
    public static class Upload {
        public String name;
        public byte[] data;
    }

    /** 一次请求：表单字段（urlencoded 或 multipart）和上传文件。 */
    public static class Req {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, Upload> files = new HashMap<String, Upload>();
        String host;

        public String get(String name) {
            return params.get(name);
        }
    }

    private static final Map<String, Object[]> routes = new HashMap<String, Object[]>();
    private static final Map<String, Api> plain = new HashMap<String, Api>();
    private static final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
    private static final Map<String, Map<String, Object>> maps = new HashMap<String, Map<String, Object>>();
    private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private static HttpServer server;
    /** 没有头像的用户的占位头像（head.png，一个纯色方块）的地址。 */
    public static final String HEAD = ROOT + "/files/head.png";

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        routes.clear();
        plain.clear();
        AccountApi.register();
        MessageApi.register();
        ContactApi.register();
        ShishiApi.register();
        WorkApi.register();
        CensusApi.register();
        FindApi.register();
        MineApi.register();
        try (java.io.InputStream in = StubServer.class.getResourceAsStream("head.png")) {
            files.put(HEAD, in.readAllBytes());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::serve);
        server.start();
    }

    public static void stop() {
        HttpServer s;
        synchronized (StubServer.class) {
            s = server;
            server = null;
            tables.clear();
            maps.clear();
            files.clear();
        }
        // outside the lock: a request being answered may wait for it
        if (s != null) {
            s.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("stub server: http://127.0.0.1:" + port + ROOT);
    }

    /** 登记接口，path 为 ROOT 之下的路径，msg 为成功时的提示。 */
    public static void route(String path, String msg, Api api) {
        routes.put(ROOT + path, new Object[]{msg, api});
    }

    /** 登记 ROOT 之外的地址（path 为服务器上的全路径），应答 api 的结果本身，不套信封。 */
    public static void plain(String path, Api api) {
        plain.put(path, api);
    }

    /** 已登记在 path 的接口，没有则 null（一个区要在别区的接口上加一种情形时用）。 */
    public static Api routed(String path) {
        Object[] route = routes.get(ROOT + path);
        return route == null ? null : (Api) route[1];
    }

    /** 名为 name 的记录表（每条记录是一个 Map，键即 app 模型的字段名）。 */
    public static List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            tables.put(name, t = new ArrayList<Map<String, Object>>());
        }
        return t;
    }

    /** 名为 name 的键值表，放不随记录应答的数据（密码、验证码等）。 */
    public static Map<String, Object> map(String name) {
        Map<String, Object> m = maps.get(name);
        if (m == null) {
            maps.put(name, m = new HashMap<String, Object>());
        }
        return m;
    }

    /** 表里 key 等于 value 的第一条记录，没有则 null。 */
    public static Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> rec : table(table)) {
            if (value != null && value.equals(rec.get(key))) {
                return rec;
            }
        }
        return null;
    }

    /** 同 find，找不到时应答失败 msg。 */
    public static Map<String, Object> must(String table, String key, Object value, String msg) {
        Map<String, Object> rec = find(table, key, value);
        if (rec == null) {
            throw new Fail("1", msg);
        }
        return rec;
    }

    /** 新建一条带 uuid 的记录并放进表里。 */
    public static Map<String, Object> newRecord(String table) {
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        rec.put("uuid", UUID.randomUUID().toString().replace("-", ""));
        table(table).add(rec);
        return rec;
    }

    /** 保存上传的文件，返回可下载它的地址。 */
    public static String saveFile(Req r, Upload u) {
        String path = ROOT + "/files/" + (files.size() + 1) + u.name.replaceAll("^.*?(\\.[A-Za-z0-9]{1,8})?$", "$1");
        files.put(path, u.data);
        return "http://" + r.host + path;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            int status = 200;
            String type = "application/json;charset=UTF-8";
            byte[] out;
            synchronized (StubServer.class) {
                Object[] route = routes.get(path);
                if (files.containsKey(path)) {
                    out = files.get(path);
                    type = URLConnection.guessContentTypeFromName(path);
                    type = type == null ? "application/octet-stream" : type;
                } else if (plain.containsKey(path)) {
                    StringBuilder b = new StringBuilder();
                    json(b, plain.get(path).handle(parse(ex, body)));
                    out = b.toString().getBytes(StandardCharsets.UTF_8);
                } else if (route == null) {
                    status = 404;
                    out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    Req r = parse(ex, body);
                    String code = "0", msg = (String) route[0];
                    Object result = null;
                    try {
                        result = ((Api) route[1]).handle(r);
                    } catch (Fail f) {
                        code = f.code;
                        msg = f.getMessage();
                    } catch (RuntimeException e) {
                        status = 500;
                        msg = String.valueOf(e);
                    }
                    Map<String, Object> env = new LinkedHashMap<String, Object>();
                    env.put("code", code);
                    env.put("msg", msg);
                    env.put("result", result == null ? new HashMap<String, Object>() : result);
                    StringBuilder b = new StringBuilder();
                    json(b, env);
                    out = b.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        parseForm(ex.getRequestURI().getRawQuery(), r);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && m.find()) {
            parseMultipart(body, "--" + m.group(1), r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void parseForm(String form, Req r) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String delim, Req r) {
        // ISO-8859-1 maps each byte to one char, so indexes in s are byte offsets into body.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int i = s.indexOf(delim);
        while (i >= 0 && !s.startsWith("--", i + delim.length())) {
            int head = i + delim.length() + 2, sep = s.indexOf("\r\n\r\n", head), next = s.indexOf("\r\n" + delim, sep + 4);
            if (sep < 0 || next < 0) {
                return;
            }
            String headers = new String(body, head, sep - head, StandardCharsets.UTF_8);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (file != null) {
                Upload u = new Upload();
                u.name = file;
                u.data = Arrays.copyOfRange(body, sep + 4, next);
                r.files.put(name, u);
            } else {
                r.params.put(name, new String(body, sep + 4, next - sep - 4, StandardCharsets.UTF_8));
            }
            i = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void json(StringBuilder b, Object v) {
        if (v instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                json(b, String.valueOf(e.getKey()));
                b.append(':');
                json(b, e.getValue());
                sep = ",";
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (v instanceof Collection) {
            String sep = "[";
            for (Object o : (Collection<?>) v) {
                b.append(sep);
                json(b, o);
                sep = ",";
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else if (v == null || v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else {
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        }
    }
}
