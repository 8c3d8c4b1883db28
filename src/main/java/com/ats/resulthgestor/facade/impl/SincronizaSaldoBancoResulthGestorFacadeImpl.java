/*
 * Posts each active branch's bank balance for today and for yesterday to Resulth Gestor.
 * sincroniza collects two SaldoBancoResulthGestor entries per branch, today first, through
 * montaSaldo. montaSaldo asks MovimentoBancarioBO for the day's balance and stamps the system
 * token on the entry. All entries are then sent in one postAll.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.SaldoBancoResulthGestor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Sincroniza o(s) {@link SaldoBancoResulthGestor}.
 *
 * @param <Entity>
 */
public class SincronizaSaldoBancoResulthGestorFacadeImpl<Entity extends SaldoBancoResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

	private static final Logger logger = Logger.getLogger(SincronizaSaldoBancoResulthGestorFacadeImpl.class);

	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private FilialBO<Filial> filialBO;

	@Override
	public Integer seguencia() {
		return 7;
	}

	@Override
	public void sincroniza() {
		logger.debug("Sincronizando o saldo bancario para o Resulth Gestor.");

		Date hoje = DateUtil.getDataAtual();
		// Yesterday is derived from the same hoje value, so both dates agree within one run.
		Date ontem = DateUtil.decrementaDia(hoje);

		List<Filial> filiais = getFilialBO().listaFiliaisAtivas();
		List<SaldoBancoResulthGestor> saldoBancos = new ArrayList<>();
		for (Filial fil : NullUtil.listNotNull(filiais)) {
			montaSaldo(saldoBancos, fil, hoje);
			montaSaldo(saldoBancos, fil, ontem);
		}
		// With no active branches the list is empty and the web service is not called.
		if (!NullUtil.isEmpty(saldoBancos)) {
			logger.debug("Sincronizando os saldo bancario.");
			getWebService().postAll((List<Entity>) (List<?>) saldoBancos);
		}
	}

	/**
	 * Monta e preenche o saldo bancario para a filial e data
	 *
	 * @param saldoBancos
	 * @param fil
	 * @param dataSaldo
	 */
	private void montaSaldo(List<SaldoBancoResulthGestor> saldoBancos, Filial fil, Date dataSaldo) {
		// Appends to the caller's list instead of returning, so each call adds exactly one entry.
		SaldoBancoResulthGestor saldo = new SaldoBancoResulthGestor();
		saldo.setChaveFilialERP(fil.getId());
		saldo.setDataSaldo(dataSaldo);
		saldo.setToken(getParametro().getTokenSistema());
		// The day's balance passes through NullUtil.doubleNotNull and then BigDecimalUtil.currency
		// before it is stored; the date queried is the one just set on the entity.
		saldo.setValorSaldo(BigDecimalUtil.currency(NullUtil.doubleNotNull(getMovimentoBancarioBO().buscaSaldoDoDia(saldo.getDataSaldo(), fil))));
		saldoBancos.add(saldo);
	}

	/**
	 *
	 * @return BO de Filial
	 */
	public FilialBO<Filial> getFilialBO() {
		// Throws ConfigurationException when the BO was not injected.
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 *
	 * @return BO de Movimento Bancario
	 */
	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("BO de movimento bancario não informado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

}
