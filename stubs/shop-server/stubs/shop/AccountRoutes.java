// Shop server stub: login, register, passwords, phone, members, account, sign, logout.
package stubs.shop;

class AccountRoutes {
    static void register(ShopServer s) {
    }
}
