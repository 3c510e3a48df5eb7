/*
 * Checks the two helpers a payment signature is built from. MD5.getMD5 is expected to give 32
 * lowercase hex digits that match stringToMD5. URLEncoderUtils.encode is expected to
 * percent-encode the UTF-8 bytes of a value, give %20 for a space and give an empty string for
 * null. The last test joins name=encodedValue pairs with & and hashes the joined string, so a
 * change to either helper shows up there as a different signature.
 */
package com.raldeto.maiysdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignTest {
    @Test
    public void md5IsLowercaseHexOfUtf8() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
        assertEquals(MD5.getMD5("唐三"), MD5.stringToMD5("唐三"));
        assertEquals(32, MD5.getMD5("唐三").length());
    }

    @Test
    public void signValuesAreUtf8PercentEncodedWithSpacesAsPercent20() {
        // The expected string keeps '~' as it is, writes '*' as %2A and a space as %20, unlike
        // java.net.URLEncoder, which keeps '*', encodes '~' and writes '+' for a space.
        assertEquals("%E5%94%90%E4%B8%89%20~%3F%21%40%23%24%5E%26%25%2A%2B%2C%3A%3B%3D%27%60%3C%3E%28%29%5B%5D%7B%7D%2F",
                URLEncoderUtils.encode("唐三 ~?!@#$^&%*+,:;='`<>()[]{}/"));
        assertEquals("a-b_c.9", URLEncoderUtils.encode("a-b_c.9"));
        assertEquals("", URLEncoderUtils.encode(null));
    }

    @Test
    public void payVsignIsTheMd5OfTheSortedEncodedParametersAndAppKey() {
        // The order and parameter names the demo (SDKsActivity) signs a payment with.
        String[][] params = {{"amount", "6"}, {"attach", "1700000000000"}, {"gameid", "12"}, {"product_desc", "60 钻石"},
                {"product_name", "钻石"}, {"role_id", "唐三"}, {"service_id", "1 区"}, {"uid", "alt1"}, {"app_key", "k"}};
        StringBuilder sb = new StringBuilder();
        // Only the values are encoded, never the names, and the length check keeps a leading '&'
        // off the first pair.
        for (String[] p : params) sb.append(sb.length() == 0 ? "" : "&").append(p[0]).append('=').append(URLEncoderUtils.encode(p[1]));
        assertEquals("amount=6&attach=1700000000000&gameid=12&product_desc=60%20%E9%92%BB%E7%9F%B3&product_name=%E9%92%BB%E7%9F%B3"
                + "&role_id=%E5%94%90%E4%B8%89&service_id=1%20%E5%8C%BA&uid=alt1&app_key=k", sb.toString());
        // app_key comes last and is not sorted in with the rest, although it would sort first, so
        // moving it changes this digest.
        assertEquals("71915559c31434b9ebeaabc3f671f61d", MD5.getMD5(sb.toString()));
    }
}
