/*
 * Stand-in for the CRM's REST service of the CRM sync (ComunicaWSCRMServiceImpl): the form-encoded
 * POSTs to <domain>/custom/service/v4_1_custom/rest.php, each naming its method and carrying its
 * arguments as JSON in rest_data. It checks the user and the MD5 of the password at login, keeps the
 * sessions, the entries of each module that the ERP sends (with the CRM id it gives them), the last
 * sync id that the ERP confirmed for each module, and the entries made on the CRM's side
 * (set_entry), which it hands to the ERP as pending until the ERP confirms them.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=integracoes.Crm -Dexec.args="7272 admin admin"
 * (port, user, password); the settings of the sync point at http://localhost:7272.
 */
package integracoes;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Crm extends ServidorIntegracao {

	private static final String CAMINHO = "/custom/service/v4_1_custom/rest.php";

	private final String usuario;
	private final String senha;
	private final Set<String> sessoes = new HashSet<>();
	/** Entradas de cada módulo, pelo id do CRM. */
	private final Map<String, Map<String, Map<String, Object>>> modulos = new LinkedHashMap<>();
	/** Último id de sincronização confirmado pelo ERP, por módulo. */
	private final Map<String, Long> ultimosIds = new LinkedHashMap<>();
	/** Erros que o ERP relatou. */
	private final List<Object> errosRelatados = new ArrayList<>();
	private long proximoId = 1;

	public Crm(String usuario, String senha) {
		this.usuario = usuario;
		this.senha = senha;
	}

	public static void main(String[] args) throws Exception {
		new Crm(argumento(args, 1, "admin"), argumento(args, 2, "admin")).inicia(porta(args, 7272));
	}

	@Override
	protected synchronized Object estado() {
		return mapa("modulos", modulos, "ultimosIdsSincronizacao", ultimosIds, "errosRelatados", errosRelatados);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected synchronized Resposta atende(String metodo, String caminho, Map<String, String> cabecalhos, String corpo)
			throws Exception {
		if (!"POST".equals(metodo) || !caminho.startsWith(CAMINHO)) {
			return Resposta.json(404, mapa("description", "Serviço não encontrado: " + caminho));
		}
		Map<String, String> campos = formulario(corpo);
		String chamada = campos.get("method");
		Map<String, Object> dados = JSON.readValue(campos.get("rest_data"), Map.class);
		System.out.println("  " + chamada + " " + campos.get("rest_data"));
		if ("login".equals(chamada)) {
			return login((Map<String, Object>) dados.get("user_auth"));
		}
		if (!sessoes.contains(dados.get("session"))) {
			return Resposta.json(200, mapa("name", "Invalid Session ID", "number", 11, "description", "The session ID is invalid"));
		}
		switch (String.valueOf(chamada)) {
			case "logout":
				sessoes.remove(dados.get("session"));
				return Resposta.json(200, null);
			case "get_ultimo_id_sincronizacao":
				return Resposta.json(200, mapa("id_sinc", String.valueOf(ultimosIds.getOrDefault(dados.get("modulo"), 0L))));
			case "set_entries_by_erp":
				return Resposta.json(200, gravaEntradasDoErp((List<Map<String, Object>>) dados.get("name_value_lists")));
			case "get_pendentes":
				return Resposta.json(200, pendentes((String) dados.get("modulo")));
			case "set_status_transacao":
				confirma((List<Map<String, Object>>) dados.get("name_value_lists"), (String) dados.get("tipo_envio"));
				return Resposta.json(200, mapa("status", "ok"));
			case "set_entry":
				return Resposta.json(200, gravaEntradaDoCrm((String) dados.get("module_name"), (Map<String, Object>) dados.get("name_value_list")));
			default:
				return Resposta.json(200, mapa("name", "No Method", "number", 20, "description", "Método desconhecido: " + chamada));
		}
	}

	private Resposta login(Map<String, Object> credenciais) throws Exception {
		if (credenciais == null || !usuario.equals(credenciais.get("user_name")) || !md5(senha).equals(credenciais.get("password"))) {
			return Resposta.json(200, mapa("name", "Invalid Login", "number", 10, "description",
					"Login attempt failed please check the username and password"));
		}
		String sessao = UUID.randomUUID().toString();
		sessoes.add(sessao);
		return Resposta.json(200, mapa("id", sessao, "module_name", "Users"));
	}

	private static String md5(String texto) throws Exception {
		byte[] hash = MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, hash));
	}

	/**
	 * Grava as entradas enviadas pelo ERP: a entrada de mesmo id do ERP é atualizada, as demais ganham um id do CRM.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> gravaEntradasDoErp(List<Map<String, Object>> entradas) {
		List<Map<String, Object>> respostas = new ArrayList<>();
		for (Map<String, Object> entrada : entradas == null ? new ArrayList<Map<String, Object>>() : entradas) {
			String modulo = (String) entrada.get("module_name");
			Map<String, Object> valores = (Map<String, Object>) entrada.get("name_value_list");
			Map<String, Object> resposta = mapa("modulo", modulo, "id_erp", valores == null ? null : valores.get("id_erp_c"),
					"version_erp", valores == null ? null : valores.get("version_erp"));
			if (modulo == null || valores == null || valores.get("id_erp_c") == null) {
				resposta.put("status", "0");
				resposta.put("erro", "Entrada sem módulo, valores ou id do ERP.");
			} else {
				Map<String, Object> gravada = porIdErp(modulo, valores.get("id_erp_c"));
				String idCrm = gravada != null ? (String) gravada.get("id_crm") : "crm-" + proximoId++;
				Map<String, Object> nova = new LinkedHashMap<>(valores);
				nova.put("id_crm", idCrm);
				nova.put("version_crm", String.valueOf(System.currentTimeMillis()));
				nova.put("origem", "erp");
				modulo(modulo).put(idCrm, nova);
				resposta.put("id_crm", idCrm);
				resposta.put("version_crm", nova.get("version_crm"));
				resposta.put("status", "1");
				resposta.put("erro", "");
			}
			respostas.add(resposta);
		}
		return respostas;
	}

	/**
	 * Entrada feita no CRM (por um usuário do CRM): fica pendente para o ERP até ele confirmar que a recebeu.
	 */
	private Map<String, Object> gravaEntradaDoCrm(String modulo, Map<String, Object> valores) {
		String idCrm = valores.get("id_crm") != null ? (String) valores.get("id_crm") : "crm-" + proximoId++;
		Map<String, Object> nova = new LinkedHashMap<>(valores);
		nova.put("id_crm", idCrm);
		nova.put("version_crm", String.valueOf(System.currentTimeMillis()));
		nova.put("origem", "crm");
		nova.put("pendente", true);
		modulo(modulo).put(idCrm, nova);
		return mapa("id", idCrm);
	}

	private List<Map<String, Object>> pendentes(String modulo) {
		List<Map<String, Object>> pendentes = new ArrayList<>();
		for (Map<String, Object> entrada : modulo(modulo).values()) {
			if (Boolean.TRUE.equals(entrada.get("pendente"))) {
				Map<String, Object> valores = new LinkedHashMap<>(entrada);
				valores.remove("pendente");
				valores.remove("origem");
				pendentes.add(mapa("module_name", modulo, "name_value_list", valores));
			}
		}
		return pendentes;
	}

	/**
	 * Confirmações do ERP: os ids de sincronização do que ele enviou (o último vira o do módulo) e o id do ERP de
	 * cada pendente que ele gravou; sem tipo, são erros que ele relata.
	 */
	private void confirma(List<Map<String, Object>> respostas, String tipo) {
		for (Map<String, Object> resposta : respostas == null ? new ArrayList<Map<String, Object>>() : respostas) {
			String modulo = (String) resposta.get("modulo");
			if (tipo == null) {
				errosRelatados.add(resposta);
			} else if ("enviado".equals(tipo) && "1".equals(resposta.get("status"))) {
				Map<String, Object> entrada = porIdErp(modulo, resposta.get("id_erp"));
				if (entrada != null && resposta.get("id_sinc") != null) {
					long id = ((Number) resposta.get("id_sinc")).longValue();
					entrada.put("id_sinc", id);
					ultimosIds.put(modulo, Math.max(id, ultimosIds.getOrDefault(modulo, 0L)));
				}
			} else if ("recebido".equals(tipo)) {
				Map<String, Object> entrada = modulo(modulo).get(resposta.get("id_crm"));
				if (entrada != null && "1".equals(resposta.get("status"))) {
					entrada.put("pendente", false);
					entrada.put("id_erp_c", resposta.get("id_erp"));
					entrada.put("id_sinc", resposta.get("id_sinc"));
				} else if (entrada != null) {
					entrada.put("erro", resposta.get("erro"));
				}
			}
		}
	}

	private Map<String, Object> porIdErp(String modulo, Object idErp) {
		for (Map<String, Object> entrada : modulo(modulo).values()) {
			if (idErp != null && String.valueOf(idErp).equals(String.valueOf(entrada.get("id_erp_c")))) {
				return entrada;
			}
		}
		return null;
	}

	private Map<String, Map<String, Object>> modulo(String nome) {
		return modulos.computeIfAbsent(String.valueOf(nome), m -> new LinkedHashMap<>());
	}
}
