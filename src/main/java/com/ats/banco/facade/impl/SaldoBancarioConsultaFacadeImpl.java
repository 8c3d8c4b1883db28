/*
 * Query facade of the bank balances: one row per bank account of the filter (every registered
 * account when none) with bank, agency, account number and the balance at the filter's date,
 * counting the movements the filter's conciliation choice says, and the total of the balances.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.SaldoBancarioConsultaFacade;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.impl.ResultFilterImpl;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not a framework facade subclass, and no traduz is applied, so exceptions from the BOs and
 * getters reach the caller unchanged.
 */
public class SaldoBancarioConsultaFacadeImpl<Filtro extends SaldoBancarioFilter, Campo extends ModeloCampo>
		implements SaldoBancarioConsultaFacade<Filtro, Campo>, Serializable {

	private static final long serialVersionUID = -4211364373318359937L;

	/**
	 * Key of the balance total in the result's totals.
	 */
	public static final Long TOTAL_SALDO = 0L;

	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;

	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro) {
		// A missing date is set to the current date on the caller's own filter, so the caller sees
		// that date afterwards.
		if (filtro.getDataSaldo() == null) {
			filtro.setDataSaldo(DateUtil.getDataAtual());
		}
		// A null or empty account array means every account returned by buscaTodos.
		Collection<ContaBancaria> contas = NullUtil.isEmpty(filtro.getContaBancarias())
				? getContaBancariaBO().buscaTodos() : Arrays.asList(filtro.getContaBancarias());
		List<Object[]> dados = new ArrayList<Object[]>();
		double total = 0;
		for (ContaBancaria conta : NullUtil.collectionNotNull(contas)) {
			// A new base SaldoBancarioFilter is made per account, carrying date, filiais and
			// conciliation choice with just this one account, so each BO call returns that
			// account's balance alone. Fields only a Filtro subclass adds are not copied.
			SaldoBancarioFilter porConta = new SaldoBancarioFilter();
			porConta.setDataSaldo(filtro.getDataSaldo());
			porConta.setFiliais(filtro.getFiliais());
			porConta.setConciliado(filtro.getConciliado());
			porConta.setContaBancarias(new ContaBancaria[] { conta });
			double saldo = getMovimentoBancarioBO().buscaSaldoDoDia(porConta);
			// The total adds the per-account balances. For example, 100.0 and -30.0 give 70.0.
			total += saldo;
			// The bank name is null when the account has no agency or the agency has no bank; the
			// agency code is null only when there is no agency.
			String banco = conta.getAgenciaBancaria() == null || conta.getAgenciaBancaria().getBanco() == null ? null
					: conta.getAgenciaBancaria().getBanco().getNome();
			String agencia = conta.getAgenciaBancaria() == null ? null : conta.getAgenciaBancaria().getCodigo();
			// Column order bank, agency, number, balance gives the indexes 0 to 3 that idOrdem
			// selects when sorting.
			dados.add(new Object[] { banco, agencia, conta.getNumero(), saldo });
		}
		Map<Long, Double> totais = new HashMap<Long, Double>();
		totais.put(TOTAL_SALDO, total);
		ResultFilter<Campo> resultado = new ResultFilterImpl<Campo>();
		// The record count is the number of accounts, and the field list is left empty.
		resultado.setDados(new ArrayList<Object[]>(dados));
		resultado.setCampos(new ArrayList<Campo>());
		resultado.setNumeroTotalRegistros(dados.size());
		resultado.setTotais(totais);
		return resultado;
	}

	/**
	 * Como executaConsulta(filtro), ordenando as linhas pela coluna idOrdem (banco, agência, conta
	 * ou saldo), crescente quando tipoOrdem; nulos primeiro.
	 */
	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem) {
		ResultFilter<Campo> resultado = executaConsulta(filtro);
		// A null idOrdem, or one outside 0 to 3, leaves the rows in account order.
		if (idOrdem != null && idOrdem >= 0 && idOrdem < 4) {
			final int coluna = idOrdem.intValue();
			// Only Boolean.FALSE sorts descending; null sorts ascending.
			final boolean crescente = !Boolean.FALSE.equals(tipoOrdem);
			@SuppressWarnings("unchecked")
			List<Object[]> dados = (List<Object[]>) resultado.getDados();
			Collections.sort(dados, new Comparator<Object[]>() {
				@Override
				@SuppressWarnings({ "unchecked", "rawtypes" })
				public int compare(Object[] a, Object[] b) {
					Comparable x = (Comparable) a[coluna], y = (Comparable) b[coluna];
					// Nulls rank below any value. With crescente false the result is negated, so
					// nulls end up last. For example, on column 3, balances 70.0 and 100.0 give
					// -1, so 70.0 comes first when ascending.
					int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
					return crescente ? c : -c;
				}
			});
		}
		return resultado;
	}

	/**
	 * Getters throw ConfigurationException while unset.
	 */
	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("O BO de movimentos bancários não foi configurado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		if (contaBancariaBO == null) {
			throw new ConfigurationException("BO de conta bancária não configurado.");
		}
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}
}
