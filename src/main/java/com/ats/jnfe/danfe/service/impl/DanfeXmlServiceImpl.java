/*
 * Builds the XML that goes with a fiscal document's report and wraps it as a downloadable file.
 * montaXmlDanfe returns a stored nfeProc when one exists. Otherwise it parses the signed note and
 * the authorization return through obtemXml, and montaNFeProc joins them into a new nfeProc
 * document. montaXmlDanfeResource picks a path by note type: service notes use their stored RPS or
 * consultation XML, NFC-e uses its signed XML, and all others go through montaXmlDanfe. Each
 * result is serialized, encoded as UTF-8 and given a file name.
 */
package com.ats.jnfe.danfe.service.impl;

import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.xml.XmlMigrateConteudo;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeAssinada;
import com.ats.documentofiscal.model.pojo.xml.XmlPadraoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnviNFe;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.spring.FakeFileResource;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.relatorio.exception.ReportGenerationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DanfeXmlServiceImpl implements DanfeXmlService {

	/**
	 * NF-e and NFC-e files are named by access key and service notes by document number; e.g. key
	 * 123 gives nfeProc_123.xml.
	 */
	private static final MessageFormat FORMATO_NOME_XML = new MessageFormat("nfeProc_{0}.xml");
	private static final MessageFormat FORMATO_NOME_XML_NFSE = new MessageFormat("nfseProc_{0}.xml");
	private static final MessageFormat FORMATO_NOME_XML_NFCE = new MessageFormat("nfceProc_{0}.xml");

	@Override
	public Document montaXmlDanfe(DocumentoFiscal nf) {
		try {
			NotaFiscalEletronica notaFiscalEletronica = nf.getNotaFiscalEletronica();

			// Já possui nfeProc salvo, apenas retorna o documento deste.
			if (notaFiscalEletronica.getXmlNFe().getNfeProc() != null && !NullUtil.isEmpty(notaFiscalEletronica.getXmlNFe().getNfeProc().getDocXml())) {
				// A stored nfeProc is returned as it is, so the NF_SAIDA rule and the protocol
				// lookup below never run for it.
				return XMLUtil.toDocument(notaFiscalEletronica.getXmlNFe().getNfeProc().getDocXml(), false);
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Não resolve entidades nem DTDs externos
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder docBuilder = dbf.newDocumentBuilder();

			Document doc = docBuilder.newDocument();

			// Força a materialização dos objetos que estiverem como proxy.
			if (PersistentUtil.isProxy(notaFiscalEletronica.getXmlNFe().getNfeAssinada())) {
				// obtemXml reads getDocXml from these objects; putting the loaded instance back on
				// the entity means that read, and any later one, works on real data.
				notaFiscalEletronica.getXmlNFe()
						.setNfeAssinada(PersistentUtil.deproxy(notaFiscalEletronica.getXmlNFe().getNfeAssinada(), XmlNFeAssinada.class));
			}
			if (PersistentUtil.isProxy(notaFiscalEletronica.getXmlNFe().getRetEnviNFe())) {
				notaFiscalEletronica.getXmlNFe()
						.setRetEnviNFe(PersistentUtil.deproxy(notaFiscalEletronica.getXmlNFe().getRetEnviNFe(), XmlRetEnviNFe.class));
			}

			// Coloca a nota assinada no XML a ser retornado
			Document nfe = obtemXml(docBuilder, notaFiscalEletronica.getXmlNFe().getNfeAssinada());

			// Coloca o protocolo de autorização no XML a ser retornado
			// mas não o faz para o modelo NF de saída
			Document recibo = obtemXml(docBuilder, notaFiscalEletronica.getXmlNFe().getRetEnviNFe());
			// For NF_SAIDA the return is still parsed but then dropped, so the output holds only
			// the NFe element and no protNFe.
			if (nf.getModeloNotaFiscal().equals(ModeloNotaFiscal.NF_SAIDA)) {
				recibo = null;
			}

			montaNFeProc(doc, nfe, recibo);

			return doc;
		} catch (Exception e) {
			throw new ReportGenerationException("Erro ao ler o XML do relatório.", e);
		}
	}

	private Document obtemXml(DocumentBuilder docBuilder, XmlPadraoNFe xpn) throws UnsupportedEncodingException, SAXException, IOException {
		// A null entity or empty XML gives null, which the caller reads as "no document";
		// otherwise the text is parsed from its UTF-8 bytes.
		if (xpn == null || NullUtil.isEmpty(xpn.getDocXml())) {
			return null;
		}
		return docBuilder.parse(new ByteArrayInputStream(xpn.getDocXml().getBytes("UTF-8")));
	}

	/**
	 * doc must be empty on entry. nfeProc becomes its root, then a deep copy of the signed NFe
	 * root is added, then, only when a return is given, a protNFe holding the matching infProt.
	 */
	private void montaNFeProc(Document doc, Document nfe, Document retConsReciNFe) throws XPathExpressionException {
		// Cria o nó principal: nfeProc
		Element nfeProc = doc.createElement("nfeProc");
		nfeProc.setAttribute("versao", "3.10");
		// createElement gives a node with no namespace URI, so the namespace is carried only as
		// this attribute value.
		nfeProc.setAttribute("xmlns", "http://www.portalfiscal.inf.br/nfe");
		doc.appendChild(nfeProc);

		// Monta a parte da NF no XML: NFe
		nfeProc.appendChild(doc.importNode(nfe.getDocumentElement(), true));

		if (retConsReciNFe == null) {
			return;
		}

		// Obtem o ID da nota
		String id = ((Element) nfe.getElementsByTagName("infNFe").item(0)).getAttribute("Id").substring(3);

		// Obtem o nó com a autorização da SEFAZ.
		XPathFactory xpathFactory = XPathFactory.newInstance();
		XPath xpath = xpathFactory.newXPath();
		// Finds any chNFe under protNFe/infProt whose text equals the key and climbs to its
		// infProt, so a return covering several notes still yields the right one; only the first
		// match is used.
		XPathExpression expr = xpath.compile(MessageFormat.format("//protNFe/infProt/chNFe[text()=\"{0}\"]/..", id));
		NodeList ret = (NodeList) expr.evaluate(retConsReciNFe, XPathConstants.NODESET);
		Element infProt = (Element) ret.item(0);

		// Cria protNFe
		Element protNFe = doc.createElement("protNFe");
		protNFe.setAttribute("versao", "3.10");

		// Coloca no protNFe
		if (infProt != null) {
			protNFe.appendChild(doc.importNode(infProt, true));
		}

		nfeProc.appendChild(protNFe);
	}

	@Override
	public Resource montaXmlDanfeResource(DocumentoFiscal nf) {
		// Checks run in order: PREFEITURA type first, then NFC_E, and every other type takes the
		// NF-e path.
		return isNotaServico(nf) ? montaXmlDanfeNfseResource(nf) : isNFCe(nf) ? montaXmlDanfeNfceResource(nf) : montaXmlDanfeNfeResource(nf);
	}

	private Resource montaXmlDanfeNfeResource(DocumentoFiscal nf) {
		Document doc = montaXmlDanfe(nf);
		String xml = XMLUtil.toString(doc);
		String nomeXML = FORMATO_NOME_XML.format(new Object[] { nf.getNotaFiscalEletronica().getChaveAcesso() });
		try {
			return new FakeFileResource(new ByteArrayResource(xml.getBytes("UTF-8")), nomeXML);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Erro ao codificar o XML da nota.", e);
		}
	}

	private Resource montaXmlDanfeNfseResource(DocumentoFiscal nf) {
		// Notes integrated through NEOGRID produce no resource, so callers get null.
		if (isNeoGrid(nf)) {
			return null;
		}
		try {
			Document doc = null;
			// XmlMigrate takes precedence and its RPS envio content is used, loaded from the proxy
			// first if needed; only without it is the consultation return from XmlNFSe used.
			if (nf.getNotaFiscalEletronica().getXmlMigrate() != null) {
				if (PersistentUtil.isProxy(nf.getNotaFiscalEletronica().getXmlMigrate().getXmlMigrateRpsEnvio())) {
					nf.getNotaFiscalEletronica().getXmlMigrate().setXmlMigrateRpsEnvio(PersistentUtil.deproxy(nf.getNotaFiscalEletronica().getXmlMigrate().getXmlMigrateRpsEnvio(), XmlMigrateConteudo.class));
				}
				doc = XMLUtil.toDocument(nf.getNotaFiscalEletronica().getXmlMigrate().getXmlMigrateRpsEnvio().getDocXml());
			} else if (nf.getNotaFiscalEletronica().getXmlNFSe() != null) {
				doc = XMLUtil.toDocument(nf.getNotaFiscalEletronica().getXmlNFSe().getRetornoConsulta().getDocXml());
			}

			String xml = XMLUtil.toString(doc);
			String nomeXML = FORMATO_NOME_XML_NFSE.format(new Object[] { nf.getNumero() });
			return new FakeFileResource(new ByteArrayResource(xml.getBytes("UTF-8")), nomeXML);
		} catch (Exception e) {
			throw new ReportGenerationException("Erro ao ler o XML do relatório.", e);
		}
	}

	private Resource montaXmlDanfeNfceResource(DocumentoFiscal nf) {
		// The signed NFC-e XML is parsed and reserialized as stored, with no protocol added,
		// unlike the NF-e path.
		Document doc = XMLUtil.toDocument(nf.getNotaFiscalEletronica().getXmlNFCe().getXmlNFCeAssinada().getDocXml());
		String xml = XMLUtil.toString(doc);
		String nomeXML = FORMATO_NOME_XML_NFCE.format(new Object[] { nf.getNotaFiscalEletronica().getChaveAcesso() });
		try {
			return new FakeFileResource(new ByteArrayResource(xml.getBytes("UTF-8")), nomeXML);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeIOException("Erro ao codificar o XML da nota.", e);
		}
	}

	private boolean isNeoGrid(DocumentoFiscal nf) {
		if (nf.getNotaFiscalEletronica().getMecanismoIntegracao() == MecanismoIntegracaoNotaEletronica.NEOGRID) {

			return true;

		}
		return false;
	}

	private boolean isNotaServico(DocumentoFiscal nf) {
		if (nf.getNotaFiscalEletronica().getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA) {

			return true;

		}
		return false;
	}

	private boolean isNFCe(DocumentoFiscal nf) {
		return nf.getNotaFiscalEletronica().getTipoNotaEletronica().equals(TipoNotaEletronica.NFC_E);
	}
}
