// Shop server stub: addresses, invoices, red packets, points, gift cards, balance, my comments.
package stubs.shop;

class MemberRoutes {
    static void register(ShopServer s) {
    }
}
