/* Stand-in backend: StoreApi endpoints (see StubBackend). */
package stubserver;

class StoreApi {

    static void register(StubBackend b) {
    }
}
