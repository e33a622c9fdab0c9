/*
 * Sends the parameters in encrypted form as exactly two values. e is the query text encrypted with
 * a fresh random 8-byte key and Base64-encoded. k is that key encrypted with the embedded public
 * key and Base64-encoded. Both are URL-encoded. encrypt must run before getEncodedKey, because
 * encrypt creates the key that getEncodedKey reads.
 */
package me.tommy.libBase.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.util.DensityUtil;

public class SignedParamsRequest extends ParamsRequest {
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLXoPqiWVtHWob5mTQ0ApVcqhw\n" +
            "I4/iuSdRT31D0pVCJmwzLPuZp1hUfzNoXShwJLgAeKjYaOMY64hhSPpqPqG5Yw5v\n" +
            "rSTOKt9hBZLUzlZrrBLGI9U7Nsjxw3fTM7gOyqD0Cr/xkGC+afm8FG/vmVbVcuRh\n" +
            "UyjyecAUW4ZsDzQm6wIDAQAB";

    /**
     * Null until the first encrypt. Each encrypt replaces it with a new key.
     */
    private byte[] randomKey = null;

    @Override
    public String buildQuery() {
        // Java evaluates the concatenation from left to right, so encrypt creates the key before
        // getEncodedKey reads it.
        return "e=" + URLEncoder.encode(encrypt(query.toString())) + "&k=" + URLEncoder.encode(getEncodedKey());
    }

    @Override
    public List<String[]> getPairs() {
        // Used only to print how long the two values took to build.
        long time = System.currentTimeMillis();
        List<String[]> list = new ArrayList<String[]>();
        list.add(new String[]{"e", URLEncoder.encode(encrypt(query.toString()))});
        list.add(new String[]{"k", URLEncoder.encode(getEncodedKey())});
        System.out.println("GenerateParamsTime：" + (System.currentTimeMillis()  - time) + " ms");
        return list;
    }

    /**
     * Drops the last character of the query (its trailing '&') before encrypting. An empty query
     * stays empty.
     */
    private String encrypt(String content) {
        System.out.println("Params:" + content.substring(0, Math.max(0, content.length() - 1)));
        generateKey();
        String result = null;
        try {
            // result stays null if the UTF-8 conversion throws.
            result = DensityUtil.encodeBase64(DensityUtil.aesEncrypt(randomKey, content.substring(0, Math.max(0, content.length() - 1)).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getEncodedKey() {
        return DensityUtil.encodeBase64(DensityUtil.rsaEncrypt(DensityUtil.decodeBase64(PUBLIC_KEY), randomKey));
    }

    /**
     * ByteBuffer writes the long big-endian, so the key is the 8 bytes of one SecureRandom long,
     * highest byte first.
     */
    private void generateKey() {
        SecureRandom random = new SecureRandom();
        long seed = random.nextLong();
        randomKey = ByteBuffer.allocate(8).putLong(seed).array();
    }
}
