/*
 * Stand-in for the SEFAZ web services of the NF-e 4.00 layout (an outside server of the tax
 * authority), for runs and tries on this machine: java -cp target/classes sefaz.SefazStandIn [port]
 * (8195 by default; the setting sefaz.endereco of the web application points the services table at
 * it). It answers the SOAP 1.1 or 1.2 requests that the NF-e client sends (status, lot
 * authorisation and its receipt, situation query, cancellation and correction-letter events,
 * number voiding) from the XML that it receives: it checks the XML signature of each note, event
 * and voiding (against the certificate of its KeyInfo) and the access key of each note (its check
 * digit and the fields it is made of), numbers receipts and protocols, and keeps each note's state
 * (authorised, cancelled, its events) and the voided ranges in memory, so that a receipt, a query
 * or an event answers from it. A GET with ?wsdl answers the address and SOAP action of the service,
 * as ListaServicoSefaz reads them.
 */
package sefaz;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SefazStandIn {

	static final String NS_NFE = "http://www.portalfiscal.inf.br/nfe";
	static final String NS_WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/";
	static final String NS_DSIG = "http://www.w3.org/2000/09/xmldsig#";
	static final String VER_APLIC = "SEFAZ-STANDIN-1.0";

	/** The operation (and SOAP action) of each service, as its WSDL names it. */
	static final Map<String, String> OPERACOES = new LinkedHashMap<>();
	static {
		OPERACOES.put("NFeStatusServico4", "nfeStatusServicoNF");
		OPERACOES.put("NFeAutorizacao4", "nfeAutorizacaoLote");
		OPERACOES.put("NFeRetAutorizacao4", "nfeRetAutorizacaoLote");
		OPERACOES.put("NFeConsultaProtocolo4", "nfeConsultaNF");
		OPERACOES.put("NFeInutilizacao4", "nfeInutilizacaoNF");
		OPERACOES.put("NFeRecepcaoEvento4", "nfeRecepcaoEvento");
	}

	/** A note known to the authority: its authorisation and the events registered on it. */
	static class Nota {
		String chave, cnpj, mod, serie, nNF, tpAmb, nProt, dhRecbto, digVal;
		boolean cancelada;
		final List<String> eventos = new ArrayList<>();
		final List<String> sequencias = new ArrayList<>();
	}

	/**
	 * Notes, lots and voided ranges live only in memory and are lost when the process stops,
	 * whereas the authority keeps its database, so a note authorised before a restart is unknown
	 * afterwards.
	 */
	private final Map<String, Nota> notas = new LinkedHashMap<>();
	private final Map<String, String> lotes = new LinkedHashMap<>();
	private final List<String[]> inutilizadas = new ArrayList<>();
	private final AtomicLong protocolo = new AtomicLong();
	private final AtomicLong recibo = new AtomicLong();

	public static void main(String[] args) throws Exception {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("sefaz.porta", 8195);
		inicia(porta);
		System.out.println("SEFAZ stand-in at http://localhost:" + porta + "/");
	}

	public static HttpServer inicia(int porta) throws Exception {
		final SefazStandIn sefaz = new SefazStandIn();
		// Listens with plain HTTP on localhost only, while the authority's real services accept
		// only HTTPS connections that present the client's digital certificate.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		server.createContext("/", sefaz::atende);
		server.start();
		return server;
	}

	private void atende(HttpExchange ex) {
		try {
			String servico = ex.getRequestURI().getPath().replaceAll(".*/", "");
			if ("GET".equals(ex.getRequestMethod())) {
				String endereco = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath();
				responde(ex, 200, "text/xml; charset=utf-8", wsdl(servico, endereco));
				return;
			}
			byte[] corpo = ex.getRequestBody().readAllBytes();
			Document env = parse(new ByteArrayInputStream(corpo));
			String nsSoap = env.getDocumentElement().getNamespaceURI();
			Element body = filho(env.getDocumentElement(), "Body");
			Element dados = body == null ? null : primeiroFilho(body);
			Element msg = dados == null ? null : primeiroFilho(dados);
			if (msg == null) {
				responde(ex, 500, "text/xml; charset=utf-8", falha(nsSoap, "Requisição sem a mensagem da NF-e."));
				return;
			}
			String ret;
			synchronized (this) {
				ret = processa(msg);
			}
			String tipo = nsSoap.contains("soap-envelope") ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
			responde(ex, 200, tipo, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + nsSoap + "\"><soap:Body>"
					+ "<nfeResultMsg xmlns=\"" + NS_WSDL + servico + "\">" + ret + "</nfeResultMsg></soap:Body></soap:Envelope>");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				responde(ex, 500, "text/xml; charset=utf-8", falha("http://schemas.xmlsoap.org/soap/envelope/", String.valueOf(e.getMessage())));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	String processa(Element msg) throws Exception {
		switch (msg.getLocalName()) {
		case "consStatServ":
			// The status service here always answers that it is in operation, with a fixed average
			// time of one second, while the real service can also report that it is stopped or
			// paralysed.
			return "<retConsStatServ xmlns=\"" + NS_NFE + "\" versao=\"4.00\">" + t("tpAmb", texto(msg, "tpAmb")) + t("verAplic", VER_APLIC)
					+ t("cStat", "107") + t("xMotivo", "Serviço em Operação") + t("cUF", texto(msg, "cUF")) + t("dhRecbto", agora()) + t("tMed", "1")
					+ "</retConsStatServ>";
		case "enviNFe":
			return autoriza(msg);
		case "consReciNFe":
			String lote = lotes.get(texto(msg, "nRec"));
			return lote != null ? lote : "<retConsReciNFe xmlns=\"" + NS_NFE + "\" versao=\"4.00\">" + t("tpAmb", texto(msg, "tpAmb"))
					+ t("verAplic", VER_APLIC) + t("nRec", texto(msg, "nRec")) + t("cStat", "106") + t("xMotivo", "Lote não localizado")
					+ t("cUF", "") + t("dhRecbto", agora()) + "</retConsReciNFe>";
		case "consSitNFe":
			return consulta(msg);
		case "envEvento":
			return eventos(msg);
		case "inutNFe":
			return inutiliza(msg);
		default:
			throw new IllegalArgumentException("Mensagem desconhecida: " + msg.getLocalName());
		}
	}

	/** Receives a lot: each note is checked and authorised or rejected now, and its answer kept under the receipt. */
	private String autoriza(Element enviNFe) throws Exception {
		String nRec = null, cUF = null, tpAmb = null;
		StringBuilder prots = new StringBuilder();
		for (Element nfe : elementos(enviNFe, "NFe")) {
			Element inf = elemento(nfe, "infNFe");
			Element ide = elemento(inf, "ide");
			cUF = texto(ide, "cUF");
			tpAmb = texto(ide, "tpAmb");
			if (nRec == null) {
				nRec = cUF + String.format("%013d", recibo.incrementAndGet());
			}
			String chave = inf.getAttribute("Id").replaceFirst("^NFe", "");
			Nota nota = new Nota();
			nota.chave = chave;
			nota.cnpj = texto(elemento(inf, "emit"), "CNPJ");
			nota.mod = texto(ide, "mod");
			nota.serie = texto(ide, "serie");
			nota.nNF = texto(ide, "nNF");
			nota.tpAmb = tpAmb;
			String[] rejeicao = validaNota(nfe, inf, ide, nota);
			prots.append("<protNFe versao=\"4.00\"><infProt").append(rejeicao == null ? " Id=\"ID" + (nota.nProt = novoProtocolo(tpAmb, cUF)) + "\"" : "")
					.append(">").append(t("tpAmb", tpAmb)).append(t("verAplic", VER_APLIC)).append(t("chNFe", chave)).append(t("dhRecbto", nota.dhRecbto = agora()));
			if (rejeicao == null) {
				nota.digVal = texto(nfe, "DigestValue");
				notas.put(chave, nota);
				prots.append(t("nProt", nota.nProt)).append(t("digVal", nota.digVal)).append(t("cStat", "100")).append(t("xMotivo", "Autorizado o uso da NF-e"));
			} else {
				prots.append(t("cStat", rejeicao[0])).append(t("xMotivo", rejeicao[1]));
			}
			prots.append("</infProt></protNFe>");
		}
		if (nRec == null) {
			return "<retEnviNFe xmlns=\"" + NS_NFE + "\" versao=\"4.00\">" + t("tpAmb", texto(enviNFe, "tpAmb")) + t("verAplic", VER_APLIC)
					+ t("cStat", "225") + t("xMotivo", "Rejeição: Falha no Schema XML do lote de NFe") + t("cUF", "") + t("dhRecbto", agora()) + "</retEnviNFe>";
		}
		String dh = agora();
		lotes.put(nRec, "<retConsReciNFe xmlns=\"" + NS_NFE + "\" versao=\"4.00\">" + t("tpAmb", tpAmb) + t("verAplic", VER_APLIC) + t("nRec", nRec)
				+ t("cStat", "104") + t("xMotivo", "Lote processado") + t("cUF", cUF) + t("dhRecbto", dh) + prots + "</retConsReciNFe>");
		return "<retEnviNFe xmlns=\"" + NS_NFE + "\" versao=\"4.00\">" + t("tpAmb", tpAmb) + t("verAplic", VER_APLIC) + t("cStat", "103")
				+ t("xMotivo", "Lote recebido com sucesso") + t("cUF", cUF) + t("dhRecbto", dh) + "<infRec>" + t("nRec", nRec) + t("tMed", "1")
				+ "</infRec></retEnviNFe>";
	}

	/** @return the status and reason of the rejection of the note, or null when it may be authorised */
	private String[] validaNota(Element nfe, Element inf, Element ide, Nota nota) {
		if (!assinaturaValida(nfe, inf)) {
			return new String[] { "297", "Rejeição: Assinatura difere do calculado" };
		}
		String chave = nota.chave;
		if (!chave.matches("[0-9]{44}") || dv(chave.substring(0, 43)) != chave.charAt(43) - '0') {
			return new String[] { "253", "Rejeição: Digito Verificador da chave de acesso composta inválida" };
		}
		String dhEmi = texto(ide, "dhEmi");
		String esperada = texto(ide, "cUF") + dhEmi.substring(2, 4) + dhEmi.substring(5, 7) + zeros(nota.cnpj, 14) + nota.mod + zeros(nota.serie, 3)
				+ zeros(nota.nNF, 9) + texto(ide, "tpEmis") + zeros(texto(ide, "cNF"), 8) + texto(ide, "cDV");
		if (!esperada.equals(chave)) {
			return new String[] { "502", "Rejeição: Erro na Chave de Acesso - Campo Id não corresponde à concatenação dos campos correspondentes" };
		}
		Nota existente = notas.get(chave);
		if (existente != null) {
			return new String[] { "204", "Rejeição: Duplicidade de NF-e [nProt:" + existente.nProt + "]" };
		}
		for (Nota n : notas.values()) {
			if (n.cnpj.equals(nota.cnpj) && n.mod.equals(nota.mod) && mesmoNumero(n.serie, nota.serie) && mesmoNumero(n.nNF, nota.nNF)) {
				return new String[] { "539", "Rejeição: Duplicidade de NF-e com diferença na Chave de Acesso [chNFe: " + n.chave + "]" };
			}
		}
		for (String[] faixa : inutilizadas) {
			if (faixa[0].equals(nota.cnpj) && faixa[1].equals(nota.mod) && mesmoNumero(faixa[2], nota.serie)
					&& Long.parseLong(nota.nNF) >= Long.parseLong(faixa[3]) && Long.parseLong(nota.nNF) <= Long.parseLong(faixa[4])) {
				return new String[] { "206", "Rejeição: NF-e já está inutilizada na Base de dados da SEFAZ" };
			}
		}
		return null;
	}

	private String consulta(Element msg) {
		Nota nota = notas.get(texto(msg, "chNFe"));
		StringBuilder sb = new StringBuilder("<retConsSitNFe xmlns=\"" + NS_NFE + "\" versao=\"4.00\">").append(t("tpAmb", texto(msg, "tpAmb")))
				.append(t("verAplic", VER_APLIC));
		if (nota == null) {
			return sb.append(t("cStat", "217")).append(t("xMotivo", "Rejeição: NF-e não consta na base de dados da SEFAZ")).append(t("cUF", ""))
					.append(t("dhRecbto", agora())).append(t("chNFe", texto(msg, "chNFe"))).append("</retConsSitNFe>").toString();
		}
		sb.append(nota.cancelada ? t("cStat", "101") + t("xMotivo", "Cancelamento de NF-e homologado") : t("cStat", "100") + t("xMotivo", "Autorizado o uso da NF-e"));
		sb.append(t("cUF", nota.chave.substring(0, 2))).append(t("dhRecbto", agora())).append(t("chNFe", nota.chave));
		sb.append("<protNFe versao=\"4.00\"><infProt Id=\"ID").append(nota.nProt).append("\">").append(t("tpAmb", nota.tpAmb)).append(t("verAplic", VER_APLIC))
				.append(t("chNFe", nota.chave)).append(t("dhRecbto", nota.dhRecbto)).append(t("nProt", nota.nProt)).append(t("digVal", nota.digVal))
				.append(t("cStat", "100")).append(t("xMotivo", "Autorizado o uso da NF-e")).append("</infProt></protNFe>");
		for (String evento : nota.eventos) {
			sb.append(evento);
		}
		return sb.append("</retConsSitNFe>").toString();
	}

	/**
	 * Any event type that passes these checks is registered, and there is no time limit on
	 * cancellation or on correction letters, while the authority rejects a cancellation made after
	 * the legal deadline.
	 */
	private String eventos(Element envEvento) throws Exception {
		String tpAmb = null, cOrgao = null;
		StringBuilder rets = new StringBuilder();
		for (Element evento : elementos(envEvento, "evento")) {
			Element inf = elemento(evento, "infEvento");
			tpAmb = texto(inf, "tpAmb");
			cOrgao = texto(inf, "cOrgao");
			String chave = texto(inf, "chNFe"), tpEvento = texto(inf, "tpEvento"), seq = texto(inf, "nSeqEvento");
			Nota nota = notas.get(chave);
			String cStat, xMotivo, nProt = null;
			if (!assinaturaValida(evento, inf)) {
				cStat = "297";
				xMotivo = "Rejeição: Assinatura difere do calculado";
			} else if (!inf.getAttribute("Id").equals("ID" + tpEvento + chave + zeros(seq, 2))) {
				cStat = "215";
				xMotivo = "Rejeição: Falha no schema XML (Id do evento)";
			} else if (nota == null) {
				cStat = "217";
				xMotivo = "Rejeição: NF-e não consta na base de dados da SEFAZ";
			} else if (!nota.cnpj.equals(texto(inf, "CNPJ"))) {
				cStat = "574";
				xMotivo = "Rejeição: O autor do evento diverge do emissor da NF-e";
			} else if (nota.cancelada) {
				cStat = "218";
				xMotivo = "Rejeição: NF-e já está cancelada na base de dados da SEFAZ";
			} else if (nota.sequencias.contains(tpEvento + "-" + Integer.parseInt(seq))) {
				cStat = "573";
				xMotivo = "Rejeição: Duplicidade de Evento";
			} else if ("110111".equals(tpEvento) && !nota.nProt.equals(texto(elemento(inf, "detEvento"), "nProt"))) {
				cStat = "222";
				xMotivo = "Rejeição: Protocolo de Autorização de Uso difere do cadastrado";
			} else {
				cStat = "135";
				xMotivo = "Evento registrado e vinculado a NF-e";
				nProt = novoProtocolo(tpAmb, chave.substring(0, 2));
				nota.sequencias.add(tpEvento + "-" + Integer.parseInt(seq));
				nota.cancelada |= "110111".equals(tpEvento);
			}
			String ret = "<retEvento versao=\"1.00\"><infEvento" + (nProt == null ? "" : " Id=\"ID" + nProt + "\"") + ">" + t("tpAmb", tpAmb)
					+ t("verAplic", VER_APLIC) + t("cOrgao", cOrgao) + t("cStat", cStat) + t("xMotivo", xMotivo) + t("chNFe", chave)
					+ t("tpEvento", tpEvento) + t("xEvento", texto(elemento(inf, "detEvento"), "descEvento")) + t("nSeqEvento", seq)
					+ t("dhRegEvento", agora()) + (nProt == null ? "" : t("nProt", nProt)) + "</infEvento></retEvento>";
			if (nProt != null) {
				nota.eventos.add("<procEventoNFe versao=\"1.00\">" + xml(evento).replaceFirst("^<\\?xml[^>]*>", "") + ret + "</procEventoNFe>");
			}
			rets.append(ret);
		}
		return "<retEnvEvento xmlns=\"" + NS_NFE + "\" versao=\"1.00\">" + t("idLote", texto(envEvento, "idLote")) + t("tpAmb", tpAmb)
				+ t("verAplic", VER_APLIC) + t("cOrgao", cOrgao) + t("cStat", "128") + t("xMotivo", "Lote de Evento Processado") + rets + "</retEnvEvento>";
	}

	private String inutiliza(Element inutNFe) {
		Element inf = elemento(inutNFe, "infInut");
		String tpAmb = texto(inf, "tpAmb"), cUF = texto(inf, "cUF"), cnpj = texto(inf, "CNPJ"), mod = texto(inf, "mod"), serie = texto(inf, "serie");
		String ini = texto(inf, "nNFIni"), fim = texto(inf, "nNFFin");
		String cStat, xMotivo, nProt = null;
		if (!assinaturaValida(inutNFe, inf)) {
			cStat = "297";
			xMotivo = "Rejeição: Assinatura difere do calculado";
		} else if (!inf.getAttribute("Id").equals("ID" + cUF + texto(inf, "ano") + cnpj + mod + zeros(serie, 3) + zeros(ini, 9) + zeros(fim, 9))) {
			cStat = "215";
			xMotivo = "Rejeição: Falha no schema XML (Id da inutilização)";
		} else if (Long.parseLong(fim) < Long.parseLong(ini)) {
			cStat = "242";
			xMotivo = "Rejeição: Número final da faixa menor que o inicial";
		} else if (usada(cnpj, mod, serie, Long.parseLong(ini), Long.parseLong(fim))) {
			cStat = "241";
			xMotivo = "Rejeição: Um número da faixa já foi utilizado";
		} else {
			cStat = "102";
			xMotivo = "Inutilização de número homologado";
			nProt = novoProtocolo(tpAmb, cUF);
			inutilizadas.add(new String[] { cnpj, mod, serie, ini, fim });
		}
		return "<retInutNFe xmlns=\"" + NS_NFE + "\" versao=\"4.00\"><infInut" + (nProt == null ? "" : " Id=\"ID" + nProt + "\"") + ">" + t("tpAmb", tpAmb)
				+ t("verAplic", VER_APLIC) + t("cStat", cStat) + t("xMotivo", xMotivo) + t("cUF", cUF) + t("ano", texto(inf, "ano")) + t("CNPJ", cnpj)
				+ t("mod", mod) + t("serie", serie) + t("nNFIni", ini) + t("nNFFin", fim) + t("dhRecbto", agora()) + (nProt == null ? "" : t("nProt", nProt))
				+ "</infInut></retInutNFe>";
	}

	private boolean usada(String cnpj, String mod, String serie, long ini, long fim) {
		for (Nota n : notas.values()) {
			long numero = Long.parseLong(n.nNF);
			if (n.cnpj.equals(cnpj) && n.mod.equals(mod) && mesmoNumero(n.serie, serie) && numero >= ini && numero <= fim) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return whether the signature that follows the signed element, in its parent, checks with the certificate it carries,
	 *         and whether it refers to that element; the parent is checked as a document of its own, as it was signed, apart
	 *         from the namespaces of the SOAP envelope around it
	 */
	static boolean assinaturaValida(Element original, Element assinadoOriginal) {
		try {
			Document proprio = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element pai = (Element) proprio.importNode(original, true);
			proprio.appendChild(pai);
			if (!pai.hasAttribute("xmlns")) {
				pai.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", pai.getNamespaceURI());
			}
			Element assinado = elemento(pai, assinadoOriginal.getLocalName());
			Element sig = null;
			for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling()) {
				if (no instanceof Element && "Signature".equals(no.getLocalName()) && NS_DSIG.equals(no.getNamespaceURI())) {
					sig = (Element) no;
				}
			}
			if (sig == null) {
				return false;
			}
			assinado.setIdAttribute("Id", true);
			Element ref = (Element) sig.getElementsByTagNameNS(NS_DSIG, "Reference").item(0);
			if (!("#" + assinado.getAttribute("Id")).equals(ref.getAttribute("URI"))) {
				return false;
			}
			DOMValidateContext ctx = new DOMValidateContext(new KeySelector() {
				@Override
				public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context)
						throws KeySelectorException {
					for (Object o : keyInfo.getContent()) {
						if (o instanceof X509Data) {
							for (Object c : ((X509Data) o).getContent()) {
								if (c instanceof X509Certificate) {
									final Key chave = ((X509Certificate) c).getPublicKey();
									return () -> chave;
								}
							}
						}
					}
					throw new KeySelectorException("Certificado não encontrado no KeyInfo.");
				}
			}, sig);
			// the NF-e layout signs with RSA-SHA1, which the JDK's secure validation refuses
			ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
			XMLSignature assinatura = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
			return assinatura.validate(ctx);
		} catch (Exception e) {
			System.err.println("Assinatura inválida: " + e);
			return false;
		}
	}

	/** @return the check digit (modulo 11, weights 2 to 9 from the right) of the 43 digits of an access key */
	static int dv(String digitos) {
		int soma = 0, peso = 2;
		for (int i = digitos.length() - 1; i >= 0; i--) {
			soma += (digitos.charAt(i) - '0') * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}

	private String novoProtocolo(String tpAmb, String cUF) {
		return tpAmb + cUF + new SimpleDateFormat("yy").format(new Date()) + String.format("%010d", protocolo.incrementAndGet());
	}

	private static boolean mesmoNumero(String a, String b) {
		return Long.parseLong(a) == Long.parseLong(b);
	}

	private static String zeros(String s, int n) {
		return String.format("%" + n + "s", s == null ? "" : s).replace(' ', '0');
	}

	private static String agora() {
		return java.time.OffsetDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
	}

	private static String t(String nome, String valor) {
		return "<" + nome + ">" + (valor == null ? "" : valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")) + "</" + nome + ">";
	}

	/**
	 * The WSDL has only the binding, the operation with its SOAP action and the address, which is
	 * what the client reads; the real services also publish their types and messages.
	 */
	private static String wsdl(String servico, String endereco) {
		String op = OPERACOES.getOrDefault(servico, servico);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" "
				+ "xmlns:soap12=\"http://schemas.xmlsoap.org/wsdl/soap12/\" targetNamespace=\"" + NS_WSDL + servico + "\">"
				+ "<wsdl:binding name=\"" + servico + "Soap12\"><soap12:binding transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
				+ "<wsdl:operation name=\"" + op + "\"><soap12:operation soapAction=\"" + NS_WSDL + servico + "/" + op + "\"/></wsdl:operation></wsdl:binding>"
				+ "<wsdl:service name=\"" + servico + "\"><wsdl:port name=\"" + servico + "Soap12\" binding=\"" + servico + "Soap12\">"
				+ "<soap12:address location=\"" + endereco + "\"/></wsdl:port></wsdl:service></wsdl:definitions>";
	}

	private static String falha(String nsSoap, String mensagem) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + nsSoap + "\"><soap:Body><soap:Fault><faultcode>soap:Server</faultcode>"
				+ t("faultstring", mensagem) + "</soap:Fault></soap:Body></soap:Envelope>";
	}

	private static void responde(HttpExchange ex, int status, String tipo, String texto) throws Exception {
		byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(in);
	}

	private static String xml(Node no) throws Exception {
		StringWriter sw = new StringWriter();
		javax.xml.transform.Transformer tr = TransformerFactory.newInstance().newTransformer();
		tr.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		tr.transform(new DOMSource(no), new StreamResult(sw));
		return sw.toString();
	}

	private static Element filho(Element el, String nome) {
		for (Node no = el.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element && nome.equals(no.getLocalName())) {
				return (Element) no;
			}
		}
		return null;
	}

	private static Element primeiroFilho(Element el) {
		for (Node no = el.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element) {
				return (Element) no;
			}
		}
		return null;
	}

	private static List<Element> elementos(Element el, String nome) {
		List<Element> lista = new ArrayList<>();
		NodeList nos = el.getElementsByTagNameNS("*", nome);
		for (int i = 0; i < nos.getLength(); i++) {
			lista.add((Element) nos.item(i));
		}
		return lista;
	}

	private static Element elemento(Element el, String nome) {
		List<Element> lista = elementos(el, nome);
		return lista.isEmpty() ? null : lista.get(0);
	}

	private static String texto(Element el, String nome) {
		Element e = el == null ? null : elemento(el, nome);
		return e == null ? null : e.getTextContent().trim();
	}
}
