/*
 * Stand-in for the Protheus integration SOAP service (ATS2TOTVS) that the Protheus sync and
 * com.ats.protheus.sync.Main call. GET /ATS2TOTVS.apw?WSDL describes the operations of the port
 * ATS2TOTVSSOAP (document/literal, from the port's interface); POST /ATS2TOTVS.apw takes the SOAP
 * calls, in that style or as the RPC-encoded SETDOCS call, and keeps each record sent under its
 * operation and its key (filial and codigo, or the document's fields: a note by its branch, number and series,
 * its item also by the item number; a title by its branch, prefix, number and instalment; a bank movement, an
 * entry of its own, and a record with no key by its number in the order taken). It answers "1|..." when the
 * record is kept and "0|..." when its code or document number is empty, as the service does (the
 * branch may be empty: a table shared by the branches); GETB1COD gives the next free product code.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=integracoes.Protheus -Dexec.args=7171 (port); the
 * setting of the sync (enderecoWsdl) is http://localhost:7171/ATS2TOTVS.apw?WSDL.
 */
package integracoes;

import com.ats.protheus.sync.webservice.ATS2TOTVSSOAP;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Protheus extends ServidorIntegracao {

	private static final String NS = ATS2TOTVSSOAP.NS;
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Registros guardados por operação e chave. */
	private final Map<String, Map<String, Map<String, String>>> registros = new LinkedHashMap<>();
	private int ultimoCodigoProduto;

	public static void main(String[] args) throws Exception {
		new Protheus().inicia(porta(args, 7171));
	}

	@Override
	protected synchronized Object estado() {
		return mapa("registros", registros, "ultimoCodigoProduto", ultimoCodigoProduto);
	}

	@Override
	protected synchronized Resposta atende(String metodo, String caminho, Map<String, String> cabecalhos, String corpo)
			throws Exception {
		if (!caminho.startsWith("/ATS2TOTVS.apw")) {
			return Resposta.xml(404, null);
		}
		if ("GET".equals(metodo)) {
			return Resposta.xml(200, wsdl("http://localhost:" + getPorta() + "/ATS2TOTVS.apw"));
		}
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document envelope = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(corpo.getBytes(StandardCharsets.UTF_8)));
		Element chamada = primeiroFilho((Element) envelope.getElementsByTagNameNS(SOAP, "Body").item(0));
		String operacao = chamada.getLocalName();
		Map<String, String> valores = new LinkedHashMap<>();
		boolean qualificado = false;
		for (Node no = chamada.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element) {
				valores.put(no.getLocalName(), no.getTextContent());
				qualificado |= no.getNamespaceURI() != null;
			}
		}
		System.out.println("  " + operacao + " " + valores);
		String resultado = executa(operacao, valores);
		String nomeResultado = operacao + "RESULT";
		return Resposta.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP
				+ "\"><soap:Body><ns:" + operacao + "RESPONSE xmlns:ns=\"" + NS + "\">"
				+ (qualificado ? "<ns:" + nomeResultado + ">" : "<" + nomeResultado + ">") + escapa(resultado)
				+ (qualificado ? "</ns:" + nomeResultado + ">" : "</" + nomeResultado + ">") + "</ns:" + operacao
				+ "RESPONSE></soap:Body></soap:Envelope>");
	}

	private String executa(String operacao, Map<String, String> valores) {
		if ("GETB1COD".equals(operacao)) {
			return String.format("%06d", ++ultimoCodigoProduto);
		}
		List<String> chave = new ArrayList<>();
		for (Map.Entry<String, String> campo : valores.entrySet()) {
			String nome = campo.getKey().toUpperCase();
			String valor = campo.getValue() == null ? "" : campo.getValue().trim();
			if (nome.equals("FILIAL") || nome.endsWith("_FILIAL") || nome.endsWith("_SERIE") || nome.endsWith("_ITEM") || nome.equals("SERIENOTA") || nome.equals("ITEMNOTA") || nome.equals("NUMEROPDV") || nome.equals("NUMEROREDUCAOZ")
					|| nome.equals("PREFIXOTITULO") || nome.equals("NUMEROTITULO") && !operacao.equals("SETDOCE") || nome.equals("PARCELATITULO")) {
				chave.add(valor);
			} else if (nome.equals("CODIGO") || nome.equals("NUMERONOTA") || nome.endsWith("_DOC") || nome.endsWith("_COD")) {
				if (valor.isEmpty()) {
					return "0|Campo " + campo.getKey() + " não informado.";
				}
				chave.add(valor);
			}
		}
		if (chave.isEmpty() || "SETMOVBNC".equals(operacao)) {
			chave.clear();
			chave.add(String.valueOf(registros.getOrDefault(operacao, new LinkedHashMap<>()).size() + 1));
		}
		String identificacao = String.join("/", chave);
		boolean existia = registros.computeIfAbsent(operacao, o -> new LinkedHashMap<>()).put(identificacao, valores) != null;
		if ("SETPRODUTO".equals(operacao) && valores.containsKey("codigo")) {
			try {
				ultimoCodigoProduto = Math.max(ultimoCodigoProduto, Integer.parseInt(valores.get("codigo").trim()));
			} catch (NumberFormatException e) {
				// código não numérico: não conta para o próximo código
			}
		}
		return "1|" + operacao + " " + identificacao + (existia ? " alterado." : " incluído.");
	}

	/**
	 * WSDL document/literal das operações da porta ATS2TOTVSSOAP, com o endereço deste servidor.
	 */
	static String wsdl(String endereco) {
		StringBuilder tipos = new StringBuilder();
		StringBuilder mensagens = new StringBuilder();
		StringBuilder porta = new StringBuilder();
		StringBuilder ligacao = new StringBuilder();
		for (Method metodo : ATS2TOTVSSOAP.class.getMethods()) {
			WebMethod anotacao = metodo.getAnnotation(WebMethod.class);
			if (anotacao == null) {
				continue;
			}
			String op = anotacao.operationName();
			tipos.append("<xs:element name=\"").append(op).append("\"><xs:complexType><xs:sequence>");
			for (int i = 0; i < metodo.getParameterCount(); i++) {
				WebParam parametro = (WebParam) metodo.getParameterAnnotations()[i][0];
				tipos.append("<xs:element name=\"").append(parametro.name()).append("\" type=\"xs:")
						.append(metodo.getParameterTypes()[i] == Double.class ? "double" : "string").append("\" minOccurs=\"0\"/>");
			}
			tipos.append("</xs:sequence></xs:complexType></xs:element>");
			tipos.append("<xs:element name=\"").append(op).append("RESPONSE\"><xs:complexType><xs:sequence><xs:element name=\"")
					.append(op).append("RESULT\" type=\"xs:string\" minOccurs=\"0\"/></xs:sequence></xs:complexType></xs:element>");
			mensagens.append("<wsdl:message name=\"").append(op).append("SoapIn\"><wsdl:part name=\"parameters\" element=\"tns:")
					.append(op).append("\"/></wsdl:message><wsdl:message name=\"").append(op)
					.append("SoapOut\"><wsdl:part name=\"parameters\" element=\"tns:").append(op).append("RESPONSE\"/></wsdl:message>");
			porta.append("<wsdl:operation name=\"").append(op).append("\"><wsdl:input message=\"tns:").append(op)
					.append("SoapIn\"/><wsdl:output message=\"tns:").append(op).append("SoapOut\"/></wsdl:operation>");
			ligacao.append("<wsdl:operation name=\"").append(op).append("\"><soap:operation soapAction=\"").append(anotacao.action())
					.append("\" style=\"document\"/><wsdl:input><soap:body use=\"literal\"/></wsdl:input>")
					.append("<wsdl:output><soap:body use=\"literal\"/></wsdl:output></wsdl:operation>");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
				+ " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"" + NS + "\" targetNamespace=\"" + NS + "\">"
				+ "<wsdl:types><xs:schema targetNamespace=\"" + NS + "\">" + tipos + "</xs:schema></wsdl:types>" + mensagens
				+ "<wsdl:portType name=\"ATS2TOTVSSOAP\">" + porta + "</wsdl:portType>"
				+ "<wsdl:binding name=\"ATS2TOTVSSOAP\" type=\"tns:ATS2TOTVSSOAP\"><soap:binding transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
				+ ligacao + "</wsdl:binding><wsdl:service name=\"ATS2TOTVS\"><wsdl:port name=\"ATS2TOTVSSOAP\" binding=\"tns:ATS2TOTVSSOAP\">"
				+ "<soap:address location=\"" + endereco + "\"/></wsdl:port></wsdl:service></wsdl:definitions>";
	}

	private static Element primeiroFilho(Element pai) {
		for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element) {
				return (Element) no;
			}
		}
		throw new IllegalArgumentException("Corpo SOAP vazio.");
	}

	private static String escapa(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
