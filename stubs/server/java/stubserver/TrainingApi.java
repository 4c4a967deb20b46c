/* Stand-in backend: TrainingApi endpoints (see StubBackend). */
package stubserver;

class TrainingApi {

    static void register(StubBackend b) {
    }
}
