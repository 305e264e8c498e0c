package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StalledServerTest {

    /** Runs the test on its own thread, so a read that never returns fails the test instead of hanging it. */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * A server that takes the connection and never answers: the config loader and the word lookup
     * give up and return their failure values (the config load's "0", no definitions) instead of
     * waiting forever.
     */
    @Test
    public void loadersGiveUpOnAServerThatNeverAnswers() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            String url = "https://127.0.0.1:" + silent.getLocalPort() + "/brain0_00/datadg.php?";
            assertEquals("0", new TextLoader(url).loadText());
            assertTrue(new WordLookupLoader(url).lookupWord("brain").isEmpty());
        }
    }
}
