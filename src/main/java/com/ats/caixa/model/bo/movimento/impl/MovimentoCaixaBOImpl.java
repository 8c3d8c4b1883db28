/*
 * Business rules of the cash movements over a MovimentoCaixaDAO. A movement takes its debit or
 * credit side from its cash account, the moment it is recorded, and the session's user and filial
 * when missing. Every movement moves the daily balance of its filial and sub cash box
 * (SaldoDiarioCaixaBO) from its day on: a credit adds its value and a debit takes it out.
 * Deleting a movement undoes its effect, and changing one undoes the stored values before the new
 * ones apply. The queries come from the DAO.
 */
package com.ats.caixa.model.bo.movimento.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.dao.MovimentoCaixaDAO;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Its three collaborators are injected through setters, and each getter throws
 * ConfigurationException while its field is unset, so a missing collaborator shows up only when a
 * method first needs it.
 */
public class MovimentoCaixaBOImpl<Pojo extends MovimentoCaixa> extends GenericBO<Pojo, Long> implements MovimentoCaixaBO<Pojo> {

	private static final long serialVersionUID = -3386542946337226271L;

	/**
	 * Supplies the session's filial and user that preencheDefaults puts on a movement that has
	 * none.
	 */
	private AcessoService<Permissao> acessoService;
	/**
	 * The account is reloaded through this BO so the debit or credit side comes from the stored
	 * account, not from whatever copy the movement carries.
	 */
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private SaldoDiarioCaixaBO<SaldoDiarioCaixa> saldoDiarioCaixaBO;

	/**
	 * Only fields that are null are filled, so values the caller set are kept; a null pojo returns
	 * null without reaching super.preencheDefaults.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo == null) {
			return null;
		}
		if (pojo.getContaCaixa() != null) {
			// If the account is not found, debitoCredito stays as the caller gave it.
			ContaCaixa conta = getContaCaixaBO().busca(pojo.getContaCaixa());
			if (conta != null) {
				pojo.setDebitoCredito(conta.getDebitoCredito());
			}
		}
		if (pojo.getDataHoraMovimento() == null) {
			pojo.setDataHoraMovimento(new Date());
		}
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		if (pojo.getLancamentoAvulso() == null) {
			pojo.setLancamentoAvulso(false);
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);
		// Runs only after the insert succeeded. For example, a credit of 150.00 on day D adds
		// 150.00 to the balance of D and of every later day of that filial and sub cash box; a
		// debit of 150.00 takes it out.
		getSaldoDiarioCaixaBO().reprocessaSaldo(valorComSinal(pojo.getDebitoCredito(), pojo.getValorMovimento()),
				pojo.getDataMovimento(), pojo.getFilial(), pojo.getSubCaixa());
	}

	/**
	 * Reads the stored values of the movement, outside the session's pending changes, to undo
	 * their effect on the daily balances before the new values apply.
	 */
	@Override
	public void altera(Pojo pojo) {
		MovimentoCaixa gravado = null;
		// A movement without an id has nothing stored to undo, so only the new value is posted
		// below.
		if (pojo.getId() != null) {
			// The pojo is detached first so the lookup by key reads the row from the database
			// instead of returning this same instance with its new values.
			getDao().desanexa(pojo);
			gravado = getDao().buscaPelaChave(pojo.getId());
			// gravado is detached as well, so the save of pojo does not touch it and it keeps the
			// old values for the undo.
			getDao().desanexa(gravado);
		}
		super.altera(pojo);
		if (gravado != null) {
			// Undo comes before the new posting. Example: a debit of 100 on day 1 changed to a
			// credit of 80 on day 3 first adds 100 from day 1, then adds 80 from day 3; days 1 and
			// 2 end 100 higher than before and day 3 onward 180 higher.
			getSaldoDiarioCaixaBO().reprocessaSaldo(-valorComSinal(gravado.getDebitoCredito(), gravado.getValorMovimento()),
					gravado.getDataMovimento(), gravado.getFilial(), gravado.getSubCaixa());
		}
		getSaldoDiarioCaixaBO().reprocessaSaldo(valorComSinal(pojo.getDebitoCredito(), pojo.getValorMovimento()),
				pojo.getDataMovimento(), pojo.getFilial(), pojo.getSubCaixa());
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// The stored row must be read before deletion because it cannot be read afterwards; when
		// there is no id or no row, the given pojo's values are used instead.
		Pojo gravado = pojo.getId() == null ? null : getDao().buscaPelaChave(pojo.getId());
		MovimentoCaixa movimento = gravado == null ? pojo : gravado;
		boolean excluido = super.exclui(pojo);
		// Balances change only when super reports the row deleted; deleting a credit of 50 then
		// takes 50 out of its day and every later day.
		if (excluido) {
			getSaldoDiarioCaixaBO().reprocessaSaldo(-valorComSinal(movimento.getDebitoCredito(), movimento.getValorMovimento()),
					movimento.getDataMovimento(), movimento.getFilial(), movimento.getSubCaixa());
		}
		return excluido;
	}

	/**
	 * The value as it moves the cash: positive for a credit, negative for a debit.
	 */
	private Double valorComSinal(String debitoCredito, Double valor) {
		// A null value counts as 0, which posts nothing.
		double absoluto = NullUtil.doubleNotNull(valor);
		// Any side other than "C", including "D" or null, is treated as a debit: ("D", 30.0) gives
		// -30.0 and ("C", 30.0) gives 30.0.
		return ContaCaixa.DEBCRED_CREDITO.equals(debitoCredito) ? absoluto : -absoluto;
	}

	@Override
	public Collection<Pojo> buscaMovimentos(Filial filial, SubCaixa subCaixa, Date dataInicio, Date dataFim) {
		return getMovimentoCaixaDAO().buscaMovimentos(filial, subCaixa, dataInicio, dataFim);
	}

	@Override
	public double buscaSaldoCaixaDoDia(Date data, Filial[] filiais) {
		// A null total from the DAO, as when no movement matches, becomes 0.
		return NullUtil.doubleNotNull(getMovimentoCaixaDAO().totalMovimentosCaixa(data, filiais));
	}

	@Override
	public double buscaSaldoCaixaDoDiaSubCaixa(Date data, Filial[] filiais, SubCaixa[] subCaixas) {
		return getMovimentoCaixaDAO().buscaSaldoCaixaDoDiaSubCaixa(data, filiais, subCaixas);
	}

	@Override
	public Boolean movimentoCaixaJaUtilizado(MovimentoCaixa movimento) {
		// An unsaved movement cannot be in use, so false is returned without querying.
		if (movimento == null || movimento.getId() == null) {
			return false;
		}
		return getMovimentoCaixaDAO().verificaMovimentoCaixaJaUtilizado(movimento);
	}

	@Override
	public Boolean exiteMovimentosSubCaixa(Filial filial, SubCaixa subCaixa) {
		return getMovimentoCaixaDAO().exiteMovimentosSubCaixa(filial, subCaixa);
	}

	@Override
	public Collection<Pojo> buscaMovimentosPorNumDocOrig(String numeroDocOrigem) {
		return getMovimentoCaixaDAO().buscaMovimentosPorNumDocOrig(numeroDocOrigem);
	}

	@Override
	public List<MovimentoCaixa> buscaMovimentosAvulsosAberturaCaixa(Long aberturaCaixaId) {
		return getMovimentoCaixaDAO().buscaMovimentosAvulsosAberturaCaixa(aberturaCaixaId);
	}

	@Override
	public List<MovimentoCaixa> buscaMovimentosAvulsosFilial(Filial[] filiais, Date dataInicial, Date dataFinal) {
		return getMovimentoCaixaDAO().buscaMovimentosAvulsosFilial(filiais, dataInicial, dataFinal);
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter) {
		return getMovimentoCaixaDAO().buscaMovimentosSaldoGeralContas(filter);
	}

	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa) {
		return getMovimentoCaixaDAO().buscaDespesasReceitasContasCaixas(periodo, filial, contasCaixa);
	}

	/**
	 * The DAO given to GenericBO must implement MovimentoCaixaDAO, or every query method of this
	 * class fails with a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	protected MovimentoCaixaDAO<Pojo> getMovimentoCaixaDAO() {
		return (MovimentoCaixaDAO<Pojo>) getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O acessoService não foi configurado corretamente");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) {
			throw new ConfigurationException("O BO de contas caixa não foi configurado corretamente.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	/**
	 * Used by inclusion, change and deletion, so none of them can run until this BO is set.
	 */
	public SaldoDiarioCaixaBO<SaldoDiarioCaixa> getSaldoDiarioCaixaBO() {
		if (saldoDiarioCaixaBO == null) {
			throw new ConfigurationException("O BO de saldos diários de caixa não foi configurado.");
		}
		return saldoDiarioCaixaBO;
	}

	public void setSaldoDiarioCaixaBO(SaldoDiarioCaixaBO<SaldoDiarioCaixa> saldoDiarioCaixaBO) {
		this.saldoDiarioCaixaBO = saldoDiarioCaixaBO;
	}
}
