/*
 * Computes and checks a three-character PIN for an integer extension. calculatePin XORs the input
 * with a fixed mask, derives a leading digit from the decimal digits of the result, and appends an
 * ISO 7064 mod 97 check; verify compares a given PIN with it.
 */
package at.brividex.apps.benefitpartner.callforward;

import android.annotation.SuppressLint;

/**
 * calculate pin
 */
@SuppressLint("DefaultLocale")
public class Checkdigits {

    private static Checkdigits instance;

    private Checkdigits(){};

    public static Checkdigits getInstance() {
        if (instance == null) {
            instance = new Checkdigits();
        }
        return instance;
    }

    public String calculatePin(int number) {
        int digit, tmp, magic, check;
        magic = 0b10000100011011; // 8475

        number = number ^ magic;
        System.out.println("new number: " + number);
        tmp = number;
        // The leading digit is the XOR of all decimal digits of the masked number, mapped to 1..9
        // below. Tracing 0: masked 8475, 5^7^4^8 = 14, so the digit is 1 + 14 % 9 = 6.
        digit = tmp % 10;
        tmp = tmp / 10;
        while (tmp > 0) {
            digit = digit ^ (tmp % 10);
            tmp = tmp / 10;
        }
        digit = 1 + (digit % 9);

        check = calculateIso7064mod97(number);

        // The digit is 1..9 and the check is 0..96, padded to two places; input 0 gives "6" and
        // check 87 (847500 mod 97 = 11, 98 - 11 = 87), so the PIN is "687".
        return String.format("%d%02d", digit, check);
    }

    public int calculateIso7064mod97(long number) {
        // check = 98 - ((number * 100) mod 97), reduced mod 97

        int check;
        long val;
        int base = 100;

        val = number;
        val = val * base;

        check = (int) (98 - (val % 97)) % 97;
        return check;
    }

    public boolean verify(int extension, String pin) {
        try {
            String validPin = calculatePin(extension);
            return validPin.equals(pin);
        } catch (Exception e) {
            return false;
        }
    }
}
