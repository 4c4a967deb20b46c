/* Stand-in backend: MessageApi endpoints (see StubBackend). */
package stubserver;

class MessageApi {

    static void register(StubBackend b) {
    }
}
