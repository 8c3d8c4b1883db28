/*
 * Gathers the hardware addresses of this machine's network interfaces and posts them as JSON to a
 * REST address, sending a given cookie string. main takes the address and cookie from the command
 * line, then run lists the addresses and hands them to enviaMacs, which builds the body and passes
 * it to invocaRest. Any failure ends as an exception that main logs and shows in a message box
 * before the process exits.
 */
package com.ats.informacaomaquina;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JOptionPane;

public class JwsInformacaoMaquina implements Runnable {

	private static final Logger logger = Logger.getLogger(JwsInformacaoMaquina.class.getName());

	/**
	 * args[0] is the REST address and args[1] the cookie string; any further arguments are
	 * ignored.
	 */
	private static final int MINIMO_ARGUMENTOS = 2;

	private String caminhoRest;
	private String cookieString;

	public JwsInformacaoMaquina(final String caminhoRest, final String cookieString) {
		this.caminhoRest = caminhoRest;
		this.cookieString = cookieString;
	}

	@Override
	public void run() {
		final String[] macs = this.listaMacs();
		logger.log(Level.INFO, "MACs encontrados: {0}", Arrays.toString(macs));
		this.enviaMacs(macs);
	}

	private String[] listaMacs() {
		try {
			final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			// A TreeSet drops duplicate addresses shared by several interfaces and keeps the
			// result in sorted order, so the sent list is stable between runs.
			final Set<String> macs = new TreeSet<>();
			while (en.hasMoreElements()) {
				final NetworkInterface iface = en.nextElement();
				final byte[] mac = iface.getHardwareAddress();
				// Interfaces without a hardware address, such as loopback, return null or an empty
				// array and are skipped.
				if (mac != null && mac.length > 0) {
					final String formatado = formataMac(mac);
					// Descarta o endereço genérico 00000000000000E0
					if (!"00000000000000E0".equals(formatado)) {
						macs.add(formatado);
					}
				}
			}
			// If no interface qualifies, an empty array is returned and an empty JSON list is
			// still sent.
			return macs.toArray(new String[macs.size()]);
		} catch (final SocketException ex) {
			// Wrapped unchecked so run keeps the Runnable signature; main's catch of Exception
			// handles it.
			throw new RuntimeException("Erro ao obter os endereços MAC", ex);
		}
	}

	private String formataMac(final byte[] mac) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			// Each byte becomes two uppercase hex digits with no separator, and negative bytes
			// print as their unsigned form, so the bytes 0x0A and (byte) 0xAB give "0AAB".
			sb.append(String.format("%02X", mac[i]));
		}
		return sb.toString();
	}

	private void enviaMacs(final String[] macs) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < macs.length; i++) {
			if (i != 0) {
				sb.append(",");
			}
			// Addresses are quoted without escaping, which works because they hold only hex
			// digits.
			sb.append('"').append(macs[i]).append('"');
		}
		// As chaves do JSON vão entre aspas simples para o MessageFormat não as interpretar
		final String conteudo = MessageFormat.format("'{'\"macAddresses\": [{0}] '}'", sb);
		// For ["AA","BB"] the body becomes {"macAddresses": ["AA","BB"] }; with no addresses it is
		// {"macAddresses": [] }.
		this.invocaRest(caminhoRest, conteudo);
	}

	private void invocaRest(final String caminho, final String conteudo) {
		try {
			final URL url = new URL(caminho);
			final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("charset", "utf-8");
			// The whole cookie string from the command line goes out unchanged as the Cookie
			// header.
			conn.setRequestProperty("Cookie", cookieString);
			conn.setUseCaches(false);

			// Closing the writer ends the request body; the request is only sent in full when the
			// response code is asked for next.
			try (final Writer wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8")) {
				wr.write(conteudo);
				wr.flush();
			}

			final int codigoResposta = conn.getResponseCode();
			// Any 2xx code counts as success; both branches only log, and neither changes control
			// flow.
			if (codigoResposta >= 200 && codigoResposta <= 299) {
				logger.log(Level.INFO, "Código de resposta: {0}", codigoResposta);
			} else {
				logger.log(Level.INFO, "Código do erro: {0}", codigoResposta);
			}

			final StringBuilder mensagem = new StringBuilder();
			// For error codes of 400 and above, HttpURLConnection throws IOException here, which
			// becomes the RuntimeException below and reaches main.
			try (final BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
				String linha;
				while ((linha = rd.readLine()) != null) {
					mensagem.append(linha).append("\n");
				}
			}
			logger.log(Level.INFO, "Retorno do serviço REST: {0}", mensagem);

			conn.disconnect();
		} catch (final MalformedURLException ex) {
			throw new RuntimeException("URL inválida: " + caminho, ex);
		} catch (final IOException ex) {
			throw new RuntimeException("Erro ao enviar os MACs para o servidor", ex);
		}
	}

	public static void main(String[] args) {
		// The dialog is shown non-modally, so main continues and does the network work while it
		// stays on screen.
		final DialogoInformacaoMaquina dialogo = new DialogoInformacaoMaquina(null, false);
		dialogo.setVisible(true);
		try {
			// Fewer than two arguments stop the run before any network access, and the message
			// reports the count received against the minimum.
			if (args.length < MINIMO_ARGUMENTOS) {
				throw new InvalidParameterException(
						MessageFormat.format("Argumentos insuficientes; foram informados {0}, mas exige-se, no mínimo, {1}.",
								args.length, MINIMO_ARGUMENTOS));
			}
			new JwsInformacaoMaquina(args[0], args[1]).run();
		} catch (final Exception e) {
			logger.log(Level.SEVERE, "Problema ao enviar a identificação da máquina", e);
			JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), "Erro", JOptionPane.WARNING_MESSAGE);
		}
		dialogo.setVisible(false);
		// Exit status is 0 whether or not sending succeeded; the explicit exit also ends the Swing
		// threads started by the dialogs.
		System.exit(0);
	}

	private SSLSocketFactory criaKeyStore() throws IOException, RuntimeException {
		final KeyStore keyStore;
		try {
			keyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
			keyStore.load(null, null);
		} catch (final KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException e) {
			throw new RuntimeException("Problema ao abrir o armazém de certficados", e);
		}
		final KeyStore trustStore;
		try {
			trustStore = KeyStore.getInstance("Windows-ROOT", "SunMSCAPI");
			trustStore.load(null, null);
		} catch (final KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException e) {
			throw new RuntimeException("Problema ao abrir o armazém de certficados confiáveis", e);
		}
		try {
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStore);
			final SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, tmf.getTrustManagers(), null);
			final SSLSocketFactory sslFactory = ctx.getSocketFactory();

			return sslFactory;
		} catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
			throw new RuntimeException("Problema ao montar o contexto SSL", e);
		}
	}
}
