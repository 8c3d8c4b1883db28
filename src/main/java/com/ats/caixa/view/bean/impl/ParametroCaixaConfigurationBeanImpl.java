/*
 * Edits per-branch cash parameters: getters read the permitted dates and day counts from a
 * ParametroCaixa for the current user's branch, while setters only write into a ParametroCaixaAux
 * buffer created on first use. Nothing reaches ParametroCaixa until the dialog is confirmed, when
 * validaParametros runs and atribuiParametros copies the two day counts for the branch. A
 * ParametroCaixa must be set before any getter or confirmation, otherwise getParametroCaixa throws
 * ConfigurationException.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.dinamico.ParametroCaixaAux;
import com.ats.caixa.view.bean.ParametroCaixaConfigurationBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.Date;

public class ParametroCaixaConfigurationBeanImpl extends AbstractDialogoBean implements ParametroCaixaConfigurationBean{
	
	/**
	 * Holds the stored values, which are read and written per Filial.
	 */
	private ParametroCaixa parametroCaixa;
	/**
	 * Buffer for the values typed in the dialog; getImplementacao creates it lazily.
	 */
	private ParametroCaixaAux implementacao;
	
	private static String RETORNO_CONFIRMAR = "confirmar";
	private static String RETORNO_CANCELAR = "cancelar";
	
	public ParametroCaixaAux getImplementacao(){
		if(implementacao == null){
			implementacao = new ParametroCaixaAux();
		}
		return implementacao;
	}
	
	public void setImplementacao(ParametroCaixaAux implementacao){
		this.implementacao = implementacao;
	}
	
	public ParametroCaixa getParametroCaixa(){
		if(parametroCaixa == null){
			throw new ConfigurationException("O parâmetro de caixa não foi configurado corretamente");
		}
		return parametroCaixa;
	}
	
	protected Filial getFilial(){
		// The branch of the logged-in user; every read and write of ParametroCaixa is scoped by
		// it.
		return getAcessoService().getFilial();
	}
	
	public void setParametroCaixa(ParametroCaixa parametroCaixa){
		this.parametroCaixa = parametroCaixa;
	}
	
	public Date getDataFim(){
		return getParametroCaixa().getDataPermitidaFim(getFilial());
	}
	
	public void setDataFim(Date dataFim){
		getImplementacao().setDataPermitidaFim(dataFim);
	}
	
	public Date getDataInicio(){
		return getParametroCaixa().getDataPermitidaInicio(getFilial());
	}
	
	public void setDataInicio(Date dataInicio){
		getImplementacao().setDataPermitidaInicio(dataInicio);
	}
	
	public Integer getQtdDiasLancAnt(){
		// A null count passes through NullUtil.integerNotNull before it reaches the form.
		return NullUtil.integerNotNull(getParametroCaixa().getQtdDiasLancAnt(getFilial()));
	}
	
	public void setQtdDiasLancAnt(Integer qtdDiasLancAnt){
		getImplementacao().setQtdDiasLancAnt(qtdDiasLancAnt);
	}
	
	public Integer getQtdDiasLancPos(){
		return NullUtil.integerNotNull(getParametroCaixa().getQtdDiasLancPos(getFilial()));
	}
	
	public void setQtdDiasLancPos(Integer qtdDiasLancPos){
		getImplementacao().setQtdDiasLancPos(qtdDiasLancPos);
	}
	
	protected String executaCancelamento(){
		return RETORNO_CANCELAR;
	}
	
	protected String executaConfirmacao(){
		// The outcome string is the same either way; the copy happens only when validaParametros
		// returns true.
		if(validaParametros())
			atribuiParametros();
		return RETORNO_CONFIRMAR;
	}

	protected Boolean validaParametros() {
		final ListaMensagens msg = new ListaMensagens();
		// Null counts are reported here, and the limit checks below run on the
		// NullUtil.integerNotNull value.
		if(getImplementacao().getQtdDiasLancAnt() == null){
			msg.adicionarErro("A quantidade de dias anteriores é inválida.");
		}
		if(getImplementacao().getQtdDiasLancPos() == null){
			msg.adicionarErro("A quantidade de dias posteriores é inválida.");
		}
		// Example: 400 days adds the 365-day error, while exactly 365 is accepted.
		if(NullUtil.integerNotNull(getImplementacao().getQtdDiasLancAnt()) > 365){
			msg.adicionarErro("A quantidade de dias anteriores excedeu o limite de 365 dias.");
		}
		if(NullUtil.integerNotNull(getImplementacao().getQtdDiasLancPos()) > 365){
			msg.adicionarErro("A quantidade de dias posteriores excedeu o limite de 365 dias.");
		}
		// Messages are collected first and handed to ValidationUtil.trataMensagens together.
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	protected void atribuiParametros() {
		// Only the two day counts are written back; the buffered dates are not copied here.
		getParametroCaixa().setQtdDiasLancAnt(getImplementacao().getQtdDiasLancAnt(), getFilial());
		getParametroCaixa().setQtdDiasLancPos(getImplementacao().getQtdDiasLancPos(), getFilial());
	}
	
	
}
