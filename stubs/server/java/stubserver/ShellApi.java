/* Stand-in backend: ShellApi endpoints (see StubBackend). */
package stubserver;

class ShellApi {

    static void register(StubBackend b) {
    }
}
