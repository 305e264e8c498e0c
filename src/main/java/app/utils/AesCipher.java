/*
 * Encrypts strings with AES into lowercase hex and decrypts such hex back, through one shared
 * instance whose Cipher, key and IV are built lazily from the configured encryption key and then
 * reused. Encryption zero-pads the text; decryption cuts trailing zero bytes, undoing that
 * padding. The string wrappers return an empty string on any failure.
 */
package app.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.ConfigManager;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private IvParameterSpec iv;
	private SecretKeySpec key;
	private String keySeed = "fedcba9876543210";
	private Cipher cipher; 
	private static AesCipher INSTANCE = new AesCipher();
	
	private AesCipher(){
	}
	
	public static AesCipher getInstance(){
		if (INSTANCE == null){
			INSTANCE = new AesCipher();
		}
		return INSTANCE;
	}

	static char[] HEX_DIGITS = {'0', '1', '2', '3',
		'4', '5', '6', '7',
		'8', '9', 'a', 'b',
		'c', 'd', 'e', 'f'};
	
	public static String toHex(byte[] buf) {
		char[] out = new char[buf.length*2];
		for (int i=0; i<buf.length; i++) {
		    // High nibble first; masking before >>> keeps sign extension out, so byte 0xF0 gives
		    // indices 15 and 0, "f0".
		    out[i*2] = HEX_DIGITS[(buf[i]&0xF0)>>>4];
		    out[i*2+1] = HEX_DIGITS[(buf[i] & 0xF)];
		}
		return new String(out);
	}
	
	/**
	 * Null or one-char input gives null; an odd last char is ignored, so "0a1" yields the single
	 * byte 0x0a.
	 */
	public static byte[] fromHex(String inputStr){
		byte[] result = null;
		if (inputStr != null){
			if (inputStr.length() >= 2){
				result = new byte[inputStr.length() / 2];
				for(int i = 0; i < result.length; i++){
					String st = inputStr.substring(i * 2, i * 2 + 2);
					int i1 = Integer.parseInt(st, 16);
					result[i] = (byte)i1;
				}			
			}
		}
		return result;
	}
	
	// Pads with zero chars up to the next 16-byte block
	private static String padToBlock(String input){
		String result = input;
		// Always adds 1 to 16 chars: length 5 gets 11, while length 16 gets a full 16 more.
		int lenght = 16 - (input.length() % 16);
		int l = 0;
		while (l < lenght){
			result = result + (char)0;
			l++;
		}
		return result;
	}

	public byte [] decryptBytes(String input)  throws Exception {
		
		if ((input == null) || (input.length() == 0))
		{
			throw new Exception("Empty string");
		}
		
		if (cipher == null){
			initCipher();
		}
    	try {
			// If initCipher found no key, cipher is still null here, and the exception is rethrown
			// below with the "[decrypt]" prefix.
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			byte [] b = cipher.doFinal(fromHex(input));
			// Cut off zeroes
			
			if (b.length> 0){
				// Count zeros
				int length = b.length -1;
				int zeroes = 0;
				// An all-zero result ends up as an empty array.
				while (length >=0 && b[length] == 0){
					zeroes++;
					length--;
				}
				if (zeroes > 0) {
					byte [] b1 = new byte[b.length - zeroes];
					System.arraycopy(b, 0, b1, 0, b.length - zeroes);
					return b1;
				} else
					return b;
			} else
				return b;
			
		} catch (Exception e) {
			throw new Exception ("[decrypt] " + e.getMessage());
		}
    }	
	
	/**
	 * Synchronized so that concurrent callers of the string methods do not interleave init and
	 * doFinal on the shared Cipher.
	 */
	public synchronized String decryptToString(String input){
		String result = ""; 
		try {
			result = new String(decryptBytes(input));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public byte[] encryptBytes(String input)  throws Exception  {
		if (cipher == null){
			initCipher();
		}
		
		if ((input == null) || (input.length() == 0))
		{
			throw new Exception("Empty string");
		}

		try {
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			String s = padToBlock(input);
			// getBytes here and new String in decryptToString both use the platform default
			// charset.
			return cipher.doFinal(s.getBytes());
		} catch (Exception e) {
			throw new Exception ("[encrypt] " + e.getMessage());
		}
    }
	
	public synchronized String encryptToString(String input){
		String result = ""; 
		try {
			result = toHex(encryptBytes(input));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public void initCipher() {
		String keyStr = ConfigManager.getInstance().getEncryptionKey();
		// With no key nothing is set, so cipher stays null and the next call tries again.
		if (keyStr != null){
			byte [] b = keyStr.getBytes();
			iv = new IvParameterSpec(b);
			// The same bytes serve as both key and IV, so the key string's byte length must suit
			// AES.
			key = new SecretKeySpec(b, "AES");
			
			try {
				cipher = Cipher.getInstance("AES");
			} catch (NoSuchAlgorithmException e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
			}
			
		}
		
			
	}
	
}
