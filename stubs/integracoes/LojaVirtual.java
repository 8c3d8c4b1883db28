/*
 * Stand-in for the e-commerce sync service between the ERP and the store (MagentoSyncWebServiceImpl's
 * REST calls under <address>/...): it checks each call's "Basic tenant:access key" credentials
 * against the key it was started with, and keeps per tenant the records of each kind sent
 * ({kind}/{store type}/sincroniza, removed by {kind}/excluivarios), the last version of each kind
 * ({kind}/{store type}/lastVersion/), the sync locks (lock/novo, heartbeat, libera), the store's
 * configuration (POST {kind}) and the store's sales. A sale is placed as a store customer would
 * (POST loja/pedido: customer, addresses and the products' grid references with their quantities,
 * priced from the products kept) and listed once to the ERP (GET venda).
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=integracoes.LojaVirtual -Dexec.args="7070 chave"
 * (port, access key); the address of the service is http://localhost:7070/magentosync, the access
 * key is the one of the store's settings.
 */
package integracoes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LojaVirtual extends ServidorIntegracao {

	private static final String CONTEXTO = "/magentosync/";
	private static final long VALIDADE_LOCK = 5 * 60 * 1000L;

	private final String chave;
	/** Por inquilino: registros de cada tipo, pela chave de cada um. */
	private final Map<String, Map<String, Map<String, Map<String, Object>>>> inquilinos = new LinkedHashMap<>();
	private final Map<String, Object> configuracoes = new LinkedHashMap<>();
	private final Map<String, List<Map<String, Object>>> vendasPendentes = new LinkedHashMap<>();
	/** Locks ativos: id, inquilino, motivo e último sinal. */
	private final Map<Long, Object[]> locks = new LinkedHashMap<>();
	private long proximoLock = 1;
	private long proximoPedido = 1;

	public LojaVirtual(String chave) {
		this.chave = chave;
	}

	public static void main(String[] args) throws Exception {
		new LojaVirtual(argumento(args, 1, "chave")).inicia(porta(args, 7070));
	}

	@Override
	protected synchronized Object estado() {
		return mapa("registros", inquilinos, "configuracoes", configuracoes, "vendasPendentes", vendasPendentes, "locks", locks.keySet());
	}

	@Override
	@SuppressWarnings("unchecked")
	protected synchronized Resposta atende(String metodo, String caminho, Map<String, String> cabecalhos, String corpo)
			throws Exception {
		if (!caminho.startsWith(CONTEXTO)) {
			return Resposta.json(404, mapa("mensagem", "Serviço não encontrado: " + caminho));
		}
		String[] partes = caminho.substring(CONTEXTO.length()).split("\\?")[0].split("/");
		if (partes[0].equals("autorizacao")) {
			return Resposta.json(200, mapa("token", UUID.randomUUID().toString()));
		}
		String inquilino = autentica(cabecalhos.get("authorization"));
		if (inquilino == null) {
			return Resposta.json(403, mapa("mensagem", "Chave de acesso inválida."));
		}
		Object dados = corpo.isEmpty() ? null : JSON.readValue(corpo, Object.class);
		if (partes[0].equals("lock")) {
			return lock(inquilino, partes[1], (Map<String, Object>) dados);
		}
		if (partes[0].equals("loja") && "POST".equals(metodo)) {
			return Resposta.json(200, comprar(inquilino, (Map<String, Object>) dados));
		}
		Map<String, Map<String, Object>> tipo = tipo(inquilino, partes[0]);
		if (partes.length == 3 && partes[2].equals("sincroniza")) {
			List<Object> recebidos = (List<Object>) ((Map<String, Object>) dados).get("data");
			for (Object registro : recebidos) {
				tipo.put(chave(registro), (Map<String, Object>) registro);
			}
			return Resposta.json(200, mapa("mensagem", recebidos.size() + " registro(s) de " + partes[0] + " gravado(s)."));
		}
		if (partes.length == 3 && partes[2].equals("lastVersion")) {
			long ultima = 0;
			for (Map<String, Object> registro : tipo.values()) {
				ultima = Math.max(ultima, registro.get("version") instanceof Number ? ((Number) registro.get("version")).longValue() : 0);
			}
			return Resposta.json(200, ultima);
		}
		if (partes.length == 2 && partes[1].equals("excluivarios")) {
			for (Object registro : (List<Object>) dados) {
				tipo.remove(chave(registro));
			}
			return Resposta.json(200, new ArrayList<>());
		}
		if (partes.length == 2 && partes[1].equals("addProductAttributeSet")) {
			return Resposta.json(200, mapa("mensagem", "Conjunto de atributos dos produtos gravado."));
		}
		if (partes.length == 2 && "GET".equals(metodo)) {
			Map<String, Object> registro = tipo.get(partes[1]);
			return registro == null ? Resposta.json(404, mapa("mensagem", "Registro não encontrado.")) : Resposta.json(200, registro);
		}
		if (partes.length == 1 && "POST".equals(metodo)) {
			configuracoes.put(inquilino, dados);
			return Resposta.json(200, mapa("mensagem", "Configuração gravada."));
		}
		if (partes.length == 1 && partes[0].equals("venda")) {
			List<Map<String, Object>> vendas = vendasPendentes.getOrDefault(inquilino, new ArrayList<>());
			vendasPendentes.remove(inquilino);
			return Resposta.json(200, mapa("listVendaMagentoSync", vendas));
		}
		if (partes.length == 1) {
			return Resposta.json(200, new ArrayList<>(tipo.values()));
		}
		return Resposta.json(404, mapa("mensagem", "Serviço não encontrado: " + caminho));
	}

	/**
	 * Inquilino das credenciais "Basic inquilino:chave", se a chave for a deste serviço.
	 */
	private String autentica(String autorizacao) {
		if (autorizacao == null || !autorizacao.startsWith("Basic ")) {
			return null;
		}
		String credenciais = new String(Base64.getDecoder().decode(autorizacao.substring(6).trim()), StandardCharsets.UTF_8);
		int separador = credenciais.indexOf(':');
		return separador > 0 && credenciais.substring(separador + 1).equals(chave) ? credenciais.substring(0, separador) : null;
	}

	private Resposta lock(String inquilino, String acao, Map<String, Object> dados) throws Exception {
		long agora = System.currentTimeMillis();
		locks.values().removeIf(lock -> agora - (Long) lock[2] > VALIDADE_LOCK);
		if (acao.equals("novo")) {
			for (Object[] lock : locks.values()) {
				if (lock[0].equals(inquilino)) {
					return Resposta.json(409, mapa("mensagem", "Sincronização em andamento: " + lock[1]));
				}
			}
			long id = proximoLock++;
			locks.put(id, new Object[] { inquilino, dados.get("motivo"), agora });
			return Resposta.json(200, mapa("lockId", id, "message", "Lock criado."));
		}
		Object[] lock = locks.get(((Number) dados.get("lockId")).longValue());
		if (lock == null || !lock[0].equals(inquilino)) {
			return Resposta.json(404, mapa("mensagem", "Lock " + dados.get("lockId") + " não encontrado."));
		}
		if (acao.equals("libera")) {
			locks.remove(((Number) dados.get("lockId")).longValue());
		} else {
			lock[2] = agora;
		}
		return Resposta.json(200, mapa("lockId", dados.get("lockId"), "message", "ok"));
	}

	/**
	 * Pedido de um cliente da loja: cada item aponta a referência de grade de um produto guardado, cujo preço
	 * (o promocional, se houver) vale para a venda.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> comprar(String inquilino, Map<String, Object> pedido) {
		List<Map<String, Object>> itens = new ArrayList<>();
		for (Map<String, Object> item : (List<Map<String, Object>>) pedido.get("itens")) {
			Map<String, Object> produto = produtoPorReferencia(inquilino, (String) item.get("referenciaRelacionamentoGrade"));
			if (produto == null) {
				throw new IllegalArgumentException("Produto não está na loja: " + item.get("referenciaRelacionamentoGrade"));
			}
			Object preco = produto.get("precoPromocional") != null ? produto.get("precoPromocional") : produto.get("preco");
			itens.add(mapa("referenciaRelacionamentoGrade", item.get("referenciaRelacionamentoGrade"), "quantidade",
					item.get("quantidade"), "preco", preco));
		}
		Map<String, Object> venda = mapa("pedidoCliente", String.valueOf(proximoPedido++), "state", "new", "status", "pending",
				"fretePedidoValor", pedido.getOrDefault("fretePedidoValor", 0d), "descontoValor", pedido.getOrDefault("descontoValor", 0d),
				"createdAt", new Date().getTime(), "cliente", pedido.get("cliente"), "vendaProdutos", itens,
				"observacoes", pedido.get("observacoes"));
		vendasPendentes.computeIfAbsent(inquilino, i -> new ArrayList<>()).add(venda);
		return venda;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> produtoPorReferencia(String inquilino, String referencia) {
		for (Map<String, Object> relacionamento : tipo(inquilino, "produto").values()) {
			Map<String, Object> produto = (Map<String, Object>) relacionamento.get("produto");
			if (produto != null && referencia != null && referencia.equals(produto.get("referenciaRelacionamentoGrade"))) {
				return produto;
			}
		}
		return null;
	}

	/**
	 * Chave de um registro: a referência de grade do produto, senão o primeiro código ou id do ERP ("...Resulth").
	 */
	@SuppressWarnings("unchecked")
	private static String chave(Object registro) {
		if (!(registro instanceof Map)) {
			return String.valueOf(registro);
		}
		Map<String, Object> campos = (Map<String, Object>) registro;
		if (campos.get("produto") instanceof Map) {
			Map<String, Object> produto = (Map<String, Object>) campos.get("produto");
			return String.valueOf(produto.get("referenciaRelacionamentoGrade") != null ? produto.get("referenciaRelacionamentoGrade")
					: produto.get("codigoProdutoResulth"));
		}
		for (Map.Entry<String, Object> campo : campos.entrySet()) {
			if (campo.getKey().endsWith("Resulth") && campo.getValue() != null) {
				return String.valueOf(campo.getValue());
			}
		}
		return String.valueOf(campos.hashCode());
	}

	private Map<String, Map<String, Object>> tipo(String inquilino, String nome) {
		return inquilinos.computeIfAbsent(inquilino, i -> new LinkedHashMap<>()).computeIfAbsent(nome, n -> new LinkedHashMap<>());
	}
}
