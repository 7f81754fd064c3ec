package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.file.Path;

/**
 * Registered in surefire (property "listener"): starts the stand-in once per test JVM, before any test, and
 * points the JVM's proxy settings at it. A port given with -Dstandin.port (https.proxyPort) is used as it is
 * (an instance already there is taken); else each test JVM takes a free port of its own.
 */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        String port = System.getProperty("https.proxyPort", "");
        String trust = System.getProperty("javax.net.ssl.trustStore");
        if (trust == null || trust.isEmpty()) return;
        StandIn standIn = StandIn.start(port.isEmpty() ? 0 : Integer.parseInt(port), Path.of(trust));
        if (port.isEmpty() && standIn != null) {
            for (String scheme : new String[] {"https", "http"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(standIn.port()));
            }
        }
    }
}
