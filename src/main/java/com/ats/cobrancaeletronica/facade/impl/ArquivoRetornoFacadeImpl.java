/*
 * Processing of a bank return file. Each title is found by the document id that the remittance
 * put in the company's field. An entry confirmation gives the document the nosso número the bank
 * assigned; a rejection frees the document to go in a new remittance; a protest puts it in
 * protest; a payment liquidates it by the paid value (what exceeds the open value is interest),
 * on the credit date, in the payment form of collections with bank integration (into the
 * modality's movement account) when the modality has one, else in the one without. A payment of a
 * document already liquidated, of a title whose value is neither the document's net nor its open
 * value, or of a title not found is not processed. The titles of the last file stay grouped for
 * its report.
 */
package com.ats.cobrancaeletronica.facade.impl;

import com.ats.cobrancaeletronica.facade.ArquivoRetornoFacade;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;
import com.ats.cobrancaeletronica.model.util.ArquivoRetornoCnab;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fachada de processamento do arquivo de retorno.
 */
public class ArquivoRetornoFacadeImpl extends FiltroPreservadoFacadeImpl implements ArquivoRetornoFacade {

	private static final long serialVersionUID = -6994407015736236125L;

	/**
	 * Half a cent, used whenever two money doubles are compared, so rounding noise such as 99.9999
	 * against 100.00 still counts as equal.
	 */
	private static final double TOLERANCIA = 0.005;

	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;

	private CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO;

	private ParametroContasReceber parametroContasReceber;

	private AcessoService<Permissao> acessoService;

	/**
	 * Supplies the sequential number given to each liquidation created from a payment.
	 */
	private GeradorNumerico geradorNumeroLiquidacao;

	/**
	 * Starts as an empty report, so the report screen has something to show before any file is
	 * processed.
	 */
	private RelatorioTitulosProcessadosFilter titulosProcessados = new RelatorioTitulosProcessadosFilter();

	@Override
	public boolean processarArquivo(ArquivoRetornoFilter filtro) {
		try {
			// Bank, file and file model are all required, because the reader needs the bank's code
			// to interpret the layout.
			if (filtro == null || filtro.getArquivoRetorno() == null || filtro.getBanco() == null || filtro.getModeloArquivo() == null) {
				throw new ValidationException("Informe o banco e o arquivo de retorno a processar.");
			}
			List<TituloArquivoRetorno> titulos = ArquivoRetornoCnab.le(filtro.getArquivoRetorno(), filtro.getModeloArquivo(), filtro.getBanco().getCodigo());

			RelatorioTitulosProcessadosFilter relatorio = new RelatorioTitulosProcessadosFilter();
			for (TituloArquivoRetorno titulo : titulos) {
				// The document is resolved before the switch so every branch and liquida use the
				// same lookup; it is null when the company field holds no usable id.
				DocumentoReceber documento = documento(titulo);
				titulo.setDocumento(documento);

				switch (titulo.getTipoOcorrencia()) {
				case OUTRA:
					// Occurrences of other types change nothing and are not listed in the report.
					continue;
				case ENTRADA_CONFIRMADA:
					// A nosso número is written only when the document has none and the file
					// brings one, so a number already printed on a boleto is never overwritten by
					// the bank's confirmation.
					if (documento != null && NullUtil.isEmpty(documento.getNossoNumero()) && !NullUtil.isEmpty(titulo.getNossoNumero())) {
						documento.setNossoNumero(titulo.getNossoNumero());
						getDocumentoReceberBO().altera(documento);
					}
					(documento == null ? relatorio.getNaoProcessadosNaoEncontrados() : relatorio.getConfirmacoesEntrada()).add(titulo);
					break;
				case REJEICAO:
					// Clearing the remittance date lets the document be selected for a new
					// remittance; a collection that has no remittance date is left untouched.
					CobrancaBancaria cobranca = documento == null ? null : getCobrancaBancariaBO().buscaCobrancaBancaria(documento);
					if (cobranca != null && cobranca.getDataRemessa() != null) {
						cobranca.setDataRemessa(null);
						getCobrancaBancariaBO().altera(cobranca);
					}
					(documento == null ? relatorio.getNaoProcessadosNaoEncontrados() : relatorio.getRejeicoes()).add(titulo);
					break;
				case PROTESTO:
					// A liquidated document is not moved back into protest, though the title is
					// still listed among the protests.
					if (documento != null && documento.getSituacaoDocumento() != TipoSituacaoDocumento.LIQUIDADO) {
						documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_PROTESTO);
						getDocumentoReceberBO().altera(documento);
					}
					(documento == null ? relatorio.getNaoProcessadosNaoEncontrados() : relatorio.getProtesto()).add(titulo);
					break;
				case LIQUIDACAO:
					// Payments need value checks and bookkeeping, so they are handled apart and
					// classify the title in the report themselves.
					liquida(titulo, relatorio);
					break;
				}
			}

			// Replacing the report only here keeps a half-processed file from ever being shown.
			setTitulosProcessados(relatorio);
			return !titulos.isEmpty();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * The receivable whose id is the number in the company's field, or null.
	 */
	private DocumentoReceber documento(TituloArquivoRetorno titulo) {
		// Only the digits of the company field are kept. An empty result, or one longer than 18
		// digits, is treated as not found, because 18 digits always fit in a long while 19 may
		// exceed Long.MAX_VALUE.
		String id = StringUtil.somenteDigitos(titulo.getUsoEmpresa());
		if (NullUtil.isEmpty(id) || id.length() > 18) {
			return null;
		}
		// The result is deproxied so the returned object is a DocumentoReceber instance that the
		// branches can read and alter directly.
		return PersistentUtil.deproxy(getDocumentoReceberBO().buscaPeloId(Long.valueOf(id)), DocumentoReceber.class);
	}

	/**
	 * Turns one payment title into a liquidation of its document. A title whose document is
	 * missing, already liquidated or of a different value is listed with a message and skipped,
	 * without aborting the rest of the file.
	 */
	private void liquida(TituloArquivoRetorno titulo, RelatorioTitulosProcessadosFilter relatorio) {
		DocumentoReceber documento = titulo.getDocumento();
		if (documento == null) {
			titulo.setMensagem("Documento não encontrado.");
			relatorio.getNaoProcessadosNaoEncontrados().add(titulo);
			return;
		}
		if (documento.getSituacaoDocumento() == TipoSituacaoDocumento.LIQUIDADO) {
			titulo.setMensagem("Documento já liquidado.");
			relatorio.getNaoProcessadosJaLiquidados().add(titulo);
			return;
		}
		double aberto = DocumentoUtil.valorEmAberto(documento);
		double liquido = documento.getValorLiquidoDocumento() == null ? NullUtil.doubleNotNull(documento.getValorOriginal()) : documento.getValorLiquidoDocumento();
		// The title is accepted if it matches either the net value or the current open value.
		// Example: net 100.00 with 40.00 still open after a partial payment accepts a title of
		// 40.00 or of 100.00, but rejects 70.00.
		if (Math.abs(titulo.getValorTitulo() - liquido) > TOLERANCIA && Math.abs(titulo.getValorTitulo() - aberto) > TOLERANCIA) {
			titulo.setMensagem("O valor do título difere do valor do documento.");
			relatorio.getNaoProcessadosValorIncorreto().add(titulo);
			return;
		}

		// A paid value of zero or less falls back to the title's value.
		double pago = titulo.getValorPago() > 0 ? titulo.getValorPago() : titulo.getValorTitulo();
		// The principal cannot exceed what is open, and the rest is interest rounded to cents.
		// Example: open 100.00, paid 102.347, principal 100.00, interest round(234.7)/100 = 2.35,
		// total liquidation.
		double principal = Math.min(pago, aberto);
		double juros = Math.round((pago - principal) * 100d) / 100d;
		// Full liquidation allows the half-cent tolerance. Example: open 100.00 and paid 60.00
		// gives principal 60.00, interest 0 and a partial liquidation, since 60.00 < 99.995.
		boolean total = principal >= aberto - TOLERANCIA;
		// The movement date is the credit date, else the occurrence date, else the current moment.
		Date data = titulo.getDataCredito() != null ? titulo.getDataCredito() : titulo.getDataOcorrencia() != null ? titulo.getDataOcorrencia() : new Date();

		CobrancaBancaria cobranca = getCobrancaBancariaBO().buscaCobrancaBancaria(documento);
		// Bank integration needs a collection, its modality and that modality's movement account;
		// if any one is missing, the form without integration is used.
		boolean integraBanco = cobranca != null && cobranca.getModalidade() != null && cobranca.getModalidade().getContaMovBanc() != null;
		FormaPagamento forma = integraBanco ? getParametroContasReceber().getLiqCobComIntegBanc(getAcessoService().getFilial())
				: getParametroContasReceber().getLiqCobSemIntegBanc(getAcessoService().getFilial());
		// A missing payment form throws, which stops the whole file through processarArquivo, so
		// no report for it is stored.
		if (forma == null) {
			throw new ValidationException("A forma de pagamento para liquidação " + (integraBanco ? "com" : "sem") + " integração bancária não foi definida.");
		}

		LiquidacaoDocumento liquidacao = new LiquidacaoDocumento();
		// Each liquidation takes the generator's next number, so titles liquidated from the same
		// file get distinct numbers.
		liquidacao.setNumeroLiquidacao(String.valueOf(getGeradorNumeroLiquidacao().proximo()));
		liquidacao.setDataMovimento(data);
		liquidacao.setTipoLiquidacao(TipoLiquidacao.POR_VALOR);
		// The liquidation carries the full paid amount, interest included. The interest is also
		// recorded as a general addition, only when it is positive.
		liquidacao.setValorLiquidacao(pago);
		if (juros > 0) {
			liquidacao.setAcrescimoGeral(BigDecimal.valueOf(juros));
		}
		liquidacao.setObservacao("Retorno bancário, nosso número " + NullUtil.stringNotNull(titulo.getNossoNumero()));

		FormaLiquidacao formaLiquidacao = new FormaLiquidacao();
		formaLiquidacao.setLiquidacaoDocumento(liquidacao);
		formaLiquidacao.setFormaPagamento(forma);
		// The single payment form holds the same full amount, so the forms add up to the
		// liquidation's value.
		formaLiquidacao.setValor(pago);
		if (integraBanco) {
			// Only the integrated case points the form at the modality's movement account.
			formaLiquidacao.setContaBancaria(cobranca.getModalidade().getContaMovBanc());
		}
		List<FormaLiquidacao> formas = new ArrayList<FormaLiquidacao>();
		formas.add(formaLiquidacao);
		liquidacao.setFormasLiquidacao(formas);

		MovimentoDocumento movimento = new MovimentoDocumento();
		movimento.setDocumento(documento);
		movimento.setLiquidacaoDocumento(liquidacao);
		movimento.setTipoMovimento(total ? TipoMovimento.LIQUIDACAO_TOTAL : TipoMovimento.LIQUIDACAO_PARCIAL);
		movimento.setDataMovimentacao(data);
		movimento.setUsuario(getAcessoService().getUsuario());
		// The movement splits the payment: principal as its value, interest apart, and fine,
		// discount and other additions fixed at zero, since the file's interest is the only
		// addition derived here.
		movimento.setValorMovimento(principal);
		movimento.setValorJuros(juros);
		movimento.setValorMulta(0d);
		movimento.setValorDesconto(0d);
		movimento.setValorOutrosAcrescimos(0d);
		List<MovimentoDocumento> movimentos = new ArrayList<MovimentoDocumento>();
		movimentos.add(movimento);
		liquidacao.setMovimentos(movimentos);
		// The liquidation goes to its BO together with the form and movement lists attached above,
		// before the document itself is updated.
		getLiquidacaoDocumentoBO().inclui(liquidacao);

		// Only the principal is added to the document's paid value, so the interest never inflates
		// it; a null paid value counts from zero.
		documento.setValorPago(NullUtil.doubleNotNull(documento.getValorPago()) + principal);
		documento.setSituacaoDocumento(total ? TipoSituacaoDocumento.LIQUIDADO : TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		getDocumentoReceberBO().altera(documento);
		relatorio.getLiquidacoes().add(titulo);
	}

	@Override
	public RelatorioTitulosProcessadosFilter getTitulosProcessados() {
		return titulosProcessados;
	}

	@Override
	public void setTitulosProcessados(RelatorioTitulosProcessadosFilter titulosProcessados) {
		this.titulosProcessados = titulosProcessados;
	}

	/**
	 * Each accessor throws ConfigurationException when its dependency was not injected, so a
	 * wiring mistake is reported on first use.
	 */
	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documentos a receber não informado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		if (liquidacaoDocumentoBO == null) {
			throw new ConfigurationException("BO de liquidações de documentos não informado.");
		}
		return liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	public CobrancaBancariaBO<CobrancaBancaria> getCobrancaBancariaBO() {
		if (cobrancaBancariaBO == null) {
			throw new ConfigurationException("BO de cobrança bancária não informado.");
		}
		return cobrancaBancariaBO;
	}

	public void setCobrancaBancariaBO(CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO) {
		this.cobrancaBancariaBO = cobrancaBancariaBO;
	}

	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException("Bean de parâmetro de contas a receber não informado.");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public GeradorNumerico getGeradorNumeroLiquidacao() {
		if (geradorNumeroLiquidacao == null) {
			throw new ConfigurationException("Gerador de números de liquidação não informado.");
		}
		return geradorNumeroLiquidacao;
	}

	public void setGeradorNumeroLiquidacao(GeradorNumerico geradorNumeroLiquidacao) {
		this.geradorNumeroLiquidacao = geradorNumeroLiquidacao;
	}
}
