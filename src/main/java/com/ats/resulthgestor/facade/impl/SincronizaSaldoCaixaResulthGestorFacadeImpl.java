/*
 * Posts each active branch's cash balance for yesterday and for today to Resulth Gestor.
 * sincroniza stops early when no branch is active and reads the system token once. It then builds
 * two SaldoCaixaResulthGestor entries per branch, yesterday before today, through
 * preencheSaldoCaixa, which queries MovimentoCaixaBO for one branch and one day. All entries go
 * out in a single postAll.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.SaldoCaixaResulthGestor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Sincroniza o {@link SaldoCaixaResulthGestor}
 *
 * @param <Entity>
 */
public class SincronizaSaldoCaixaResulthGestorFacadeImpl<Entity extends SaldoCaixaResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

	private static final Logger logger = Logger.getLogger(SincronizaSaldoCaixaResulthGestorFacadeImpl.class);

	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private FilialBO<Filial> filialBO;

	@Override
	public Integer seguencia() {
		return 6;
	}

	@Override
	public void sincroniza() {
		logger.debug("Sincronizando o saldo de caixa para o Resulth Gestor.");

		List<Filial> filiaisAtivas = getFilialBO().listaFiliaisAtivas();
		// With no active branch nothing is posted and MovimentoCaixaBO is never queried.
		if (NullUtil.isEmpty(filiaisAtivas)) {
			logger.debug("Não há nenhuma filial ativa.");
			return;
		}

		// The token is read once and passed in, so every entry in the run carries the same value.
		String tokenSistema = getParametro().getTokenSistema();
		// Capacity is two per branch, so 3 branches give 6 entries, matching the two adds per loop
		// pass.
		List<SaldoCaixaResulthGestor> saldosBoss = new ArrayList<>(filiaisAtivas.size() * 2);
		Date hoje = DateUtil.getDataAtual();
		Date ontem = DateUtil.decrementaDia(hoje);
		for (Filial filial : filiaisAtivas) {
			// predeencher ontem
			saldosBoss.add(preencheSaldoCaixa(filial, ontem, tokenSistema));
			// preencher hoje
			saldosBoss.add(preencheSaldoCaixa(filial, hoje, tokenSistema));
		}

		if (!NullUtil.isEmpty(saldosBoss)) {
			logger.debug("Sincronizando os saldo de caixas.");
			getWebService().postAll((List<Entity>) (List<?>) saldosBoss);
		}
	}

	/**
	 * Preenche the {@link SaldoCaixaResulthGestor}
	 *
	 * @param filial
	 * @param dataSaldo
	 * @param tokenSistema
	 * @return entidade SaldoCaixaResulthGestor
	 */
	private SaldoCaixaResulthGestor preencheSaldoCaixa(Filial filial, Date dataSaldo, String tokenSistema) {
		SaldoCaixaResulthGestor saldo = new SaldoCaixaResulthGestor();
		saldo.setChaveFilialERP(filial.getId());
		saldo.setDataSaldo(dataSaldo);
		saldo.setToken(tokenSistema);
		// The balance query takes a branch array, here holding only this branch, and its result
		// passes through BigDecimalUtil.currency before it is stored.
		BigDecimal valorSaldo = BigDecimalUtil
				.currency(getMovimentoCaixaBO().buscaSaldoCaixaDoDia(dataSaldo, new Filial[]{filial}));
		saldo.setValorSaldo(valorSaldo);
		return saldo;
	}

	/**
	 *
	 * @return BO de Movimento de Caixa
	 */
	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		// Throws ConfigurationException when the BO was never set, instead of failing later on a
		// null reference.
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não informado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	/**
	 *
	 * @return BO de Filial
	 */
	public FilialBO<Filial> getFilialBO() {
		// Same check for the branch BO.
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
