/*
 * Business rules of the cash desk closing. The values the system computes for a closing come from
 * the movements of its opening: the payment forms of the orders and coupons closed in the desk
 * (returns count against), the forms of the liquidations taken in it (payables' against), the supplies (money) and
 * withdrawals (SANGRIA) and the manual cash movements (credit adds money, debit takes it). Saving a
 * closing fills its date and responsible user and closes the opening; deleting it reopens the
 * opening, which is refused while a later opening of the same user exists (unless the closing
 * parameters allow it). Every collaborator is injected through a setter, and its getter throws
 * ConfigurationException when nothing was injected.
 */
package com.ats.venda.model.bo.caixa.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.resulthgestor.model.entity.FechamentoCaixaResulthGestor;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.dao.caixa.FechamentoCaixaDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Pojo lets the same rules serve any FechamentoCaixa subtype; GenericBO keys it by a Long id, and
 * the DAO it holds is used as a FechamentoCaixaDAO for the lookups below.
 */
public class FechamentoCaixaBOImpl<Pojo extends FechamentoCaixa> extends GenericBO<Pojo, Long> implements FechamentoCaixaBO<Pojo> {

	private static final long serialVersionUID = 3870129548266109725L;

	/**
	 * Gives the opening's orders, liquidations and manual cash movements, answers whether a later
	 * opening exists, and closes, reopens or flags the opening.
	 */
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	/**
	 * Lists the supplies and withdrawals of an opening for listaMovimentosFechamento.
	 */
	private SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO;
	/**
	 * Only used for the logged user who becomes the responsible of a closing saved without one.
	 */
	private AcessoService<Permissao> acessoService;

	@Override
	public boolean valida(Pojo pojo) {
		// The duplicate check runs only for a new closing (null id) whose opening is set. Editing
		// an existing closing skips the lookup, and a missing opening is reported by naoNulo alone
		// instead of being passed to buscaFechamentoAbertura. The generic validation runs after
		// these two rules.
		new ValidationDSL()
				.naoNulo("Abertura de caixa", pojo.getAberturaCaixa())
				.falso("Já existe um fechamento para esta abertura de caixa.", pojo.getId() == null && pojo.getAberturaCaixa() != null
						&& buscaFechamentoAbertura(pojo.getAberturaCaixa()) != null)
				.valida();
		return super.valida(pojo);
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Date and responsible are filled only when empty, so saving an existing closing again
		// keeps the first date and user.
		if (pojo.getDataFechamento() == null) {
			pojo.setDataFechamento(new Date());
		}
		if (pojo.getUsuarioResponsavel() == null) {
			pojo.setUsuarioResponsavel(getAcessoService().getUsuario());
		}
		// A null set of values is walked as empty. Each forma gets its back reference to this
		// closing, and both values are read as zero when null and rounded to currency, so the
		// totals later add rounded amounts only.
		for (FormaPagamentoFechamentoCaixa forma : NullUtil.setNotNull(pojo.getValores())) {
			forma.setFechamento(pojo);
			forma.setValorCalculado(BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(forma.getValorCalculado())));
			forma.setValorInformado(BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(forma.getValorInformado())));
		}
		// The generic preparation runs last, after the closing already holds its date, user and
		// rounded values.
		super.preparaGravacao(pojo);
	}

	/**
	 * Gravado o fechamento, a abertura fica fechada.
	 */
	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);
		// Only the insertion closes the opening; this class adds nothing after an alteration, so
		// saving changes to a closing leaves the opening's state as it was.
		getAberturaCaixaBO().fechaCaixa(pojo.getAberturaCaixa());
	}

	/**
	 * Excluído o fechamento, a abertura volta a ficar aberta.
	 */
	@Override
	protected void preparaExclusao(Pojo pojo) {
		// The later-opening check comes first, then the generic preparation, and the opening is
		// reopened last, after that preparation.
		new ValidationDSL()
				.falso("O usuário deste caixa já fez uma abertura de caixa posterior, portanto não será permitido alterar ou excluir este fechamento.",
						getAberturaCaixaBO().existeCaixaPosterior(pojo.getAberturaCaixa()))
				.valida();
		super.preparaExclusao(pojo);
		getAberturaCaixaBO().desfazFechamentoCaixa(pojo.getAberturaCaixa());
	}

	/**
	 * Preenche o valor calculado de cada forma com a soma dos movimentos da abertura.
	 */
	@Override
	public void preencheValoresCalculados(Pojo fechamento) {
		// Amounts are summed per type in an EnumMap. Example: movements DINHEIRO 100.00, DINHEIRO
		// -30.00 (a debit) and CARTAO 50.00 give DINHEIRO 70.00 and CARTAO 50.00.
		Map<TipoFormaPagamentoFechamentoCaixa, BigDecimal> calculados = new EnumMap<TipoFormaPagamentoFechamentoCaixa, BigDecimal>(TipoFormaPagamentoFechamentoCaixa.class);
		for (MovimentoFechamentoCaixa movimento : listaMovimentosFechamento(fechamento.getAberturaCaixa())) {
			BigDecimal valor = calculados.get(movimento.getForma());
			calculados.put(movimento.getForma(), NullUtil.bigDecimalNotNull(valor).add(movimento.getValor()));
		}
		// mapeiaTipos first makes sure the closing has one forma per type, so every type receives
		// a value; a type with no movement gets zero rather than keeping an older calculated
		// value.
		for (FormaPagamentoFechamentoCaixa forma : mapeiaTipos(fechamento).values()) {
			forma.setValorCalculado(BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(calculados.get(forma.getForma()))));
		}
	}

	/**
	 * Garante no fechamento uma forma de cada tipo, com os valores zerados nas que faltarem.
	 */
	@Override
	public Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapeiaTipos(Pojo fechamento) {
		// Changes the closing itself: a null set is replaced by a LinkedHashSet and every type
		// missing from it is added with zero values. Example: a closing holding only DINHEIRO
		// comes out with one forma per enum constant, the DINHEIRO one untouched.
		if (fechamento.getValores() == null) {
			fechamento.setValores(new LinkedHashSet<FormaPagamentoFechamentoCaixa>());
		}
		Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> formas = new EnumMap<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa>(TipoFormaPagamentoFechamentoCaixa.class);
		// If the set holds two formas of the same type, the later one in iteration order is the
		// one mapped, while both stay in the set.
		for (FormaPagamentoFechamentoCaixa forma : fechamento.getValores()) {
			formas.put(forma.getForma(), forma);
		}
		for (TipoFormaPagamentoFechamentoCaixa tipo : TipoFormaPagamentoFechamentoCaixa.values()) {
			if (!formas.containsKey(tipo)) {
				FormaPagamentoFechamentoCaixa forma = new FormaPagamentoFechamentoCaixa();
				forma.setFechamento(fechamento);
				forma.setForma(tipo);
				forma.setValorCalculado(BigDecimalUtil.ZERO);
				forma.setValorInformado(BigDecimalUtil.ZERO);
				fechamento.getValores().add(forma);
				formas.put(tipo, forma);
			}
		}
		return formas;
	}

	@Override
	public List<MovimentoFechamentoCaixa> listaMovimentosFechamento(AberturaCaixa abertura) {
		// A null opening gives an empty list, so preencheValoresCalculados then sets every
		// calculated value to zero.
		List<MovimentoFechamentoCaixa> movimentos = new ArrayList<MovimentoFechamentoCaixa>();
		if (abertura == null) {
			return movimentos;
		}
		for (DoctoPedidoDevolucao pedido : NullUtil.listNotNull(getAberturaCaixaBO().pedidos(abertura))) {
			// Orders without an encerramento have no payment forms to count and are skipped.
			if (pedido.getEncerramento() == null) {
				continue;
			}
			// A return is recognised by the real class behind the deproxied order, and its amounts
			// enter negative. Example: a return refunded 20.00 by card adds CARTAO -20.00,
			// described as Devolução followed by its code.
			boolean devolucao = PersistentUtil.deproxy(pedido, Object.class) instanceof PedidoDevolucaoEstoque;
			String descricao = (devolucao ? "Devolução " : "Pedido ") + NullUtil.stringNotNull(pedido.getCodigoPedido());
			for (FormaPagamentoPedido forma : NullUtil.setNotNull(pedido.getEncerramento().getFormasPagamento())) {
				// A null value counts as zero; the double is rounded to currency before it becomes
				// a movement.
				BigDecimal valor = BigDecimalUtil.currency(NullUtil.doubleNotNull(forma.getValor()));
				adiciona(movimentos, tipoForma(forma), descricao, devolucao ? valor.negate() : valor);
			}
		}
		for (LiquidacaoDocumento liquidacao : NullUtil.collectionNotNull(getAberturaCaixaBO().liquidacoes(abertura))) {
			String descricao = "Liquidação " + NullUtil.stringNotNull(liquidacao.getNumeroLiquidacao());
			// Whether a liquidation pays or receives is decided by the document of its first
			// movement only. A DocumentoPagar makes every form negative; anything else, a
			// liquidation without movements included, stays positive. Example: paying a 40.00 bill
			// in cash adds DINHEIRO -40.00.
			boolean pagamento = !NullUtil.isEmpty(liquidacao.getMovimentos())
					&& PersistentUtil.deproxy(liquidacao.getMovimentos().iterator().next().getDocumento(), Object.class) instanceof DocumentoPagar;
			for (FormaLiquidacao forma : NullUtil.collectionNotNull(liquidacao.getFormasLiquidacao())) {
				BigDecimal valor = BigDecimalUtil.currency(NullUtil.doubleNotNull(forma.getValor()));
				adiciona(movimentos, tipoForma(forma), descricao, pagamento ? valor.negate() : valor);
			}
		}
		for (SangriaSuprimentoCaixa sangriaSuprimento : NullUtil.listNotNull(getSangriaSuprimentoCaixaBO().lista(abertura))) {
			// Any type other than SANGRIA is taken as a supply and counted as DINHEIRO. A
			// withdrawal keeps its positive value under SANGRIA, and it is soma that subtracts it
			// from the totals.
			if (sangriaSuprimento.getTipoMovimento() == TipoSangriaSuprimentoCaixa.SANGRIA) {
				adiciona(movimentos, TipoFormaPagamentoFechamentoCaixa.SANGRIA, "Sangria: " + NullUtil.stringNotNull(sangriaSuprimento.getMotivo()),
						NullUtil.bigDecimalNotNull(sangriaSuprimento.getValor()));
			} else {
				adiciona(movimentos, TipoFormaPagamentoFechamentoCaixa.DINHEIRO, "Suprimento: " + NullUtil.stringNotNull(sangriaSuprimento.getMotivo()),
						NullUtil.bigDecimalNotNull(sangriaSuprimento.getValor()));
			}
		}
		for (MovimentoCaixa movimento : NullUtil.collectionNotNull(getAberturaCaixaBO().movimentosAvulsos(abertura))) {
			// Manual movements all count as DINHEIRO. Only the debit marker negates the value, and
			// because equals is called on the constant, a null debitoCredito counts as a credit.
			BigDecimal valor = BigDecimalUtil.currency(NullUtil.doubleNotNull(movimento.getValorMovimento()));
			adiciona(movimentos, TipoFormaPagamentoFechamentoCaixa.DINHEIRO, NullUtil.stringNotNull(movimento.getHistorico()),
					ContaCaixa.DEBCRED_DEBITO.equals(movimento.getDebitoCredito()) ? valor.negate() : valor);
		}
		return movimentos;
	}

	/**
	 * Movements are never merged here: the same type can appear many times, one line per payment
	 * form, and the lines are added up in preencheValoresCalculados.
	 */
	private void adiciona(List<MovimentoFechamentoCaixa> movimentos, TipoFormaPagamentoFechamentoCaixa forma, String descricao, BigDecimal valor) {
		MovimentoFechamentoCaixa movimento = new MovimentoFechamentoCaixa();
		movimento.setForma(forma);
		movimento.setDescricao(descricao);
		movimento.setValor(valor);
		movimentos.add(movimento);
	}

	/**
	 * @return o tipo de forma do fechamento pelo tipo do pagamento do pedido (dinheiro quando não
	 *         for de nenhum outro)
	 */
	private TipoFormaPagamentoFechamentoCaixa tipoForma(FormaPagamentoPedido forma) {
		// The first matching subclass wins, tested on the deproxied object; any other kind of
		// payment, a plain FormaPagamentoPedido included, falls back to DINHEIRO.
		Object real = PersistentUtil.deproxy(forma, FormaPagamentoPedido.class);
		if (real instanceof PagamentoPedidoCheque) {
			return TipoFormaPagamentoFechamentoCaixa.CHEQUE;
		} else if (real instanceof PagamentoPedidoCartao) {
			return TipoFormaPagamentoFechamentoCaixa.CARTAO;
		} else if (real instanceof PagamentoPedidoConvenio) {
			return TipoFormaPagamentoFechamentoCaixa.CONVENIO;
		} else if (real instanceof PagamentoPedidoCredito) {
			return TipoFormaPagamentoFechamentoCaixa.CREDITO;
		} else if (real instanceof PagamentoPedidoDeposito) {
			return TipoFormaPagamentoFechamentoCaixa.DEPOSITO;
		} else if (real instanceof PagamentoPedidoFinanciamento) {
			return TipoFormaPagamentoFechamentoCaixa.FINANCIAMENTO;
		} else if (real instanceof PagamentoPedidoReceber) {
			return TipoFormaPagamentoFechamentoCaixa.RECEBER;
		} else if (real instanceof PagamentoPedidoTroca) {
			return TipoFormaPagamentoFechamentoCaixa.TROCA;
		}
		return TipoFormaPagamentoFechamentoCaixa.DINHEIRO;
	}

	/**
	 * @return o tipo de forma do fechamento pela integração da forma de pagamento da liquidação
	 */
	private TipoFormaPagamentoFechamentoCaixa tipoForma(FormaLiquidacao forma) {
		FormaPagamento pagamento = forma.getFormaPagamento();
		// Cheques attached to the form, or a pre-dated cheque flag, make it CHEQUE before any
		// other flag is read; otherwise the first true flag among card, agreement, credit and bank
		// decides. A null payment form without cheques ends as DINHEIRO. Liquidations never map to
		// TROCA, FINANCIAMENTO or RECEBER.
		if (!NullUtil.isEmpty(forma.getCheques()) || (pagamento != null && NullUtil.booleanNotNull(pagamento.getIntegraChPreDatado()))) {
			return TipoFormaPagamentoFechamentoCaixa.CHEQUE;
		}
		if (pagamento != null) {
			if (NullUtil.booleanNotNull(pagamento.getIntegraCartaoFinanceira())) {
				return TipoFormaPagamentoFechamentoCaixa.CARTAO;
			} else if (NullUtil.booleanNotNull(pagamento.getIntegraConvenio())) {
				return TipoFormaPagamentoFechamentoCaixa.CONVENIO;
			} else if (NullUtil.booleanNotNull(pagamento.getIntegraCredito())) {
				return TipoFormaPagamentoFechamentoCaixa.CREDITO;
			} else if (NullUtil.booleanNotNull(pagamento.getIntegraBanco())) {
				return TipoFormaPagamentoFechamentoCaixa.DEPOSITO;
			}
		}
		return TipoFormaPagamentoFechamentoCaixa.DINHEIRO;
	}

	@Override
	public List<Pojo> listaControleCaixa(ControleCaixaFilter filtro) {
		return getFechamentoCaixaDAO().listaControleCaixa(filtro);
	}

	@Override
	public Pojo buscaFechamentoAbertura(AberturaCaixa abertura) {
		return getFechamentoCaixaDAO().buscaFechamentoAbertura(abertura);
	}

	/**
	 * @return a soma dos valores informados, com as sangrias subtraídas
	 */
	@Override
	public BigDecimal calculaTotalInformado(Pojo fechamento) {
		// Example: informed DINHEIRO 100.00, CARTAO 50.00 and SANGRIA 30.00 give a total of
		// 120.00.
		BigDecimal total = BigDecimal.ZERO;
		for (FormaPagamentoFechamentoCaixa forma : NullUtil.setNotNull(fechamento.getValores())) {
			total = soma(total, forma, forma.getValorInformado());
		}
		return BigDecimalUtil.currency(total);
	}

	/**
	 * @return a soma dos valores calculados, com as sangrias subtraídas
	 */
	@Override
	public BigDecimal calculaTotalCalculado(Pojo fechamento) {
		// Applies the same rule as calculaTotalInformado to the calculated values, so the two
		// totals are comparable.
		BigDecimal total = BigDecimal.ZERO;
		for (FormaPagamentoFechamentoCaixa forma : NullUtil.setNotNull(fechamento.getValores())) {
			total = soma(total, forma, forma.getValorCalculado());
		}
		return BigDecimalUtil.currency(total);
	}

	private BigDecimal soma(BigDecimal total, FormaPagamentoFechamentoCaixa forma, BigDecimal valor) {
		// Only SANGRIA is subtracted, since listaMovimentosFechamento stores withdrawals as
		// positive amounts; a null value counts as zero.
		if (forma.getForma() == TipoFormaPagamentoFechamentoCaixa.SANGRIA) {
			return total.subtract(NullUtil.bigDecimalNotNull(valor));
		}
		return total.add(NullUtil.bigDecimalNotNull(valor));
	}

	@Override
	public Pojo proximoFechamento(Pojo fechamento) {
		return getFechamentoCaixaDAO().proximoFechamento(fechamento);
	}

	@Override
	public List<FechamentoCaixaResulthGestor> buscaFechamentoResulthGestor(Date dataInicial) {
		return getFechamentoCaixaDAO().buscaFechamentoResulthGestor(dataInicial);
	}

	@Override
	public Pojo buscaFechamentoCaixaVenda(Usuario usuario, Filial filial, Date dataInicio, Date dataFim) {
		return getFechamentoCaixaDAO().buscaFechamentoCaixaVenda(usuario, filial, dataInicio, dataFim);
	}

	/**
	 * Marca a abertura do fechamento como tendo vendas ainda pendentes de envio pelo ECF.
	 */
	@Override
	public void marcaFechamentoComoFechadoComPendencias(Pojo fechamento) {
		// A closing without an opening is left alone. Otherwise the flag is set on the object in
		// memory before the opening BO is asked to mark its sales.
		AberturaCaixa abertura = fechamento.getAberturaCaixa();
		if (abertura != null) {
			abertura.setPossuiVendasPendenteECF(true);
			getAberturaCaixaBO().marcaVendasComoPendenteECF(abertura);
		}
	}

	@SuppressWarnings("unchecked")
	private FechamentoCaixaDAO<Pojo> getFechamentoCaixaDAO() {
		// Unchecked cast: a DAO that is not a FechamentoCaixaDAO makes this throw
		// ClassCastException on the first lookup.
		return (FechamentoCaixaDAO<Pojo>) getDao();
	}

	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		// The check runs on each call, so a missing collaborator surfaces when it is first used,
		// not when the BO is built.
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("BO de abertura de caixa não informado.");
		}
		return aberturaCaixaBO;
	}

	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

	public SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> getSangriaSuprimentoCaixaBO() {
		if (sangriaSuprimentoCaixaBO == null) {
			throw new ConfigurationException("BO de sangria e suprimento de caixa não informado.");
		}
		return sangriaSuprimentoCaixaBO;
	}

	public void setSangriaSuprimentoCaixaBO(SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO) {
		this.sangriaSuprimentoCaixaBO = sangriaSuprimentoCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
