package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server: the users' delivery addresses (address, address&act=add/update/
 * del/default/save). Reachable as {@code server.addresses}. The regions (province, city, district by
 * id) are the app's own table, src/main/assets/area.json, which its city picker shows.
 */
public class Addresses {
    /** One address of a user. */
    static class Address {
        final int id, userId;
        String name, phone, provinceId, cityId, districtId, address;
        boolean isDefault;

        Address(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** Told of each address confirmed for a win (address&act=save); it may refuse an unknown win. */
    public interface Confirm {
        void confirmed(String luckid, Map<String, Object> address);
    }

    private final List<Address> addresses = new ArrayList<Address>();
    /** A win's id (luckid) -> the address its winner confirmed, as it was then. */
    private final Map<String, Map<String, Object>> confirmed = new HashMap<String, Map<String, Object>>();
    private Confirm confirm;
    private Map<String, String> names;
    private Map<String, String> parents;
    private int ids;

    Addresses(ShopServer server) {
        register(server);
    }

    /**
     * The user's address with the id, or null if it isn't theirs: id, name, phone, province, city,
     * district, address, flag (1 for the default).
     */
    public Map<String, Object> address(Store.User u, String id) {
        Address a = find(u, id);
        return a == null ? null : map(a);
    }

    /** The user's default address (the one marked, else the first), or null if they have none. */
    public Map<String, Object> defaultAddress(Store.User u) {
        Address first = null;
        for (Address a : addresses) {
            if (a.userId != u.id) continue;
            if (a.isDefault) return map(a);
            if (first == null) first = a;
        }
        return first == null ? null : map(first);
    }

    /** The address confirmed for a win (address&act=save, luckid), or null. */
    public Map<String, Object> confirmedFor(String luckid) {
        return confirmed.get(luckid);
    }

    /** Sets who is told of the addresses confirmed for wins (the wins' owner). */
    public void onConfirm(Confirm confirm) {
        this.confirm = confirm;
    }

    private void register(ShopServer server) {
        server.on("address", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Address a : addresses) if (a.userId == u.id) list.add(map(a));
                return list;
            }
        });
        server.on("address", "add", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Store.User u = call.user();
                Address a = new Address(ids + 1, u.id);
                fill(a, call);
                ids++;
                if (defaultAddress(u) == null) a.isDefault = true;
                addresses.add(a);
                if (a.isDefault) makeDefault(a);
                return new ShopServer.Reply().with("message", "添加成功").with("resultCode", map(a));
            }
        });
        server.on("address", "update", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Address a = find(call.user(), call.param("id"));
                if (a == null) throw new ShopServer.Refused("地址不存在");
                fill(a, call);
                if (a.isDefault) makeDefault(a);
                return new ShopServer.Reply().with("message", "修改成功").with("resultCode", map(a));
            }
        });
        server.on("address", "del", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Address a = find(call.user(), call.param("id"));
                if (a == null) throw new ShopServer.Refused("地址不存在");
                addresses.remove(a);
                return new ShopServer.Reply().with("message", "删除成功").with("resultCode", "");
            }
        });
        server.on("address", "default", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                Map<String, Object> a = defaultAddress(call.user());
                if (a == null) throw new ShopServer.Refused("请先添加收货地址");
                return a;
            }
        });
        server.on("address", "save", new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                String luckid = call.need("luckid", "缺少中奖记录");
                Address a = null;
                for (Address b : addresses) if (String.valueOf(b.id).equals(call.param("addid"))) a = b;
                if (a == null) throw new ShopServer.Refused("请选择收货地址");
                if (confirm != null) confirm.confirmed(luckid, map(a));
                confirmed.put(luckid, map(a));
                return new ShopServer.Reply().with("message", "确认地址成功").with("resultCode", "");
            }
        });
    }

    /**
     * Sets the address from the request (add and update send the same fields), checking each as the
     * server must; on update a region id of 0 (the screen's, when no city was picked) keeps the old one.
     */
    private void fill(Address a, ShopServer.Call call) {
        String name = call.need("name", "请填写收货人");
        String phone = call.param("mobile");
        if (!phone.matches("1\\d{10}")) throw new ShopServer.Refused("手机号格式不对");
        String province = region(call.param("provinceId"), a.provinceId, null);
        String city = region(call.param("cityId"), a.cityId, province);
        String district = region(call.param("districtid"), a.districtId, city);
        String address = call.need("address", "请填写详细地址");
        a.name = name;
        a.phone = phone;
        a.provinceId = province;
        a.cityId = city;
        a.districtId = district;
        a.address = address;
        a.isDefault = call.param("is_default").equals("1");
    }

    private String region(String id, String old, String parent) {
        if ((id.isEmpty() || id.equals("0")) && old != null) id = old;
        regions();
        if (!names.containsKey(id) || !String.valueOf(parent).equals(String.valueOf(parents.get(id)))) {
            throw new ShopServer.Refused("请选择城市");
        }
        return id;
    }

    private void makeDefault(Address a) {
        for (Address b : addresses) if (b.userId == a.userId) b.isDefault = b == a;
    }

    private Address find(Store.User u, String id) {
        for (Address a : addresses) if (a.userId == u.id && String.valueOf(a.id).equals(id)) return a;
        return null;
    }

    private Map<String, Object> map(Address a) {
        regions();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", String.valueOf(a.id));
        m.put("name", a.name);
        m.put("phone", a.phone);
        m.put("province", names.get(a.provinceId));
        m.put("city", names.get(a.cityId));
        m.put("district", names.get(a.districtId));
        m.put("address", a.address);
        m.put("flag", a.isDefault ? 1 : 0);
        return m;
    }

    /** Reads the region table once: {"province":[{id,city_name}], "city":{provinceId:[...]}, "area":{cityId:[...]}}. */
    private void regions() {
        if (names != null) return;
        names = new HashMap<String, String>();
        parents = new HashMap<String, String>();
        JsonObject json;
        try {
            json = new JsonParser().parse(new String(Files.readAllBytes(new File("src/main/assets/area.json").toPath()), "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no region table src/main/assets/area.json", e);
        }
        add(json.getAsJsonArray("province"), null);
        for (String level : new String[]{"city", "area"}) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject(level).entrySet()) add(e.getValue().getAsJsonArray(), e.getKey());
        }
    }

    private void add(JsonArray list, String parent) {
        for (JsonElement e : list) {
            String id = e.getAsJsonObject().get("id").getAsString();
            names.put(id, e.getAsJsonObject().get("city_name").getAsString());
            parents.put(id, parent);
        }
    }
}
