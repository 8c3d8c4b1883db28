/*
 * Builds the C100 record of each goods document of the period, followed by one C170 record per
 * item, for the SPED fiscal file. geraConteudo lists the documents of the models the subclass
 * names through the injected document BO, and for each one fills the header and items from the
 * document, then hands them to the subclass hooks that adjust the taxes, and appends them to the
 * content. A cancelled document gets only its C100 identification. A failure on one document is
 * recorded in the messages under the document, and the loop goes on.
 */
package com.ats.efd.service.conteudo.mercadoria.nf;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SimNaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Subclasses bind Pojo to one DocumentoFiscal type and supply every document-specific value
 * through the abstract hooks, while this base keeps the record layout, the C100-then-C170 order
 * and the per-document error handling.
 */
public abstract class AbstractDocumentoFiscalConteudoArquivoEFDService<Pojo extends DocumentoFiscal> implements ConteudoArquivoEFDService {

	private static final Logger logger = Logger.getLogger(AbstractDocumentoFiscalConteudoArquivoEFDService.class);

	/**
	 * Must be injected before geraConteudo runs; getDocumentoFiscalBO throws
	 * ConfigurationException otherwise.
	 */
	private DocumentoFiscalBO<Pojo> documentoFiscalBO;

	@Override
	public int numeroSequencia() {
		return 10100;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		// Read once per run and passed unchanged to the item and header hooks of every document.
		ParametroSpedLivrosFiscais param = conteudo.contexto(ParametroSpedLivrosFiscais.class);
		// The subclass's Sintegra model types are mapped to NF models before listing, so only
		// documents of those models are listed.
		Collection<Pojo> notas = getDocumentoFiscalBO().listaDocumentosSped(conteudo.getFiltro(),
				ModeloNotaFiscal.modelosCorrespondentes(tiposModeloNota()));
		// A null collection is treated as empty, so the loop simply does nothing.
		for (Pojo nf : NullUtil.collectionNotNull(notas)) {
			try {
				// Must come before montaCabecalho reads the document; desanexa at the end of the
				// try runs only on success, so a failing document skips it.
				getDocumentoFiscalBO().inicializaParaExibicao(nf);
				RegistroC100RegistroEFD cabec = montaCabecalho(nf);
				List<RegistroC170RegistroEFD> itens = new ArrayList<>();
				// A cancelled document gets no items and skips both header hooks, so its C100
				// stays exactly as montaCabecalho returned it.
				if (!isCancelado(nf)) {
					itens = montaItens(conteudo, nf, param);
					// Runs only after every item is built and adjusted, since it receives the
					// finished item list.
					ajustaImpostosCabecalho(itens, cabec);
					ajustaInformacoesICMSSTeIPICabecalho(conteudo, cabec, nf, param);
				}
				// Header and items are appended only once all of them are built, so a failure
				// never leaves part of a document in the content, and each C100 sits directly
				// before its own C170 records.
				conteudo.getRegistros().add(cabec);
				conteudo.getRegistros().addAll(itens);
				getDocumentoFiscalBO().desanexa(nf);
			} catch (ValidationException e) {
				logger.warn(MessageFormat.format("Erro ao processar {0}", descreveNota(nf)), e);
				conteudo.getMensagens().adicionarLista(descreveNota(nf), e.getMensagens());
			} catch (Exception e) {
				String mensagem = MessageFormat.format("Erro inesperado ao processar {0}", descreveNota(nf));
				logger.error(mensagem, e);
				conteudo.getMensagens().adicionarErro(mensagem);
			}
		}
	}

	/**
	 * Example: serie "1" and numero "123" give "Nota 1 123", the key under which the messages of
	 * that document are grouped.
	 */
	private String descreveNota(Pojo nf) {
		return MessageFormat.format("Nota {0} {1}", nf.getSerie(), nf.getNumero());
	}

	/**
	 * The identification fields are filled for every document; a cancelled one returns right after
	 * its situation, with no dates, values, payment or freight indicators.
	 */
	private RegistroC100RegistroEFD montaCabecalho(Pojo nf) {
		RegistroC100RegistroEFD reg = new RegistroC100RegistroEFD();
		reg.setIndicadorOperacao(getIndicadorOperacao(nf));
		reg.setIndicadorEmitente(getIndicadorEmitente(nf));
		reg.setCodigoParticipante(nf.getPessoa() == null ? null : nf.getPessoa().getCodigo());
		reg.setModelo(getModeloNotaFiscal(nf));
		reg.setSerie(nf.getSerie());
		// Non-digits are stripped before parsing, so "000.123" becomes 123; an empty result leaves
		// the number null, and more digits than a long can hold make Long.valueOf throw, which is
		// reported as an unexpected error.
		String numero = StringUtil.somenteDigitos(nf.getNumero());
		reg.setNumeroDocumento(NullUtil.isEmpty(numero) ? null : Long.valueOf(numero));
		reg.setChaveNFe(getChaveNFe(nf));
		if (isCancelado(nf)) {
			reg.setSituacao(SituacaoDocumentoFiscalEFD.CANCELADO);
			return reg;
		}
		reg.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		reg.setDataEmissao(nf.getDataEmissao());
		reg.setDataEntradaSaida(getDataEntradaSaida(nf));
		reg.setIndicadorPagamento(getIndicadorPagamento(nf));
		ValorNF vnf = nf.getValorNF();
		// With no ValorNF all five totals stay unset; with one, each missing part becomes 0
		// through valor.
		if (vnf != null) {
			reg.setValorTotal(valor(vnf.getTotalNF() == null ? null : vnf.getTotalNF().getValorTotalNota()));
			reg.setTotalMercadorias(valor(vnf.getTotalNF() == null ? null : vnf.getTotalNF().getValorTotalProdutos()));
			reg.setValorDesconto(valor(vnf.getDesconto() == null ? null : vnf.getDesconto().getTotalGeral()));
			reg.setValorFrete(valor(vnf.getFrete() == null ? null : vnf.getFrete().getValorTotalFrete()));
			reg.setValorIpi(valor(vnf.getIpi() == null ? null : vnf.getIpi().getValor()));
		}
		// Indicador do frete (C100, a partir de 2012): 0 emitente, 1 destinatário, 9 sem frete.
		if (nf.getTransportador() == null || nf.getTransportador().getTipoFrete() == null) {
			reg.setIndicadorFrete("9");
		} else {
			// Only the first constant of the freight-type enum maps to "0"; every other constant
			// maps to "1".
			reg.setIndicadorFrete(nf.getTransportador().getTipoFrete().ordinal() == 0 ? "0" : "1");
		}
		return reg;
	}

	/**
	 * Items are numbered from 1 in the order listaItens returns them, and the numbering restarts
	 * for each document.
	 */
	private List<RegistroC170RegistroEFD> montaItens(ConteudoArquivoEFD conteudo, Pojo nf, ParametroSpedLivrosFiscais param) {
		List<RegistroC170RegistroEFD> registros = new ArrayList<>();
		OperacaoMovimentacao operacao = getOperacao(nf);
		// A null operation gives a null CalcTotal, which is still passed to
		// getValoresImpostoNotaImportacao for every item.
		CalcTotal calcTotal = operacao == null ? null : operacao.getCalcTotal();
		int sequencia = 0;
		for (ItemNota item : NullUtil.collectionNotNull(listaItens(nf))) {
			RegistroC170RegistroEFD reg = new RegistroC170RegistroEFD();
			reg.setNumeroItem(++sequencia);
			reg.setCodigoItem(item.getItem() == null ? null : item.getItem().getCodigo());
			reg.setQuantidade(valor(item.getQuantidade()));
			reg.setUnidade(item.getUnidade() == null || item.getUnidade().getUnidade() == null ? null : item.getUnidade().getUnidade().getUnidade());
			// Adds the subclass's import taxes to the item total, e.g. 100.00 plus 12.50 gives
			// 112.5; a null from the hook counts as 0.
			reg.setTotalItem(valor(item.getTotalItem()) + valor(getValoresImpostoNotaImportacao(nf, item, calcTotal)));
			reg.setValorDesconto(valor(item.getDescontoItem() == null ? null : item.getDescontoItem().getDescontoRateado()));
			// Set for every item; only a hook can change it afterwards.
			reg.setMovimentacaoFisica(SimNaoEFD.SIM);
			reg.setCstIcms(item.getCst() == null ? null : item.getCst().getCodigoCST());
			// Keeps the digits only, e.g. "5.102" gives 5102; a CFOP text with no digits at all
			// makes Integer.valueOf throw.
			reg.setCfop(item.getCfop() == null || NullUtil.isEmpty(item.getCfop().getCfop()) ? null : Integer.valueOf(StringUtil.somenteDigitos(item.getCfop().getCfop())));
			reg.setCodigoNatureza(getCodigoNatureza(nf));
			ImpostoItemNota icms = item.getIcm();
			// ICMS, ST and IPI values go through valor, so nulls become 0, while the PIS and
			// COFINS values below are copied as returned, nulls included.
			if (icms != null) {
				reg.setValorBaseIcms(valor(icms.getBaseValor()));
				reg.setAliquotaIcms(valor(icms.getAliquota()));
				reg.setValorIcms(valor(icms.getValor()));
			}
			ImpostoItemNota st = item.getSt();
			if (st != null) {
				reg.setValorBaseST(valor(st.getBaseValor()));
				reg.setAliquotaST(valor(st.getAliquota()));
				reg.setValorST(valor(st.getValor()));
			}
			if (item.getIpi() != null) {
				reg.setCstIpi(item.getIpi().getCst());
				reg.setValorBaseIpi(valor(item.getIpi().getBaseValor()));
				reg.setAliquotaIpi(valor(item.getIpi().getAliquota()));
				reg.setValorIpi(valor(item.getIpi().getValor()));
			}
			if (item.getPis() != null) {
				reg.setCstPis(item.getPis().getCst());
				reg.setValorBasePis(item.getPis().getBaseValor());
				reg.setAliquotaPis(item.getPis().getAliquota());
				reg.setValorPis(item.getPis().getValor());
			}
			if (item.getCofins() != null) {
				reg.setCstCofins(item.getCofins().getCst());
				reg.setValorBaseCofins(item.getCofins().getBaseValor());
				reg.setAliquotaCofins(item.getCofins().getAliquota());
				reg.setValorCofins(item.getCofins().getValor());
			}
			// The hooks run after every field is filled, so they can overwrite any of them;
			// ajustaImpostos runs before ajustaInformacoesICMSSTeIPI.
			ajustaImpostos(reg, item, param);
			ajustaInformacoesICMSSTeIPI(conteudo, reg, item, param);
			registros.add(reg);
		}
		return registros;
	}

	/**
	 * Null becomes 0.0; the conversion to double can lose precision on values with many digits.
	 */
	private static double valor(BigDecimal valor) {
		return NullUtil.bigDecimalNotNull(valor).doubleValue();
	}

	/**
	 * Only these two hooks take the base DocumentoFiscal; every other hook takes Pojo.
	 */
	protected abstract IndicadorEmitenteEFD getIndicadorEmitente(DocumentoFiscal nf);

	protected abstract IndicadorOperacaoEFD getIndicadorOperacao(DocumentoFiscal nf);

	protected abstract String getCodigoNatureza(Pojo nf);

	protected abstract Date getDataEntradaSaida(Pojo nf);

	protected abstract Collection<ItemNota> listaItens(Pojo nf);

	/**
	 * @return as contas a pagar ou receber geradas pelo documento
	 */
	protected abstract Collection<Documento> listaContasGeradas(Pojo pojo);

	/**
	 * @return os modelos (na tabela do Sintegra) dos documentos tratados
	 */
	protected abstract TipoModeloDocumentoFiscalSintegra[] tiposModeloNota();

	protected abstract String getChaveNFe(Pojo nf);

	/**
	 * Called twice per document, in geraConteudo and in montaCabecalho, so it must give the same
	 * answer both times.
	 */
	protected abstract boolean isCancelado(Pojo nf);

	protected abstract OperacaoMovimentacao getOperacao(Pojo nf);

	protected abstract IndicadorPagamentoEFDContribuicao getIndicadorPagamento(Pojo nf);

	protected abstract String getModeloNotaFiscal(Pojo nf);

	protected abstract void ajustaImpostos(RegistroC170RegistroEFD reg, ItemNota item, ParametroSpedLivrosFiscais param);

	protected abstract void ajustaImpostosCabecalho(List<RegistroC170RegistroEFD> listItem, RegistroC100RegistroEFD reg);

	protected abstract void ajustaInformacoesICMSSTeIPI(ConteudoArquivoEFD conteudo, RegistroC170RegistroEFD reg, ItemNota item, ParametroSpedLivrosFiscais param);

	protected abstract void ajustaInformacoesICMSSTeIPICabecalho(ConteudoArquivoEFD conteudo, RegistroC100RegistroEFD reg, Pojo nf, ParametroSpedLivrosFiscais param);

	/**
	 * @return impostos de importação somados ao valor do item
	 */
	protected abstract BigDecimal getValoresImpostoNotaImportacao(Pojo nf, ItemNota itemNota, CalcTotal calcTotal);

	protected abstract Collection<DocumentoFiscal> getNotasDevolvidasReferenciadas(Pojo nf);

	protected abstract Collection<CupomFiscal> getCuponssDevolvidosReferenciados(Pojo nf);

	protected abstract Collection<CupomFiscalEletronico> getCfesDevolvidosReferenciados(Pojo nf);

	/**
	 * Throws instead of returning null, so geraConteudo fails before any document is read when the
	 * BO is missing.
	 */
	public DocumentoFiscalBO<Pojo> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<Pojo> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
}
