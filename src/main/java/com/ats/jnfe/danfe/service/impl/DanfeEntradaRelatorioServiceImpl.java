/*
 * Builds the data behind the DANFE print of an entry document: it loads the document, makes sure
 * it carries NF-e XML, and hands the XML to JasperReports as rows plus parameters. montaDataSource
 * calls carregaDocumentoEntrada, which checks the document and fills in XML through
 * completaNotaManual or completaSeNecessario. DanfeXmlService then builds the DANFE XML, which is
 * read one row per det item, with invoice and cancellation values added as parameters. The
 * completion methods build an NF-e lot in homologation and store it as the signed XML. Every
 * collaborator is injected by a setter, and each getter fails fast when its collaborator is
 * missing.
 */
package com.ats.jnfe.danfe.service.impl;

import br.com.talteno.base.NFe;
import br.com.talteno.base.ProcEmi;
import br.com.talteno.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeAssinada;
import com.ats.documentofiscal.model.pojo.xml.XmlRetEnviNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.danfe.pojo.filter.DanfeEntradaFilter;
import com.ats.jnfe.danfe.service.DanfeEntradaRelatorioService;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.service.comunicacao.NfeXmlService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementação do {@link DanfeEntradaRelatorioService} que monta os dados da DANFE.
 */
public class DanfeEntradaRelatorioServiceImpl implements DanfeEntradaRelatorioService {

	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

	private DanfeXmlService danfeXmlService;

	private NfeXmlService nfeXmlService;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	public DanfeEntradaRelatorioServiceImpl() {
		super();
	}

	@Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, DanfeEntradaFilter filtro) {
		DocumentoEntrada nf = carregaDocumentoEntrada(filtro);

		// A manual note keeps the in-memory document with its freshly built XML and switches to
		// the manual layout. Any other document is fetched again through busca before the DANFE
		// XML is built, unless it has no stored NF-e XML and so keeps the one just built.
		if (isNotaManual(nf)) {
			rel.setNomeModelo("impressaoDanfeManual");
		} else {
			DocumentoEntrada salvo = getDocumentoEntradaBO().busca(nf);
			if (salvo.getNotaFiscalEletronica() != null && salvo.getNotaFiscalEletronica().getXmlNFe() != null) {
				nf = salvo;
			}
		}

		Document doc = obtemXml(nf);
		try {
			// Each det element under NFe/infNFe becomes one report row, so a note with three items
			// gives three rows.
			JRXmlDataSource dados = new JRXmlDataSource(doc, "//NFe/infNFe/det");
			// the XML writes its figures with a decimal point, whatever the JVM's locale
			dados.setLocale(Locale.US);
			return new DadosRelatorioSimples(dados, montaParametros(doc, nf));
		} catch (JRException e) {
			throw new ReportGenerationException("Erro ao disponibilizar o XML para o relatório.", e);
		}
	}

	private Map<String, Object> montaParametros(Document doc, DocumentoEntrada nf) {
		return new MapBuilder()
			.putAll(getFaturas(doc))
			.put("cancelada", NullUtil.booleanNotNull(StatusInternoNFe.CANCELADA.equals(nf.getNotaFiscalEletronica().getStatusInterno())))
			.getMap();
	}

	private Document obtemXml(DocumentoEntrada nf) {
		return getDanfeXmlService().montaXmlDanfe(nf);
	}

	/**
	 * Reads every dup element in document order and numbers its fields from 1. With two dup
	 * elements the map gets FAT_NUMERO1, FAT_VENCIMENTO1 and FAT_VALOR1, then FAT_NUMERO2,
	 * FAT_VENCIMENTO2 and FAT_VALOR2.
	 */
	private Map<String, Object> getFaturas(Document doc) {
		Map<String, Object> map = new HashMap<>();
		NodeList dups = doc.getElementsByTagName("dup");

		for (int i = 0; i < dups.getLength(); i++) {
			Node dup = dups.item(i);

			// Children are read by position: number at 0, due date at 1 and value at 2. The XML
			// must therefore have no text nodes, such as indentation, between them.
			Node nDoc = dup.getChildNodes().item(0);
			String numero = nDoc.getFirstChild().getNodeValue();
			map.put("FAT_NUMERO" + (i + 1), numero);

			Node nData = dup.getChildNodes().item(1);
			String data = nData.getFirstChild().getNodeValue();
			try {
				// A due date not in yyyy-MM-dd form is stored as null, and the report still runs.
				map.put("FAT_VENCIMENTO" + (i + 1), new SimpleDateFormat("yyyy-MM-dd").parse(data));
			} catch (Exception e) {
				map.put("FAT_VENCIMENTO" + (i + 1), null);
			}

			Node nValor = dup.getChildNodes().item(2);
			String valor = nValor.getFirstChild().getNodeValue();
			// For example "150.00" becomes 150.0. Unlike a bad date, a value that is not a number
			// throws here.
			map.put("FAT_VALOR" + (i + 1), Double.parseDouble(valor));
		}

		return map;
	}

	private DocumentoEntrada carregaDocumentoEntrada(DanfeEntradaFilter filtro) {
		DocumentoEntrada nf = null;
		// Ids of zero or less skip the lookup, so nf stays null and the next check reports that
		// the document was not found.
		if (filtro.getDocumentoEntradaId() > 0) {
			nf = getDocumentoEntradaBO().buscaPeloId(filtro.getDocumentoEntradaId());
		}
		new ValidationDSL().verdadeiro("Documento não encontrado.", nf != null).valida();
		// Completion fills in the NF-e XML before the checks below, which is why those checks pass
		// for documents that had no XML stored.
		if (isNotaManual(nf)) {
			completaNotaManual(nf);
		} else {
			completaSeNecessario(nf);
		}
		ValidationDSL validation = new ValidationDSL()
			.naoNulo("Nota fiscal eletrônica", nf.getNotaFiscalEletronica()).valida()
			.naoNulo("XML da NF-e", nf.getNotaFiscalEletronica().getXmlNFe()).valida();

		XmlNFe xmlNFe = nf.getNotaFiscalEletronica().getXmlNFe();

		// At least one of the signed XML or the processed XML must be present and non-empty.
		validation.verdadeiro("Conteúdo do XML de NF-e não pode ficar em branco",
			(xmlNFe.getNfeAssinada() != null && !NullUtil.isEmpty(xmlNFe.getNfeAssinada().getDocXml()))
				|| (xmlNFe.getNfeProc() != null && !NullUtil.isEmpty(xmlNFe.getNfeProc().getDocXml())))
			.valida();

		getDocumentoEntradaBO().inicializaParaExibicao(nf);

		return nf;
	}

	/**
	 * Esse método completa os dados da DANFE para que o XML possa ser gerado.
	 *
	 * @param nf não pode ser nulo
	 */
	private void completaSeNecessario(DocumentoEntrada nf) {
		// Goods entry notes are left untouched, so their stored NF-e and XML must already pass the
		// checks in carregaDocumentoEntrada.
		if (nf instanceof NotaEntradaMercadoria) {
			return;
		}

		// Other documents get a new state-type NF-e in homologation, with a signed-XML holder that
		// is filled at the end of this method.
		NotaFiscalEletronica notaFiscalEletronica = new NotaFiscalEletronica();
		notaFiscalEletronica.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
		notaFiscalEletronica.setAmbiente(AmbienteNFe.HOMOLOGACAO);
		notaFiscalEletronica.setChaveAcesso("");
		notaFiscalEletronica.setXmlNFe(new XmlNFe());
		notaFiscalEletronica.getXmlNFe().setNfeAssinada(new XmlNFeAssinada());

		if (!NullUtil.isEmpty(((DocumentoFiscalItem) nf).getItens())) {
			for (ItemNota itemNota : ((DocumentoFiscalItem) nf).getItens()) {
				// The items, their serial lists and, for products, the grade profile and grade
				// relations are read and passed to PersistentUtil.inicializa here. This must stay
				// before the desanexa call below.
				itemNota.getItem().getDescricao();
				PersistentUtil.inicializa(itemNota.getItem());
				PersistentUtil.inicializa(itemNota.getSeriaisDigitados());
				PersistentUtil.inicializa(itemNota.getItensNotaEntradaSerial());
				Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
				if (item instanceof Produto) {
					Produto produto = (Produto) item;
					PersistentUtil.inicializa(produto.getPerfilGrade());
					PersistentUtil.inicializa(produto.getRelacionamentosGrade());
				}
			}
		}

		if (nf.getTransportador() != null) {
			// The carrier is read here for the same reason, before the document is detached.
			nf.getTransportador().getCodigoANTT();
		}

		// Detaching comes before the new NF-e is set, so the replacement is made on the detached
		// document; the values and people that the XML reads are read before it.
		getDocumentoEntradaBO().inicializaParaExibicao(nf);
		getDocumentoEntradaBO().desanexa(nf);

		nf.setNotaFiscalEletronica(notaFiscalEletronica);

		List<DocumentoEntrada> docs = CollectionUtil.listOf(nf);
		List<NFe> notas = new ArrayList<>();
		// The list always holds just this document. Its JNFe gets the tax message from the BO and
		// a fixed CNF of 1.
		for (DocumentoEntrada doc : docs) {
			JNFe nfe = new JNFe(doc, getDecoratorFactory());
			nfe.setMensagemImpostometro(getDocumentoEntradaBO().mensagemImpostometro(doc));
			nfe.setCNF(1L);
			notas.add(nfe);
		}
		new Emitente(docs.iterator().next().getFilial());
		// The lot is built for a contributor application in homologation, and its serialized XML
		// fills the signed-XML holder. That is what satisfies the content check in
		// carregaDocumentoEntrada.
		EnvNFe envNFe = getNfeXmlService().montaLote(notas, ProcEmi.APLICATIVO_CONTRIB, TpAmb.HOMOLOGACAO);
		Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);
		notaFiscalEletronica.getXmlNFe().getNfeAssinada().setDocXml(XMLUtil.toString(docEnv));
	}

	/**
	 * Esse método completa os dados da DANFE para que o XML possa ser gerado.
	 *
	 * @param nf não pode ser nulo
	 */
	private void completaNotaManual(DocumentoEntrada nf) {
		// Manual notes keep their own NF-e, including its access key, but get new XML holders, so
		// any XML stored earlier is not used.
		NotaFiscalEletronica notaFiscalEletronica = nf.getNotaFiscalEletronica();

		notaFiscalEletronica.setXmlNFe(new XmlNFe());
		notaFiscalEletronica.getXmlNFe().setNfeAssinada(new XmlNFeAssinada());

		if (!NullUtil.isEmpty(((DocumentoFiscalItem) nf).getItens())) {
			for (ItemNota itemNota : ((DocumentoFiscalItem) nf).getItens()) {
				itemNota.getItem().getDescricao();
				PersistentUtil.inicializa(itemNota.getItem());
				PersistentUtil.inicializa(itemNota.getSeriaisDigitados());
				PersistentUtil.inicializa(itemNota.getItensNotaEntradaSerial());
				Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
				if (item instanceof Produto) {
					Produto produto = (Produto) item;
					PersistentUtil.inicializa(produto.getPerfilGrade());
					PersistentUtil.inicializa(produto.getRelacionamentosGrade());
				}
			}
		}

		if (nf.getTransportador() != null) {
			nf.getTransportador().getCodigoANTT();
		}

		getDocumentoEntradaBO().inicializaParaExibicao(nf);
		getDocumentoEntradaBO().desanexa(nf);

		nf.setNotaFiscalEletronica(notaFiscalEletronica);
		List<DocumentoEntrada> docs = CollectionUtil.listOf(nf);
		List<NFe> notas = new ArrayList<>();
		for (DocumentoEntrada doc : docs) {
			JNFe nfe = new JNFe(doc, getDecoratorFactory());
			nfe.setMensagemImpostometro(getDocumentoEntradaBO().mensagemImpostometro(doc));
			// Unlike the non-manual path, the note's own access key is copied into the generated
			// XML.
			nfe.setChNFe(nf.getNotaFiscalEletronica().getChaveAcesso());
			nfe.setCNF(1L);
			notas.add(nfe);
		}
		new Emitente(docs.iterator().next().getFilial());
		EnvNFe envNFe = getNfeXmlService().montaLote(notas, ProcEmi.APLICATIVO_CONTRIB, TpAmb.HOMOLOGACAO);
		Document docEnv = getNfeXmlService().montaXmlLote(notas, envNFe);
		notaFiscalEletronica.getXmlNFe().getNfeAssinada().setDocXml(XMLUtil.toString(docEnv));

		// When called from carregaDocumentoEntrada the first two conditions already hold. In
		// practice, whether a return XML is added depends on the series containing only digits.
		if (nf instanceof DocumentoProprioEntrada && ((DocumentoProprioEntrada) nf).getNotaManual() && StringUtil.contemSomenteDigitos(nf.getSerie())) {
			// The fixed return template gets the access key at placeholder {0}. Because
			// MessageFormat treats single quotes specially, the template must not contain any.
			// Whitespace between tags is then removed, so the stored text is a single line.
			String xmlProtNFe = MessageFormat.format("<retConsReciNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"2.00\">" +
					"  <tpAmb>2</tpAmb>" +
					"  <verAplic>SCAN_2.1.0</verAplic>" +
					"  <nRec>312000000619569</nRec>" +
					"  <cStat>104</cStat>" +
					"  <xMotivo>Lote processado</xMotivo>" +
					"  <cUF>31</cUF>" +
					"  <protNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"2.00\">" +
					"    <infProt Id=\"ID231130000006257\">" +
					"      <tpAmb>2</tpAmb>" +
					"      <verAplic>SCAN_2.1.0</verAplic>" +
					"      <chNFe>{0}</chNFe>" +
					"      <dhRecbto>2013-07-19T16:30:02</dhRecbto>" +
					"      <nProt>231130000006257</nProt>" +
					"      <digVal>Z8aVwscVtqFXJ+Hh+2+wMH3+eog=</digVal>" +
					"      <cStat>100</cStat>" +
					"      <xMotivo>Autorizado o uso da NF-e</xMotivo>" +
					"    </infProt>" +
					"  </protNFe>" +
					"</retConsReciNFe>",
				notaFiscalEletronica.getChaveAcesso())
				.replaceAll(">\\s+<", "><");
			// An existing return holder is reused and its XML is overwritten.
			if (notaFiscalEletronica.getXmlNFe().getRetEnviNFe() == null) {
				notaFiscalEletronica.getXmlNFe().setRetEnviNFe(new XmlRetEnviNFe());
			}
			notaFiscalEletronica.getXmlNFe().getRetEnviNFe().setDocXml(xmlProtNFe);
		}

	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// The view name is ignored: every caller gets the same single DANFE entry, with id -1000
		// and the impressaoDanfe model, offered only as PDF.
		Relatorio relatorio = new Relatorio();
		relatorio.setId(-1000L);
		relatorio.setNome("DANFE");
		relatorio.setNomeModelo("impressaoDanfe");
		relatorio.setFormatosSuportados(new FormatoRelatorio[]{FormatoRelatorio.PDF});
		return Collections.singleton(relatorio);
	}

	/**
	 * Returns false for null and for any document that is not a DocumentoProprioEntrada, and
	 * otherwise the note's manual flag.
	 */
	private boolean isNotaManual(DocumentoEntrada nf) {
		boolean resp = false;
		if (nf != null && nf instanceof DocumentoProprioEntrada) {
			resp = ((DocumentoProprioEntrada) nf).getNotaManual();
		}
		return resp;
	}

	/**
	 * Each collaborator getter throws ConfigurationException when its setter was never called, so
	 * a wiring gap shows up at first use.
	 */
	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (this.documentoEntradaBO == null) {
			throw new ConfigurationException("BO de documentos de entrada não informado.");
		}
		return this.documentoEntradaBO;
	}

	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public DanfeXmlService getDanfeXmlService() {
		if (this.danfeXmlService == null) {
			throw new ConfigurationException("Serviço de XML da DANFE não informado.");
		}
		return this.danfeXmlService;
	}

	public void setDanfeXmlService(DanfeXmlService danfeXmlService) {
		this.danfeXmlService = danfeXmlService;
	}

	public NfeXmlService getNfeXmlService() {
		if (this.nfeXmlService == null) {
			throw new ConfigurationException("Serviço de XML de NFe não informado.");
		}
		return this.nfeXmlService;
	}

	public void setNfeXmlService(NfeXmlService nfeXmlService) {
		this.nfeXmlService = nfeXmlService;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

}
