/*
 * Effectivation of card receivables. The search takes the open card receivables of the filter's
 * branch and due period; those due up to the access date have had their credit and are to be
 * liquidated, the later ones stay pending. The receivables to liquidate are grouped by card
 * administrator into one effectivation each, of their open value. Liquidating records, for each
 * effectivation, a liquidation of its receivables in full, paid with the branch's form for
 * liquidations with bank integration on the bank account of the administrator's first plan that
 * has one, and then the effectivation with the liquidation it generated.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.facade.EfetivacaoCartaoFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.EfetivacaoCartao;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.auxiliar.EfetivacaoCartaoAgrupamento;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * pesquisa builds the grouping only in memory, and liquida persists a grouping handed back to it,
 * so the grouping the caller keeps between the two calls links them; every collaborator comes from
 * a getter that throws ConfigurationException while it is unset.
 */
public class EfetivacaoCartaoFacadeImpl implements EfetivacaoCartaoFacade, Serializable {

	private static final long serialVersionUID = -5946931911493961384L;

	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	/**
	 * Only its inclui is used, once for each effectivation that produced a liquidation.
	 */
	private BO<EfetivacaoCartao> efetivacaoCartaoBO;
	private LiquidacaoDocumentoService liquidacaoDocumentoService;
	private ParametroContasReceber parametroContasReceber;
	private AcessoService<Permissao> acessoService;

	@Override
	public EfetivacaoCartaoAgrupamento pesquisa(EfetivacaoCartaoFilter filtro) {
		// The access date without its time serves both as the cut-off and as the date of every
		// effectivation built here.
		Date hoje = DateUtil.somenteData(getAcessoService().getDataAcesso());
		List<DocumentoReceber> efetuar = new ArrayList<DocumentoReceber>();
		List<DocumentoReceber> pendentes = new ArrayList<DocumentoReceber>();
		// LinkedHashMap keeps administrators in the order their first receivable appears, which
		// becomes the order of the effectivations and of their liquidation; grouping relies on
		// AdmCartaoFinanceira equality.
		Map<AdmCartaoFinanceira, EfetivacaoCartao> porAdministradora = new LinkedHashMap<AdmCartaoFinanceira, EfetivacaoCartao>();
		for (DocumentoReceber documento : NullUtil.listNotNull(getDocumentoReceberBO().listaDocumentosCartao(filtro))) {
			// after(hoje) keeps receivables due today among those to liquidate, and receivables
			// without a due date go there too; with an access date on the 10th, one due on the
			// 10th is liquidated and one due on the 11th stays pending.
			if (documento.getDataVencimento() != null && documento.getDataVencimento().after(hoje)) {
				pendentes.add(documento);
				continue;
			}
			efetuar.add(documento);
			AdmCartaoFinanceira administradora = administradora(documento);
			EfetivacaoCartao efetivacao = porAdministradora.get(administradora);
			if (efetivacao == null) {
				efetivacao = new EfetivacaoCartao();
				// Uses the filter's branch when one is set, otherwise the branch of the
				// administrator's first receivable.
				efetivacao.setFilial(filtro.getFilial() == null ? documento.getFilial() : filtro.getFilial());
				efetivacao.setAdministradora(administradora);
				efetivacao.setDataEfetivacao(hoje);
				efetivacao.setValor(BigDecimalUtil.ZERO);
				porAdministradora.put(administradora, efetivacao);
			}
			// Each receivable's open value goes through BigDecimalUtil.currency before it is
			// added, so the effectivation's value is a sum of values already in that form.
			efetivacao.setValor(efetivacao.getValor().add(BigDecimalUtil.currency(DocumentoUtil.valorEmAberto(documento))));
		}
		EfetivacaoCartaoAgrupamento agrupamento = new EfetivacaoCartaoAgrupamento();
		agrupamento.setEfetivacoes(new ArrayList<EfetivacaoCartao>(porAdministradora.values()));
		agrupamento.setLiquidacoesEfetuar(efetuar);
		agrupamento.setLiquidacoesPendentes(pendentes);
		return agrupamento;
	}

	@Override
	public void liquida(EfetivacaoCartaoAgrupamento agrupamento) {
		// Each effectivation gets its own liquidation, made of the receivables to liquidate whose
		// administrator equals its own; a receivable that matches no effectivation is not
		// liquidated.
		for (EfetivacaoCartao efetivacao : NullUtil.listNotNull(agrupamento.getEfetivacoes())) {
			LiquidacaoDocumento liquidacao = new LiquidacaoDocumento();
			// The liquidation is by value, with one LIQUIDACAO_TOTAL movement per receivable for
			// its whole open value, and interest, fine, discount and other additions all set to
			// zero.
			liquidacao.setTipoLiquidacao(TipoLiquidacao.POR_VALOR);
			liquidacao.setDataMovimento(efetivacao.getDataEfetivacao());
			liquidacao.setObservacao("Efetivação de cartões");
			liquidacao.setMovimentos(new ArrayList<MovimentoDocumento>());
			double total = 0d;
			for (DocumentoReceber documento : NullUtil.listNotNull(agrupamento.getLiquidacoesEfetuar())) {
				// The administrator is derived from the document through the same helper as in
				// pesquisa, so matching uses the same unwrapped person.
				if (!administradora(documento).equals(efetivacao.getAdministradora())) {
					continue;
				}
				// The open value is computed again from the document here instead of being taken
				// from the effectivation's value.
				double aberto = DocumentoUtil.valorEmAberto(documento);
				MovimentoDocumento movimento = new MovimentoDocumento();
				movimento.setDocumento(documento);
				movimento.setLiquidacaoDocumento(liquidacao);
				movimento.setTipoMovimento(TipoMovimento.LIQUIDACAO_TOTAL);
				movimento.setDataMovimentacao(efetivacao.getDataEfetivacao());
				movimento.setUsuario(getAcessoService().getUsuario());
				movimento.setValorMovimento(aberto);
				movimento.setValorJuros(0d);
				movimento.setValorMulta(0d);
				movimento.setValorDesconto(0d);
				movimento.setValorOutrosAcrescimos(0d);
				liquidacao.getMovimentos().add(movimento);
				total += aberto;
			}
			// An effectivation with no matching receivable is skipped entirely: no liquidation is
			// saved and the effectivation itself is not recorded.
			if (liquidacao.getMovimentos().isEmpty()) {
				continue;
			}
			// The double total is rounded to 2 decimals, so 0.1 + 0.2 (0.30000000000000004)
			// becomes 0.30, and the single payment form takes this same value.
			liquidacao.setValorLiquidacao(NumberUtil.toFixed(total, 2));
			List<FormaLiquidacao> formas = new ArrayList<FormaLiquidacao>();
			formas.add(forma(efetivacao, liquidacao));
			liquidacao.setFormasLiquidacao(formas);
			// The liquidation is saved before the effectivation that refers to it as
			// liquidacaoGerada; an exception here stops the loop, so later effectivations are not
			// reached.
			getLiquidacaoDocumentoService().gravaLiquidacaoLote(liquidacao);
			efetivacao.setLiquidacaoGerada(liquidacao);
			getEfetivacaoCartaoBO().inclui(efetivacao);
		}
	}

	private FormaLiquidacao forma(EfetivacaoCartao efetivacao, LiquidacaoDocumento liquidacao) {
		Filial filial = efetivacao.getFilial();
		// The payment form is configured per branch; when it is missing, a validation message
		// stops the process before anything for this effectivation is saved.
		FormaPagamento formaPagamento = getParametroContasReceber().getLiqCobComIntegBanc(filial);
		if (formaPagamento == null) {
			throw new ValidationException("Configure a forma de pagamento para liquidação com integração bancária nas configurações de contas a receber.");
		}
		ContaBancaria conta = null;
		// The account comes from the first plan, in the collection's iteration order, that has
		// one; the other plans are ignored.
		for (PlanoFinanceira plano : NullUtil.collectionNotNull(efetivacao.getAdministradora().getPlanosFinanceira())) {
			if (plano.getNumeroConta() != null) {
				conta = plano.getNumeroConta();
				break;
			}
		}
		// A missing account is an error only when the payment form has no account of its own and
		// integrates with the bank; otherwise the form is built with a null account.
		if (conta == null && formaPagamento.getContaBancaria() == null && NullUtil.booleanNotNull(formaPagamento.getIntegraBanco())) {
			throw new ValidationException("A administradora " + NullUtil.stringNotNull(efetivacao.getAdministradora().getNome())
					+ " não possui plano com conta bancária para receber os créditos.");
		}
		FormaLiquidacao forma = new FormaLiquidacao();
		forma.setFormaPagamento(formaPagamento);
		forma.setContaBancaria(conta);
		// The single form carries the whole value of the liquidation.
		forma.setValor(liquidacao.getValorLiquidacao());
		forma.setLiquidacaoDocumento(liquidacao);
		return forma;
	}

	private AdmCartaoFinanceira administradora(DocumentoReceber documento) {
		// The receivable's person is unwrapped with PersistentUtil.deproxy as AdmCartaoFinanceira,
		// and both pesquisa and liquida group and match receivables by this result.
		return PersistentUtil.deproxy(documento.getPessoa(), AdmCartaoFinanceira.class);
	}

	/**
	 * Each collaborator getter follows the same rule: it throws ConfigurationException instead of
	 * returning null while its setter has not been called.
	 */
	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documento a receber não informado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public BO<EfetivacaoCartao> getEfetivacaoCartaoBO() {
		if (efetivacaoCartaoBO == null) {
			throw new ConfigurationException("BO de efetivação de cartão não informado.");
		}
		return efetivacaoCartaoBO;
	}

	public void setEfetivacaoCartaoBO(BO<EfetivacaoCartao> efetivacaoCartaoBO) {
		this.efetivacaoCartaoBO = efetivacaoCartaoBO;
	}

	public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
		if (liquidacaoDocumentoService == null) {
			throw new ConfigurationException("Serviço de liquidação de documentos não informado.");
		}
		return liquidacaoDocumentoService;
	}

	public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
		this.liquidacaoDocumentoService = liquidacaoDocumentoService;
	}

	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException("Parâmetros de contas a receber não informados.");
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
}
