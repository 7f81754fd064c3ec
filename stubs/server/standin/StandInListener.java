package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.file.Path;

/** Registered in surefire (property "listener"): starts the stand-in once per test JVM, before any test. */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        String port = System.getProperty("https.proxyPort", System.getProperty("http.proxyPort"));
        String trust = System.getProperty("javax.net.ssl.trustStore");
        if (port == null || port.isEmpty() || trust == null || trust.isEmpty()) return;
        StandIn.start(Integer.parseInt(port), Path.of(trust));
    }
}
