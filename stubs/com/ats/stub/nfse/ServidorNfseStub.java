/*
 * Stand-in for the outside NFS-e servers, started on this machine (README): the city halls' web
 * services that receive the service notes directly (the ABRASF 2.02 layout of Belo Horizonte,
 * Contagem, Nova Lima and Brasília; the layout of São Paulo), under /nfse/<anything>, and the
 * MIGRATE provider's reception service (its WSDL and SOAP port), under /migrate/recepcao. It reads
 * the XML that it receives and answers from it: each RPS becomes a note with a number and a
 * verification code of its own, kept in memory with its state (issued, cancelled) for the queries
 * and cancellations that follow. Its own code, written from the program's callers; no signature
 * is checked.
 */
package com.ats.stub.nfse;

import com.ats.migrate.binding.v0.cancelamento.EnvioEvento;
import com.ats.migrate.binding.v0.consulta.documento.Consulta;
import com.ats.migrate.binding.v0.recepcao.Envio;
import com.ats.migrate.binding.v0.retorno.documento.Documento;
import com.ats.migrate.binding.ws.InvoiCyRecepcaoDadosItem;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItem;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItemDocumentosItem;
import com.ats.migrate.binding.ws.Invoicyretorno;
import com.ats.migrate.binding.ws.RecepcaoExecute;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServidorNfseStub {

	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String ABRASF = "http://www.abrasf.org.br/nfse.xsd";
	private static final String SP = "http://www.prefeitura.sp.gov.br/nfe";

	/** A note issued here: the RPS that it comes from, its number and code, its state. */
	static class Nota {
		String cnpj;
		String serie;
		long rps;
		long numero;
		String codigoVerificacao;
		String valor;
		Date emissao = new Date();
		boolean cancelamentoPedido;
		Date cancelamento;
	}

	private final HttpServer servidor;
	private final Map<String, Nota> notas = new LinkedHashMap<String, Nota>();
	private final Map<String, List<Nota>> lotes = new LinkedHashMap<String, List<Nota>>();
	private long proximoNumero = 1;

	/**
	 * Starts the stand-in: java com.ats.stub.nfse.ServidorNfseStub [port] (8799 by default).
	 */
	public static void main(String[] args) throws IOException {
		ServidorNfseStub stub = inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8799);
		System.out.println("Servidores de NFS-e (stand-in) em http://localhost:" + stub.getPorta() + "/nfse/ e http://localhost:"
				+ stub.getPorta() + "/migrate/recepcao?wsdl");
	}

	/**
	 * Starts the stand-in on the port of this machine (0 for any free one).
	 */
	public static ServidorNfseStub inicia(int porta) throws IOException {
		return new ServidorNfseStub(porta);
	}

	private ServidorNfseStub(int porta) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.createContext("/migrate/recepcao", new Tratador() {
			@Override
			String responde(HttpExchange troca, String corpo) throws Exception {
				return "GET".equals(troca.getRequestMethod()) ? wsdl() : migrate(corpo);
			}
		});
		servidor.createContext("/nfse/", new Tratador() {
			@Override
			String responde(HttpExchange troca, String corpo) throws Exception {
				return prefeitura(corpo);
			}
		});
		servidor.start();
	}

	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	public void para() {
		servidor.stop(0);
	}

	/** Answers a request with text/xml; a failure becomes a SOAP fault. */
	private abstract static class Tratador implements HttpHandler {
		abstract String responde(HttpExchange troca, String corpo) throws Exception;

		@Override
		public void handle(HttpExchange troca) throws IOException {
			String corpo = new String(lerTudo(troca), StandardCharsets.UTF_8);
			String resposta;
			int status = 200;
			try {
				synchronized (Tratador.class) {
					resposta = responde(troca, corpo);
				}
			} catch (Throwable e) {
				status = 500;
				resposta = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escapa(String.valueOf(e)) + "</faultstring></soap:Fault>");
			}
			byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			troca.sendResponseHeaders(status, bytes.length);
			OutputStream out = troca.getResponseBody();
			out.write(bytes);
			out.close();
		}

		private static byte[] lerTudo(HttpExchange troca) throws IOException {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = troca.getRequestBody().read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		}
	}

	// ------------------------------------------------------------------ MIGRATE

	private String wsdl() {
		String endereco = "http://localhost:" + getPorta() + "/migrate/recepcao";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<definitions name=\"recepcao\" targetNamespace=\"InvoiCy\" xmlns:tns=\"InvoiCy\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\""
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<types><xsd:schema targetNamespace=\"InvoiCy\" elementFormDefault=\"qualified\">"
				+ "<xsd:element name=\"recepcao.Execute\" type=\"xsd:anyType\"/><xsd:element name=\"recepcao.ExecuteResponse\" type=\"xsd:anyType\"/>"
				+ "</xsd:schema></types>"
				+ "<message name=\"recepcao.ExecuteSoapIn\"><part name=\"parameters\" element=\"tns:recepcao.Execute\"/></message>"
				+ "<message name=\"recepcao.ExecuteSoapOut\"><part name=\"parameters\" element=\"tns:recepcao.ExecuteResponse\"/></message>"
				+ "<portType name=\"recepcaoSoapPort\"><operation name=\"Execute\"><input message=\"tns:recepcao.ExecuteSoapIn\"/>"
				+ "<output message=\"tns:recepcao.ExecuteSoapOut\"/></operation></portType>"
				+ "<binding name=\"recepcaoSoapBinding\" type=\"tns:recepcaoSoapPort\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
				+ "<operation name=\"Execute\"><soap:operation soapAction=\"InvoiCyaction/ARECEPCAO.Execute\"/>"
				+ "<input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation></binding>"
				+ "<service name=\"recepcao\"><port name=\"recepcaoSoapPort\" binding=\"tns:recepcaoSoapBinding\"><soap:address location=\""
				+ endereco + "\"/></port></service></definitions>";
	}

	private String migrate(String corpo) throws Exception {
		Element execute = primeiro(documento(corpo).getDocumentElement(), "recepcao.Execute");
		RecepcaoExecute pedido = JAXBContext.newInstance(RecepcaoExecute.class).createUnmarshaller().unmarshal(execute, RecepcaoExecute.class).getValue();
		RecepcaoExecuteResponse resposta = new RecepcaoExecuteResponse();
		resposta.setInvoicyretorno(new Invoicyretorno());
		resposta.getInvoicyretorno().setMensagem(new Invoicyretorno.Mensagem());
		for (InvoiCyRecepcaoDadosItem item : pedido.getInvoicyrecepcao().getDados().getDadosItem()) {
			resposta.getInvoicyretorno().getMensagem().getMensagemItem().add(migrateDocumento(item.getDocumento()));
		}
		StringWriter xml = new StringWriter();
		Marshaller m = JAXBContext.newInstance(RecepcaoExecuteResponse.class).createMarshaller();
		m.setProperty(Marshaller.JAXB_FRAGMENT, true);
		m.marshal(new JAXBElement<RecepcaoExecuteResponse>(new QName("InvoiCy", "recepcao.ExecuteResponse"), RecepcaoExecuteResponse.class, resposta), xml);
		return envelope(xml.toString());
	}

	private InvoiCyRetornoMensagemItem migrateDocumento(String xml) throws Exception {
		String raiz = documento(xml).getDocumentElement().getLocalName();
		InvoiCyRetornoMensagemItem item = new InvoiCyRetornoMensagemItem();
		item.setDocumentos(new InvoiCyRetornoMensagemItem.Documentos());
		if ("Envio".equals(raiz)) {
			Envio envio = le(xml, Envio.class);
			Nota nota = emite(envio.getRPS().getPrestador().getCNPJPrest(), envio.getRPS().getRPSSerie(), envio.getRPS().getRPSNumero().longValue(),
					envio.getRPS().getServico() == null || envio.getRPS().getServico().getValores() == null ? null
							: String.valueOf(envio.getRPS().getServico().getValores().getValServicos()));
			mensagem(item, 100, "Documento autorizado.");
			adiciona(item, documentoMigrate(nota, 100, "Autorizada"));
		} else if ("EnvioEvento".equals(raiz)) {
			EnvioEvento envio = le(xml, EnvioEvento.class);
			Nota nota = procura(envio.getEvento().getCNPJ(), envio.getEvento().getRPSSerie(), numero(envio.getEvento().getRPSNumero()),
					numero(envio.getEvento().getNFSeNumero()));
			mensagem(item, 100, "Evento recebido.");
			if (nota != null && nota.cancelamento == null) {
				nota.cancelamentoPedido = true;
				adiciona(item, documentoMigrate(nota, 100, "[15] - Requisição de cancelamento incluída com sucesso. Aguarde a autorização da prefeitura"));
			}
		} else if ("Consulta".equals(raiz)) {
			Consulta consulta = le(xml, Consulta.class);
			for (Nota nota : notas.values()) {
				if (nota.cnpj.equals(consulta.getCnpjEmissor()) && Objects.equals(nota.serie, consulta.getSerie()) && nota.rps >= numero(consulta.getNumeroInicial())
						&& nota.rps <= numero(consulta.getNumeroFinal())) {
					// A requested cancellation becomes final at the first Consulta that finds the
					// note, with no wait for the city hall in between, while the answer to the
					// cancel event itself tells the caller to wait for the city hall's
					// authorization.
					if (nota.cancelamentoPedido && nota.cancelamento == null) {
						nota.cancelamento = new Date();
					}
					adiciona(item, nota.cancelamento == null ? documentoMigrate(nota, 100, "Autorizada") : documentoMigrate(nota, 101, "Cancelada"));
				}
			}
			if (item.getDocumentos().getDocumentosItem().isEmpty()) {
				mensagem(item, 117, "Nenhum documento localizado para a consulta.");
			} else {
				mensagem(item, 100, "Consulta realizada.");
			}
		} else {
			mensagem(item, 999, "Documento " + raiz + " não reconhecido.");
		}
		return item;
	}

	private static void mensagem(InvoiCyRetornoMensagemItem item, int codigo, String descricao) {
		item.setCodigo(codigo);
		item.setDescricao(descricao);
	}

	private static void adiciona(InvoiCyRetornoMensagemItem item, String documento) {
		InvoiCyRetornoMensagemItemDocumentosItem doc = new InvoiCyRetornoMensagemItemDocumentosItem();
		doc.setDocumento(documento);
		item.getDocumentos().getDocumentosItem().add(doc);
	}

	private static String documentoMigrate(Nota nota, int situacao, String descricao) throws JAXBException {
		Documento doc = new Documento();
		doc.setDocModelo("NFSe");
		doc.setDocNumero(nota.rps);
		doc.setDocSerie(nota.serie);
		doc.setDocSitCodigo(situacao);
		doc.setDocSitDescricao(descricao);
		doc.setNFSe(new Documento.NFSe());
		doc.getNFSe().setNFSeNumero(nota.numero);
		doc.getNFSe().setNFSeCodVerificacao(nota.codigoVerificacao);
		StringWriter xml = new StringWriter();
		Marshaller m = JAXBContext.newInstance(Documento.class).createMarshaller();
		m.setProperty(Marshaller.JAXB_FRAGMENT, true);
		m.marshal(doc, xml);
		return xml.toString();
	}

	// ------------------------------------------------------------------ city halls

	private String prefeitura(String corpo) throws Exception {
		Element mensagem = null;
		for (String tag : new String[] { "nfseDadosMsg", "xmlEnvio", "MensagemXML" }) {
			mensagem = mensagem == null ? primeiro(documento(corpo).getDocumentElement(), tag) : mensagem;
		}
		if (mensagem == null) {
			throw new IllegalArgumentException("A mensagem não traz nfseDadosMsg, xmlEnvio nem MensagemXML.");
		}
		Element pedido = mensagem.getFirstChild() instanceof Element ? (Element) mensagem.getFirstChild()
				: documento(mensagem.getTextContent().trim()).getDocumentElement();
		String operacao = pedido.getLocalName();
		String resposta;
		if ("EnviarLoteRpsEnvio".equals(operacao)) {
			// The notes of the lot are issued at once, on receipt, so a lot queried right after
			// being sent is already processed.
			resposta = enviaLote(pedido);
		} else if ("ConsultarLoteRpsEnvio".equals(operacao)) {
			resposta = consultaLote(pedido);
		} else if ("ConsultarNfseRpsEnvio".equals(operacao)) {
			resposta = consultaRps(pedido);
		} else if ("CancelarNfseEnvio".equals(operacao)) {
			resposta = cancela(pedido);
		} else if ("PedidoEnvioLoteRPS".equals(operacao)) {
			resposta = enviaLoteSp(pedido);
		} else if ("PedidoConsultaLote".equals(operacao) || "PedidoConsultaNFe".equals(operacao)) {
			resposta = consultaSp(pedido);
		} else if ("PedidoCancelamentoNFe".equals(operacao)) {
			resposta = cancelaSp(pedido);
		} else {
			throw new IllegalArgumentException("Operação " + operacao + " não reconhecida.");
		}
		return envelope("<" + operacao + "Resposta><outputXML>" + escapa(resposta) + "</outputXML></" + operacao + "Resposta>");
	}

	private String enviaLote(Element pedido) {
		String cnpj = texto(primeiro(pedido, "CpfCnpj"), "Cnpj");
		List<Nota> lote = new ArrayList<Nota>();
		for (Element rps : todos(pedido, "InfDeclaracaoPrestacaoServico")) {
			Element id = primeiro(rps, "IdentificacaoRps");
			lote.add(emite(cnpj, texto(id, "Serie"), Long.parseLong(texto(id, "Numero")), texto(rps, "ValorServicos")));
		}
		String protocolo = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
		lotes.put(protocolo, lote);
		return "<EnviarLoteRpsResposta xmlns=\"" + ABRASF + "\"><NumeroLote>" + texto(pedido, "NumeroLote") + "</NumeroLote><DataRecebimento>"
				+ dataHora(new Date()) + "</DataRecebimento><Protocolo>" + protocolo + "</Protocolo></EnviarLoteRpsResposta>";
	}

	private String consultaLote(Element pedido) {
		List<Nota> lote = lotes.get(texto(pedido, "Protocolo"));
		if (lote == null) {
			return "<ConsultarLoteRpsResposta xmlns=\"" + ABRASF + "\">" + erroAbrasf("E86", "Número do protocolo não encontrado.") + "</ConsultarLoteRpsResposta>";
		}
		StringBuilder lista = new StringBuilder();
		for (Nota nota : lote) {
			lista.append(compNfse(nota));
		}
		// Situacao is always 4 here, the ABRASF code for a lot processed with success; a lot is
		// never reported as not yet processed or as processed with errors.
		return "<ConsultarLoteRpsResposta xmlns=\"" + ABRASF + "\"><Situacao>4</Situacao><ListaNfse>" + lista + "</ListaNfse></ConsultarLoteRpsResposta>";
	}

	private String consultaRps(Element pedido) {
		Element id = primeiro(pedido, "IdentificacaoRps");
		Nota nota = procura(texto(primeiro(pedido, "Prestador"), "Cnpj"), texto(id, "Serie"), Long.parseLong(texto(id, "Numero")), 0);
		return "<ConsultarNfseRpsResposta xmlns=\"" + ABRASF + "\">" + (nota == null ? erroAbrasf("E89", "RPS não consta na base de dados.") : compNfse(nota))
				+ "</ConsultarNfseRpsResposta>";
	}

	private String cancela(Element pedido) {
		Element id = primeiro(pedido, "IdentificacaoNfse");
		Nota nota = procura(texto(id, "Cnpj"), null, 0, Long.parseLong(texto(id, "Numero")));
		String corpo;
		if (nota == null) {
			corpo = erroAbrasf("E78", "NFS-e inexistente.");
		} else if (nota.cancelamento != null) {
			corpo = erroAbrasf("E79", "Essa NFS-e já está cancelada.");
		} else {
			nota.cancelamento = new Date();
			corpo = "<RetCancelamento><NfseCancelamento><Confirmacao><Pedido><InfPedidoCancelamento><IdentificacaoNfse><Numero>" + nota.numero
					+ "</Numero></IdentificacaoNfse><CodigoCancelamento>" + texto(pedido, "CodigoCancelamento")
					+ "</CodigoCancelamento></InfPedidoCancelamento></Pedido><DataHora>" + dataHora(nota.cancelamento)
					+ "</DataHora></Confirmacao></NfseCancelamento></RetCancelamento>";
		}
		return "<CancelarNfseResposta xmlns=\"" + ABRASF + "\">" + corpo + "</CancelarNfseResposta>";
	}

	private static String compNfse(Nota nota) {
		String cancelamento = nota.cancelamento == null ? "" : "<NfseCancelamento><Confirmacao><DataHora>" + dataHora(nota.cancelamento)
				+ "</DataHora></Confirmacao></NfseCancelamento>";
		// Only the number, the verification code, the issue date and the RPS identification are
		// filled in; a city hall's CompNfse also carries the provider, the taker, the values and
		// the service, and valor is not returned.
		return "<CompNfse><Nfse versao=\"2.02\"><InfNfse><Numero>" + nota.numero + "</Numero><CodigoVerificacao>" + nota.codigoVerificacao
				+ "</CodigoVerificacao><DataEmissao>" + dataHora(nota.emissao) + "</DataEmissao><DeclaracaoPrestacaoServico><InfDeclaracaoPrestacaoServico>"
				+ "<Rps><IdentificacaoRps><Numero>" + nota.rps + "</Numero><Serie>" + nota.serie + "</Serie><Tipo>1</Tipo></IdentificacaoRps></Rps>"
				+ "</InfDeclaracaoPrestacaoServico></DeclaracaoPrestacaoServico></InfNfse></Nfse>" + cancelamento + "</CompNfse>";
	}

	private static String erroAbrasf(String codigo, String texto) {
		return "<ListaMensagemRetorno><MensagemRetorno><Codigo>" + codigo + "</Codigo><Mensagem>" + texto + "</Mensagem></MensagemRetorno></ListaMensagemRetorno>";
	}

	private String enviaLoteSp(Element pedido) {
		String cnpj = texto(primeiro(pedido, "CPFCNPJRemetente"), "CNPJ");
		StringBuilder chaves = new StringBuilder();
		for (Element rps : todos(pedido, "RPS")) {
			Element chave = primeiro(rps, "ChaveRPS");
			Nota nota = emite(cnpj, texto(chave, "SerieRPS"), Long.parseLong(texto(chave, "NumeroRPS")), texto(rps, "ValorServicos"));
			chaves.append(chaveNFeRps(nota));
		}
		return "<RetornoEnvioLoteRPS xmlns=\"" + SP + "\"><Cabecalho xmlns=\"\" Versao=\"1\"><Sucesso>true</Sucesso></Cabecalho>" + chaves
				+ "</RetornoEnvioLoteRPS>";
	}

	private String consultaSp(Element pedido) {
		StringBuilder nfes = new StringBuilder();
		String cnpj = texto(primeiro(pedido, "CPFCNPJRemetente"), "CNPJ");
		// The NumeroLote of a PedidoConsultaLote is not read here; with no ChaveRPS in the
		// request, every note of the sender's CNPJ is returned, whatever lot it came in.
		List<Element> chaves = todos(pedido, "ChaveRPS");
		for (Nota nota : notas.values()) {
			boolean pedida = chaves.isEmpty() && nota.cnpj.equals(cnpj);
			for (Element chave : chaves) {
				pedida |= nota.cnpj.equals(cnpj) && Objects.equals(nota.serie, texto(chave, "SerieRPS")) && nota.rps == Long.parseLong(texto(chave, "NumeroRPS"));
			}
			if (pedida) {
				nfes.append("<NFe xmlns=\"\">").append(chaveNFeRps(nota).replace("<ChaveNFeRPS xmlns=\"\">", "").replace("</ChaveNFeRPS>", ""))
						.append("<StatusNFe>").append(nota.cancelamento == null ? "N" : "C").append("</StatusNFe></NFe>");
			}
		}
		return "<RetornoConsulta xmlns=\"" + SP + "\"><Cabecalho xmlns=\"\" Versao=\"1\"><Sucesso>true</Sucesso></Cabecalho>" + nfes + "</RetornoConsulta>";
	}

	private String cancelaSp(Element pedido) {
		String cnpj = texto(primeiro(pedido, "CPFCNPJRemetente"), "CNPJ");
		StringBuilder erros = new StringBuilder();
		for (Element chave : todos(pedido, "ChaveNFe")) {
			Nota nota = procura(cnpj, null, 0, Long.parseLong(texto(chave, "NumeroNFe")));
			if (nota == null) {
				erros.append("<Erro xmlns=\"\"><Codigo>1106</Codigo><Descricao>NFS-e inexistente.</Descricao></Erro>");
			} else {
				nota.cancelamento = nota.cancelamento == null ? new Date() : nota.cancelamento;
			}
		}
		return "<RetornoCancelamentoNFe xmlns=\"" + SP + "\"><Cabecalho xmlns=\"\" Versao=\"1\"><Sucesso>" + (erros.length() == 0)
				+ "</Sucesso></Cabecalho>" + erros + "</RetornoCancelamentoNFe>";
	}

	private static String chaveNFeRps(Nota nota) {
		// InscricaoPrestador is always 0 here, in place of the provider's municipal registration
		// that the São Paulo service returns.
		return "<ChaveNFeRPS xmlns=\"\"><ChaveNFe><InscricaoPrestador>0</InscricaoPrestador><NumeroNFe>" + nota.numero + "</NumeroNFe><CodigoVerificacao>"
				+ nota.codigoVerificacao + "</CodigoVerificacao></ChaveNFe><ChaveRPS><InscricaoPrestador>0</InscricaoPrestador><SerieRPS>" + nota.serie
				+ "</SerieRPS><NumeroRPS>" + nota.rps + "</NumeroRPS></ChaveRPS></ChaveNFeRPS>";
	}

	// ------------------------------------------------------------------ notes

	/**
	 * The note of the RPS; an RPS received again keeps the note that it already has. An RPS without
	 * the provider's CNPJ is refused (a fault), as the servers' schemas refuse it.
	 */
	private Nota emite(String cnpj, String serie, long rps, String valor) {
		if (cnpj == null || cnpj.trim().isEmpty()) {
			throw new IllegalArgumentException("O RPS " + rps + " não traz o CNPJ do prestador.");
		}
		Nota nota = procura(cnpj, serie, rps, 0);
		if (nota == null) {
			nota = new Nota();
			nota.cnpj = cnpj;
			nota.serie = serie;
			nota.rps = rps;
			nota.valor = valor;
			nota.numero = proximoNumero++;
			nota.codigoVerificacao = UUID.randomUUID().toString().replace("-", "").substring(0, 8).toUpperCase();
			notas.put(cnpj + "|" + serie + "|" + rps, nota);
		}
		return nota;
	}

	/**
	 * The note of the issuer by its number (when positive), else by its RPS.
	 */
	private Nota procura(String cnpj, String serie, long rps, long numero) {
		for (Nota nota : notas.values()) {
			if (nota.cnpj.equals(cnpj) && (numero > 0 ? nota.numero == numero : Objects.equals(nota.serie, serie) && nota.rps == rps)) {
				return nota;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ XML

	private static <T> T le(String xml, Class<T> classe) throws JAXBException {
		return JAXBContext.newInstance(classe).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), classe).getValue();
	}

	private static org.w3c.dom.Document documento(String xml) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		return fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static List<Element> todos(Element raiz, String nome) {
		List<Element> lista = new ArrayList<Element>();
		NodeList nos = raiz.getElementsByTagNameNS("*", nome);
		for (int i = 0; i < nos.getLength(); i++) {
			lista.add((Element) nos.item(i));
		}
		return lista;
	}

	private static Element primeiro(Element raiz, String nome) {
		if (raiz == null) {
			return null;
		}
		if (nome.equals(raiz.getLocalName())) {
			return raiz;
		}
		List<Element> lista = todos(raiz, nome);
		return lista.isEmpty() ? null : lista.get(0);
	}

	private static String texto(Element raiz, String nome) {
		Node no = primeiro(raiz, nome);
		return no == null ? null : no.getTextContent().trim();
	}

	private static long numero(BigInteger numero) {
		return numero == null ? 0 : numero.longValue();
	}

	private static String dataHora(Date data) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(data);
	}

	private static String envelope(String corpo) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>" + corpo + "</soap:Body></soap:Envelope>";
	}

	private static String escapa(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
