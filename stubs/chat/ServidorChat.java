/*
 * Stand-in for the chat server of the support chat (com.ats.chat): Prosody, Debian's XMPP server (a served
 * package), run in a folder of its own with the config this program writes (client connections with STARTTLS on a
 * certificate for the chat domain made here with openssl, BOSH at /http-bind, the MUC component conference.<domain>,
 * roster groups from mod_groups, the admin console on a local port), and beside it the administration REST API that
 * the chat code calls through org.igniterealtime:rest-api-client (/plugins/restapi/v1/: users, groups, system
 * properties), on the JDK's HTTP server with Basic authentication. The users are Prosody's own, registered,
 * listed and given passwords through its admin console; a group is a roster group of mod_groups (its members see
 * one another), written to its groups file and reloaded; names, group descriptions and system properties are kept
 * in servidor-chat.properties of the folder. The certificate goes into confianca.p12 (password "changeit"), the
 * trust store the JVM of the chat's clients is given. Started by the README command (main) or by the tests.
 */
package chat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class ServidorChat {

	private static final String BASE = "/plugins/restapi/v1/";

	private final File pasta;
	private final String dominio;
	private final String login;
	private final String senha;

	/** Nomes dos usuários, grupos (descrição e membros) e propriedades do sistema. */
	private final Properties dados = new Properties();

	private Process prosody;
	private HttpServer http;
	private int portaXmpp;
	private int portaBosh;
	private int portaConsole;

	public ServidorChat(File pasta, String dominio, String login, String senha) {
		this.pasta = pasta;
		this.dominio = dominio;
		this.login = login;
		this.senha = senha;
	}

	/**
	 * Sobe o Prosody (conexões de clientes em portaXmpp, BOSH em portaBosh) e a API REST de administração em
	 * portaAdmin; 0 escolhe uma porta livre.
	 */
	public ServidorChat inicia(int portaAdmin, int portaXmpp, int portaBosh) throws Exception {
		pasta.mkdirs();
		File chave = new File(pasta, "chat.key");
		File certificado = new File(pasta, "chat.crt");
		if (!certificado.exists()) {
			executa("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650", "-subj", "/CN=" + dominio, "-addext",
					"subjectAltName=DNS:" + dominio + ",DNS:conference." + dominio, "-keyout", chave.getPath(), "-out", certificado.getPath());
		}
		KeyStore confianca = KeyStore.getInstance("PKCS12");
		confianca.load(null, null);
		try (InputStream in = new FileInputStream(certificado)) {
			confianca.setCertificateEntry(dominio, CertificateFactory.getInstance("X.509").generateCertificate(in));
		}
		try (OutputStream out = new FileOutputStream(getTrustStore())) {
			confianca.store(out, "changeit".toCharArray());
		}
		File arquivoDados = new File(pasta, "servidor-chat.properties");
		if (arquivoDados.exists()) {
			try (Reader in = Files.newBufferedReader(arquivoDados.toPath(), StandardCharsets.UTF_8)) {
				dados.load(in);
			}
		}
		escreveGrupos();
		this.portaXmpp = portaXmpp == 0 ? portaLivre() : portaXmpp;
		this.portaBosh = portaBosh == 0 ? portaLivre() : portaBosh;
		portaConsole = portaLivre();
		String config = String.join("\n",
				"run_as_root = true",
				"data_path = " + lua(new File(pasta, "dados").getPath()),
				"admin_socket = " + lua(new File(pasta, "prosody.sock").getPath()),
				"certificates = " + lua(pasta.getPath()),
				"log = { info = \"*console\" }",
				"modules_enabled = { \"roster\", \"saslauth\", \"tls\", \"disco\", \"posix\", \"ping\", \"bosh\", \"admin_telnet\", \"groups\" }",
				"modules_disabled = { \"s2s\" }",
				"authentication = \"internal_hashed\"",
				"c2s_require_encryption = true",
				"consider_bosh_secure = true",
				"c2s_ports = { " + this.portaXmpp + " }",
				"c2s_interfaces = { \"127.0.0.1\" }",
				"s2s_ports = { }",
				"http_ports = { " + this.portaBosh + " }",
				"http_interfaces = { \"127.0.0.1\" }",
				"https_ports = { }",
				"http_paths = { bosh = \"/http-bind\" }",
				"console_ports = { " + portaConsole + " }",
				"console_interfaces = { \"127.0.0.1\" }",
				"groups_file = " + lua(new File(pasta, "grupos.txt").getPath()),
				"VirtualHost " + lua(dominio),
				"  ssl = { key = " + lua(chave.getPath()) + "; certificate = " + lua(certificado.getPath()) + " }",
				"Component " + lua("conference." + dominio) + " \"muc\"",
				"  muc_room_default_public = true",
				"");
		File arquivoConfig = new File(pasta, "prosody.cfg.lua");
		Files.write(arquivoConfig.toPath(), config.getBytes(StandardCharsets.UTF_8));
		prosody = new ProcessBuilder("prosody", "--config", arquivoConfig.getPath(), "-F").redirectErrorStream(true)
				.redirectOutput(new File(pasta, "prosody.log")).start();
		for (int i = 0; !aceita(portaConsole); i++) {
			if (!prosody.isAlive() || i > 100) {
				throw new IOException("O Prosody não subiu; veja " + new File(pasta, "prosody.log"));
			}
			Thread.sleep(200);
		}
		http = HttpServer.create(new InetSocketAddress("localhost", portaAdmin), 0);
		http.createContext(BASE, this::trata);
		http.start();
		System.out.println("Chat (Prosody) do domínio " + dominio + ": XMPP em localhost:" + getPortaXmpp() + ", BOSH em http://localhost:" + getPortaBosh()
				+ "/http-bind/, administração em http://localhost:" + getPortaAdmin() + "/, certificado confiável em " + getTrustStore());
		return this;
	}

	public void para() {
		if (http != null) {
			http.stop(0);
		}
		if (prosody != null) {
			prosody.destroy();
		}
	}

	public int getPortaXmpp() {
		return portaXmpp;
	}

	public int getPortaBosh() {
		return portaBosh;
	}

	public int getPortaAdmin() {
		return http.getAddress().getPort();
	}

	public File getTrustStore() {
		return new File(pasta, "confianca.p12");
	}

	/* ------------------------------------------------------------------ API REST */

	private void trata(HttpExchange troca) throws IOException {
		int status;
		String resposta;
		try {
			// Only HTTP Basic with this one login and password gets in here; the Openfire REST API
			// plugin can also be set to take a shared secret key in the Authorization header
			// instead.
			String autorizacao = "Basic " + Base64.getEncoder().encodeToString((login + ":" + senha).getBytes(StandardCharsets.UTF_8));
			if (!autorizacao.equals(troca.getRequestHeaders().getFirst("Authorization"))) {
				status = 401;
				resposta = erro("Não autorizado", "UnauthorizedException");
			} else {
				byte[] corpo = le(troca.getRequestBody());
				Element entidade = corpo.length == 0 ? null
						: DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(corpo)).getDocumentElement();
				String[] caminho = troca.getRequestURI().getRawPath().substring(BASE.length()).split("/");
				for (int i = 0; i < caminho.length; i++) {
					caminho[i] = URLDecoder.decode(caminho[i].replace("+", "%2B"), "UTF-8");
				}
				String query = troca.getRequestURI().getRawQuery();
				String busca = query == null || !query.startsWith("search=") ? "" : URLDecoder.decode(query.substring(7), "UTF-8");
				synchronized (this) {
					resposta = atende(troca.getRequestMethod() + " " + caminho[0] + "/" + caminho.length, caminho, busca, entidade);
				}
				// Every write that succeeds answers 201 here, PUT included, while the Openfire
				// REST API answers a creation with 201 and an update with 200.
				status = resposta == null ? 201 : resposta.startsWith("<error>") ? 404 : 200;
			}
		} catch (IllegalStateException e) {
			status = 409;
			resposta = erro(e.getMessage(), "ConflictException");
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			resposta = erro(String.valueOf(e), e.getClass().getSimpleName());
		}
		byte[] saida = resposta == null ? new byte[0] : resposta.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		troca.sendResponseHeaders(status, saida.length == 0 ? -1 : saida.length);
		try (OutputStream out = troca.getResponseBody()) {
			out.write(saida);
		}
	}

	/** Atende uma chamada da API: a resposta em XML, null para um registro criado ou alterado. */
	private String atende(String chamada, String[] caminho, String busca, Element entidade) throws Exception {
		switch (chamada) {
		case "GET users/1":
			StringBuilder usuarios = new StringBuilder("<users>");
			for (String linha : console("user:list(" + lua(dominio) + ")")) {
				String usuario = linha.replaceAll("@.*$", "");
				if (linha.contains("@") && usuario.contains(busca)) {
					usuarios.append("<user><username>").append(xml(usuario)).append("</username><name>")
							.append(xml(dados.getProperty("usuario." + usuario + ".nome", ""))).append("</name></user>");
				}
			}
			return usuarios.append("</users>").toString();
		case "POST users/1":
		case "PUT users/2":
			String usuario = (caminho.length == 1 ? texto(entidade, "username") : caminho[1]).toLowerCase();
			boolean existe = console("user:list(" + lua(dominio) + ")").contains(usuario + "@" + dominio);
			if (existe == (caminho.length == 1)) {
				throw new IllegalStateException("Usuário " + usuario + (existe ? " já existe." : " não existe."));
			}
			if (!existe || !texto(entidade, "password").isEmpty()) {
				console((existe ? "user:password(" : "user:create(") + lua(usuario + "@" + dominio) + ", " + lua(texto(entidade, "password")) + ")");
			}
			// Of the user entity only username, name and password are kept; the email and the user
			// properties that the Openfire REST API stores are dropped.
			dados.setProperty("usuario." + usuario + ".nome", texto(entidade, "name"));
			break;
		case "POST users/4":
			if (!dados.containsKey("grupo." + caminho[3] + ".descricao")) {
				return erro("Grupo " + caminho[3] + " não existe.", "GroupNotFoundException");
			}
			TreeSet<String> membros = membros(caminho[3]);
			membros.add(caminho[1].toLowerCase());
			dados.setProperty("grupo." + caminho[3] + ".membros", String.join(",", membros));
			escreveGrupos();
			// Membership takes effect in Prosody only through the groups file, which is rewritten
			// and then reloaded through the console module command.
			console("module:reload(\"groups\", " + lua(dominio) + ")");
			break;
		case "GET groups/2":
			String descricao = dados.getProperty("grupo." + caminho[1] + ".descricao");
			if (descricao == null) {
				return erro("Grupo " + caminho[1] + " não existe.", "GroupNotFoundException");
			}
			return "<group><name>" + xml(caminho[1]) + "</name><description>" + xml(descricao) + "</description></group>";
		case "POST groups/1":
		case "PUT groups/2":
			String grupo = caminho.length == 1 ? texto(entidade, "name") : caminho[1];
			if (caminho.length == 1 && dados.containsKey("grupo." + grupo + ".descricao")) {
				throw new IllegalStateException("Grupo " + grupo + " já existe.");
			}
			dados.setProperty("grupo." + grupo + ".descricao", texto(entidade, "description"));
			break;
		case "GET system/3":
			String valor = dados.getProperty("propriedade." + caminho[2]);
			if (valor == null) {
				return erro("Propriedade " + caminho[2] + " não existe.", "PropertyNotFoundException");
			}
			return "<property key=\"" + xml(caminho[2]) + "\" value=\"" + xml(valor) + "\"/>";
		case "POST system/2":
		case "PUT system/3":
			// A system property is only saved in the properties file and changes nothing in
			// Prosody, whereas in Openfire a system property sets the running server.
			dados.setProperty("propriedade." + entidade.getAttribute("key"), entidade.getAttribute("value"));
			break;
		default:
			throw new IllegalArgumentException("Chamada não atendida: " + chamada);
		}
		try (Writer out = Files.newBufferedWriter(new File(pasta, "servidor-chat.properties").toPath(), StandardCharsets.UTF_8)) {
			dados.store(out, "Servidor de chat (stand-in)");
		}
		return null;
	}

	private TreeSet<String> membros(String grupo) {
		TreeSet<String> membros = new TreeSet<>();
		for (String membro : dados.getProperty("grupo." + grupo + ".membros", "").split(",")) {
			if (!membro.isEmpty()) {
				membros.add(membro);
			}
		}
		return membros;
	}

	/** O arquivo de grupos do mod_groups: cada grupo com os JIDs de seus membros e seus nomes. */
	private void escreveGrupos() throws IOException {
		StringBuilder grupos = new StringBuilder();
		for (String chave : new TreeSet<>(dados.stringPropertyNames())) {
			if (chave.startsWith("grupo.") && chave.endsWith(".descricao")) {
				String grupo = chave.substring(6, chave.length() - 10);
				grupos.append('[').append(grupo).append("]\n");
				for (String membro : membros(grupo)) {
					grupos.append(membro).append('@').append(dominio).append('=')
							.append(dados.getProperty("usuario." + membro + ".nome", membro).replaceAll("[\r\n]", " ")).append('\n');
				}
			}
		}
		Files.write(new File(pasta, "grupos.txt").toPath(), grupos.toString().getBytes(StandardCharsets.UTF_8));
	}

	/* ------------------------------------------------------------------ Prosody */

	/** Executa um comando no console de administração do Prosody; as linhas da resposta, a última com "OK:". */
	private List<String> console(String comando) throws IOException {
		try (Socket s = new Socket("127.0.0.1", portaConsole)) {
			InputStream in = s.getInputStream();
			leAteZero(in);
			s.getOutputStream().write((comando + "\n").getBytes(StandardCharsets.UTF_8));
			List<String> linhas = new ArrayList<>();
			for (String linha : leAteZero(in).split("\r?\n")) {
				linhas.add(linha.replaceFirst("^\\| ?", ""));
			}
			if (linhas.isEmpty() || !linhas.get(linhas.size() - 1).startsWith("OK")) {
				throw new IOException("Prosody: " + comando + ": " + linhas);
			}
			return linhas;
		}
	}

	private static String leAteZero(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (int b = in.read(); b > 0; b = in.read()) {
			buf.write(b);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
	}

	private static boolean aceita(int porta) {
		try (Socket s = new Socket("127.0.0.1", porta)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static int portaLivre() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static void executa(String... comando) throws Exception {
		Process p = new ProcessBuilder(comando).redirectErrorStream(true).start();
		String saida = new String(le(p.getInputStream()), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException(String.join(" ", comando) + ": " + saida);
		}
	}

	/* ------------------------------------------------------------------ utilitários */

	private static String lua(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String texto(Element e, String nome) {
		return e.getElementsByTagName(nome).getLength() == 0 ? "" : e.getElementsByTagName(nome).item(0).getTextContent();
	}

	private static String erro(String mensagem, String excecao) {
		return "<error><ressource>" + xml(mensagem) + "</ressource><message>" + xml(mensagem) + "</message><exception>" + xml(excecao)
				+ "</exception></error>";
	}

	private static byte[] le(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	/**
	 * Argumentos: [pasta] [domínio] [porta da administração] [porta XMPP] [porta BOSH] [login] [senha]; por padrão
	 * &lt;tmp&gt;/ats-chat, localhost, 9090, 5222, 7070, admin, admin.
	 */
	public static void main(String[] args) throws Exception {
		String[] a = { System.getProperty("java.io.tmpdir") + "/ats-chat", "localhost", "9090", "5222", "7070", "admin", "admin" };
		System.arraycopy(args, 0, a, 0, Math.min(args.length, a.length));
		final ServidorChat servidor = new ServidorChat(new File(a[0]), a[1], a[5], a[6]);
		Runtime.getRuntime().addShutdownHook(new Thread(servidor::para));
		servidor.inicia(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
		Thread.currentThread().join();
	}
}
