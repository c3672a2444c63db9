package shopserver;

/**
 * Part of the stand-in shop server: the account and user-centre requests.
 */
class Account {
    static void register(final ShopServer server) {
        final Store store = server.store;
        server.on("question", null, new ShopServer.Request() {
            public Object answer(ShopServer.Call call) {
                return store.questions;
            }
        });
    }
}
