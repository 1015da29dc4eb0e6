/*
 * Maps type codes 1 and 2 to fixed names and builds small strings; for any other code
 * lowerCaseName throws while upperCaseName returns the text "null".
 */
package com.tellato.akshayalagnapaddati;

public final class NotificationTypes {

    public static String lowerCaseName(int type) {
        switch (type) {
            case 1:
                return "iam";
            case 2:
                return "notification";
            default:
                // unknown types end in a NullPointerException
                throw null;
        }
    }

    public static String concat(String format, String text) {
        // E.g. ("a: ", "b") gives "a: b".
        return new StringBuilder(format).append(text).toString();
    }

    public static void appendValue(AstroUtils aHelper, double d, StringBuilder sb, String suffix) {
        // The AstroUtils date text goes in first, then the suffix, straight into the caller's
        // builder.
        sb.append(aHelper.formatDateWithMonthName(d));
        sb.append(suffix);
    }

    public static String upperCaseName(int type) {
        switch (type) {
            case 1:
                return "IAM";
            case 2:
                return "NOTIFICATION";
            default:
                return "null";
        }
    }
}
