/*
 * Request payload for obtaining a token, signed with an MD5 hex digest of the access key code, the
 * current time and the secret from Constant. create reads the clock once, computes the sign from
 * that value and stores the same timestamp in the DTO. A receiver holding the same secret can
 * therefore recompute the sign. The access key code is set by the constructor rather than by
 * create.
 */
package com.fennono.gminputdetection.model;

import com.cydator.sdk.server.model.Constant;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class GetTokenDto {
    private String accessKeyCode;
    private String appBundleId;
    private String appName;
    private String osType;
    private String sdkVersion;
    private String sign;
    /**
     * Boxed, so it is null until setTimestamp runs; create always sets it.
     */
    private Long timestamp;

    public GetTokenDto(){
        // Every instance starts with the same Constant.accessKeyCode value that create hashes into
        // the sign.
        this.accessKeyCode = Constant.accessKeyCode;
    }

    @Override
    public String toString() {
        return "GetTokenDto{timestamp=" + this.timestamp + ", appBundleId='" + this.appBundleId + '\'' + ", appName='" + this.appName + '\'' + ", sdkVersion='" + this.sdkVersion + '\'' + ", osType='" + this.osType + '\'' + ", accessKeyCode='" + this.accessKeyCode + '\'' + ", sign='" + this.sign + '\'' + '}';
    }

    public final String getAccessKeyCode() {
        return this.accessKeyCode;
    }

    public final String getAppBundleId() {
        return this.appBundleId;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getOsType() {
        return this.osType;
    }

    public final String getSdkVersion() {
        return this.sdkVersion;
    }

    public final String getSign() {
        return this.sign;
    }

    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final GetTokenDto setAccessKeyCode(String str) {
        this.accessKeyCode = str;
        return this;
    }

    public final GetTokenDto setAppBundleId(String str) {
        this.appBundleId = str;
        return this;
    }

    public final GetTokenDto setAppName(String str) {
        this.appName = str;
        return this;
    }

    public final GetTokenDto setOsType(String str) {
        this.osType = str;
        return this;
    }

    public final GetTokenDto setSdkVersion(String str) {
        this.sdkVersion = str;
        return this;
    }

    public final GetTokenDto setSign(String str) {
        this.sign = str;
        return this;
    }

    public final GetTokenDto setTimestamp(Long l) {
        this.timestamp = l;
        return this;
    }

    public static GetTokenDto create(Context context) {
        String sign;
        // Read only once, so the hashed time and the stored timestamp are the same number.
        long currentTimeMillis = System.currentTimeMillis();
        // The order is access key code, then the decimal millisecond time, then the secret. For
        // example, key "k", time 123 and secret "s" give "k123s".
        String tokenStr = "" + Constant.accessKeyCode + currentTimeMillis + Constant.secret;
        Intrinsics.checkNotNullParameter(tokenStr, "str");
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] bytes = tokenStr.getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            byte[] digest = instance.digest(bytes);
            StringBuilder sb = new StringBuilder();
            Intrinsics.checkNotNull(digest);
            int length = digest.length;
            int i = 0;
            while (i < length) {
                int next = i + 1;
                // Each byte is masked to 0–255 and printed as two lowercase hex digits, for
                // example -1 becomes 255, printed "ff", and 5 becomes "05". The 16-byte MD5 digest
                // therefore yields a 32-character sign.
                String format = String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(digest[i] & 255)},1));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                sb.append(format);
                i = next;
            }
            sign = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the sign is null and the DTO is still built and returned.
            e.printStackTrace();
            sign = null;
        }
        return new GetTokenDto().setTimestamp(currentTimeMillis).setAppName(_gmid.d.a.a(context)).setSdkVersion("1.0.4").setOsType("Android").setAppBundleId(_gmid.d.a.b(context)).setSign(sign);
    }
}
