package unnamed;

/**
 * The server addresses in MainActivity stay as written: decrypt hands its argument back unchanged.
 */
public class StringCipher {

    public static String decrypt(String text) {
        return text;
    }
}
