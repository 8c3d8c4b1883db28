/*
 * Business rules of the prepayments of card receivables. The reconciled prepayments without
 * problems (composite records count through their details) are grouped by branch, bank account and
 * credit date; each group becomes a prepayment whose card liquidation holds, for each prepaid
 * receivable, a total liquidation movement of the net value credited, the difference to the open
 * value being a discount (the operator's fee) or, when the net value is higher, another addition,
 * and a single form of payment: the branch's form for liquidations with bank integration, on the
 * group's bank account, of the total credited. Liquidating a prepayment records its liquidation
 * through the liquidation service and then the prepayment itself.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.LiquidacaoAntecipacaoCartaoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state between calls apart from the three injected collaborators. montaLiquidacoes only
 * builds unsaved objects, and nothing is written until liquida is called for each prepayment.
 */
public class LiquidacaoAntecipacaoCartaoBOImpl<Pojo extends LiquidacaoAntecipacaoCartao> extends GenericBO<Pojo, Long>
		implements LiquidacaoAntecipacaoCartaoBO<Pojo> {

	private static final long serialVersionUID = -4426300418929233371L;

	/**
	 * Each getter below throws ConfigurationException when its field was never set, so a missing
	 * wiring shows up on first use and not as a NullPointerException.
	 */
	private LiquidacaoDocumentoService liquidacaoDocumentoService;
	private ParametroContasReceber parametroContasReceber;
	private AcessoService<Permissao> acessoService;

	/**
	 * Unchecked because each new group is a plain LiquidacaoAntecipacaoCartao cast to Pojo.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> montaLiquidacoes(Iterable<ConciliacaoCartaoAntecipacao> antecipacoes) {
		// The LinkedHashMap keeps the groups in the order their first record appears, and that is
		// the order of the returned list. Keys are lists, so two records share a group when
		// branch, account and date are equal pair by pair under equals.
		Map<List<Object>, Pojo> grupos = new LinkedHashMap<List<Object>, Pojo>();
		for (ConciliacaoCartaoAntecipacao conc : antecipacoes) {
			DocumentoReceber receber = conc.getReceber();
			// Records without a receivable, prepayment or return are skipped silently, as are
			// composite and problem ones, so an input with no usable record yields an empty list.
			if (conc.isComposta() || !conc.isSemProblemas() || receber == null || conc.getAntecipacao() == null || conc.getRetorno() == null) {
				continue;
			}
			// Dropping the time of day puts records credited on the same day into one group. A
			// return without a credit date falls into today's group.
			Date dataCredito = conc.getRetorno().getDataCredito() == null ? DateUtil.getDataAtual() : DateUtil.somenteData(conc.getRetorno().getDataCredito());
			Filial filial = receber.getFilial();
			ContaBancaria conta = conc.getContaBancaria();
			List<Object> chave = Arrays.<Object>asList(filial, conta, dataCredito);
			Pojo antecipacao = grupos.get(chave);
			if (antecipacao == null) {
				antecipacao = (Pojo) new LiquidacaoAntecipacaoCartao();
				antecipacao.setFilial(filial);
				antecipacao.setCartoesAntecipados(new ArrayList<RetornoCartao>());
				// The form of payment is looked up once per new group. A branch without it
				// configured makes the whole call fail on its first record with a
				// ValidationException, and the groups built so far are discarded.
				antecipacao.setLiquidacaoGerada(novaLiquidacao(filial, conta, dataCredito));
				grupos.put(chave, antecipacao);
			}
			LiquidacaoDocumento liquidacao = antecipacao.getLiquidacaoGerada();
			// A missing net value counts as 0.00, which gives a movement of zero whose whole open
			// value becomes discount.
			double liquido = NumberUtil.toFixed(conc.getRetorno().getValorLiquido() == null ? 0d : conc.getRetorno().getValorLiquido().doubleValue(), 2);
			double aberto = DocumentoUtil.valorEmAberto(receber);

			MovimentoDocumento movimento = new MovimentoDocumento();
			movimento.setDocumento(receber);
			movimento.setLiquidacaoDocumento(liquidacao);
			movimento.setTipoMovimento(TipoMovimento.LIQUIDACAO_TOTAL);
			movimento.setDataMovimentacao(dataCredito);
			movimento.setUsuario(getAcessoService().getUsuario());
			movimento.setValorMovimento(liquido);
			movimento.setValorJuros(0d);
			movimento.setValorMulta(0d);
			// At most one of discount and other additions is nonzero. With 100.00 open and 96.50
			// credited the discount is 3.50; with 100.00 open and 101.20 credited the addition is
			// 1.20; equal values give neither.
			movimento.setValorDesconto(aberto > liquido ? NumberUtil.toFixed(aberto - liquido, 2) : 0d);
			movimento.setValorOutrosAcrescimos(liquido > aberto ? NumberUtil.toFixed(liquido - aberto, 2) : 0d);
			liquidacao.getMovimentos().add(movimento);

			// novaLiquidacao creates exactly one form, so the first form is the group's form. Its
			// value accumulates the credited amounts (96.50 then 101.20 gives 197.70), and the
			// liquidation value is reset to it after each record.
			FormaLiquidacao forma = liquidacao.getFormasLiquidacao().iterator().next();
			forma.setValor(NumberUtil.toFixed(NullUtil.doubleNotNull(forma.getValor()) + liquido, 2));
			liquidacao.setValorLiquidacao(forma.getValor());
			// One prepayment can cover several receivables; the contains check, by equals, keeps
			// it listed once per group.
			if (!antecipacao.getCartoesAntecipados().contains(conc.getAntecipacao())) {
				antecipacao.getCartoesAntecipados().add(conc.getAntecipacao());
			}
		}
		return new ArrayList<Pojo>(grupos.values());
	}

	/**
	 * Starts at zero value with one form on the given account; montaLiquidacoes adds the values
	 * and movements.
	 */
	private LiquidacaoDocumento novaLiquidacao(Filial filial, ContaBancaria conta, Date dataCredito) {
		FormaPagamento formaPagamento = getParametroContasReceber().getLiqCobComIntegBanc(filial);
		if (formaPagamento == null) {
			throw new ValidationException("Configure a forma de pagamento para liquidação com integração bancária nas configurações de contas a receber.");
		}
		LiquidacaoDocumento liquidacao = new LiquidacaoDocumento();
		liquidacao.setTipoLiquidacao(TipoLiquidacao.ANTECIPA_CARTAO);
		liquidacao.setDataMovimento(dataCredito);
		liquidacao.setValorLiquidacao(0d);
		liquidacao.setObservacao("Antecipação de cartões");
		liquidacao.setMovimentos(new ArrayList<MovimentoDocumento>());
		FormaLiquidacao forma = new FormaLiquidacao();
		forma.setFormaPagamento(formaPagamento);
		forma.setContaBancaria(conta);
		forma.setValor(0d);
		forma.setLiquidacaoDocumento(liquidacao);
		List<FormaLiquidacao> formas = new ArrayList<FormaLiquidacao>();
		formas.add(forma);
		liquidacao.setFormasLiquidacao(formas);
		return liquidacao;
	}

	@Override
	public void liquida(Pojo liquidacao) {
		// The generated liquidation is recorded first; if that call throws, the prepayment is not
		// included.
		getLiquidacaoDocumentoService().gravaLiquidacaoLote(liquidacao.getLiquidacaoGerada());
		inclui(liquidacao);
	}

	@Override
	public Pojo pelaLiquidacaoDocumento(LiquidacaoDocumento liquidacao) {
		// A liquidation without an id is answered with null without running a query.
		if (liquidacao == null || liquidacao.getId() == null) {
			return null;
		}
		// Takes the first prepayment whose generated liquidation is the given one.
		return CollectionUtil.primeiro(getDao().listaPorCampo("liquidacaoGerada", liquidacao));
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
