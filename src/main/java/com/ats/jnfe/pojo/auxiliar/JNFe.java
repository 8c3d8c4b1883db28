/*
 * An NF-e (model 55, layout 4.00) built over a fiscal document: everything the XML adapters read
 * is derived here from the document, its branch (the issuer), its person (the recipient), its
 * items and its payments. The items become the det list in their order. calculaNFe sums the
 * totals of ICMSTot and ISSQNtot from the items; the note total vNF is the one of the document, so
 * the adapter can check both agree. The payments come from the closing of an exit document, each
 * form of payment mapped to its means (card payments with their card data), and the installments
 * from the receivable documents it generated.
 */
package com.ats.jnfe.pojo.auxiliar;

import br.com.talteno.base.FinNFe;
import br.com.talteno.base.IndPag;
import br.com.talteno.base.MeioPagamento;
import br.com.talteno.base.ModFrete;
import br.com.talteno.base.NFe;
import br.com.talteno.base.ProcEmi;
import br.com.talteno.base.TipoIntegracaoPagamento;
import br.com.talteno.base.TpAmb;
import br.com.talteno.base.TpEmis;
import br.com.talteno.base.TpImp;
import br.com.talteno.base.TpNF;
import br.com.talteno.base.TpObsNFe;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.ReferenciaEANNFe;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.enumeration.OrientacaoPagina;
import com.ats.jnfe.pojo.enumeration.IndicadorConsumidorFinalNFE;
import com.ats.jnfe.pojo.enumeration.IndicadorIEDestinatarioNFE;
import com.ats.jnfe.pojo.enumeration.NotaTecnicaNFe400;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A view over one DocumentoFiscal. Identification, parties, references, transport and payments are
 * computed on each call from target. The item list and the ICMSTot/ISSQNtot totals, by contrast,
 * are cached at construction by calculaNFe. If target's items or taxes change afterwards,
 * calculaNFe must be called again or the totals stay stale. The issuer object is created once and
 * then reused.
 */
public class JNFe extends NFe {

	private static final long serialVersionUID = 7151524014810451305L;

	/** UFs autorizadas pela SVC-AN em contingência; as demais usam a SVC-RS. */
	private static final List<String> UFS_SVC_AN = java.util.Arrays.asList("AC", "AL", "AP", "DF", "ES", "MG", "PB", "RJ", "RN", "RO", "RR",
			"RS", "SC", "SE", "SP", "TO");

	/**
	 * Never null-checked: a null document makes the constructor throw NullPointerException,
	 * because calculaNFe reads target.getItens().
	 */
	private final DocumentoFiscal target;

	/**
	 * Transient, so it is null after deserialization. decora then falls back to a plain
	 * PessoaDecorator.
	 */
	private transient DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	/**
	 * These two settings are only stored and exposed here; no calculation in this class reads
	 * them.
	 */
	private ReferenciaEANNFe referenciaEAN;

	private Boolean utilizarDescricaoEstendida;

	/**
	 * Lazily built from target's branch and cached. A later change of branch in target is not seen
	 * until setEmitenteJNFE replaces it.
	 */
	private Emitente emitenteJNFE;

	/**
	 * Any non-null value switches getTipoEmissao to a contingency mode; the justification is
	 * stored but does not affect the choice.
	 */
	private Date dataHoraContingencia;

	private String justificativaContingencia;

	private String mensagemImpostometro;

	/**
	 * When set, this takes precedence over target.getDocumentoReferenciado in getNotaReferenciada.
	 */
	private DocumentoFiscal notaCompraDevolvida;

	/**
	 * Null means not built yet. calculaNFe resets it so the items are read again.
	 */
	private List<JNFeDetalhe> detalhes;

	/**
	 * All totals are rebuilt only in calculaNFe. vICMSDeson, vFCPUFDest, vFCPSTRet and vIPIDevol
	 * are reset there and never added to, so they always read zero. The others are scale 2 once
	 * any item has added to them, but stay at scale 0 when the note has no items.
	 */
	private BigDecimal vBC, vICMS, vICMSDeson, vFCPUFDest, vICMSUFDest, vICMSUFRemet, vFCP, vBCST, vST, vFCPST, vFCPSTRet, vProd, vFrete,
			vSeg, vDesc, vII, vIPI, vIPIDevol, vPIS, vCOFINS, vOutro, vServ, pisServicos, cofinsServicos;

	/**
	 * With no decorator factory, decora wraps each person in a plain PessoaDecorator.
	 */
	public JNFe(DocumentoFiscal target) {
		this(target, null);
	}

	public JNFe(DocumentoFiscal target, DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		// Defaults are REFERENCIA_COMUM and no extended description.
		this(target, decoratorFactory, ReferenciaEANNFe.REFERENCIA_COMUM, Boolean.FALSE);
	}

	public JNFe(DocumentoFiscal target, DecoratorFactory<Object, Wrapper<Object>> decoratorFactory, ReferenciaEANNFe referenciaEAN,
			Boolean utilizarDescricaoEstendida) {
		this.target = target;
		this.decoratorFactory = decoratorFactory;
		this.referenciaEAN = referenciaEAN;
		this.utilizarDescricaoEstendida = utilizarDescricaoEstendida;
		// calculaNFe is final, so this constructor call cannot reach a subclass override running
		// on a half-built object.
		calculaNFe();
	}

	public DocumentoFiscal getTarget() {
		return target;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		return decoratorFactory;
	}

	public ReferenciaEANNFe getReferenciaEAN() {
		return referenciaEAN;
	}

	/**
	 * A null setting reads as false.
	 */
	public boolean isUtilizarDescricaoEstendida() {
		return NullUtil.booleanNotNull(utilizarDescricaoEstendida);
	}

	// ---------------------------------------------------------------- identificação

	/**
	 * @return o emitente (a filial do documento), criado na primeira chamada
	 */
	public Emitente getEmitenteJNFE() {
		if (emitenteJNFE == null) {
			emitenteJNFE = new Emitente(target.getFilial());
		}
		return emitenteJNFE;
	}

	public void setEmitenteJNFE(Emitente emitenteJNFE) {
		this.emitenteJNFE = emitenteJNFE;
	}

	public JNFeSerie getSerie() {
		// A new JNFeSerie is built on every call from the cached issuer and the document's series.
		return new JNFeSerie(getEmitenteJNFE(), target.getSerie());
	}

	public String getCUF() {
		return getEmitenteJNFE().getCUf();
	}

	public String getNatOp() {
		OperacaoMovimentacao operacao = getOperacao();
		// With no operation the nature of operation is the empty string, never null.
		return operacao == null ? "" : NullUtil.stringNotNull(operacao.getDescricao());
	}

	public String getModelo() {
		return JNFeSerie.MODELO_NFE;
	}

	public long getNNF() {
		// Only the digits of the number are kept before parsing. "NF-000123" gives "000123", then
		// 123; no digits give 0. More than 19 digits makes Long.parseLong throw
		// NumberFormatException.
		String digitos = StringUtil.somenteDigitos(NullUtil.stringNotNull(target.getNumero()));
		return digitos.isEmpty() ? 0L : Long.parseLong(digitos);
	}

	public Date getDhEmi() {
		return target.getDataEmissao();
	}

	public TpNF getTipoNF() {
		// Decided by the runtime class alone: any document that is not a DocumentoSaida is treated
		// as an entry.
		return target instanceof DocumentoSaida ? TpNF.SAIDA : TpNF.ENTRADA;
	}

	/**
	 * @return destino da operação: 1 interna, 2 interestadual, 3 com o exterior
	 */
	public String getIdDest() {
		// Importation is checked first and wins even when issuer and recipient share a state.
		if (isNotaImportacao()) {
			return "3";
		}
		ProcedenciaDestino procedencia = getEmitente().procedenciaDestino(getDestinatario());
		return procedencia == ProcedenciaDestino.EXTERIOR ? "3" : procedencia == ProcedenciaDestino.INTERESTADUAL ? "2" : "1";
	}

	public String getCMunFG() {
		Integer ibge = getEmitenteJNFE().getCodigoIBGE();
		// The IBGE code is zero-padded on the left to seven digits; with no code the result is
		// empty.
		return ibge == null ? "" : StringUtil.strZero(ibge.toString(), 7);
	}

	public TpImp getTipoImpressao(OrientacaoPagina orientacao) {
		// Anything other than PAISAGEM, null included, prints in portrait.
		return orientacao == OrientacaoPagina.PAISAGEM ? TpImp.PAISAGEM : TpImp.RETRATO;
	}

	/**
	 * @return emissão normal, ou em contingência na SVC da UF quando há data de contingência
	 */
	public TpEmis getTipoEmissao() {
		if (dataHoraContingencia == null) {
			return TpEmis.NORMAL;
		}
		// A UF outside the list, or a null UF (List.contains returns false for it), goes to
		// SVC-RS.
		return UFS_SVC_AN.contains(getEmitenteJNFE().getSiglaUF()) ? TpEmis.CONTINGENCIA_SVC_AN : TpEmis.CONTINGENCIA_SVC_RS;
	}

	/**
	 * @return o dígito verificador da chave de acesso
	 */
	public String getCDV() {
		// Takes the last character of the access key; the 44th character of a full key is its
		// check digit. No key gives the empty string.
		String chave = NullUtil.stringNotNull(getChNFe());
		return chave.isEmpty() ? "" : chave.substring(chave.length() - 1);
	}

	/**
	 * @return o código do ambiente da nota, ou do ambiente configurado quando a nota não tem um
	 */
	public char getTpAmb(AmbienteNFe ambiente) {
		// The note's own environment wins. Otherwise the configured one is mapped by constant
		// name, so a name with no matching TpAmb makes valueOf throw IllegalArgumentException.
		if (getTpAmb() != null) {
			return getTpAmb().getValue();
		}
		return TpAmb.valueOf(ambiente.name()).getValue();
	}

	public FinNFe getFinalidade() {
		OperacaoMovimentacao operacao = getOperacao();
		if (operacao == null) {
			return FinNFe.NORMAL;
		}
		// The complement check runs before the return check. An operation flagged as both a
		// complement and a return yields COMPLEMENTAR.
		if (operacao.getNotaFiscalAjuste() == NFAjuste.NF_COMPLEMENTO) {
			return FinNFe.COMPLEMENTAR;
		}
		if (NullUtil.booleanNotNull(operacao.getDevolucaoCompra()) || NullUtil.booleanNotNull(operacao.getDevolucaoVendas())) {
			return FinNFe.DEVOLUCAO_MERCADORIA;
		}
		return FinNFe.NORMAL;
	}

	/**
	 * @return se o destinatário é consumidor final: pessoa física, ou sem inscrição estadual
	 */
	public IndicadorConsumidorFinalNFE getConsumidorFinal() {
		// Only a CONTRIBUINTE recipient is not a final consumer. An ISENTO or NAO_CONTRIBUINTE
		// recipient both give SIM.
		return getIndicadorIEDestinatario() == IndicadorIEDestinatarioNFE.CONTRIBUINTE ? IndicadorConsumidorFinalNFE.NAO
				: IndicadorConsumidorFinalNFE.SIM;
	}

	public ProcEmi getProcessoEmissao() {
		// Always the contributor's own application, whatever the document.
		return ProcEmi.APLICATIVO_CONTRIB;
	}

	public Date getDataHoraContingencia() {
		return dataHoraContingencia;
	}

	public void setDataHoraContingencia(Date dataHoraContingencia) {
		this.dataHoraContingencia = dataHoraContingencia;
	}

	public String getJustificativaContingencia() {
		return justificativaContingencia;
	}

	public void setJustificativaContingencia(String justificativaContingencia) {
		this.justificativaContingencia = justificativaContingencia;
	}

	public String getMensagemImpostometro() {
		return mensagemImpostometro;
	}

	public void setMensagemImpostometro(String mensagemImpostometro) {
		this.mensagemImpostometro = mensagemImpostometro;
	}

	public DocumentoFiscal getNotaCompraDevolvida() {
		return notaCompraDevolvida;
	}

	public void setNotaCompraDevolvida(DocumentoFiscal notaCompraDevolvida) {
		this.notaCompraDevolvida = notaCompraDevolvida;
	}

	// ---------------------------------------------------------------- documentos referenciados

	/**
	 * @return a nota devolvida (a compra informada ou a referenciada pelo documento)
	 */
	private DocumentoFiscal getNotaReferenciada() {
		return notaCompraDevolvida != null ? notaCompraDevolvida : target.getDocumentoReferenciado();
	}

	public Collection<DocumentoFiscal> getNotasEletronicasReferenciadas() {
		DocumentoFiscal ref = getNotaReferenciada();
		// This method and the next split the single referenced note by whether it has an access
		// key. Each returns at most one element, and only one of the two can be non-empty.
		return ref != null && ref.getNotaFiscalEletronica() != null && !NullUtil.isEmpty(ref.getNotaFiscalEletronica().getChaveAcesso())
				? Collections.singletonList(ref) : Collections.<DocumentoFiscal> emptyList();
	}

	public Collection<DocumentoFiscal> getNotasNaoEletronicasReferenciadas() {
		DocumentoFiscal ref = getNotaReferenciada();
		return ref != null && (ref.getNotaFiscalEletronica() == null || NullUtil.isEmpty(ref.getNotaFiscalEletronica().getChaveAcesso()))
				? Collections.singletonList(ref) : Collections.<DocumentoFiscal> emptyList();
	}

	/**
	 * @return os cupons referenciados; o documento não guarda cupons devolvidos
	 */
	public Collection<CupomFiscal> getCuponsReferenciados() {
		// Always empty; the same holds for the CF-e list below.
		return Collections.emptyList();
	}

	/**
	 * @return os CF-e referenciados; o documento não guarda CF-e devolvidos
	 */
	public Collection<CupomFiscalEletronico> getCFesReferenciados() {
		return Collections.emptyList();
	}

	// ---------------------------------------------------------------- emitente e destinatário

	public PessoaDecorator getEmitente() {
		return decora(target.getFilial());
	}

	public String getIMEmitente() {
		return getEmitente().getInscricaoMunicipal();
	}

	public String getCNAEEmitente() {
		// Null, not empty, when the document has no branch or the branch has no CNAE.
		return target.getFilial() == null || target.getFilial().getCnae() == null ? null : target.getFilial().getCnae().getCodigoCnae();
	}

	public PessoaDecorator getDestinatario() {
		return decora(target.getPessoa());
	}

	public boolean isNotaImportacao() {
		OperacaoMovimentacao operacao = getOperacao();
		return operacao != null && NullUtil.booleanNotNull(operacao.getNotaImportacao());
	}

	/**
	 * @return identificação do destinatário estrangeiro (o código da pessoa)
	 */
	public String getDocumentoEstrangeiro() {
		// The person's code stands in as the foreign document; with no person the result is empty.
		return target.getPessoa() == null ? "" : NullUtil.stringNotNull(target.getPessoa().getCodigo());
	}

	public IndicadorIEDestinatarioNFE getIndicadorIEDestinatario() {
		// The registration is trimmed and upper-cased first, so " isento " becomes "ISENTO". An
		// importation forces NAO_CONTRIBUINTE even when a registration exists.
		String ie = NullUtil.stringNotNull(getDestinatario().getInscricaoEstadual()).trim().toUpperCase();
		if (ie.isEmpty() || isNotaImportacao()) {
			return IndicadorIEDestinatarioNFE.NAO_CONTRIBUINTE;
		}
		return "ISENTO".equals(ie) ? IndicadorIEDestinatarioNFE.ISENTO : IndicadorIEDestinatarioNFE.CONTRIBUINTE;
	}

	/**
	 * @return se há veículo novo vendido por faturamento direto (grupo de entrega); o documento
	 *         não indica essa venda
	 */
	public boolean getExisteVeiculoNovoFaturamentoDireto() {
		// Always false, so the delivery group for direct billing is never requested.
		return false;
	}

	@SuppressWarnings("unchecked")
	private PessoaDecorator decora(Pessoa pessoa) {
		if (decoratorFactory != null) {
			// The double cast through Object is needed because the factory is typed to
			// Wrapper<Object>. If the factory returns anything other than a PessoaDecorator, a
			// ClassCastException follows.
			return (PessoaDecorator) (Object) decoratorFactory.decora(pessoa);
		}
		return new PessoaDecorator(pessoa);
	}

	// ---------------------------------------------------------------- itens e totais

	public List<JNFeDetalhe> getDetalhes() {
		// Built once and cached. A copy of the items is sorted, so target's collection is left
		// untouched. A null sequence is passed through integerNotNull before comparing.
		// Collections.sort is stable, so equal sequences keep their iteration order. Example:
		// sequences 30, 10, 20 become items 1 (10), 2 (20) and 3 (30).
		if (detalhes == null) {
			List<JNFeDetalhe> lista = new ArrayList<>();
			List<ItemNota> itens = new ArrayList<>(NullUtil.collectionNotNull(target.getItens()));
			Collections.sort(itens, new Comparator<ItemNota>() {
				@Override
				public int compare(ItemNota i1, ItemNota i2) {
					return Integer.compare(NullUtil.integerNotNull(i1.getSequencia()), NullUtil.integerNotNull(i2.getSequencia()));
				}
			});
			int n = 0;
			for (ItemNota item : itens) {
				lista.add(new JNFeDetalhe(++n, item));
			}
			detalhes = lista;
		}
		return detalhes;
	}

	public ValorNF getValorNF() {
		return target.getValorNF();
	}

	/**
	 * Soma os totais da nota a partir dos itens.
	 */
	public final void calculaNFe() {
		vBC = vICMS = vICMSDeson = vFCPUFDest = vICMSUFDest = vICMSUFRemet = vFCP = vBCST = vST = vFCPST = vFCPSTRet = BigDecimal.ZERO;
		vProd = vFrete = vSeg = vDesc = vII = vIPI = vIPIDevol = vPIS = vCOFINS = vOutro = vServ = pisServicos = cofinsServicos = BigDecimal.ZERO;
		// Clearing the cache makes getDetalhes rebuild from target's current items instead of a
		// list built before a change.
		detalhes = null;
		for (JNFeDetalhe det : getDetalhes()) {
			ItemNota item = det.getItem();
			// Only the item total, PIS and COFINS are split between services and products. ICMS,
			// ST, FCP, II, IPI, apportioned freight, insurance, other costs and discounts are
			// summed over every item.
			if (det.isServico()) {
				vServ = vServ.add(nz(item.getTotalItem()));
				pisServicos = pisServicos.add(valor(item.getPis()));
				cofinsServicos = cofinsServicos.add(valor(item.getCofins()));
			} else {
				vProd = vProd.add(nz(item.getTotalItem()));
				vPIS = vPIS.add(valor(item.getPis()));
				vCOFINS = vCOFINS.add(valor(item.getCofins()));
			}
			vBC = vBC.add(item.getIcm() == null ? BigDecimal.ZERO : nz(item.getIcm().getBaseValor()));
			vICMS = vICMS.add(valor(item.getIcm()));
			// The ICMS shares of destination and origin are added only for items that carry that
			// group.
			if (item.getIcm() != null && item.getIcm().getIcmsUFDest() != null) {
				vICMSUFDest = vICMSUFDest.add(nz(item.getIcm().getIcmsUFDest().getValorIcmsUfDest()));
				vICMSUFRemet = vICMSUFRemet.add(nz(item.getIcm().getIcmsUFDest().getValorIcmsUfOrig()));
			}
			vFCP = vFCP.add(valor(item.getFcp()));
			vBCST = vBCST.add(item.getSt() == null ? BigDecimal.ZERO : nz(item.getSt().getBaseValor()));
			vST = vST.add(valor(item.getSt()));
			vFCPST = vFCPST.add(valor(item.getFcpSt()));
			vII = vII.add(valor(item.getIi()));
			vIPI = vIPI.add(valor(item.getIpi()));
			if (item.getRateio() != null) {
				vFrete = vFrete.add(nz(item.getRateio().getFreteRateado()));
				vSeg = vSeg.add(nz(item.getRateio().getSeguroRateado()));
				vOutro = vOutro.add(nz(item.getRateio().getDespesaAcessoriaRateada()));
			}
			// Only the apportioned discount of an item counts; an item with no discount object
			// adds zero.
			vDesc = vDesc.add(item.getDescontoItem() == null ? BigDecimal.ZERO : nz(item.getDescontoItem().getDescontoRateado()));
		}
	}

	private static BigDecimal valor(ImpostoItemNota imposto) {
		return imposto == null ? BigDecimal.ZERO : nz(imposto.getValor());
	}

	private static BigDecimal nz(BigDecimal valor) {
		// Each value is rounded HALF_UP to two places before it is summed, so a total is the sum
		// of rounded parts. Two items of 0.005 give 0.01 + 0.01 = 0.02, not 0.01.
		return (valor == null ? BigDecimal.ZERO : valor).setScale(2, RoundingMode.HALF_UP);
	}

	public boolean temServico() {
		for (JNFeDetalhe det : getDetalhes()) {
			if (det.isServico()) {
				return true;
			}
		}
		return false;
	}

	public boolean isDeveGerarIcmsDestino() {
		// Destination ICMS is due only for an interstate sale to a non-contributor. A
		// NAO_CONTRIBUINTE recipient already yields SIM in getConsumidorFinal.
		return "2".equals(getIdDest()) && getConsumidorFinal() == IndicadorConsumidorFinalNFE.SIM
				&& getIndicadorIEDestinatario() == IndicadorIEDestinatarioNFE.NAO_CONTRIBUINTE;
	}

	/**
	 * These read the values left by the last calculaNFe; nothing recomputes them on access.
	 */
	public BigDecimal getVBC() { return vBC; }
	public BigDecimal getVICMS() { return vICMS; }
	public BigDecimal getVICMSDeson() { return vICMSDeson; }
	public BigDecimal getVFCPUFDest() { return vFCPUFDest; }
	public BigDecimal getVICMSUFDest() { return vICMSUFDest; }
	public BigDecimal getVICMSUFRemet() { return vICMSUFRemet; }
	public BigDecimal getVFCP() { return vFCP; }
	public BigDecimal getVBCST() { return vBCST; }
	public BigDecimal getVST() { return vST; }
	public BigDecimal getVFCPST() { return vFCPST; }
	public BigDecimal getVFCPSTRet() { return vFCPSTRet; }
	public BigDecimal getVProd() { return vProd; }
	public BigDecimal getVFrete() { return vFrete; }
	public BigDecimal getVSeg() { return vSeg; }
	public BigDecimal getVDesc() { return vDesc; }
	public BigDecimal getVII() { return vII; }
	public BigDecimal getVIPI() { return vIPI; }
	public BigDecimal getVIPIDevol() { return vIPIDevol; }
	public BigDecimal getVPIS() { return vPIS; }
	public BigDecimal getVCOFINS() { return vCOFINS; }
	public BigDecimal getVOutro() { return vOutro; }
	public BigDecimal getVServ() { return vServ; }
	public BigDecimal getPisServicos() { return pisServicos; }
	public BigDecimal getCofinsServicos() { return cofinsServicos; }

	/**
	 * @return o total da nota (do documento)
	 */
	public BigDecimal getVNF() {
		ValorNF valor = getValorNF();
		// Taken from the document, not summed from the items. A missing value becomes 0.00, so a
		// mismatch with the item totals can be detected by whoever compares them.
		return nz(valor == null || valor.getTotalNF() == null ? null : valor.getTotalNF().getValorTotalNota());
	}

	// ---------------------------------------------------------------- transporte

	public ModFrete getModFrete() {
		// With no carrier or no freight type there is no freight. Any type other than EMITENTE is
		// reported as paid by the recipient.
		if (target.getTransportador() == null || target.getTransportador().getTipoFrete() == null) {
			return ModFrete.SEM_FRETE;
		}
		switch (target.getTransportador().getTipoFrete()) {
		case EMITENTE:
			return ModFrete.EMITENTE;
		default:
			return ModFrete.DESTINATARIO;
		}
	}

	/**
	 * @return se há dados de volumes a informar (quantidade, espécie, marca, número ou pesos)
	 */
	public boolean temValoresFrete() {
		if (target.getTransportador() == null) {
			return false;
		}
		com.ats.documentofiscal.model.pojo.Transportador t = target.getTransportador();
		// Any one of these is enough: positive volume count, species, brand, positive number, or
		// either weight present.
		return (t.getQtdeVolumes() != null && t.getQtdeVolumes().signum() > 0) || !NullUtil.isEmpty(t.getEspecie()) || !NullUtil.isEmpty(t.getMarca())
				|| NullUtil.integerNotNull(t.getNumero()).intValue() > 0 || t.getPesoLiquido() != null || t.getPesoBruto() != null;
	}

	// ---------------------------------------------------------------- cobrança e pagamento

	private Collection<FormaPagamentoPedido> formasPagamento() {
		// Only an exit document with a closing has payment forms. Entries therefore get no
		// duplicates and the single no-payment entry.
		if (target instanceof DocumentoSaida && ((DocumentoSaida) target).getEncerramento() != null) {
			return NullUtil.collectionNotNull(((DocumentoSaida) target).getEncerramento().getFormasPagamento());
		}
		return Collections.emptyList();
	}

	/**
	 * @return as duplicatas: os documentos a receber gerados, em ordem de vencimento, numeradas
	 *         com três dígitos ("001")
	 */
	public List<Dup> getDuplicatas() {
		List<Documento> documentos = new ArrayList<>();
		for (FormaPagamentoPedido forma : formasPagamento()) {
			// Deproxying lets the instanceof checks see the real subclass rather than a Hibernate
			// proxy.
			FormaPagamentoPedido f = PersistentUtil.deproxy(forma, FormaPagamentoPedido.class);
			if (f instanceof PagamentoPedidoReceber && ((PagamentoPedidoReceber) f).getPagamento() != null) {
				for (NumDocOrig ndo : NullUtil.collectionNotNull(((PagamentoPedidoReceber) f).getPagamento().getDocumentosOrigem())) {
					documentos.addAll(NullUtil.collectionNotNull(ndo.getDocumentos()));
				}
			}
		}
		Collections.sort(documentos, new Comparator<Documento>() {
			@Override
			public int compare(Documento d1, Documento d2) {
				Date v1 = d1.getDataVencimento();
				Date v2 = d2.getDataVencimento();
				// Null due dates sort last. Dates 10th, null, 5th order as 5th, 10th, null.
				return v1 == null || v2 == null ? (v1 == v2 ? 0 : v1 == null ? 1 : -1) : v1.compareTo(v2);
			}
		});
		List<Dup> dups = new ArrayList<>();
		int n = 0;
		for (Documento doc : documentos) {
			// Numbering follows the sorted order, 1 becoming "001", so three documents give "001",
			// "002" and "003". The double value goes through BigDecimal.valueOf, then HALF_UP to
			// two places; 10.125 becomes 10.13.
			dups.add(new Dup(StringUtil.strZero(String.valueOf(++n), 3), doc.getDataVencimento(),
					BigDecimal.valueOf(NullUtil.doubleNotNull(doc.getValorLiquidoDocumento())).setScale(2, RoundingMode.HALF_UP)));
		}
		return dups;
	}

	public boolean isDeveGerarCobr() {
		// Rebuilds the full duplicate list on each call; nothing is cached.
		return !getDuplicatas().isEmpty();
	}

	/**
	 * @return número da fatura: o número da nota
	 */
	public String getNFAT(List<Dup> duplicatas) {
		// Derived from getNNF, so leading zeros are dropped: number "000123" gives "123".
		return String.valueOf(getNNF());
	}

	/**
	 * @return valor original da fatura: a soma das duplicatas
	 */
	public BigDecimal getVOrigFat(List<Dup> duplicatas) {
		// Starts at 0.00 so an empty list still returns scale 2. Duplicates of 100.00 and 50.50
		// give 150.50.
		BigDecimal total = BigDecimal.ZERO.setScale(2);
		for (Dup dup : duplicatas) {
			total = total.add(dup.getVDup());
		}
		return total;
	}

	public NotaTecnicaNFe400.Regra getRegraNFe400() {
		// Without a note environment the production rule is used.
		return getEmitenteJNFE().getRegraNFe400(getTpAmb() == null ? TpAmb.PRODUCAO : getTpAmb());
	}

	public NotaTecnicaNFe400 getNotaTecnica() {
		NotaTecnicaNFe400.Regra regra = getRegraNFe400();
		// Falls back to NT160 when the issuer has no rule or the rule names no technical note.
		return regra == null || regra.getNt() == null ? NotaTecnicaNFe400.NT160 : regra.getNt();
	}

	/**
	 * @return os pagamentos da nota; sem formas de pagamento, o total da nota sem pagamento
	 */
	public List<DetPag> listaDetPag() {
		List<DetPag> pags = new ArrayList<>();
		// Computed once before the loop, because getDuplicatas walks every payment again on each
		// call.
		boolean cobranca = isDeveGerarCobr();
		for (FormaPagamentoPedido forma : formasPagamento()) {
			FormaPagamentoPedido f = PersistentUtil.deproxy(forma, FormaPagamentoPedido.class);
			// On-term only for a receivable form when duplicates exist; a receivable with no
			// generated documents is reported as cash.
			IndPag indPag = cobranca && f instanceof PagamentoPedidoReceber ? IndPag.A_PRAZO : IndPag.A_VISTA;
			BigDecimal valor = BigDecimal.valueOf(NullUtil.doubleNotNull(f.getValor())).setScale(2, RoundingMode.HALF_UP);
			MeioPagamento meio = meioPagamento(f);
			Card card = null;
			if (f instanceof PagamentoPedidoCartao) {
				card = card((PagamentoPedidoCartao) f);
			}
			pags.add(new DetPag(indPag, meio, valor, card));
		}
		// A document without payment forms still gets one entry: cash, without payment, value
		// 0.00.
		if (pags.isEmpty()) {
			pags.add(new DetPag(IndPag.A_VISTA, MeioPagamento.SEM_PAGAMENTO, BigDecimal.ZERO.setScale(2), null));
		}
		return pags;
	}

	private static MeioPagamento meioPagamento(FormaPagamentoPedido forma) {
		// Checks run in this order; a form matching none of the listed classes becomes OUTROS.
		if (forma instanceof PagamentoPedidoDinheiro) {
			return MeioPagamento.DINHEIRO;
		}
		if (forma instanceof PagamentoPedidoCheque) {
			return MeioPagamento.CHEQUE;
		}
		if (forma instanceof PagamentoPedidoCredito) {
			return MeioPagamento.CREDITO_LOJA;
		}
		if (forma instanceof PagamentoPedidoReceber) {
			return MeioPagamento.BOLETO_BANCARIO;
		}
		if (forma instanceof PagamentoPedidoCartao) {
			PlanoFinanceira plano = plano((PagamentoPedidoCartao) forma);
			// The card's means comes from the plan's card type. No plan, or a type doTipo cannot
			// map, gives OUTROS.
			MeioPagamento meio = plano == null ? null : MeioPagamento.doTipo(plano.getTipoCartao());
			return meio == null ? MeioPagamento.OUTROS : meio;
		}
		return MeioPagamento.OUTROS;
	}

	private static PlanoFinanceira plano(AbstractPagamentoPedidoFinanciamento forma) {
		return forma.getFinanciamento() == null ? null : forma.getFinanciamento().getPlano();
	}

	private static Card card(PagamentoPedidoCartao forma) {
		PlanoFinanceira plano = plano(forma);
		Card card = new Card();
		// Card integration is always reported as not integrated. The brand and the administrator's
		// unformatted CNPJ are filled only when a plan exists.
		card.setTpIntegra(TipoIntegracaoPagamento.NAO_INTEGRADO);
		if (plano != null) {
			card.setTBand(plano.getTipoBandeira());
			if (plano.getAdmCartaoFinanceira() != null) {
				card.setCNPJ(CNPJCPFUtil.removeFormatacao(new PessoaDecorator(plano.getAdmCartaoFinanceira()).getCpfCnpj()));
			}
		}
		card.setCAut(forma.getFinanciamento() == null ? null : forma.getFinanciamento().getCodigoAutorizacaoCartao());
		return card;
	}

	/**
	 * @return o troco: o quanto os pagamentos passam do total da nota, ou zero
	 */
	public BigDecimal calculaTroco(List<DetPag> pagamentos) {
		// The sum of the payments minus the note total. Paying 100.00 on a 87.50 note gives 12.50.
		BigDecimal pago = BigDecimal.ZERO;
		for (DetPag pag : pagamentos) {
			pago = pago.add(pag.getVPag());
		}
		BigDecimal troco = pago.subtract(getVNF());
		// A shortfall or exact payment gives zero; that zero has scale 0.
		return troco.signum() > 0 ? troco : BigDecimal.ZERO;
	}

	// ---------------------------------------------------------------- informações adicionais

	/**
	 * @return as informações complementares: a observação do documento, os dados adicionais da
	 *         nota e a mensagem dos tributos, separados por espaço
	 */
	public String getInfCpl() {
		// The order is fixed: observation, then the exit document's additional data, then the tax
		// message. Blank parts are skipped.
		List<String> partes = new ArrayList<>();
		if (!NullUtil.isEmpty(target.getObservacao())) {
			partes.add(target.getObservacao().trim());
		}
		if (target instanceof DocumentoSaida && !NullUtil.isEmpty(((DocumentoSaida) target).getDadoAdicionalNF())) {
			partes.add(((DocumentoSaida) target).getDadoAdicionalNF().trim());
		}
		if (!NullUtil.isEmpty(mensagemImpostometro)) {
			partes.add(mensagemImpostometro.trim());
		}
		// Runs of whitespace, line breaks included, collapse to one space, so "a\n  b" becomes "a
		// b".
		return StringUtil.join(partes, " ").replaceAll("\\s+", " ");
	}

	/**
	 * @return as observações ao contribuinte: o pedido do cliente, quando informado
	 */
	public List<ObsNFe> getObservacoes() {
		List<ObsNFe> obs = new ArrayList<>();
		// Only an exit document with a customer order number yields an entry, under the field name
		// "xPed".
		if (target instanceof DocumentoSaida && !NullUtil.isEmpty(((DocumentoSaida) target).getNumPedidoClie())) {
			obs.add(new ObsNFe(TpObsNFe.CONTRIBUINTE, "xPed", ((DocumentoSaida) target).getNumPedidoClie()));
		}
		return obs;
	}

	// ---------------------------------------------------------------- auxiliares

	@SuppressWarnings("rawtypes")
	private OperacaoMovimentacao getOperacao() {
		// The document is deproxied so the DocumentoFiscalItem check sees the real class. An
		// operation of any other type yields null, which callers treat as no operation.
		Object doc = PersistentUtil.deproxy(target, Object.class);
		if (doc instanceof DocumentoFiscalItem) {
			Object op = ((DocumentoFiscalItem) doc).getOperacao();
			return op instanceof OperacaoMovimentacao ? (OperacaoMovimentacao) op : null;
		}
		return null;
	}
}
