package upcom.eu.enikos;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;

import stub.Host;
import stub.PortalServer;

/** Each test starts in Main, reached from the launcher, against a stub server of its own. */
public abstract class MainRun {

    protected PortalServer server;
    protected Activity main;

    @Before
    public void openMain() throws Exception {
        server = Host.startServer(true);
        main = Host.openMain();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
