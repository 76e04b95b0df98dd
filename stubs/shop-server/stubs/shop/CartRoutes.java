// Shop server stub: cart, checkout, payment.
package stubs.shop;

class CartRoutes {
    static void register(ShopServer s) {
    }
}
