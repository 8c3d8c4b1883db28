/*
 * Stand-in: base of the small HTTP servers that stand in for the outside systems of the syncs (the
 * e-commerce sync service, the CRM and Protheus), which can't be had here. Each runs on this
 * machine on the JDK's HTTP server, keeps in memory what it receives, logs each call on the
 * standard output and shows what it keeps at GET / (JSON). The README names the command that
 * starts each one.
 */
package integracoes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public abstract class ServidorIntegracao {

	protected static final ObjectMapper JSON = new ObjectMapper();

	private HttpServer servidor;

	/**
	 * Atende uma requisição: devolve o status e o corpo da resposta.
	 */
	protected abstract Resposta atende(String metodo, String caminho, Map<String, String> cabecalhos, String corpo)
			throws Exception;

	/**
	 * O que o servidor guarda, mostrado em GET /.
	 */
	protected abstract Object estado();

	/**
	 * Sobe o servidor em localhost, na porta informada (0: uma porta livre).
	 */
	public ServidorIntegracao inicia(int porta) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.createContext("/", this::trata);
		servidor.start();
		System.out.println(getClass().getSimpleName() + " em http://localhost:" + getPorta() + "/");
		return this;
	}

	public void para() {
		servidor.stop(0);
	}

	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	private void trata(HttpExchange troca) throws IOException {
		String corpo = le(troca.getRequestBody());
		String caminho = troca.getRequestURI().getRawPath()
				+ (troca.getRequestURI().getRawQuery() == null ? "" : "?" + troca.getRequestURI().getRawQuery());
		Resposta resposta;
		try {
			Map<String, String> cabecalhos = new LinkedHashMap<>();
			troca.getRequestHeaders().forEach((nome, valores) -> cabecalhos.put(nome.toLowerCase(), valores.get(0)));
			if ("GET".equals(troca.getRequestMethod()) && "/".equals(caminho)) {
				resposta = Resposta.json(200, estado());
			} else {
				resposta = atende(troca.getRequestMethod(), caminho, cabecalhos, corpo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resposta = Resposta.json(500, mapa("mensagem", "Erro interno: " + e));
		}
		System.out.println(troca.getRequestMethod() + " " + caminho + " -> " + resposta.status);
		byte[] bytes = resposta.corpo == null ? new byte[0] : resposta.corpo.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", resposta.tipo);
		troca.sendResponseHeaders(resposta.status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(bytes);
		}
	}

	private static String le(InputStream entrada) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = entrada.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Campos de um corpo application/x-www-form-urlencoded.
	 */
	protected static Map<String, String> formulario(String corpo) throws IOException {
		Map<String, String> campos = new LinkedHashMap<>();
		for (String par : corpo.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				campos.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
			}
		}
		return campos;
	}

	protected static Map<String, Object> mapa(Object... chavesValores) {
		Map<String, Object> mapa = new LinkedHashMap<>();
		for (int i = 0; i + 1 < chavesValores.length; i += 2) {
			mapa.put(String.valueOf(chavesValores[i]), chavesValores[i + 1]);
		}
		return mapa;
	}

	/**
	 * Porta do primeiro argumento da linha de comando, ou a padrão.
	 */
	protected static int porta(String[] args, int padrao) {
		return args.length > 0 ? Integer.parseInt(args[0]) : padrao;
	}

	protected static String argumento(String[] args, int indice, String padrao) {
		return args.length > indice ? args[indice] : padrao;
	}

	/** Status, tipo e corpo de uma resposta. */
	public static class Resposta {

		final int status;
		final String tipo;
		final String corpo;

		Resposta(int status, String tipo, String corpo) {
			this.status = status;
			this.tipo = tipo;
			this.corpo = corpo;
		}

		static Resposta json(int status, Object corpo) throws IOException {
			return new Resposta(status, "application/json; charset=utf-8", corpo == null ? null : JSON.writeValueAsString(corpo));
		}

		static Resposta xml(int status, String corpo) {
			return new Resposta(status, "text/xml; charset=utf-8", corpo);
		}
	}
}
