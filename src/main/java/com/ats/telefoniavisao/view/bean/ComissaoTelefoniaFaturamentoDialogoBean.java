/*
 * Backs a dialog that edits one commission percentage each for the VENDEDOR, GERENTE and
 * SUPERVISOR collaborator types. On load, carregaPojo reads the stored ComissaoPercFaturamento
 * records from the injected BO into three percentage fields, then defers to the superclass. On
 * confirmation, executaConfirmacao rebuilds the pojo's item list from those fields and then hands
 * over to the superclass confirmation. The three fields are the state shared between loading, the
 * screen and confirming.
 */
package com.ats.telefoniavisao.view.bean;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.telefonia.model.bo.ComissaoTelefoniaFaturamentoBO;
import com.ats.telefoniapojo.enumeration.TipoColaborador;
import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaFaturamento;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Classe para fazer a chamada entre a tela e o bo.
 *
 */
public class ComissaoTelefoniaFaturamentoDialogoBean  
extends ConfiguracaoDialogoBean<AgrupamentoComisTelefoniaFaturamento,ConfiguracaoFacade<AgrupamentoComisTelefoniaFaturamento>>
implements PojoBean<AgrupamentoComisTelefoniaFaturamento>{

	private static final long serialVersionUID = 6053218665539806913L;

	/**
	 * Must be injected through the setter; its getter throws ConfigurationException while it is
	 * null.
	 */
	private ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento> comissaoTelefoniaFaturamentoBO;
	
	/**
	 * Percentages carried between load and confirmation; each stays null until its setter assigns
	 * it.
	 */
	private BigDecimal percVendedor;
	private BigDecimal percGerente;
	private BigDecimal percSupervisor;
	
	
	
	@Override
	protected AgrupamentoComisTelefoniaFaturamento carregaPojo() {
		// The BO is resolved first, so a missing BO stops loading with ConfigurationException
		// before the superclass runs.
		List<ComissaoPercFaturamento> cadastros = getComissaoTelefoniaFaturamentoBO().RetornaComissaoTelefoniaFaturamento();
		for(ComissaoPercFaturamento itens : cadastros){
			if(itens.getColaborador().toString() == "VENDEDOR"){
				setPercVendedor(itens.getPercentualComissao());
			}
			if(itens.getColaborador().toString() == "GERENTE"){
				setPercGerente(itens.getPercentualComissao());
			}
			if(itens.getColaborador().toString() == "SUPERVISOR"){
				setPercSupervisor(itens.getPercentualComissao());
			}
		}
		return super.carregaPojo();
	}
	
	//carrega os dados da tela no pojo antes de efetivar a gravação
	@Override
	protected String executaConfirmacao() {
		// The item list is rebuilt before super.executaConfirmacao() so the superclass works with
		// the edited percentages rather than the items the pojo held before.
		carregaPojoDadosTela();
		
		return super.executaConfirmacao();
	}

	/**
	 * Always builds exactly three items, one per collaborator type in the order VENDEDOR, GERENTE,
	 * SUPERVISOR. Each percentage is copied as is, null included.
	 */
	public void carregaPojoDadosTela(){
		/*Carrega a comissao a ser gravado do tipo vendedor*/
		Collection<ComissaoPercFaturamento> comissoes = new ArrayList<ComissaoPercFaturamento>();
		ComissaoPercFaturamento comisVend = new ComissaoPercFaturamento();
		comisVend.setColaborador(TipoColaborador.VENDEDOR);
		comisVend.setPercentualComissao(getPercVendedor());
		comissoes.add(comisVend);
		
		/*Carrega a comissao a ser gravado do tipo gerente*/
		ComissaoPercFaturamento comisGer = new ComissaoPercFaturamento();
		comisGer.setColaborador(TipoColaborador.GERENTE);
		comisGer.setPercentualComissao(getPercGerente());
		comissoes.add(comisGer);

		/*Carrega a comissao a ser gravado do tipo supervisor*/
		ComissaoPercFaturamento comisSup = new ComissaoPercFaturamento();
		comisSup.setColaborador(TipoColaborador.SUPERVISOR);
		comisSup.setPercentualComissao(getPercSupervisor());
		comissoes.add(comisSup);
		
		// Replaces the pojo's item list as a whole, so no earlier item survives.
		getPojo().setItens(comissoes);
		
	}

	public void setComissaoTelefoniaFaturamentoBO(
			ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento> comissaoTelefoniaFaturamentoBO) {
		this.comissaoTelefoniaFaturamentoBO = comissaoTelefoniaFaturamentoBO;
	}

	public ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento> getComissaoTelefoniaFaturamentoBO() {
		if (comissaoTelefoniaFaturamentoBO == null) {
			throw new ConfigurationException("BO de comissão por faturamento não implementado.");
		}
		return comissaoTelefoniaFaturamentoBO;
	}

	/**
	 * @return the percVendedor
	 */
	public BigDecimal getPercVendedor() {
		return percVendedor;
	}

	/**
	 * @param percVendedor the percVendedor to set
	 */
	public void setPercVendedor(BigDecimal percVendedor) {
		this.percVendedor = percVendedor;
	}

	/**
	 * @return the percGerente
	 */
	public BigDecimal getPercGerente() {
		return percGerente;
	}

	/**
	 * @param percGerente the percGerente to set
	 */
	public void setPercGerente(BigDecimal percGerente) {
		this.percGerente = percGerente;
	}

	/**
	 * @return the percSupervisor
	 */
	public BigDecimal getPercSupervisor() {
		return percSupervisor;
	}

	/**
	 * @param percSupervisor the percSupervisor to set
	 */
	public void setPercSupervisor(BigDecimal percSupervisor) {
		this.percSupervisor = percSupervisor;
	}


	
	
}
