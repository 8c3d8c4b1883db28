/*
 * Reversible encryption of the values the system keeps encrypted but must hand on in clear, such
 * as the operator passwords sent to the points of sale and the serial numbers of fiscal printers.
 * Values are AES ciphertexts in Base64, under a key derived from the setting named
 * ats.criptografia.chave (a system property); without that setting nothing can be decrypted and a
 * ConfigurationException is thrown.
 */
package com.ats.framework.util;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class EncryptionUtil {

	public static final String PROPRIEDADE_CHAVE = "ats.criptografia.chave";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private EncryptionUtil() {
	}

	/**
	 * The clear text of a value encrypted with the configured key; null for null.
	 */
	public static String decriptaReversivel(final String cifrado) {
		if (cifrado == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, chave());
			return new String(cipher.doFinal(Base64.decodeBase64(cifrado)), UTF8);
		} catch (GeneralSecurityException e) {
			throw new ValidationException("Não foi possível decriptar o valor informado.", e);
		}
	}

	private static SecretKeySpec chave() throws GeneralSecurityException {
		String configurada = System.getProperty(PROPRIEDADE_CHAVE);
		if (NullUtil.isEmpty(configurada)) {
			throw new ConfigurationException("Chave de criptografia não configurada (" + PROPRIEDADE_CHAVE + ").");
		}
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(configurada.getBytes(UTF8));
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}

}
