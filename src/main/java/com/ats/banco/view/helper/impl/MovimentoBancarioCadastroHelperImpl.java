/*
 * Supports the bank movement maintenance dialog, editing the pojo owned by the injected bean. Each
 * time the account and cost-centre sub-helpers are fetched, they are wired to that same bean. On
 * save, the single chosen cost centre becomes the pojo's apportionment list. setBean must run
 * before anything reads the pojo: getBean throws ConfigurationException when no bean is set, but
 * getPojo dereferences the field directly. The bean's mode string decides whether the record is
 * flagged as a loose entry and whether the clear action is shown.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.view.helper.MovimentoBancarioCadastroHelper;
import com.ats.banco.view.helper.MovimentoBancarioCentroCustoHelper;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MovimentoBancarioCadastroHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean,Pojo>>, Pojo extends MovimentoBancario>
implements MovimentoBancarioCadastroHelper<Bean, Pojo>, LimpavelHelper {
	
	private Bean bean;
	private SelecaoContaBancariaHelper contaBancariaHelper;
	/**
	 * Cost centre picked in the form. On save it becomes a one-item apportionment, or is ignored
	 * when null or without an id.
	 */
	private CentroCusto centroCusto;
	private MovimentoBancarioCentroCustoHelper<Bean> bancarioCentroCustoHelper;

	public MovimentoBancarioCentroCustoHelper<Bean> getBancarioCentroCustoHelper() {
		if (bancarioCentroCustoHelper == null) {
			throw new ConfigurationException(
					"O helper de rateio de centro de custo não foi configurado corretamente!");
		}
		// Re-injects the current bean on every call, so the popup helper edits the same pojo as
		// this dialog.
		bancarioCentroCustoHelper.injetaBean(bean);
		return bancarioCentroCustoHelper;
	}

	public void setBancarioCentroCustoHelper(
			MovimentoBancarioCentroCustoHelper<Bean> bancarioCentroCustoHelper) {
		this.bancarioCentroCustoHelper = bancarioCentroCustoHelper;
	}

	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	public SelecaoContaBancariaHelper getContaBancariaHelper() {
		if (contaBancariaHelper == null) {
			throw new ConfigurationException(
					"O helper de contas bancárias não foi configurado corretamente!");
		}

		// Binds the selection helper to the current bean before each use, failing through getBean
		// when none is set.
		contaBancariaHelper.setObjetoPai(getBean());
		return contaBancariaHelper;
	}

	public void setContaBancariaHelper(
			SelecaoContaBancariaHelper contaBancariaHelper) {
		this.contaBancariaHelper = contaBancariaHelper;
	}

	public Pojo getPojo() {
		return this.bean.getPojo();
	}

	public Bean getBean() {
		if (this.bean == null) {
			throw new ConfigurationException(
					"O bean não foi configurado corretamente");
		}
		return this.bean;
	}

	public void processaParaExibicao() {
		if (getPojo().getHistoricoBancario() == null) {
			getPojo().setHistoricoBancario(new HistoricoBancario());
		}
	}

	@Override
	public void limpa() {
		setCentroCusto(new CentroCusto());
	}
	
	public void processaParaGravacao() {
		// A bank code of "999" from the account helper produces an error message, which is handed
		// to ValidationUtil.trataMensagens before any change to the pojo.
		if (NullUtil.stringNotNull(getContaBancariaHelper().getBanco()).equals("999")) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Banco de uso do interno do sistema. Impossivel utilizá-lo.");
			ValidationUtil.trataMensagens(msg);
		}
		
		// Replaces any existing apportionment list with one entry holding the whole movement
		// value. For example, a 150.00 movement becomes a single row of 150.0 for the chosen
		// centre, because the value passes through doubleValue. valorMovimento must be non-null
		// here.
		if (this.centroCusto != null && this.centroCusto.getId() != null) {
			RateioCentroCusto rateio = new RateioCentroCusto();
			rateio.setCentroCusto(centroCusto);
			rateio.setValor(BigDecimal.valueOf(getPojo().getValorMovimento()
					.doubleValue()));
			getPojo().setRateioCentroCusto(new ArrayList<RateioCentroCusto>());
			getPojo().getRateioCentroCusto().add(rateio);
		}
		
		// Only new records are flagged as loose entries, and the mode must equal "inclusao"
		// exactly.
		if(this.getBean().getModo().equals("inclusao")){
			this.getPojo().setLancamentoAvulso(true);
		}
	}

	public boolean isCentroDeCustoRateados() {
		if (getPojo() != null
				&& !NullUtil.collectionNotNull(getPojo().getRateioCentroCusto()).isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Clears the form and the account helper's bank, agency and account. The history field gets a
	 * new empty object rather than null, matching what processaParaExibicao guarantees. Returns an
	 * empty outcome string.
	 */
	public String limpar() {
		getPojo().setDataMovimento(null);
		getPojo().setTipoLancamentoBanco(null);
		getPojo().setContaBancaria(null);
		getPojo().setFilial(null);
		getContaBancariaHelper().setAgencia(null);
		getContaBancariaHelper().setBanco(null);
		getContaBancariaHelper().setConta(null);
		getPojo().setContaCaixa(null);
		getPojo().setHistoricoBancario(new HistoricoBancario());
		getPojo().setDocumentoBanco(null);
		getPojo().setValorMovimento(null);
		getPojo().setRateioCentroCusto(null);
		setCentroCusto(null);
		return "";
	}
	
	@Override
	public void setBean(Bean bean) {
		this.bean = bean;		
	}
	
	/**
	 * The clear action shows only in "inclusao" or "alteracao" mode.
	 */
	public boolean isLimparVisivel() {
		if (!getBean().getModo().equals("inclusao")
				&& !getBean().getModo().equals("alteracao")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Copies the chosen launch type's defaults: the cash account and the cost centre each take the
	 * type's default or are cleared to null. With no type selected, both are left untouched.
	 */
	public void setaContaCaixaCentroCusto() {
		if (this.getPojo().getTipoLancamentoBanco() != null) {
			if (this.getPojo().getTipoLancamentoBanco().getContaCaixaDefault() != null) {
				getPojo().setContaCaixa(getPojo().getTipoLancamentoBanco().getContaCaixaDefault());
			} else {
				getPojo().setContaCaixa(null);
			}
			
			if (this.getPojo().getTipoLancamentoBanco().getCentroCustoDefault() != null) {
				setCentroCusto(this.getPojo().getTipoLancamentoBanco().getCentroCustoDefault());
			} else {
				setCentroCusto(null);
			}
		}
	}
}
