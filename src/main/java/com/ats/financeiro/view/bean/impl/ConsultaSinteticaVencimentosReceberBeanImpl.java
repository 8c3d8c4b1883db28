/*
 * Drives the summary screen of receivables by due date. getFiltro fills in defaults, and
 * executaConsulta runs the helper's pre-query step and marks the screen as queried. getVencimentos
 * asks the facade for totals by due date and sums them into totGeral. getFiltroSerializado turns
 * the current filter into a whitespace-free string that another request can turn back into an
 * object. The facade and client BO are injected, and their getters throw ConfigurationException
 * when either is missing.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.facade.ConsultaSinteticaVencRecFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.view.bean.ConsultaSinteticaVencimentosReceberBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.bean.impl.GenericConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * <p>
 *  Classe de implementação do contrato de ações necessárias para exibição e tratamento da consulta
 *  sintética de vencimentos a receber.
 * <p> 
 */
public class ConsultaSinteticaVencimentosReceberBeanImpl<Pojo extends Documento, Filtro extends ConsultaSinteticaVencRecFilter, Campo extends ModeloCampo, Helper extends SearchHelper<ConsultaBean<Filtro, Campo>, Filtro,Campo>>
       extends GenericConsultaBean<Filtro, Campo, SearchHelper<ConsultaBean<Filtro, Campo>, Filtro,Campo>> 
	   implements ConsultaSinteticaVencimentosReceberBean<Documento, Filtro, Campo> {
	
	private static final long serialVersionUID = -1265654421559989165L;
	
	private static final Logger logger = Logger.getLogger(ConsultaSinteticaVencimentosReceberBeanImpl.class);
	
	private ConsultaSinteticaVencRecFacade<Pojo, Filtro, Campo> consultaSinteticaVencRecFacade;
	
	private Boolean consultou;
		
	private Collection<TotDocumentos> vencimentos;
	
	private Double totGeral;
	
	private BO<Cliente> clienteBO;
	 	
	/**
	 * Returns null, which JSF treats as staying on the current view.
	 */
	public String pesquisar() {
		return null;
	}
	
	/**
	 * Valid only when a filter exists and has a filiais collection; calling getFiltro here may
	 * query the client BO.
	 */
	public Boolean getFiltroValido(){
		if (getFiltro() != null && getFiltro().getFiliais() != null){
			return true;
		} else {
			return false;
		}
	}
	
	public Boolean getConsultou() {
		return NullUtil.booleanNotNull(this.consultou);
	}

	public void setConsultou(Boolean consultou) {
		this.consultou = consultou;
	}
	
	public String executaConsulta() {
		

		try {
			logger.debug("Entrando no executaConsulta");
			// The flag is set only after the helper's pre-query step succeeds; on failure the
			// exception is handled and the "principal" outcome is returned instead.
			getHelper().preExecutaConsulta();
			setConsultou(true);
			return "";
		} catch (Exception e) {
			trataExcecao(e);
			return "principal";
		}
	}
	
	public String getFiltroSerializado() {
		String s = ClassUtil.objetoParaString(getFiltro());
		// Strips every whitespace run, such as line breaks, from the serialized form.
		s = s.replaceAll("\\s+", "");
		return s;
	}
	
	public void setFiltroSerializado(String s) {
		
	}


	/**
	 * Garante a sempre uma instancia de filtro
	 * Se não setado garante o período do mês
	 */
	@Override
	public Filtro getFiltro() {
		Filtro filtro = super.getFiltro();
		// If either bound of the due-date period is missing, the whole period is replaced by the
		// current month, discarding the bound that was set.
		if(filtro.getPeriodoVencimento().getDataInicio() == null || filtro.getPeriodoVencimento().getDataFinal() == null){
			filtro.setPeriodoVencimento(PeriodoUtil.mesCorrente());
		}
		
		if (filtro.getCliente() != null) {
			// Runs on every getFiltro call while a client is set; a client whose id no longer
			// resolves is dropped from the filter.
			Cliente clie = getClienteBO().buscaPeloId( filtro.getCliente().getId() ) ;
			if (clie == null){
				filtro.setCliente(null);
			}
			
		}
		
		
		return filtro;
	}
	

	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}
	

	public ConsultaSinteticaVencRecFacade<Pojo, Filtro, Campo> getConsultaSinteticaVencRecFacade() {
		if (consultaSinteticaVencRecFacade == null) {
			throw new ConfigurationException(
					"Fachada de consulta sintética de vencimentos a receber não informada.");
		}
		return consultaSinteticaVencRecFacade;
	}

	public void setConsultaSinteticaVencRecFacade(
			ConsultaSinteticaVencRecFacade<Pojo, Filtro, Campo> consultaSinteticaVencRecFacade) {
		this.consultaSinteticaVencRecFacade = consultaSinteticaVencRecFacade;
	}
	
	public Collection<TotDocumentos> getVencimentos() {
		
		// Queries the facade on every call and replaces the cached collection.
		vencimentos = getConsultaSinteticaVencRecFacade().buscaVencimentosFiltrados(getFiltro());
		
		// totGeral is recomputed here, so getTotGeral reflects only the last getVencimentos call;
		// for example, rows of 100 due plus 50 overdue and 30 plus 20 give 200.
		Double totGeral = new Double(0);
		for (TotDocumentos docs: vencimentos) {
			totGeral += (docs.getTotAVencer() + docs.getTotVencido());
		}
		setTotGeral(totGeral);
		return vencimentos;
	}
	
	public void setVencimentos(Collection<TotDocumentos> vencimentos) {
		this.vencimentos = vencimentos;
	}

	public void setTotGeral(Double totGeral) {
		this.totGeral = totGeral;
	}

	public Double getTotGeral() {
		return totGeral;
	}

	public BO<Cliente> getClienteBO() {
		if (clienteBO == null) {
			throw new ConfigurationException("BO de cliente não configurado.");
		}
		return clienteBO;
	}

	public void setClienteBO(BO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	
    
}
