/*
 * Business rules of the deposits of received cheques over a DepositoChequeDAO. A deposit takes the
 * session's user and filial and the sum of its cheques as its value. Recording it records its cash
 * movement first (through the cash BO, so the daily balance follows), saves the deposit with its
 * bank movements in cascade, recomputes the account balance from their day, and marks each cheque
 * as deposited (QUITADO) in this deposit. Deleting it puts the cheques back in hand (ABERTO) and
 * removes the cash movement. A reversal (estornaCheques) gives each marked cheque the situation
 * of its return reason with an occurrence, and each deposit a debit movement of the reversed value
 * on its account, tied to the deposit's movements, with a cash movement when a cash account is
 * given.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.dao.DepositoChequeDAO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.bo.DepositoChequeBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.DepositoChequeMovBanco;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.OcorrenciaCheque;
import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;
import com.ats.banco.model.pojo.enumeration.MotivoDevolucao;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class DepositoChequeBOImpl<Pojo extends DepositoCheque> extends GenericBO<Pojo, Long> implements DepositoChequeBO<Pojo> {

	private static final long serialVersionUID = 8872041966052950330L;

	/**
	 * These services are injected by setter; each getter throws a ConfigurationException while its
	 * service is unset, so a missing one fails on first use with its own message.
	 */
	private AcessoService<Permissao> acessoService;
	private ParametroBanco parametroBanco;
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo == null) {
			return null;
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		// The deposit value is recomputed from its cheques on every call and replaces any value
		// set before, so a deposit with an empty list of cheques gets 0. Example: cheques of
		// 100.00 and 250.50 give 350.50.
		double total = 0;
		for (ChequeRecebido cheque : NullUtil.collectionNotNull(pojo.getChequesRecebidos())) {
			total += NullUtil.doubleNotNull(cheque.getValorCheque());
		}
		pojo.setValorDeposito(total);
		return super.preencheDefaults(pojo);
	}

	/**
	 * Nor the saved deposit's cheques, bank movement relation and cash movement: the next deposit
	 * makes its own.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo = super.limpa(pojo);
		pojo.setChequesRecebidos(null);
		pojo.setDepositoChequeMovBanco(null);
		pojo.setMovimentoCaixa(null);
		return pojo;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
		// Only an existing deposit can have stored cheques that the user took out of it; they are
		// freed before the save so they go back among the open cheques.
		if (pojo.getId() != null) {
			liberaChequesRemovidos(pojo);
		}
		MovimentoCaixa caixa = pojo.getMovimentoCaixa();
		// A new cash movement is recorded through the cash BO before the deposit is saved, so the
		// deposit references a stored movement; one that already has an id is not recorded again.
		if (caixa != null && caixa.getId() == null) {
			getMovimentoCaixaBO().inclui(caixa);
		}
	}

	/**
	 * Puts back in hand (ABERTO) the stored cheques of the deposit that are no longer in it.
	 */
	private void liberaChequesRemovidos(Pojo pojo) {
		// The stored version is reloaded to compare with the edited one; if it cannot be found, no
		// cheque is freed.
		Pojo gravado = buscaPeloId(pojo.getId());
		if (gravado == null) {
			return;
		}
		// Kept cheques are matched by id: a stored cheque whose id is not among the edited
		// deposit's cheques loses its link to the deposit and goes back to ABERTO.
		Collection<Object> mantidos = new ArrayList<Object>();
		for (ChequeRecebido cheque : NullUtil.collectionNotNull(pojo.getChequesRecebidos())) {
			mantidos.add(cheque.getId());
		}
		for (ChequeRecebido cheque : NullUtil.collectionNotNull(gravado.getChequesRecebidos())) {
			if (!mantidos.contains(cheque.getId())) {
				cheque.setDepositoCheque(null);
				cheque.setSituacao(SituacaoCheque.ABERTO);
				getChequeRecebidoBO().altera(cheque);
			}
		}
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);
		// Marking runs after the save, when the deposit is stored and its cheques can reference
		// it.
		marcaCheques(pojo);
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);
		// The same marking runs after an update, so cheques added while editing also become
		// QUITADO; the removed ones were freed in preparaGravacao.
		marcaCheques(pojo);
	}

	/**
	 * Ties each cheque to the deposit as deposited and recomputes the balance of the deposit's
	 * account.
	 */
	private void marcaCheques(Pojo pojo) {
		for (ChequeRecebido cheque : NullUtil.collectionNotNull(pojo.getChequesRecebidos())) {
			cheque.setDepositoCheque(pojo);
			cheque.setSituacao(SituacaoCheque.QUITADO);
			getChequeRecebidoBO().altera(cheque);
		}
		// Runs after every cheque is updated; a deposit without a bank-movement relation
		// recomputes nothing.
		reprocessaMovimentos(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Works on the stored deposit, not on the argument, so the cheques freed are the ones
		// recorded for it; an unknown id returns false and changes nothing.
		Pojo deposito = buscaPeloId(pojo.getId());
		if (deposito == null) {
			return false;
		}
		for (ChequeRecebido cheque : NullUtil.collectionNotNull(deposito.getChequesRecebidos())) {
			cheque.setDepositoCheque(null);
			cheque.setSituacao(SituacaoCheque.ABERTO);
			getChequeRecebidoBO().altera(cheque);
		}
		MovimentoCaixa caixa = deposito.getMovimentoCaixa();
		// The cash movement is unlinked before the deposit is deleted and removed only afterwards,
		// so the deposit no longer references it when each is deleted.
		deposito.setMovimentoCaixa(null);
		// The bank movements are copied into a new list before the delete, so the balances can
		// still be recomputed from them after the delete.
		Collection<MovimentoBancario> movimentos = deposito.getDepositoChequeMovBanco() == null ? null
				: new ArrayList<MovimentoBancario>(NullUtil.collectionNotNull(deposito.getDepositoChequeMovBanco().getMovimentos()));
		boolean excluido = super.exclui(deposito);
		if (caixa != null) {
			getMovimentoCaixaBO().exclui(caixa);
		}
		for (MovimentoBancario movimento : NullUtil.collectionNotNull(movimentos)) {
			// Recomputes the account balance starting from each movement the deposit had.
			getMovimentoBancarioBO().reprocessaSaldo(movimento);
		}
		return excluido;
	}

	private void reprocessaMovimentos(Pojo pojo) {
		if (pojo.getDepositoChequeMovBanco() != null) {
			for (MovimentoBancario movimento : NullUtil.collectionNotNull(pojo.getDepositoChequeMovBanco().getMovimentos())) {
				getMovimentoBancarioBO().reprocessaSaldo(movimento);
			}
		}
	}

	@Override
	public Collection<Pojo> buscaDepositos(EstornoDepositoChequeFilter filtro) {
		return getDepositoChequeDAO().buscaDepositos(filtro);
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovBancarioDepChequeSaldoGeralContas(SaldoGeralContasFilter filter) {
		return getDepositoChequeDAO().buscaMovBancarioDepChequeSaldoGeralContas(filter);
	}

	@Override
	public void estornaCheques(Map<Long, Collection<ChequeRecebidoAux>> estornos) {
		new ValidationDSL()
				.verdadeiro("O tipo de lançamento padrão para estorno de depósitos de cheques não foi configurado. "
						+ "Realize a configuração no menu Utilitários/Tesouraria/Parâmetros de tesouraria.",
						getParametroBanco().getTipoLancEstCheques() != null)
				.valida();
		// One date, the session's access date, is used for every occurrence and movement of this
		// reversal.
		Date data = getAcessoService().getDataAcesso();
		for (Map.Entry<Long, Collection<ChequeRecebidoAux>> estorno : estornos.entrySet()) {
			Pojo deposito = buscaPeloId(estorno.getKey());
			// A deposit id that no longer exists, or an entry with no cheques, is skipped without
			// error.
			if (deposito == null || NullUtil.isEmpty(estorno.getValue())) {
				continue;
			}
			double total = 0;
			ChequeRecebidoAux dados = null;
			for (ChequeRecebidoAux aux : estorno.getValue()) {
				// Only cheques given a return reason are reversed; the others stay as deposited.
				if (aux.getMotivoDevolucaoAux() == null) {
					continue;
				}
				ChequeRecebido cheque = getChequeRecebidoBO().buscaPeloId(aux.getId());
				if (cheque == null) {
					continue;
				}
				estornaCheque(cheque, aux, data);
				// total sums the values of the cheques actually reversed, and dados keeps the last
				// of them, whose cash account, sub-cash and cost centre are used for the deposit's
				// movements. Example: cheques of 100.00 and 40.00 reversed, plus a third without a
				// reason, give one debit of 140.00.
				total += NullUtil.doubleNotNull(cheque.getValorCheque());
				dados = aux;
			}
			// If no cheque of the deposit was reversed, no movement is generated for it.
			if (dados != null) {
				geraMovimentosEstorno(deposito, dados, total, data);
			}
		}
	}

	/**
	 * Gives the cheque the situation of the return reason and registers the occurrence.
	 */
	private void estornaCheque(ChequeRecebido cheque, ChequeRecebidoAux aux, Date data) {
		MotivoDevolucao motivo = aux.getMotivoDevolucaoAux();
		OcorrenciaCheque ocorrencia = new OcorrenciaCheque();
		ocorrencia.setChequeRecebido(cheque);
		ocorrencia.setDataOcorrencia(data);
		ocorrencia.setUsuario(getAcessoService().getUsuario());
		ocorrencia.setMotivoDevolucao(motivo);
		ocorrencia.setAlinea(aux.getAlinea());
		// The previous situation is read before the cheque is changed below, so the occurrence
		// records the situation the cheque had before the reversal.
		ocorrencia.setSituacaoAnterior(cheque.getSituacao());
		ocorrencia.setSituacao(motivo.getSituacao());
		if (cheque.getOcorrenciaCheque() == null) {
			cheque.setOcorrenciaCheque(new ArrayList<OcorrenciaCheque>());
		}
		cheque.getOcorrenciaCheque().add(ocorrencia);

		String descricao = EnumUtil.descreve(motivo);
		// The reason text is the enum description, followed by " - alínea " and the alinea when
		// one is given.
		cheque.setMotivoDevolucao(aux.getAlinea() == null ? descricao : descricao + " - alínea " + aux.getAlinea());
		cheque.setSituacao(motivo.getSituacao());
		getChequeRecebidoBO().altera(cheque);
	}

	/**
	 * Debit movement of the reversed value on the deposit's account, with its cash movement and
	 * cost centre when given.
	 */
	@SuppressWarnings("unchecked")
	private void geraMovimentosEstorno(Pojo deposito, ChequeRecebidoAux dados, double total, Date data) {
		MovimentoBancario movimento = new MovimentoBancario();
		// One debit on the deposit's account and filial, on the reversal date, for the whole
		// reversed total, with the reversal launch type from the bank parameters.
		movimento.setContaBancaria(deposito.getConta());
		movimento.setFilial(deposito.getFilial());
		movimento.setDataMovimento(data);
		movimento.setValorMovimento(total);
		movimento.setTipoLancamentoBanco(getParametroBanco().getTipoLancEstCheques());
		movimento.setDebitoCredito(TipoDebCred.DEBITO);
		movimento.setLancamentoAvulso(false);
		HistoricoBancario historico = new HistoricoBancario();
		// The history names the deposit's date, and the same text goes to the cash movement.
		historico.setHistorico("Estorno de cheques do depósito de " + DateUtil.dataParaString(deposito.getDataDeposito()));
		movimento.setHistoricoBancario(historico);
		if (dados.getCentroCusto() != null) {
			// A single apportionment gives the whole total, at 100%, to the given cost centre.
			RateioCentroCusto rateio = new RateioCentroCusto();
			rateio.setCentroCusto(dados.getCentroCusto());
			rateio.setValor(BigDecimal.valueOf(total));
			rateio.setPercentual(BigDecimal.valueOf(100));
			movimento.setRateioCentroCusto(new ArrayList<RateioCentroCusto>());
			movimento.getRateioCentroCusto().add(rateio);
		}
		if (dados.getContaCaixa() != null) {
			MovimentoCaixa caixa = new MovimentoCaixa();
			caixa.setContaCaixa(dados.getContaCaixa());
			caixa.setSubCaixa(dados.getSubCaixa());
			caixa.setFilial(deposito.getFilial());
			caixa.setDataMovimento(data);
			caixa.setValorMovimento(total);
			caixa.setHistorico(historico.getHistorico());
			caixa.setLancamentoAvulso(false);
			// The cash movement is recorded through the cash BO before the bank movement, so the
			// bank movement references a stored one.
			getMovimentoCaixaBO().inclui(caixa);
			movimento.setMovimentoCaixa(caixa);
			movimento.setContaCaixa(dados.getContaCaixa());
		}
		DepositoChequeMovBanco relacao = deposito.getDepositoChequeMovBanco();
		// Tied to the deposit's bank-movement relation; with no relation the movement is still
		// recorded, just untied.
		movimento.setRelacao(relacao);
		getMovimentoBancarioBO().inclui(movimento);
		if (relacao != null && relacao.getMovimentos() != null) {
			// Added to the relation's list after it is recorded, so a later balance recomputation
			// or deletion of the deposit sees it too; a null list is left as it is.
			relacao.getMovimentos().add(movimento);
		}
	}

	@SuppressWarnings("unchecked")
	protected DepositoChequeDAO<Pojo> getDepositoChequeDAO() {
		// Cast of the generic DAO: the DAO configured here must be a DepositoChequeDAO for the
		// deposit queries.
		return (DepositoChequeDAO<Pojo>) getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O serviço de acesso não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroBanco getParametroBanco() {
		if (parametroBanco == null) {
			throw new ConfigurationException("O parâmetro de bancos não foi configurado corretamente.");
		}
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
	}

	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if (chequeRecebidoBO == null) {
			throw new ConfigurationException("O BO de cheques recebidos não foi configurado.");
		}
		return chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("O BO de movimentos bancários não foi configurado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("O BO de movimento de caixa não foi configurado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}
}
