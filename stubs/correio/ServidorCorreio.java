/*
 * Stand-in for the installation's mail server (SMTP), which can't be had here: the program's e-mails (orders,
 * NF-e, purchase quotations and orders, the syncs' alerts) go through MailServiceImpl's sender, set to this
 * server by application-base.properties (mail.servidor, mail.porta). It speaks the plain SMTP that the sender
 * uses (EHLO/HELO, MAIL FROM, RCPT TO, DATA, RSET, NOOP, QUIT) on localhost and delivers each message it
 * accepts into its folder as a .eml file (the message as received), keeping it in memory too. Started by the
 * README command (main: port, folder) or by the tests.
 */
package correio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServidorCorreio {

	/** Uma mensagem entregue: o remetente e os destinatários do envelope e a mensagem como recebida. */
	public static class Mensagem {
		public final String remetente;
		public final List<String> destinatarios;
		public final String conteudo;

		Mensagem(String remetente, List<String> destinatarios, String conteudo) {
			this.remetente = remetente;
			this.destinatarios = destinatarios;
			this.conteudo = conteudo;
		}
	}

	private final File pasta;
	private final List<Mensagem> mensagens = Collections.synchronizedList(new ArrayList<Mensagem>());
	private ServerSocket servidor;

	public ServidorCorreio(File pasta) {
		this.pasta = pasta;
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 2525;
		new ServidorCorreio(new File(args.length > 1 ? args[1] : "correio")).inicia(porta);
		// as threads do servidor não seguram a JVM: segue até ser parado
		Thread.currentThread().join();
	}

	/**
	 * Sobe o servidor em localhost, na porta informada (0: uma porta livre).
	 */
	public ServidorCorreio inicia(int porta) throws IOException {
		pasta.mkdirs();
		servidor = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
		Thread aceita = new Thread(() -> {
			while (!servidor.isClosed()) {
				try {
					Socket conexao = servidor.accept();
					Thread sessao = new Thread(() -> atende(conexao));
					sessao.setDaemon(true);
					sessao.start();
				} catch (IOException e) {
					// servidor fechado
				}
			}
		});
		aceita.setDaemon(true);
		aceita.start();
		System.out.println("ServidorCorreio em localhost:" + getPorta() + ", mensagens em " + pasta.getAbsolutePath());
		return this;
	}

	public int getPorta() {
		return servidor.getLocalPort();
	}

	public List<Mensagem> getMensagens() {
		synchronized (mensagens) {
			return new ArrayList<Mensagem>(mensagens);
		}
	}

	public void para() throws IOException {
		servidor.close();
	}

	private void atende(Socket conexao) {
		try (Socket s = conexao) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = s.getOutputStream();
			responde(out, "220 localhost ServidorCorreio");
			String remetente = null;
			List<String> destinatarios = new ArrayList<String>();
			String linha;
			while ((linha = in.readLine()) != null) {
				String comando = linha.length() < 4 ? linha.toUpperCase() : linha.substring(0, 4).toUpperCase();
				if (comando.equals("EHLO") || comando.equals("HELO")) {
					responde(out, "250 localhost");
				} else if (comando.equals("MAIL")) {
					remetente = endereco(linha);
					destinatarios = new ArrayList<String>();
					responde(out, "250 OK");
				} else if (comando.equals("RCPT")) {
					if (remetente == null) {
						responde(out, "503 MAIL FROM primeiro");
					} else {
						destinatarios.add(endereco(linha));
						responde(out, "250 OK");
					}
				} else if (comando.equals("DATA")) {
					if (remetente == null || destinatarios.isEmpty()) {
						responde(out, "503 MAIL FROM e RCPT TO primeiro");
						continue;
					}
					responde(out, "354 Termine com <CRLF>.<CRLF>");
					StringBuilder conteudo = new StringBuilder();
					while ((linha = in.readLine()) != null && !linha.equals(".")) {
						// retira o ponto que o cliente duplica no início da linha
						conteudo.append(linha.startsWith(".") ? linha.substring(1) : linha).append("\r\n");
					}
					entrega(new Mensagem(remetente, destinatarios, conteudo.toString()));
					remetente = null;
					destinatarios = new ArrayList<String>();
					responde(out, "250 OK entregue");
				} else if (comando.equals("RSET")) {
					remetente = null;
					destinatarios = new ArrayList<String>();
					responde(out, "250 OK");
				} else if (comando.equals("NOOP")) {
					responde(out, "250 OK");
				} else if (comando.equals("QUIT")) {
					responde(out, "221 localhost");
					return;
				} else {
					responde(out, "502 Comando não implementado");
				}
			}
		} catch (IOException e) {
			System.out.println("ServidorCorreio: " + e.getMessage());
		}
	}

	private synchronized void entrega(Mensagem mensagem) throws IOException {
		mensagens.add(mensagem);
		File arquivo = new File(pasta, String.format("%d-%04d.eml", System.currentTimeMillis(), mensagens.size()));
		Files.write(arquivo.toPath(), mensagem.conteudo.getBytes(StandardCharsets.UTF_8));
		System.out.println("ServidorCorreio: de " + mensagem.remetente + " para " + mensagem.destinatarios + " em " + arquivo.getName());
	}

	private static String endereco(String linha) {
		int inicio = linha.indexOf('<');
		int fim = linha.indexOf('>', inicio + 1);
		return inicio >= 0 && fim > inicio ? linha.substring(inicio + 1, fim) : linha.substring(linha.indexOf(':') + 1).trim();
	}

	private static void responde(OutputStream out, String resposta) throws IOException {
		out.write((resposta + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
