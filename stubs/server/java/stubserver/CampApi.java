/* Stand-in backend: CampApi endpoints (see StubBackend). */
package stubserver;

class CampApi {

    static void register(StubBackend b) {
    }
}
