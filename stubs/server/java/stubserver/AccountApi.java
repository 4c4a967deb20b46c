/* Stand-in backend: AccountApi endpoints (see StubBackend). */
package stubserver;

class AccountApi {

    static void register(StubBackend b) {
    }
}
