/* Stand-in backend: FeedApi endpoints (see StubBackend). */
package stubserver;

class FeedApi {

    static void register(StubBackend b) {
    }
}
