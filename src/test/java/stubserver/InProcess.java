package stubserver;

/**
 * The stand-in started once for the whole test run. This package stays outside Robolectric's
 * sandboxes, so every test class sees the same server and its store.
 */
public final class InProcess {

    private static StubServer server;

    /**
     * Synchronized so that two first calls start only one server.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            // Port 0 takes any free port, so the property comes from the started server's url.
            server = StubServer.startServer(0);
            System.setProperty("cognicare.domain", server.url());
        }
        return server;
    }
}
