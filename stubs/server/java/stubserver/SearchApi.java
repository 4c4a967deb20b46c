/* Stand-in backend: SearchApi endpoints (see StubBackend). */
package stubserver;

class SearchApi {

    static void register(StubBackend b) {
    }
}
