/*
 * Defines a single byte-array transform whose int mode selects the direction, with key, parameter,
 * padding and block-size failures thrown as checked exceptions.
 */
package cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface CipherStep {
    byte[] transform(byte[] inputData, int opmode) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException;
}
