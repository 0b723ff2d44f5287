package common.utils;

public class PhoneNumberFilterUtil {

    /**
     * The number with only its digits, as a contact may hold "138 0013-8000".
     */
    public static String getTheRightFormateNumber(String number) {
        if (number == null)
            return null;
        return number.replaceAll("[^0-9]", "");
    }
}
