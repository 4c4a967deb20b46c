/* Stand-in backend: CommentApi endpoints (see StubBackend). */
package stubserver;

class CommentApi {

    static void register(StubBackend b) {
    }
}
