/* Stand-in backend: SignApi endpoints (see StubBackend). */
package stubserver;

class SignApi {

    static void register(StubBackend b) {
    }
}
