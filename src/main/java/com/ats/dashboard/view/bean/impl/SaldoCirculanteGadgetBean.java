/*
 * Builds the circulating-balance dashboard gadget from two figures as of the current date: the
 * bank balance of the configured accounts and the cash balance. carregaValor reads the config and
 * builds a SaldoBancarioFilter from its reconciliation choice and account list. It then queries
 * the bank and cash BOs, rounds both figures with BigDecimalUtil.currency and fills a Valor, whose
 * getSaldoTotal adds them. Both BOs are injected by resource name and must be present before
 * carregaValor runs, or their getters throw ConfigurationException.
 */
package com.ats.dashboard.view.bean.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.dashboard.model.pojo.auxiliar.config.SaldoCirculanteGadgetConfig;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaldoCirculanteGadgetBean extends AbstractGadgetBean<SaldoCirculanteGadgetBean.Valor, SaldoCirculanteGadgetConfig> {
	private static final Logger logger = LoggerFactory.getLogger(SaldoCirculanteGadgetBean.class);

	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;

	@Override
	public Valor carregaValor() {
		logger.info("---------------------------- Início processamento gadget saldo circulante: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

		SaldoCirculanteGadgetConfig param = getParametro();

		SaldoBancarioFilter filter = new SaldoBancarioFilter();
		// The balance date is always today; the config carries no date of its own.
		filter.setDataSaldo(DateUtil.getDataAtual());
		filter.setConciliado(param.getConciliado());
		filter.setContaBancarias(param.getContaBancarias());

		Valor valor = new Valor();

		valor.setDescricao(param.getDescricao());
		valor.setSaldoBanco(BigDecimalUtil.currency(getMovimentoBancarioBO().buscaSaldoGeralContas(filter)));
		// The cash balance is taken for today with null as the second argument. It is not narrowed
		// by the account list or the reconciliation setting that the bank figure uses.
		valor.setSaldoCaixa(BigDecimalUtil.currency(getMovimentoCaixaBO().buscaSaldoCaixaDoDia(DateUtil.getDataAtual(), null)));

		logger.info("---------------------------- Fim processamento gadget saldo circulante: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

		return valor;
	}

	@Override
	public SaldoCirculanteGadgetConfig criaParametro() {
		SaldoCirculanteGadgetConfig param = new SaldoCirculanteGadgetConfig();
		// Defaults for a new gadget are a display description and AMBOS for the reconciliation
		// setting; the account list is left unset.
		param.setDescricao("Saldo disponível/circulante");
		param.setConciliado(SimNaoAmbos.AMBOS);

		return param;
	}

	@Override
	public Class<SaldoCirculanteGadgetConfig> getClasseParametro() {
		return SaldoCirculanteGadgetConfig.class;
	}

	/**
	 * Fails fast with ConfigurationException when the resource was not injected, instead of a
	 * NullPointerException later inside carregaValor.
	 */
	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if(movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não informado.");
		}

		return movimentoCaixaBO;
	}

	@Resource(name="movimentoCaixaBO")
	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if(movimentoBancarioBO == null) {
			throw new ConfigurationException("BO de movimento bancário não informado.");
		}

		return movimentoBancarioBO;
	}

	@Resource(name="movimentoBancarioBO")
	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	/**
	 * Plain result holder read by the view; carregaValor always overwrites both balances that the
	 * constructor sets.
	 */
	public static class Valor {
		private String descricao;
		private BigDecimal saldoCaixa;
		private BigDecimal saldoBanco;

		public Valor() {
			saldoCaixa = new BigDecimal("1850.00");
			saldoBanco = new BigDecimal("-5921.00");
		}

		public String getDescricao() {
			return descricao;
		}


		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}

		public BigDecimal getSaldoCaixa() {
			return saldoCaixa;
		}

		public void setSaldoCaixa(BigDecimal saldoCaixa) {
			this.saldoCaixa = saldoCaixa;
		}

		public BigDecimal getSaldoBanco() {
			return saldoBanco;
		}

		public void setSaldoBanco(BigDecimal saldoBanco) {
			this.saldoBanco = saldoBanco;
		}

		/**
		 * Adds the cash and bank balances on every call instead of storing a sum. For example,
		 * cash 200.00 and bank -50.00 give 150.00. Both balances must be non-null, or add throws
		 * NullPointerException.
		 */
		public BigDecimal getSaldoTotal() {
			return getSaldoCaixa().add(getSaldoBanco());
		}
	}
}
