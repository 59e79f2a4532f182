// Stand-in for the enterprise SDK: IDs, password hashes and small helpers of the store.
package com.dranetor.sdk.internal.store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/** CUIDs, tokens and salted password hashes. */
public final class Util {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CUID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private Util() {
    }

    /** A new 23-character cluster-unique ID starting with 'A'. */
    public static String newCuid() {
        StringBuilder b = new StringBuilder("A");
        for (int i = 0; i < 22; i++) {
            b.append(CUID_CHARS.charAt(RANDOM.nextInt(CUID_CHARS.length())));
        }
        return b.toString();
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    /** "sha256:salt:hash" for a password. */
    public static String hashPassword(String password) {
        byte[] salt = new byte[12];
        RANDOM.nextBytes(salt);
        String s = Base64.getEncoder().encodeToString(salt);
        return "sha256:" + s + ":" + sha256(s + ":" + password);
    }

    public static boolean checkPassword(String stored, String password) {
        if (stored == null) {
            return false;
        }
        String[] parts = stored.split(":", 3);
        if (parts.length != 3 || !"sha256".equals(parts[0])) {
            return false;
        }
        return MessageDigest.isEqual(parts[2].getBytes(StandardCharsets.US_ASCII),
                sha256(parts[1] + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.US_ASCII));
    }

    private static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : d) {
                s.append(String.format("%02x", x & 0xff));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
