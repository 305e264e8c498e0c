package billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's JSON was signed by the store: an RSA (SHA1withRSA) signature over the
 * original JSON, checked with the app's public key from the Play Console. Anything that cannot
 * be checked (no key, no data, no signature, a malformed key or signature) fails the check.
 */
public final class MapUtil {
    private static final String TAG = "MapUtil";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * The app's base64 public key from the Play Console. The key is not part of this source tree,
     * so until it is set here no purchase verifies.
     */
    private static final String BASE64_PUBLIC_KEY = "";

    private MapUtil() {
    }

    public static boolean verifyPurchase(String signedData, String signature) {
        return verifyPurchase(BASE64_PUBLIC_KEY, signedData, signature);
    }

    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.d(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(signatureBytes);
        } catch (IllegalArgumentException | NoSuchAlgorithmException | InvalidKeySpecException
                 | InvalidKeyException | SignatureException e) {
            Log.d(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }
}
