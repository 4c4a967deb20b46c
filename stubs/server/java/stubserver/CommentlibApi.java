/* Stand-in backend: CommentlibApi endpoints (see StubBackend). */
package stubserver;

class CommentlibApi {

    static void register(StubBackend b) {
    }
}
