/* Stand-in backend: EditorApi endpoints (see StubBackend). */
package stubserver;

class EditorApi {

    static void register(StubBackend b) {
    }
}
