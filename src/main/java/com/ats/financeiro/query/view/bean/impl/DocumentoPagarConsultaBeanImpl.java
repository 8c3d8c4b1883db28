/*
 * Backs a document query screen by filling in default date periods, running the helper's pre-query
 * hook and recording that a query ran. executaConsulta turns an empty emission or due-date range
 * into the current month, calls getHelper().preExecutaConsulta() and sets consultou.
 * reiniciaConsulta clears this screen's filter fields before the generic reset. The
 * active/inactive choice is held in the filter as a nullable Boolean and shown to the view as the
 * strings "0", "true" or "false", and getListaAtivoInativo supplies options with those same
 * values.
 */
package com.ats.financeiro.query.view.bean.impl;

import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.query.view.bean.DocumentoPagarConsultaBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.bean.impl.GenericConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class DocumentoPagarConsultaBeanImpl<Filtro extends DocumentoFilter, Campo extends ModeloCampo, Helper extends SearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo>> 
	extends GenericConsultaBean<Filtro, Campo, Helper> implements  DocumentoPagarConsultaBean<Filtro, Campo>{
    
    
    private static final long serialVersionUID = 8757802804454261076L;
    private static final Logger logger = Logger.getLogger(DocumentoPagarConsultaBeanImpl.class);
    
    /**
     * Injected through setConsultaFacade; getConsultaFacade throws ConfigurationException instead
     * of returning null when it was never set.
     */
    private ConsultaFacade<Filtro, Campo> consultaFacade;
    /**
     * Null until it is first read or set; getConsultou reports null as false, and executaConsulta
     * sets it to true after a successful pre-query step.
     */
    private Boolean consultou;
    
	public ConsultaFacade<Filtro, Campo> getConsultaFacade() {
		if( this.consultaFacade == null ) {
			throw new ConfigurationException("A fachada de consulta não foi configurada corretamente");
		}
		return consultaFacade;
	}
	
	public void setConsultaFacade(ConsultaFacade<Filtro, Campo> consultaFacade) {
		this.consultaFacade = consultaFacade;
	}
	
	/**
	 * Both period checks run before the try, so getEmissao() and getVencimento() must return
	 * non-null periods here, or the call fails outside the exception handling.
	 */
	public String executaConsulta() {
		
		// A range counts as empty only when both ends are null; a range with only dataInicio set
		// is kept as entered.
		if( this.getFiltro().getEmissao().getDataInicio() == null && this.getFiltro().getEmissao().getDataFinal() == null) {
			this.getFiltro().setEmissao(PeriodoUtil.mesCorrente());
		}
		
		if( this.getFiltro().getVencimento().getDataInicio() == null && this.getFiltro().getVencimento().getDataFinal() == null) {
			this.getFiltro().setVencimento(PeriodoUtil.mesCorrente());
		}	
		
		try {
			logger.debug("Entrando no executaConsulta");
			// Any exception from the helper goes to trataExcecao, and the method then returns
			// "principal"; on success consultou becomes true and the method returns before
			// reaching that line.
			this.getHelper().preExecutaConsulta();
			if( this.getFiltro() != null ){
				logger.debug("filtro preenchido");
			}
			
			this.setConsultou(true);
			return "";
		} catch (Exception e) {
			trataExcecao(e);
		}
		return "principal";
	}
	

	
	public Boolean getConsultou() {
		if( this.consultou == null){
			this.consultou = false;
		}
		return consultou;
	}
	
	public void setConsultou(Boolean consultou) {
		this.consultou = consultou;
	}
    
	/**
	 * Clears the filter fields this screen adds, including the active/inactive choice, before
	 * GenericConsultaBean runs its own reset and supplies the outcome.
	 */
	@Override
	public String reiniciaConsulta() {
	    this.getFiltro().setFiliais(null);
	    this.getFiltro().setVencimento(null);
        this.getFiltro().setEmissao(null);
        this.getFiltro().setTipoDocumento(null);
        this.getFiltro().setCarteira(null);
        this.getFiltro().setBanco(null);
        this.getFiltro().setMoeda(null);
        this.getFiltro().setAmbasAtivoInativo(null);
        this.getFiltro().setPessoa(null);
		return super.reiniciaConsulta();
	}
	
    /**
     * Null in the filter means no active/inactive restriction and is shown as "0"; a Boolean is
     * shown through toString as "true" or "false".
     */
    public String getAmbasAtivoInativo() {
        if (this.getFiltro().getAmbasAtivoInativo() == null) {
            return "0";
        }
        return this.getFiltro().getAmbasAtivoInativo().toString();

    }

    // "0" means both (no filter), otherwise "true"/"false"
    public void setAmbasAtivoInativo(String ambasAtivoInativo) {
        // A null argument skips the update and leaves the filter as it was; otherwise "true" maps
        // to true, "0" to null, and any other text, for example "abc", to false.
        Boolean valor = true;
        if (ambasAtivoInativo != null) {

            if (ambasAtivoInativo.equals((valor.toString()))) {
                valor = true;
            } else if (ambasAtivoInativo.equals("0")) {
                valor = null;
            } else {
                valor = false;
            }
            this.getFiltro().setAmbasAtivoInativo(valor);
        }
    }
	
    /**
     * Builds the three options whose values are exactly the strings setAmbasAtivoInativo parses:
     * AMBAS as "0", ATIVO as "true" and INATIVO as "false".
     */
    public Collection<SelectItem> getListaAtivoInativo() {
        logger.debug("Executando com.ats.financeiro.view.helper.impl.DocumentoConsultaHelperImpl#getListaAtivoInativo():Collection<SelectItem>");

        Collection<SelectItem> lista = new ArrayList<SelectItem>();
        SelectItem item = new SelectItem();

        item.setLabel("AMBAS");
        item.setValue("0");
        lista.add(item);
        Boolean valor = true; 
        item = new SelectItem();
        item.setLabel("ATIVO");
        item.setValue(valor.toString());
        lista.add(item);

        item = new SelectItem();
        valor = false;
        item.setLabel("INATIVO");
        item.setValue(valor.toString());
        lista.add(item);
        // The raw List cast passes the collection to
        // SelectItemUtil.ordenaOrdemAlfabeticaDescricao, and the view receives that method's
        // result.
        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) lista);
    }
	
	
}
