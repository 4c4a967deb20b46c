/* Stand-in backend: SeriesApi endpoints (see StubBackend). */
package stubserver;

class SeriesApi {

    static void register(StubBackend b) {
    }
}
