/*
 * Stand-in backend (not the app's code): the in-memory store behind Backend, loaded from
 * seed.json. Each table is a list of Gson objects; the endpoints read and change them.
 * Seed times are relative to the server's start: startIn/endIn/createdIn/returnIn (seconds)
 * become startTime/endTime/createdOn/returnTime (epoch seconds).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Store {

    private static final Gson GSON = new Gson();
    private final JsonObject tables;
    private int nextId = 1000;
    /** The server's start, epoch seconds. */
    public final long t0 = System.currentTimeMillis() / 1000;
    /** The SMS codes by phone, and the uploaded images (Base64) by key. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> images = new HashMap<>();

    private Store(JsonObject tables) {
        this.tables = tables;
        String[][] times = {{"startIn", "startTime"}, {"endIn", "endTime"}, {"createdIn", "createdOn"}, {"returnIn", "returnTime"}};
        for (Entry<String, JsonElement> t : tables.entrySet()) {
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                for (String[] k : times) {
                    JsonObject row = e.getAsJsonObject();
                    if (row.has(k[0])) {
                        row.addProperty(k[1], t0 + row.remove(k[0]).getAsLong());
                    }
                }
            }
        }
    }

    static Store load() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    /** The rows of a table (created empty when the seed has none). */
    public JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The rows of a table whose field equals value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (value.equals(str(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row with this id ("_id" or "id"), or null. */
    public JsonObject byId(String table, String id) {
        JsonObject row = find(table, "_id", id);
        return row != null || id.isEmpty() ? row : find(table, "id", id);
    }

    /** Adds a row, giving it a new id under idField, and returns it. */
    public JsonObject add(String table, String idField, JsonObject row) {
        row.addProperty(idField, newId());
        table(table).add(row);
        return row;
    }

    /** Removes this very row (not an equal one). */
    public void remove(String table, JsonObject row) {
        JsonArray rows = table(table);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    public JsonObject user(String id) {
        return id.isEmpty() || id.equals("0") ? null : find("users", "id", id);
    }

    /** The user of this request: by its token (uToken or token) when one is sent, else by uuId, userId or _id. */
    public JsonObject user(Backend.Req req) {
        String token = req.first("uToken", "token");
        if (!token.isEmpty()) {
            return find("users", "token", token);
        }
        return user(req.first("uuId", "userId", "_id"));
    }

    /** True when the user follows the star or brand with this id. */
    public boolean follows(JsonObject user, String targetId) {
        if (user == null) {
            return false;
        }
        for (JsonObject f : where("follows", "userId", str(user, "id"))) {
            if (str(f, "targetId").equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject row, String field) {
        return num(str(row, field));
    }

    /** A number from text, 0 when it is none. */
    public static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A whole-number price as text ("120"), or with decimals when it has them. */
    public static String price(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** Sets key to value (text, number, boolean, JSON or a list) on row, and returns row. */
    public static JsonObject put(JsonObject row, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            row.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return row;
    }

    /** A copy of row with these keys added. */
    public static JsonObject with(JsonObject row, Object... kv) {
        return put(row.deepCopy(), kv);
    }

    /** An ordered map from key, value pairs: the shape of most answers. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
