/*
 * Checks MapUtil.verifyPurchase against RSA signatures made in the test itself. Each test
 * generates a fresh key pair and signs a fixed purchase JSON with SHA1withRSA, then passes the
 * signature and the key as Base64 text. The three-argument form is given the public key, while the
 * two-argument form gets only the data and the signature.
 */
package billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapUtilTest {

    /**
     * This exact string is what gets signed, and the tampered case changes one word of it, so any
     * change to the data must break verification.
     */
    private static final String PURCHASE_JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"com.lordenex.mindpal.monthly\",\"purchaseToken\":\"t\"}";

    private static String sign(KeyPair pair, String data) throws Exception {
        // The verifier must check with this same SHA1withRSA scheme, or even the untouched
        // signature would fail.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    @Test
    public void acceptsOnlyDataSignedWithTheKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded gives the X.509 form of the public key, which is Base64-encoded here into the
        // key string the method parses.
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String signature = sign(pair, PURCHASE_JSON);

        assertTrue(MapUtil.verifyPurchase(publicKey, PURCHASE_JSON, signature));
        // Changed data, a signature by another key, or a malformed signature all fail.
        assertFalse(MapUtil.verifyPurchase(publicKey, PURCHASE_JSON.replace("monthly", "lifetime"), signature));
        KeyPair other = generator.generateKeyPair();
        assertFalse(MapUtil.verifyPurchase(publicKey, PURCHASE_JSON, sign(other, PURCHASE_JSON)));
        assertFalse(MapUtil.verifyPurchase(publicKey, PURCHASE_JSON, "not base64 !!"));
        // A key string that does not belong to the signing pair also gives false rather than
        // throwing.
        assertFalse(MapUtil.verifyPurchase("bm90IGEga2V5", PURCHASE_JSON, signature));
    }

    @Test
    public void withoutTheAppKeyNothingVerifies() throws Exception {
        // The key size is the provider's default, and the two-argument form must return false for
        // this pair's signature, for an empty signature and for nulls.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        assertFalse(MapUtil.verifyPurchase(PURCHASE_JSON, sign(pair, PURCHASE_JSON)));
        assertFalse(MapUtil.verifyPurchase(PURCHASE_JSON, ""));
        assertFalse(MapUtil.verifyPurchase(null, null));
    }
}
