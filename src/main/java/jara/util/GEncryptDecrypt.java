/*
 * Encodes text by adding a key to each character code and decodes it by subtracting the key.
 * Because char arithmetic wraps modulo 65536, decrypt with the same key restores the input
 * exactly.
 */
package jara.util;

public class GEncryptDecrypt {
    // Shifts every character forward by key
    public StringBuilder encrypt(String text, long key) {
       
        StringBuilder s = new StringBuilder();

        for(char c : text.toCharArray()) {
            c += key;
            s.append(c);
        }
        return s;
    }

    public StringBuilder decrypt(String encryptText, long key) {
        StringBuilder s = new StringBuilder();

        for(char c : encryptText.toCharArray()) {
            c -= key;
            s.append(c);
        }
        return s;
    }
}
