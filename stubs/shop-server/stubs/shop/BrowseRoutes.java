// Shop server stub: search, product lists, product detail, favourites.
package stubs.shop;

class BrowseRoutes {
    static void register(ShopServer s) {
    }
}
