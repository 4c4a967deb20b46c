/* Stand-in backend: WatchApi endpoints (see StubBackend). */
package stubserver;

class WatchApi {

    static void register(StubBackend b) {
    }
}
