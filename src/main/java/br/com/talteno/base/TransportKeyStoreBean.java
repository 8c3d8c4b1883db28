/*
 * Key store (the client certificate) and trust store (the authorities trusted) of the secure
 * transport to the NF-e web services. Each store is read from a file, with its password, or, when
 * no file is given, from the store of its provider (such as the Windows stores through SunMSCAPI or
 * a PKCS#11 token); afterPropertiesSet loads both.
 */
package br.com.talteno.base;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import org.springframework.beans.factory.InitializingBean;

public class TransportKeyStoreBean implements InitializingBean {

	private String keyStoreType = KeyStore.getDefaultType();
	private String keyStoreProvider;
	private String keyStoreLocation;
	private String keyStorePassword;

	private String trustStoreType = KeyStore.getDefaultType();
	private String trustStoreProvider;
	private String trustStoreLocation;
	private String trustStorePassword;

	private KeyStore keyStore;
	private KeyStore trustStore;

	@Override
	public void afterPropertiesSet() throws Exception {
		this.keyStore = carrega(keyStoreType, keyStoreProvider, keyStoreLocation, keyStorePassword);
		this.trustStore = carrega(trustStoreType, trustStoreProvider, trustStoreLocation, trustStorePassword);
	}

	private static KeyStore carrega(String tipo, String provedor, String local, String senha) throws Exception {
		KeyStore ks = provedor == null ? KeyStore.getInstance(tipo) : KeyStore.getInstance(tipo, provedor);
		char[] chave = senha == null ? null : senha.toCharArray();
		if (local == null) {
			ks.load(null, chave);
		} else {
			try (InputStream in = new FileInputStream(local)) {
				ks.load(in, chave);
			}
		}
		return ks;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public KeyStore getTrustStore() {
		return trustStore;
	}

	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = keyStoreType;
	}

	public void setKeyStoreProvider(String keyStoreProvider) {
		this.keyStoreProvider = keyStoreProvider;
	}

	public void setKeyStoreLocation(String keyStoreLocation) {
		this.keyStoreLocation = keyStoreLocation;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}

	public void setTrustStoreType(String trustStoreType) {
		this.trustStoreType = trustStoreType;
	}

	public void setTrustStoreProvider(String trustStoreProvider) {
		this.trustStoreProvider = trustStoreProvider;
	}

	public void setTrustStoreLocation(String trustStoreLocation) {
		this.trustStoreLocation = trustStoreLocation;
	}

	public void setTrustStorePassword(String trustStorePassword) {
		this.trustStorePassword = trustStorePassword;
	}
}
