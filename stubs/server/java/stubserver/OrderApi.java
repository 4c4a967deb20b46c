/* Stand-in backend: OrderApi endpoints (see StubBackend). */
package stubserver;

class OrderApi {

    static void register(StubBackend b) {
    }
}
