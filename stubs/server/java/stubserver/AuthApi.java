/* Stand-in backend: AuthApi endpoints (see StubBackend). */
package stubserver;

class AuthApi {

    static void register(StubBackend b) {
    }
}
