package com.galvario.xocdia.g;

import android.util.Patterns;

public class InputValidator {

    /**
     * Throws on null. The whole text must match, not just part of it.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A Vietnamese phone number: 0 and 9 or 10 more digits
     */
    public static boolean isPhoneValid(String phone) {
        return phone.matches("0\\d{9,10}");
    }

    /**
     * 8 to 32 characters, with letters and digits
     */
    public static boolean isCheckPassword(String password) {
        // A letter and a digit may be anywhere, e.g. 12345678901 fails because it has no letter.
        return password.matches("(?=.*[A-Za-z])(?=.*\\d).{8,32}");
    }
}
