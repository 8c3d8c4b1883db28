/*
 * Exercises certificate store access through the Windows CAPI provider: one test configures a
 * TransportKeyStoreBean for the personal and root stores, and the other logs each personal-store
 * alias with whether it has a certificate and a key entry.
 */
package com.ats.nfse.service.comunicacao.test;

import br.com.talteno.base.TransportKeyStoreBean;

import com.ats.framework.util.collection.IterableUtil;

import java.security.KeyStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KeyStoreIntegrationTest {
	private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(KeyStoreIntegrationTest.class);

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test() throws Exception{
		
		TransportKeyStoreBean tks = new TransportKeyStoreBean();
		tks.setKeyStoreProvider("SunMSCAPI");
		tks.setKeyStoreType("Windows-MY");

		tks.setTrustStoreProvider("SunMSCAPI");
		tks.setTrustStoreType("Windows-ROOT");
		// There are no assertions, so the test passes whenever afterPropertiesSet returns without
		// throwing.
		tks.afterPropertiesSet();
	}
	
	@Test
	public void test2() throws Exception{
		KeyStore ks = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
		// The store must be loaded before aliases() can be called; null stream and password are
		// passed here.
		ks.load(null, null);
		for( String alias : IterableUtil.singleUse(ks.aliases() ) ){
			logger.info("Alias: {}", alias);
			final java.security.cert.Certificate cert =  ks.getCertificate(alias);
			logger.info("Certificado existe : {}", cert != null );
			logger.info("Certificado tem chave : {}", ks.isKeyEntry( alias )  );
		}
	}
	
}
