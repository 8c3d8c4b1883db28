/*
 * Lists the key aliases of one of three kinds of certificate store. The kinds are a PKCS#12 file
 * (A1), a PKCS#11 token reached through a native library (A3), and the Windows user store via
 * SunMSCAPI. Each method loads a KeyStore and copies its aliases into an array. Any failure
 * becomes a RuntimeException whose message tells the user what to check, with the original kept as
 * the cause.
 */
package com.ats.jnfe.util;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Provider;
import java.security.ProviderException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;


public class CertificateUtil {

	public static String[] listaAliasA1(String caminho, char[] senha) {
		try {
			KeyStore ksKeys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(caminho)) {
				ksKeys.load(in, senha);
			}
			return toArray(ksKeys.aliases());
		} catch (Throwable ex) {
			throw trataErro(ex);
		}
	}

	public static String[] listaAliasA3(String caminho, char[] senha) {
		try {
			StringBuilder sb = new StringBuilder();
			// The provider configuration is built as text from a fixed name, the native library
			// path given as caminho, and showInfo.
			sb.append("name = ").append("Token").append("\n");
			sb.append("library = ").append(caminho).append("\n");
			sb.append("showInfo = true");
			Provider p = Security.getProvider("SunPKCS11").configure("--" + sb);
			// Registers the provider in the JVM-wide Security list, while the KeyStore below is
			// still requested from p directly.
			Security.addProvider(p);
			KeyStore ksKeys = KeyStore.getInstance("pkcs11", p);
			// A token keystore is loaded without a stream, and the password serves as the token
			// PIN.
			ksKeys.load(null, senha);
			return toArray(ksKeys.aliases());
		} catch (Throwable ex) {
			throw trataErro(ex);
		}
	}
	
	public static String[] listaAliasMscapi() {
		try {
			KeyStore ksKeys = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
			// The Windows-MY store has no file or password, so both load arguments are null.
			ksKeys.load(null, null);
			return toArray(ksKeys.aliases());
		} catch (Throwable ex) {
			throw trataErro(ex);
		}
	}

	private static RuntimeException trataErro(Throwable ex) {
		String mensagem = "Erro inesperado ao obter os alias.";
		// FileNotFoundException is a subclass of IOException, so it must be tested first to get
		// its own message.
		if (ex instanceof FileNotFoundException) {
			mensagem = "Certificado não encontrado. Verifique se o caminho informado está correto.";
		} else if (ex instanceof IOException || ex instanceof ProviderException) {
			mensagem = "Erro ao ler o certificado. Verifique se o caminho e a senha informados estão corretos.";
		} else if (ex.getClass().getName().equals("sun.security.pkcs11.ConfigurationException")) {
			// comparado pelo nome: a classe é interna ao provider PKCS11
			mensagem = "Erro ao carregar o certificado A3. Verifique se a DLL informada está correta.";
		}
		return new RuntimeException(mensagem, ex);
	}

	private static String[] toArray(Enumeration<String> aliases) {
		List<String> retorno = new ArrayList<>();
		while (aliases.hasMoreElements()) {
			retorno.add(aliases.nextElement());
		}
		return retorno.toArray(new String[retorno.size()]);
	}

}
