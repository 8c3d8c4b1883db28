/*
 * Builds the XML of an NF-e, layout version 4.00, from a JNFe wrapper. Each section is streamed as
 * StAX events into an empty DOM document. criaNFeParaTransferir sets up the writer and maps
 * failures. preencheNFeParaTransferir checks the required numbers, fixes the access key and then
 * calls the section fillers in a fixed order: ide, emit, dest, entrega, autXML, det items, total,
 * transp, cobr, pag, infAdic. That call order is the element order of infNFe. The JNFe is shared
 * state: the key is stored on it and its totals are recalculated before they are read. Item
 * content is delegated to JNFeDetalheAdaptador, and every collaborator arrives through the
 * @Resource setters.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.talteno.base.FinNFe;
import br.com.talteno.base.TpAmb;
import br.com.talteno.base.TpObsNFe;
import br.com.talteno.base.UF;
import br.com.talteno.base.adapter.AbstractNFeAdaptadorBean;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.DateFormatException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.jnfe.exception.NFeValidationException;
import com.ats.jnfe.exception.NotaIncompletaException;
import com.ats.jnfe.pojo.auxiliar.Card;
import com.ats.jnfe.pojo.auxiliar.DetPag;
import com.ats.jnfe.pojo.auxiliar.Dup;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.JNFeDetalhe;
import com.ats.jnfe.pojo.auxiliar.NFeAdaptador;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ObsNFe;
import com.ats.jnfe.pojo.enumeration.IndicadorIEDestinatarioNFE;
import com.ats.jnfe.pojo.enumeration.IndicadorPresencaCompradorNFE;
import com.ats.jnfe.pojo.enumeration.NotaTecnicaNFe400;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.util.PedidoUtil;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.dom.DOMResult;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns a JNFe into the NFe DOM element. Between calls it holds only injected collaborators and
 * static formats, so the per-note state lives in the JNFe argument.
 */
public class JNFeAdaptadorImpl extends AbstractNFeAdaptadorBean implements NFeAdaptador<JNFe, Element> {

	/**
	 * The character class is a set, so any digit and any of the letters I, S, E, N, T, O survive
	 * in any case and order. preparaIE deletes every other run. Example: "123.456-78" becomes
	 * "12345678" and "Isento" becomes "ISENTO".
	 */
	private static final Pattern REGEX_NOT_IE = Pattern.compile("[^0-9ISENTOisento]+");

	public static final String pacote = "pl009";
	/**
	 * Written as the versao attribute of infNFe. pacote only appears in the debug log.
	 */
	public static final String versao = "4.00";

	private static final Logger logger =  LoggerFactory.getLogger(JNFeAdaptadorImpl.class);

	/**
	 * Date-only format, used for dVenc of each duplicata and for dCompet in ISSQNtot.
	 */
	private static final Format FORMATO_DATA = FastDateFormat.getInstance("yyyy-MM-dd");
	/**
	 * The ZZ pattern prints the zone offset with a colon, such as "-03:00", and "+00:00" for a zero
	 * offset, as the layout asks. It is used for dhEmi, dhSaiEnt and dhCont.
	 */
	private static final Format FORMATO_DATA_HORA = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZZ");

	/**
	 * Used only to create the empty Document that the StAX writer fills.
	 */
	private DocumentBuilderFactory documentBuilderFactory;

	/**
	 * Writes the content of each prod element, and of the single placeholder item when the note
	 * has no details.
	 */
	private JNFeDetalheAdaptador nFeDetalheAdaptador;
	
	private SistemaConfigurationService sistemaConfigurationService;
	private ParametroNFe parametroNFe;
	private SpedConfiguracaoService spedConfiguracaoService;
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private FilialBO<Filial> filialBO;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;

	public JNFeAdaptadorImpl() {
		super();
	}

	/**
	 * Entry point. The StAX writer targets a DOMResult, so the events build the Document directly.
	 * Checked validation failures become NFeValidationException: a DateFormatException contributes
	 * its single message, and a ValidationException keeps its message list. Any other exception,
	 * including XMLStreamException, is wrapped in IllegalArgumentException.
	 */
	@Override
	public Element criaNFeParaTransferir(JNFe nFe) {
		logger.debug("Pronto para adaptar NFe' para o pacote {}, versão do leiaute {}", pacote, versao);
		try {
			Document doc = documentBuilderFactory.newDocumentBuilder().newDocument();

			XMLOutputFactory output = XMLOutputFactory.newInstance();
			output.setProperty("javax.xml.stream.isNamespaceAware", new Boolean(false));

			XMLStreamWriter writer = output.createXMLStreamWriter(new DOMResult(doc));

			preencheNFeParaTransferir(nFe, writer);

			// The fillers leave NFe and infNFe open. writeEndDocument closes every element still
			// open, so the tree is complete before the root is returned.
			writer.writeEndDocument();
			writer.flush();
			writer.close();

			// Returns the NFe root element, which stays owned by the new Document.
			return doc.getDocumentElement();
		} catch (DateFormatException e) {
			throw new NFeValidationException("Erro ao gerar o XML da NFe", new ListaMensagens(e.getLocalizedMessage()), e);
		} catch (ValidationException e) {
			throw new NFeValidationException("Erro ao gerar o XML da NFe", e.getMensagens(), e);
		} catch (Exception e) {
			throw new IllegalArgumentException("Impossível adaptar NFe, ", e);
		}
	}

	/**
	 * Requires an emission date and non-zero cNF and nNF, otherwise it throws
	 * NotaIncompletaException before anything is written. It then fixes the access key, opens NFe
	 * and infNFe, and runs the section fillers in output order.
	 */
	void preencheNFeParaTransferir(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {


		if (nFe.getTarget().getDataEmissao() == null) {
			throw new NotaIncompletaException("Impossível gerar NFe: data de emissão indefinida.");
		}

		if (nFe.getCNF() == 0) {
			throw new NotaIncompletaException("Impossível gerar NFe: cNF ainda não foi gerado.");
		}

		if (nFe.getNNF() == 0) {
			throw new NotaIncompletaException("Impossível gerar NFe: nNF ainda não foi gerado.");
		}

		// The cast runs only after instanceof succeeds, so any target that is not a DocumentoSaida
		// yields false.
		final boolean notaManual = NullUtil.booleanNotNull(nFe.getTarget() instanceof DocumentoSaida
				&& NullUtil.booleanNotNull(((DocumentoSaida) nFe.getTarget()).getNotaManual()));

		// The current key is used only for manual notes. It is the stored key of the linked
		// electronic note, or null when there is none. Series "D" replaces it with 44 zeros.
		String chaveAtual = nFe.getTarget().getNotaFiscalEletronica() == null ? null
				: nFe.getTarget().getNotaFiscalEletronica().getChaveAcesso();
		if ("D".equals(nFe.getSerie().getSerieNumero())) {
			chaveAtual = StringUtils.repeat("0", 44);
		}

		// Nota manual reaproveita a chave existente em vez de gerar uma nova
		String chNFe = notaManual ? chaveAtual : criaChNFe(nFe);
		logger.debug("Chave gerada: {}", chNFe);

		// The key is stored on the nFe before any section is written. The Id attribute prefixes it
		// with "NFe", so a 44-digit key gives a 47-character Id.
		nFe.setChNFe(chNFe);

		writer.writeStartElement("NFe");
		writer.writeDefaultNamespace("http://www.portalfiscal.inf.br/nfe");

		writer.writeStartElement("infNFe");
		writer.writeAttribute("versao", versao);
		writer.writeAttribute("Id", "NFe" + chNFe);

		// These calls must keep this order because each one appends its elements directly after
		// the previous one.
		preencheIde(nFe, writer);
		preencheEmit(nFe, writer);
		preencheDest(nFe, writer);
		preencheEntrega(nFe, writer);
		preencheAutorizacaoObterXML(nFe, writer);
		preencheRetirada(nFe, writer);

		// Each detail gets its own det element with its nItem attribute. With no details, a single
		// det numbered "1" is written instead, filled by preencheDetalheComplementoImposto.
		if (!NullUtil.isEmpty(nFe.getDetalhes())) {
			for (JNFeDetalhe detalhe : nFe.getDetalhes()) {
				writer.writeStartElement("det");
				writer.writeAttribute("nItem", String.valueOf(detalhe.getNItem()));

				if (logger.isDebugEnabled()) {
					logger.debug("Preenchendo detalhe {} ...", detalhe.getNItem());
				}
				writer.writeStartElement("prod");
				getNFeDetalheAdaptador().preencheDetalhe(detalhe, writer, nFe);
				writer.writeEndElement();
			}
		} else {
			writer.writeStartElement("det");
			writer.writeAttribute("nItem", "1");
			writer.writeStartElement("prod");
			this.getNFeDetalheAdaptador().preencheDetalheComplementoImposto(writer, nFe);
			writer.writeEndElement();
		}

		// Totals come after the items and are recalculated inside preencheTotais, so they reflect
		// the current state of the nFe.
		preencheTotais(nFe, writer);
		preencheTransp(nFe, writer);
		preencheCobranca(nFe, writer);
		preenchePagamento(nFe, writer);
		preencheInfo(nFe, writer);
		
	}

	/**
	 * Loads the SPED parameters of the branch. If the branch demands accountant data and both CPF
	 * and CNPJ are empty, it throws. The only exception is a DocumentoSaida whose operation has
	 * notaFiscalManual set. When either document exists, one autXML is written, and CNPJ is
	 * preferred when both are filled.
	 */
	private void preencheAutorizacaoObterXML(final JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		ParametroSpedLivrosFiscais param = this.spedConfiguracaoService.carrega(nFe.getTarget().getFilial());

		if (filialBO.obrigaDadosContador(nFe.getTarget().getFilial())
				&& (NullUtil.isEmpty(param.getContador().getCpf())) && (NullUtil.isEmpty(param.getContador().getCnpj()))) {
			if (!(nFe.getTarget() instanceof DocumentoSaida) || (nFe.getTarget() instanceof DocumentoSaida
					&& !NullUtil.booleanNotNull(((DocumentoSaida) nFe.getTarget()).getOperacao().getNotaFiscalManual()))) {
				throw new ValidationException(
						"Os dados do contabilista são de preenchimento obrigatório. Sugestão: Entre em Utilitários > Configurações > Parâmetros fiscais e preencha os dados do contabilista.");
			}
		}

		if (!(NullUtil.isEmpty(param.getContador().getCpf())) || !(NullUtil.isEmpty(param.getContador().getCnpj()))) {
			writer.writeStartElement("autXML");
			if (!(NullUtil.isEmpty(param.getContador().getCnpj()))) {
				montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(param.getContador().getCnpj()));
			} else {
				montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(param.getContador().getCpf()));
			}
			writer.writeEndElement();
		}
	}

	/**
	 * The referenced documents depend on the purpose of the note. Returns list electronic notes,
	 * paper notes, ECF coupons and CF-e keys. Complementary notes list only electronic and paper
	 * notes. Any other purpose derives references from orders with an imported COO and from a
	 * typed note that points to a coupon.
	 */
	private void preencheDocumentoFiscalReferenciado(final JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		if (nFe.getFinalidade() == FinNFe.DEVOLUCAO_MERCADORIA) {
			montaNotasEletronicasReferenciadas(nFe, writer);

			montaNotasNaoEletronicasReferenciadas(nFe, writer);

			montaCuponsReferenciados(nFe, writer);
			
			montaCFeReferenciados(nFe, writer);

		} else if (nFe.getFinalidade() == FinNFe.COMPLEMENTAR) {
			montaNotasEletronicasReferenciadas(nFe, writer);

			montaNotasNaoEletronicasReferenciadas(nFe, writer);
		} else {
			// getPedidosPossuemCupom always returns a map, possibly empty, so values() below never
			// runs on null.
			final HashMap<String, Integer> pedidosPossuemCupom = getPedidosPossuemCupom(nFe);

			if (pedidosPossuemCupom != null && pedidosPossuemCupom.size() > 0) {
				referenciaCuponsNota(pedidosPossuemCupom, nFe.getTarget().getFilial(), writer);
			}
			
			// The values are the COO numbers of the orders. They are passed as the codes for the
			// CF-e lookup.
			final Collection<Integer> codigosCfes = pedidosPossuemCupom.values();
			if ( !NullUtil.isEmpty(codigosCfes)){
			    referenciaCFeNota(codigosCfes, nFe.getTarget().getFilial(), writer);
			}				
			

			final CupomFiscal cupom = getCupomFiscalNota(nFe);

			if (cupom != null) {
				referenciaNotaCupom(cupom, writer);
			}
		}
	}
	
	/**
	 * Looks up CF-e key strings for the given codes and branch. Each key is trimmed and written as
	 * refNFe in its own NFref. A null or empty result writes nothing.
	 */
	private void referenciaCFeNota(final Collection<Integer> codigosCfes, Filial filial, XMLStreamWriter writer)
			throws XMLStreamException {
		
		final Collection<String> cfes = cupomFiscalEletronicoBO.listaCuponsCodigoPedido(codigosCfes, filial );
		if (NullUtil.isEmpty(cfes)) {
			return;
		}
		
		for (String chaves: NullUtil.collectionNotNull(cfes) ) {
			writer.writeStartElement("NFref");
			montaTag(writer, "refNFe", chaves.trim());
			writer.writeEndElement();
		}
	}

	/**
	 * Writes nothing when there is no coupon or it has no printer. Otherwise it writes one refECF
	 * with model "2D", the printer machine number and the COO.
	 */
	private void referenciaNotaCupom(final CupomFiscal cp, XMLStreamWriter writer) throws XMLStreamException {

		if (cp == null || cp.getImpressora() == null) {
			return;
		}

		writer.writeStartElement("NFref");
		writer.writeStartElement("refECF");
		montaTag(writer, "mod", "2D");
		montaTag(writer, "nECF", String.valueOf(cp.getImpressora().getNumeroMaquina()));
		montaTag(writer, "nCOO", String.valueOf(cp.getCoo()));
		writer.writeEndElement();
		writer.writeEndElement();
	}
	
	/**
	 * The returned map is keyed by COO, with the ECF number as the value, and one refECF is
	 * written per entry. HashMap iteration fixes the order of these NFref elements, and a COO can
	 * appear only once. A null map writes nothing.
	 */
	private void referenciaCuponsNota(final HashMap<String, Integer> pedidosPossuemCupom, Filial filial,
			XMLStreamWriter writer) throws XMLStreamException {
		
		final HashMap<Integer, Integer> cuponsNota = cupomFiscalBO.listaCuponsDosPedidos(pedidosPossuemCupom, filial);
		if (cuponsNota == null) {
			return;
		}

		for (Integer chaveCOO:cuponsNota.keySet()) {
			writer.writeStartElement("NFref");
			writer.writeStartElement("refECF");
			montaTag(writer, "mod", "2D");
			montaTag(writer, "nECF", String.valueOf(cuponsNota.get(chaveCOO)));
			montaTag(writer, "nCOO", String.valueOf(chaveCOO));
			writer.writeEndElement();
			writer.writeEndElement();
		}
		
	}

	/**
	 * Collects only Pedido entries whose imported COO is above zero; a null COO counts as zero.
	 * The key is the encoded DAV number, so two orders with the same code keep only the later COO.
	 * Any target that is not a DocumentoSaida gives an empty map.
	 */
	private HashMap<String, Integer> getPedidosPossuemCupom(final JNFe nFe) {

		final HashMap<String, Integer> pedidosPossuemCupom = new HashMap<String, Integer>();

		if (nFe.getTarget() instanceof DocumentoSaida) {
			for (final DoctoPedidoDevolucao ped : NullUtil.collectionNotNull(((DocumentoSaida) nFe.getTarget()).getPedidos())) {
				if (ped instanceof Pedido 
						&& NullUtil.integerNotNull(((Pedido) ped).getCooECFImportado()).intValue() > 0) {
					final Pedido pedido = (Pedido) ped;
					pedidosPossuemCupom.put(PedidoUtil.codificaNumeroDAV(pedido), pedido.getCooECFImportado());
				}
			}
			return pedidosPossuemCupom;
		}
		return pedidosPossuemCupom;
	}

	/**
	 * Returns the coupon of the first typed note of type CUPOM that has one. Later matches are
	 * ignored, and null means there is no such note or the target is not a DocumentoSaida.
	 */
	private CupomFiscal getCupomFiscalNota(final JNFe nFe) {
		if (nFe.getTarget() instanceof DocumentoSaida) {
			for (final DoctoPedidoDevolucao ped : NullUtil.collectionNotNull(((DocumentoSaida) nFe.getTarget()).getPedidos())) {
				if (ped instanceof DigitacaoEmissaoNF
						&& ((DigitacaoEmissaoNF) ped).getTipoNota().equals(TipoNfSaidaDigitada.CUPOM)
						&& ((DigitacaoEmissaoNF) ped).getCupomReferenciado() != null) {

					final DigitacaoEmissaoNF notaCupom = (DigitacaoEmissaoNF) ped;
					return notaCupom.getCupomReferenciado();
				}
			}
		}
		return null;
	}

	/**
	 * One refECF per coupon on the nFe, with model "2D", the printer machine number and the COO.
	 */
	private void montaCuponsReferenciados(final JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		for (CupomFiscal cupom : NullUtil.collectionNotNull(nFe.getCuponsReferenciados())) {
			writer.writeStartElement("NFref");
			writer.writeStartElement("refECF");
			montaTag(writer, "mod", "2D");
			montaTag(writer, "nECF", String.valueOf(cupom.getImpressora().getNumeroMaquina()));
			montaTag(writer, "nCOO", String.valueOf(cupom.getCoo()));
			writer.writeEndElement();
			writer.writeEndElement();
		}
	}

	/**
	 * One refNF per paper note, with model fixed to "01". AAMM is the yyMM of its emission date.
	 * The series loses its leading zeros, so "001" becomes "1". The number is parsed as a long, so
	 * " 000123 " becomes "123". A number that is not numeric throws NumberFormatException, which
	 * surfaces as IllegalArgumentException.
	 */
	private void montaNotasNaoEletronicasReferenciadas(final JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		for (DocumentoFiscal doc : NullUtil.collectionNotNull(nFe.getNotasNaoEletronicasReferenciadas())) {
			writer.writeStartElement("NFref");

			writer.writeStartElement("refNF");
			montaTag(writer, "cUF", getCUFEmitenteNotaDevolucao(doc));
			montaTag(writer, "AAMM", new SimpleDateFormat("yyMM").format(doc.getDataEmissao()));
			montaTag(writer, "CNPJ", getCNPJEmitenteNotaDevolucao(doc));
			montaTag(writer, "mod", "01");
			montaTag(writer, "serie", String.valueOf(StringUtil.retiraZerosEsquerda(doc.getSerie().trim())));
			montaTag(writer, "nNF", String.valueOf(Long.parseLong(doc.getNumero().trim())));

			writer.writeEndElement();
			writer.writeEndElement();
		}
	}

	/**
	 * Each referenced electronic note contributes its trimmed access key as refNFe.
	 */
	private void montaNotasEletronicasReferenciadas(final JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		for (DocumentoFiscal doc : NullUtil.collectionNotNull(nFe.getNotasEletronicasReferenciadas())) {
			writer.writeStartElement("NFref");
			montaTag(writer, "refNFe", doc.getNotaFiscalEletronica().getChaveAcesso().trim());
			writer.writeEndElement();
		}
	}
	
	/**
	 * CF-e references reuse the refNFe tag, filled with the trimmed key from the CF-e complement.
	 */
	private void montaCFeReferenciados(final JNFe nFe, XMLStreamWriter writer) 
			throws XMLStreamException {
		for (CupomFiscalEletronico cfe : NullUtil.collectionNotNull(nFe.getCFesReferenciados())) {
			writer.writeStartElement("NFref");
			montaTag(writer, "refNFe", cfe.getComplementoCFe().getChaveAcesso().trim());
			writer.writeEndElement();
		}		
	}

	/**
	 * For an entry document it takes the CPF/CNPJ of its pessoa, and for an exit document that of
	 * its branch, without formatting. Other document types give an empty string.
	 */
	private String getCNPJEmitenteNotaDevolucao(DocumentoFiscal doc) {
		if (doc instanceof DocumentoEntrada) {
			PessoaDecorator dec = new PessoaDecorator(doc.getPessoa());
			return CNPJCPFUtil.removeFormatacao(dec.getCpfCnpj());
		} else if (doc instanceof DocumentoSaida) {
			PessoaDecorator dec = new PessoaDecorator(doc.getFilial());
			return CNPJCPFUtil.removeFormatacao(dec.getCpfCnpj());
		}
		return "";
	}

	/**
	 * Follows the same entry/exit split as the CNPJ lookup, reading the state of the address city.
	 * A missing address, city or state gives an empty string, which is still written as cUF.
	 */
	private String getCUFEmitenteNotaDevolucao(DocumentoFiscal doc) {
		if (doc instanceof DocumentoEntrada) {
			if (doc.getPessoa().getEndereco() != null && doc.getPessoa().getEndereco().getCidade() != null
					&& doc.getPessoa().getEndereco().getCidade().getEstado() != null)
				return UF.valueOf(doc.getPessoa().getEndereco().getCidade().getEstado().getUf()).getCUF();
		} else if (doc instanceof DocumentoSaida) {
			if (doc.getFilial().getEndereco() != null && doc.getFilial().getEndereco().getCidade() != null
					&& doc.getFilial().getEndereco().getCidade().getEstado() != null) {
				return UF.valueOf(doc.getFilial().getEndereco().getCidade().getEstado().getUf()).getCUF();
			}
		}

		return "";
	}

	/**
	 * Writes ide. cNF is padded to eight digits, so 1234 becomes "00001234". The series loses its
	 * leading zeros. dhSaiEnt appears only for exit or entry documents. indPres is fixed, and the
	 * contingency pair appears only when a contingency time is set. Referenced documents close the
	 * group.
	 */
	void preencheIde(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		logger.debug("Preenchendo identificação ...");

		final Format stf = FORMATO_DATA_HORA;

		writer.writeStartElement("ide");
		montaTag(writer, "cUF", nFe.getCUF());
		montaTag(writer, "cNF", new DecimalFormat("00000000").format(nFe.getCNF()));
		montaTag(writer, "natOp", nFe.getNatOp().trim());
		montaTag(writer, "mod", nFe.getModelo());
		montaTag(writer, "serie", String.valueOf(StringUtil.retiraZerosEsquerda(nFe.getSerie().getSerieNumero()))); 			
		montaTag(writer, "nNF", String.valueOf(nFe.getNNF()));
		montaTag(writer, "dhEmi", stf.format(nFe.getDhEmi()));

		if (nFe.getTarget() instanceof DocumentoSaida) {
			// Combines the exit date with the time parsed from the exit time string. Entry
			// documents do the same with their entry date and time.
			montaTag(writer, "dhSaiEnt", stf.format(DateUtil.combinaDataHora(
					((DocumentoSaida) nFe.getTarget()).getDataSaida(), DateUtil.stringParaHora((
							(DocumentoSaida) nFe.getTarget()).getHoraSaida()))));
		}else if(nFe.getTarget() instanceof DocumentoEntrada){
			montaTag(writer, "dhSaiEnt", stf.format(DateUtil.combinaDataHora(
					((DocumentoEntrada) nFe.getTarget()).getDataEntrada(), DateUtil.stringParaHora((
							(DocumentoEntrada) nFe.getTarget()).getHoraEntrada()))));
		}

		montaTag(writer, "tpNF", String.valueOf(nFe.getTipoNF().getValue()));
		montaTag(writer, "idDest", nFe.getIdDest());
		montaTag(writer, "cMunFG", nFe.getCMunFG());
		// The print type depends on the page orientation configured for the branch.
		montaTag(writer, "tpImp",
				String.valueOf(nFe.getTipoImpressao(this.parametroNFe.getOrientacaoPagina(nFe.getTarget().getFilial())).getValue()));
		montaTag(writer, "tpEmis", String.valueOf(nFe.getTipoEmissao().getValue()));
		montaTag(writer, "cDV", nFe.getCDV());
		montaTag(writer, "tpAmb", String.valueOf(tipoAmbiente(nFe)));
		montaTag(writer, "finNFe", String.valueOf(nFe.getFinalidade().getValue()));
		montaTag(writer, "indFinal", nFe.getConsumidorFinal().getValorArquivoFiscal());
		montaTag(writer, "indPres", IndicadorPresencaCompradorNFE.NAO_APLICA.getValorArquivoFiscal());
		montaTag(writer, "procEmi", String.valueOf(nFe.getProcessoEmissao().getValue()));
		montaTag(writer, "verProc", this.sistemaConfigurationService.getNumeroVersao());

		// dhCont and xJust are always written together.
		if (nFe.getDataHoraContingencia() != null) {
			montaTag(writer, "dhCont", stf.format(nFe.getDataHoraContingencia()));
			montaTag(writer, "xJust", nFe.getJustificativaContingencia());
		}

		// The NFref elements go inside ide, so they must be written before it closes.
		preencheDocumentoFiscalReferenciado(nFe, writer);

		writer.writeEndElement();
	}

	/**
	 * Resolves the environment code from the one configured for the branch. preencheDest compares
	 * it with the homologation value to choose the recipient name.
	 */
	private char tipoAmbiente(JNFe nFe) {
		return nFe.getTpAmb(this.parametroNFe.getAmbienteNFe(nFe.getTarget().getFilial()));
	}

	/**
	 * CNPJ or CPF is chosen by isJuridica. xFant is written only when the trade name is not empty.
	 * IE passes through preparaIE, IM and CNAE are optional (CNAE only with IM), and CRT comes from the emitter of the
	 * series.
	 */
	void preencheEmit(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		if (logger.isDebugEnabled())
			logger.debug("Preenchendo emitente ...");

		writer.writeStartElement("emit");
		if (nFe.getEmitente().isJuridica()) {
			montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(nFe.getEmitente().getCpfCnpj()));
		} else {
			montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(nFe.getEmitente().getCpfCnpj()));
		}
		montaTag(writer, "xNome", nFe.getEmitente().getTarget().getNome());
		if (!NullUtil.isEmpty(nFe.getEmitente().getNomeFantasia())) {
			montaTag(writer, "xFant", NullUtil.stringNotNull(nFe.getEmitente().getNomeFantasia()).trim());
		}

		writer.writeStartElement("enderEmit");
		preencheEndereco(nFe.getEmitente(), writer);
		writer.writeEndElement();

		montaTag(writer, "IE", preparaIE(nFe.getEmitente().getInscricaoEstadual()));
		montaTagOpcional(writer, "IM", nFe.getIMEmitente());
		// the layout takes the CNAE only after the IM
		if (!NullUtil.isEmpty(nFe.getIMEmitente())) {
			montaTagOpcional(writer, "CNAE", nFe.getCNAEEmitente());
		}
		montaTag(writer, "CRT", String.valueOf(nFe.getSerie().getEmitente().getCrt()));
		writer.writeEndElement();
	}

	/**
	 * Street and CEP must be non-empty, checked before any tag is written. Number and complement
	 * are omitted when empty, but xBairro is always present, even empty. A missing city throws
	 * IllegalArgumentException. cMun is padded to seven digits, so 12345 becomes "0012345". The
	 * phone keeps only its digits.
	 */
	void preencheEndereco(final PessoaDecorator pessoaDec, XMLStreamWriter writer) throws XMLStreamException {
		Endereco endereco = pessoaDec.getTarget().getEndereco();

		new ValidationDSL().naoVazio("Logradouro", pessoaDec.getTextoLogradouro()).naoVazio("CEP", pessoaDec.getCEP())
				.valida();

		montaTag(writer, "xLgr", pessoaDec.getTextoLogradouro());
		if (endereco != null && !NullUtil.isEmpty(endereco.getNumero())) {
			montaTag(writer, "nro", endereco.getNumero().trim());
		}
		if (endereco != null && !NullUtil.isEmpty(endereco.getComplemento())) {
			montaTag(writer, "xCpl", endereco.getComplemento().trim());
		}
		if (endereco != null && !NullUtil.isEmpty(endereco.getBairro())) {
			montaTag(writer, "xBairro", endereco.getBairro().trim());
		} else {
			writer.writeEmptyElement("xBairro");
		}
		if (endereco != null && endereco.getCidade() != null) {
			Cidade cidade = endereco.getCidade();
			montaTag(writer, "cMun", NumberUtil.strZero(cidade.getCodigoIBGE().intValue(), 7));
			montaTag(writer, "xMun", cidade.getNome().trim());
			montaTag(writer, "UF", cidade.getEstado().getUf());
		} else {
			throw new IllegalArgumentException("Município inválido");
		}
		montaTag(writer, "CEP", pessoaDec.getCEP().trim());
		montaTag(writer, "cPais", pessoaDec.getPais().getCodigoOficial().toString());
		montaTag(writer, "xPais", pessoaDec.getPais().getNome());
		montaTagOpcional(writer, "fone", StringUtil.somenteDigitos(pessoaDec.getTelefone()));
	}

	/**
	 * Import notes identify the recipient by foreign document instead of CPF/CNPJ. IE is omitted
	 * when it is empty or reads ISENTO after cleaning. The email tag is optional.
	 */
	void preencheDest(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {

		final boolean notaManual = NullUtil.booleanNotNull(nFe.getTarget() instanceof DocumentoSaida
				&& NullUtil.booleanNotNull(((DocumentoSaida) nFe.getTarget()).getNotaManual()));

		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo destinatario ...");
		}

		writer.writeStartElement("dest");

		if (!nFe.isNotaImportacao()) {
			if (nFe.getDestinatario().isJuridica()) {
				montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(nFe.getDestinatario().getCpfCnpj()));
			} else {
				montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(nFe.getDestinatario().getCpfCnpj()));
			}
		} else {
			montaTag(writer, "idEstrangeiro", nFe.getDocumentoEstrangeiro());
		}

		// The real name is used outside homologation, or for a manual note in any environment.
		// Otherwise the fixed homologation text replaces it.
		montaTag(writer, "xNome", TpAmb.HOMOLOGACAO.getValue() != tipoAmbiente(nFe) || notaManual ? 
				 nFe.getDestinatario().getTarget().getNome()
				 : "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");

		writer.writeStartElement("enderDest");
		preencheEndereco(nFe.getDestinatario(), writer);
		writer.writeEndElement();

		final IndicadorIEDestinatarioNFE indicadorIEDestinatario = nFe.getIndicadorIEDestinatario();
		montaTag(writer, "indIEDest", indicadorIEDestinatario.getValorArquivoFiscal());

		// The IE is cleaned first, so "isento" becomes "ISENTO" and is omitted, while "12.345" is
		// written as "12345".
		final String inscricaoEstadual = preparaIE(NullUtil.stringNotNull(nFe.getDestinatario().getInscricaoEstadual()));
		if (!NullUtil.isEmpty(inscricaoEstadual) && !"ISENTO".equals(inscricaoEstadual.trim().toUpperCase())) {
			montaTag(writer, "IE", inscricaoEstadual);
		}
	
		montaTagOpcional(writer, "email", nFe.getDestinatario().getTarget().getEmail());
		
		writer.writeEndElement();
	}

	void preencheRetirada(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
	}

	/**
	 * Runs only when the note has a new vehicle billed directly. A Cliente uses its delivery
	 * address, and any other recipient uses its main address, with the label shortened
	 * accordingly.
	 */
	void preencheEntrega(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		if (!nFe.getExisteVeiculoNovoFaturamentoDireto()) {
			return;
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Preenchendo entrega ...");
		}

		Endereco enderecoEntrega = null;

		final Pessoa destinatario = PersistentUtil.deproxy(nFe.getDestinatario().getTarget(), Pessoa.class);

		String labelDesc = " de entrega";

		if (destinatario instanceof Cliente) {
			enderecoEntrega = ((Cliente) destinatario).getEnderecoEntrega();
		} else {
			enderecoEntrega = destinatario.getEndereco();
			labelDesc = "";
		}

		// valida() follows each check so that a failure is reported before the next argument
		// dereferences the value just checked.
		new ValidationDSL()
		.naoNulo("Endereço" + labelDesc, enderecoEntrega).valida()
		.naoNulo("Cidade do endereço" + labelDesc, enderecoEntrega.getCidade()).valida()
		.naoNulo("Estado do endereço" + labelDesc, enderecoEntrega.getCidade().getEstado()).valida()
		.naoVazio("UF do estado do endereço" + labelDesc, enderecoEntrega.getCidade().getEstado().getUf()).valida();

		if (enderecoEntrega != null && enderecoEntrega.getCidade() != null
				&& enderecoEntrega.getCidade().getEstado() != null
						&& !NullUtil.isEmpty(enderecoEntrega.getCidade().getEstado().getUf())) {

			writer.writeStartElement("entrega");

			if (nFe.getDestinatario().isJuridica()) {
				montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(nFe.getDestinatario().getCpfCnpj()));
			} else {
				montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(nFe.getDestinatario().getCpfCnpj()));
			}

			// Remove vírgula inicial, espaços repetidos e a primeira palavra duplicada do logradouro
			final String logradouro = NullUtil.stringNotNull(enderecoEntrega.getLogradouro())
					.replaceAll("^\\s*,\\s*", "").trim().replaceAll("\\s\\s+", " ")
					.replaceAll("^(?i)(\\w+)\\s+(\\1)\\s+", "$1 ");

			// Example: " , Rua  Rua   das Flores" loses its leading comma, is trimmed, has its
			// spaces collapsed to "Rua Rua das Flores" and then drops the repeated first word,
			// giving "Rua das Flores".
			montaTag(writer, "xLgr", logradouro);

			if (enderecoEntrega != null && !NullUtil.isEmpty(enderecoEntrega.getNumero())) {
				montaTag(writer, "nro", enderecoEntrega.getNumero().trim());
			}
			if (enderecoEntrega != null && !NullUtil.isEmpty(enderecoEntrega.getComplemento())) {
				montaTag(writer, "xCpl", enderecoEntrega.getComplemento().trim());
			}
			if (enderecoEntrega != null && !NullUtil.isEmpty(enderecoEntrega.getBairro())) {
				montaTag(writer, "xBairro", enderecoEntrega.getBairro().trim());
			} else {
				writer.writeEmptyElement("xBairro");
			}
			if (enderecoEntrega != null && enderecoEntrega.getCidade() != null) {
				Cidade cidade = enderecoEntrega.getCidade();
				montaTag(writer, "cMun", NumberUtil.strZero(cidade.getCodigoIBGE().intValue(), 7));
				montaTag(writer, "xMun", cidade.getNome().trim());
				montaTag(writer, "UF", cidade.getEstado().getUf());
			} else {
				throw new IllegalArgumentException("Município inválido");
			}
			writer.writeEndElement();
		}
	}

	/**
	 * calculaNFe recalculates the nFe totals before any of them are read. ISSQNtot follows ICMSTot
	 * only when the note has services.
	 */
	void preencheTotais(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		if (logger.isDebugEnabled())
			logger.debug("Preenchendo totais ...");

		nFe.calculaNFe();

		writer.writeStartElement("total");

		preencheIcmsTot(nFe, writer);

		if (nFe.temServico()) {
			preencheIssqnTot(nFe, writer);
		}

		writer.writeEndElement();
	}

	/**
	 * validaTotal runs first, so a vNF mismatch aborts before ICMSTot is opened. The three
	 * interstate destination tags appear only when destination ICMS must be generated. All values
	 * use f2d.
	 */
	private void preencheIcmsTot(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		validaTotal(nFe);

		writer.writeStartElement("ICMSTot");

		montaTag(writer, "vBC", f2d(nFe.getVBC()));
		montaTag(writer, "vICMS", f2d(nFe.getVICMS()));
		montaTag(writer, "vICMSDeson", f2d(nFe.getVICMSDeson()));
		
				
		if (nFe.isDeveGerarIcmsDestino()) {
			montaTag(writer, "vFCPUFDest", f2d(nFe.getVFCPUFDest()));
			montaTag(writer, "vICMSUFDest", f2d(nFe.getVICMSUFDest()));
			montaTag(writer, "vICMSUFRemet", f2d(nFe.getVICMSUFRemet()));
		}
		
		montaTag(writer, "vFCP", f2d(nFe.getVFCP()));
		montaTag(writer, "vBCST", f2d(nFe.getVBCST()));
		montaTag(writer, "vST", f2d(nFe.getVST()));
		montaTag(writer, "vFCPST", f2d(nFe.getVFCPST()));
		montaTag(writer, "vFCPSTRet", f2d(nFe.getVFCPSTRet()));
		montaTag(writer, "vProd", f2d(nFe.getVProd()));
		montaTag(writer, "vFrete", f2d(nFe.getVFrete()));
		montaTag(writer, "vSeg", f2d(nFe.getVSeg()));
		montaTag(writer, "vDesc", f2d(nFe.getVDesc()));
		montaTag(writer, "vII", f2d(nFe.getVII()));
		montaTag(writer, "vIPI", f2d(nFe.getVIPI()));
		montaTag(writer, "vIPIDevol", f2d(nFe.getVIPIDevol()));
		montaTag(writer, "vPIS", f2d(nFe.getVPIS()));
		montaTag(writer, "vCOFINS", f2d(nFe.getVCOFINS()));
		montaTag(writer, "vOutro", f2d(nFe.getVOutro()));
		montaTag(writer, "vNF", f2d(nFe.getVNF()));

		writer.writeEndElement();
	}

	/**
	 * vISS is written only when positive. PIS and COFINS on services are skipped when they format
	 * as "0.00". dCompet is the emission date in yyyy-MM-dd.
	 */
	private void preencheIssqnTot(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {

		writer.writeStartElement("ISSQNtot");

		montaTag(writer, "vServ", f2d(nFe.getVServ()));
		montaTag(writer, "vBC", f2d(nFe.getValorNF().getIss().getBase()));

		if (BigDecimalUtil.isPositive(nFe.getValorNF().getIss().getValor())) {
			montaTag(writer, "vISS", f2d(nFe.getValorNF().getIss().getValor()));
		}

		if (!f2d(nFe.getPisServicos()).equals("0.00")) {
			montaTagOpcional(writer, "vPIS", f2d(nFe.getPisServicos()));
		}

		if (!f2d(nFe.getCofinsServicos()).equals("0.00")) {
			montaTagOpcional(writer, "vCOFINS", f2d(nFe.getCofinsServicos()));
		}

		montaTagOpcional(writer, "dCompet", FORMATO_DATA.format(nFe.getTarget().getDataEmissao()));
		writer.writeEndElement();
	}

	/**
	 * A missing transportador throws before transp is opened. The carrier group writes an empty IE
	 * when it has none, and empty xMun or UF when city or state are missing. The vehicle group
	 * needs a plate. The volume group needs freight values. qVol drops any fraction, so 2.7
	 * becomes "2". Weights use three decimals.
	 */
	public void preencheTransp(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		if (nFe.getTarget().getTransportador() == null) {
			if (logger.isDebugEnabled())
				logger.debug("Não há transporte!");
			throw new InvalidParameterException(
					"É obrigatório informar os dados de transporte passando, no mínimo, a modalidade de frete.");
		}

		if (logger.isDebugEnabled())
			logger.debug("Preenchendo transporte ...");

		writer.writeStartElement("transp");
		montaTag(writer, "modFrete", String.valueOf(nFe.getModFrete().getValue()));

		Transportador transp = nFe.getTarget().getTransportador();

		if (transp.getTransportadora() != null) {

			PessoaDecorator dec = new PessoaDecorator(transp.getTransportadora());

			writer.writeStartElement("transporta");

			if (dec.isJuridica()) {
				montaTag(writer, "CNPJ", CNPJCPFUtil.removeFormatacao(dec.getCpfCnpj()));
			} else {
				montaTag(writer, "CPF", CNPJCPFUtil.removeFormatacao(dec.getCpfCnpj()));
			}

			montaTag(writer, "xNome", dec.getTarget().getNome());

			if (!NullUtil.isEmpty(dec.getInscricaoEstadual())) {
				writer.writeStartElement("IE");
				writer.writeCharacters(preparaIE(dec.getInscricaoEstadual()));
				writer.writeEndElement();
			} else {
				writer.writeEmptyElement("IE");
			}

			montaTag(writer, "xEnder", dec.getTextoEnderecoParcial());
			montaTag(writer, "xMun", dec.getCidade() == null ? "" : dec.getCidade().getNome());
			montaTag(writer, "UF", dec.getEstado() == null ? "" : dec.getEstado().getUf());

			writer.writeEndElement();
		}

		if (!NullUtil.isEmpty(transp.getPlaca())) {
			writer.writeStartElement("veicTransp");
			montaTag(writer, "placa", transp.getPlaca());
			montaTag(writer, "UF", transp.getUfVeiculo());
			montaTag(writer, "RNTC", transp.getCodigoANTT());
			writer.writeEndElement();
		}

		if (nFe.temValoresFrete()) {
			writer.writeStartElement("vol");
			if (BigDecimalUtil.isPositive(transp.getQtdeVolumes())) {
				montaTag(writer, "qVol", String.valueOf(transp.getQtdeVolumes().longValue()));
			}
			montaTagOpcional(writer, "esp", transp.getEspecie());
			montaTagOpcional(writer, "marca", transp.getMarca());
			if (NullUtil.integerNotNull(transp.getNumero()).intValue() > 0) {
				montaTag(writer, "nVol", String.valueOf(transp.getNumero()));
			}
			montaTagOpcional(writer, "pesoL", f3d(transp.getPesoLiquido()));
			montaTagOpcional(writer, "pesoB", f3d(transp.getPesoBruto()));
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	private void preencheCobranca(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		logger.debug("Preenchendo informações de cobrança ...");

		// The list is read before the check, but it is used only when charging data must be
		// generated.
		List<Dup> duplicatas = nFe.getDuplicatas();

		if (!nFe.isDeveGerarCobr()) {
			logger.debug("Nenhuma duplicata.");
			return;
		}

		NotaTecnicaNFe400.Regra regraNFe400 = nFe.getRegraNFe400();

		writer.writeStartElement("cobr");

		// fat is written only from NT150 onward. vLiq keeps the original value. With the
		// extra-cent rule, 100.00 becomes vOrig 100.01 and vDesc 0.01, while vLiq stays 100.00, so
		// vOrig minus vDesc still equals vLiq. vDesc appears from NT160 onward or whenever it is
		// positive.
		if (nFe.getNotaTecnica().maiorIgual(NotaTecnicaNFe400.NT150)) {
			writer.writeStartElement("fat");

			BigDecimal vOrig = nFe.getVOrigFat(duplicatas);
			BigDecimal vDesc = BigDecimalUtil.ZERO;
			BigDecimal vLiq = vOrig;

			if (regraNFe400.isAdicionaCentavoFat()) {
				vOrig = vOrig.add(BigDecimalUtil.UM_CENTESIMO);
				vDesc = vDesc.add(BigDecimalUtil.UM_CENTESIMO);
			}

			final boolean deveGerarDesconto = regraNFe400.isNT160OuSuperior() || BigDecimalUtil.isPositive(vDesc);

			montaTag(writer, "nFat", nFe.getNFAT(duplicatas));
			montaTag(writer, "vOrig", f2d(vOrig));

			if (deveGerarDesconto) {
				montaTag(writer, "vDesc", f2d(vDesc));
			}

			montaTag(writer, "vLiq", f2d(vLiq));
			writer.writeEndElement();
		}

		// One dup per duplicata, with its number, due date in yyyy-MM-dd and value.
		for (Dup dup : duplicatas) {
			writer.writeStartElement("dup");
			montaTag(writer, "nDup", dup.getNDup());
			montaTag(writer, "dVenc", FORMATO_DATA.format(dup.getDVenc()));
			montaTag(writer, "vDup", f2d(dup.getVDup()));
			writer.writeEndElement();
		}

		writer.writeEndElement();
	}

	/**
	 * An empty payment list throws IllegalStateException. indPag is written only from NT150
	 * onward. The card group appears only for payments that carry a card. vTroco is computed from
	 * the same list.
	 */
	private void preenchePagamento(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {

		List<DetPag> detPags = nFe.listaDetPag();

		if (NullUtil.isEmpty(detPags)) {
			throw new IllegalStateException("A lista de formas de pagamento está vazia.");
		}

		final boolean usaIndPag = nFe.getNotaTecnica().maiorIgual(NotaTecnicaNFe400.NT150);

		writer.writeStartElement("pag");

		for (DetPag det : detPags) {
			writer.writeStartElement("detPag");

			if (usaIndPag) {
				montaTag(writer, "indPag", Character.toString(det.getIndPag().getValue()));
			}

			montaTag(writer, "tPag", det.getTPag().getCodigo());
			montaTag(writer, "vPag", f2d(det.getVPag()));

			if (det.getCard() != null) {
				Card card = det.getCard();
				writer.writeStartElement("card");
				montaTag(writer, "tpIntegra", String.valueOf(card.getTpIntegra().getCodigo()));
				montaTag(writer, "CNPJ", card.getCNPJ());
				montaTag(writer, "tBand", card.getTBand().getValorNfe40());
				montaTag(writer, "cAut", card.getCAut());
				writer.writeEndElement();
			}

			writer.writeEndElement();
		}

		montaTagSePositivo(writer, "vTroco", nFe.calculaTroco(detPags));
		writer.writeEndElement();
	}

	/**
	 * infAdic is skipped entirely when there is neither infCpl nor any observation. Contributor
	 * observations get xCampo as an attribute and xTexto with whitespace runs collapsed, so "a\n\n
	 * b" becomes "a b". Observations reserved to the tax authority throw IllegalArgumentException.
	 */
	public void preencheInfo(JNFe nFe, XMLStreamWriter writer) throws XMLStreamException {
		logger.debug("Preenchendo informações adicionais ...");


		final String infCpl = nFe.getInfCpl();

		if (NullUtil.isEmpty(infCpl) && nFe.getObservacoes().isEmpty()) {
			return;
		}

		writer.writeStartElement("infAdic");
		montaTagOpcional(writer, "infCpl", infCpl);

		for (ObsNFe obs : nFe.getObservacoes()) {
			writer.writeStartElement("obsCont");
			if (obs.getTpObsNFe() == TpObsNFe.CONTRIBUINTE.getValue()) {
				writer.writeAttribute("xCampo", obs.getXCampo());
				montaTag(writer, "xTexto", obs.getXTexto().replaceAll("\\s+", " "));
			} else if (obs.getTpObsNFe() == TpObsNFe.FISCO.getValue()) {
				throw new IllegalArgumentException("Informação reservada ao fisco");
			}
			writer.writeEndElement();
		}



		writer.writeEndElement();
	}

	/**
	 * nNF is padded to nine digits, so 123 becomes "000000123". The key uses the target emission
	 * date, not dhEmi.
	 */
	public String criaChNFe(JNFe nFe) {
		final String nNF = new DecimalFormat("000000000").format(nFe.getNNF());
		return criaChNFe(nFe.getSerie(), nFe.getTarget().getDataEmissao(), nNF, nFe.getTipoEmissao().getValue(), nFe.getCNF());
	}

	/**
	 * The body is 2+4+14+2+3+9+1+8 = 43 characters. calculaDV appends one check digit, making the
	 * 44-character key.
	 */
	public String criaChNFe(NFeSerie serie, Date emi, String nNF, char tpEmis, long cNF) {
		final StringBuilder sb = preparaChNFeSemDV(serie, emi, nNF, tpEmis, new DecimalFormat("00000000").format(cNF));
		final int dv = calculaDV(sb.toString());
		sb.append(dv);
		return sb.toString();
	}

	/**
	 * Both branches require non-empty fields with exact lengths: UF 2, CNPJ 14, model 2, nNF 9 and
	 * cNF 8, plus series 3 outside series "U". Together with yyMM and tpEmis this gives 43
	 * characters.
	 */
	protected StringBuilder preparaChNFeSemDV(NFeSerie serie, Date emi, String nNF, char tpEmis, String cNF) {
		if (!serie.getSerieAsString().equals("U")) {
			new ValidationDSL()
			.naoVazio("Código da UF", serie.getCUF()).naoNulo("Data de emissão", emi)
			.naoVazio("CNPJ do emitente", serie.getCNPJ()).naoVazio("Modelo", serie.getSerieModelo())
			.naoVazio("Série", serie.getSerieAsString()).naoVazio("Número da NF-e", nNF).naoVazio("Código numérico", cNF)
			.tamanhoExato("Código da UF", serie.getCUF(), 2).tamanhoExato("CNPJ do emitente", serie.getCNPJ(), 14)
			.tamanhoExato("Modelo", serie.getSerieModelo(), 2).tamanhoExato("Série", serie.getSerieAsString(), 3)
			.tamanhoExato("Número da NF-e", nNF, 9).tamanhoExato("Código numérico", cNF, 8).valida();
			return new StringBuilder().append(serie.getCUF()).append(new SimpleDateFormat("yyMM").format(emi))
					.append(serie.getCNPJ()).append(serie.getSerieModelo())
					.append(serie.getSerieAsString()).append(nNF).append(tpEmis).append(cNF);
		} else {
			// Série "U": a chave usa a série fixa "001"
			new ValidationDSL()
			.naoVazio("Código da UF", serie.getCUF()).naoNulo("Data de emissão", emi)
			.naoVazio("CNPJ do emitente", serie.getCNPJ()).naoVazio("Modelo", serie.getSerieModelo())
			.naoVazio("Série", serie.getSerieAsString()).naoVazio("Número da NF-e", nNF).naoVazio("Código numérico", cNF)
			.tamanhoExato("Código da UF", serie.getCUF(), 2).tamanhoExato("CNPJ do emitente", serie.getCNPJ(), 14)
			.tamanhoExato("Modelo", serie.getSerieModelo(), 2)
			.tamanhoExato("Número da NF-e", nNF, 9).tamanhoExato("Código numérico", cNF, 8).valida();
			return new StringBuilder().append(serie.getCUF()).append(new SimpleDateFormat("yyMM").format(emi))
					.append(serie.getCNPJ()).append(serie.getSerieModelo())
					.append("001")
					.append(nNF).append(tpEmis).append(cNF);
		}
	}
	

	/**
	 * A null input stays null. Otherwise disallowed runs are removed and the result is
	 * upper-cased.
	 */
	private String preparaIE(String ie) {
		return ie == null ? null : REGEX_NOT_IE.matcher(ie).replaceAll("").toUpperCase();
	}

	/**
	 * Expected vNF = vProd − vDesc − vICMSDeson + vST + vFCPST + vFrete + vSeg + vOutro + vII +
	 * vIPI + vIPIDevol + vServ. Example: 100.00 − 10.00 + 5.00 freight = 95.00. BigDecimal.equals
	 * also compares scale, so 95.0 against 95.00 fails too.
	 */
	private void validaTotal(JNFe nFe) {
		BigDecimal totalEsperado = nFe.getVProd()
				.subtract(nFe.getVDesc())
				.subtract(nFe.getVICMSDeson())
				.add(nFe.getVST())
				.add(nFe.getVFCPST())
				.add(nFe.getVFrete())
				.add(nFe.getVSeg())
				.add(nFe.getVOutro())
				.add(nFe.getVII())
				.add(nFe.getVIPI())
				.add(nFe.getVIPIDevol())
				.add(nFe.getVServ());
		if (!totalEsperado.equals(nFe.getVNF())) {
			throw new ValidationException(MessageFormat.format(
					"Erro interno de cálculo: O valor da tag <vNF> ({0}) difere do esperado ({1}).",
					nFe.getVNF(),
					totalEsperado));
		}
	}
	
	/**
	 * Each collaborator is injected by resource name and none is checked for null, so all must be
	 * set before criaNFeParaTransferir runs.
	 */
	@Resource(name = "documentBuilderFactory")
	public void setDocumentBuilder(DocumentBuilderFactory documentBuilderFactory) {
		this.documentBuilderFactory = documentBuilderFactory;
	}
	
	@Resource(name = "sistemaConfigurationService")
	public void setSistemaConfigurationService(SistemaConfigurationService sistemaConfigurationService) {
		this.sistemaConfigurationService = sistemaConfigurationService;
	}

	@Resource(name = "parametroNFe")
	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
	
	@Resource(name = "spedConfiguracaoService")
	public void setSpedConfiguracaoService(SpedConfiguracaoService spedConfiguracaoService) {
		this.spedConfiguracaoService = spedConfiguracaoService;
	}	
	
	@Resource(name = "baseCupomFiscalBO")
	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}
	
	@Resource(name = "filialBO")
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}	
	

	/**
	 * The item loop reads the detail adapter through this getter.
	 */
	public JNFeDetalheAdaptador getNFeDetalheAdaptador() {
		return nFeDetalheAdaptador;
	}

	/**
	 * Without a name, the resource is resolved from the property of this setter.
	 */
	@Resource
	public void setNFeDetalheAdaptador(JNFeDetalheAdaptador nFeDetalheAdaptador) {
		this.nFeDetalheAdaptador = nFeDetalheAdaptador;
	}

	@Resource(name = "cupomFiscalEletronicoBO")
	public void setCupomFiscalEletronicoBO(CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}

}
