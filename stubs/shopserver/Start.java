package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server: what the app asks at its start (the guide pictures and the
 * mode, a setting of the server kept in Store.mode).
 */
class Start {
    static void register(final ShopServer server) {
        final Store store = server.store;
        final List<Map<String, String>> guide = new ArrayList<Map<String, String>>();
        int[] colours = {0xe8574f, 0xf0a030, 0x3f8fd8};
        for (int i = 0; i < colours.length; i++) {
            guide.add(Collections.singletonMap("pic", Pictures.make(store, "/uploads/guide/" + (i + 1) + ".png", 320, 480, colours[i])));
        }
        server.on("getstartpics", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                return guide;
            }
        });
        server.on("checkEnvironment1", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                return Collections.singletonMap("current_mode", store.mode);
            }
        });
    }
}
