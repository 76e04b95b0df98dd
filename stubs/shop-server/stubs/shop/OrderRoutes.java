// Shop server stub: orders, returns, refunds, comments.
package stubs.shop;

class OrderRoutes {
    static void register(ShopServer s) {
    }
}
