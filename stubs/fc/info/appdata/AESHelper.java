/*
 * Stand-in for the app's encryption helper, which can't be had here. It decodes and encodes
 * nothing: decrypt answers with the endpoint URL that the system property "fc.info.appdata.url"
 * names, whatever the key and data.
 */
package fc.info.appdata;

public class AESHelper {

    public static String decrypt(String key, String data) throws Exception {
        return System.getProperty("fc.info.appdata.url");
    }

    public static String encrypt(String key, String data) throws Exception {
        throw new UnsupportedOperationException("the stand-in encodes nothing");
    }

}
