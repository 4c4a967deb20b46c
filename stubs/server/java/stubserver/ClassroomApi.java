/* Stand-in backend: ClassroomApi endpoints (see StubBackend). */
package stubserver;

class ClassroomApi {

    static void register(StubBackend b) {
    }
}
