/*
 * Signs UTF-8 text with SHA1withRSA using a Base64-encoded PKCS#8 private key, and returns the
 * signature Base64-encoded. Any exception on the way is printed and makes the method return null.
 */
package com.melvevo.sdk.ad;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

final class RsaSigner {
	/** 
	 * sign的过程
	 * 
	 * @param content 待签名的数据
	 * @param priKey RSA私钥
	 * @return 签名后Base64编码的数据
	 */
	public static String sign(String content, String priKey) {
		String ret = null;
		try {
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			// The key goes through this package's Base64, so whitespace in it is ignored; a
			// malformed key makes decode return null and the spec constructor throw, which ends in
			// null.
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(priKey));
			PrivateKey myprikey = keyf.generatePrivate(priPKCS8);
			Signature signet = Signature.getInstance("SHA1WithRSA");
			signet.initSign(myprikey);
			// Only the UTF-8 bytes are signed, so a verifier must hash the same encoding.
			signet.update(content.getBytes("utf-8"));
			byte[] signed = signet.sign();
			ret = Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
}
