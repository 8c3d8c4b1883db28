/*
 * Backs a query screen for documents on top of GenericConsultaBean. executaConsulta gives empty
 * emission and due-date periods a current-month default, runs the helper's pre-query hook and then
 * raises the consultou flag that the view reads through getConsultou. reiniciaConsulta clears the
 * filter criteria before the superclass reset. The ambas/ativo/inativo property turns the filter's
 * three-state Boolean into the string values offered by getListaAtivoInativo. consultaFacade must
 * be injected through its setter before the getter is used.
 */
package com.ats.financeiro.query.view.bean.impl;

import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.query.view.bean.DocumentoReceberConsultaBean;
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

public class DocumentoReceberConsultaBeanImpl<Filtro extends DocumentoFilter, Campo extends ModeloCampo, Helper extends SearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo>>
        extends GenericConsultaBean<Filtro, Campo, Helper> implements DocumentoReceberConsultaBean<Filtro, Campo> {

    private static final long           serialVersionUID = 8955835003141208560L;

    private static final Logger         logger           = Logger.getLogger(DocumentoPagarConsultaBeanImpl.class);
    /**
     * Injected through setConsultaFacade; getConsultaFacade throws ConfigurationException while it
     * is still null, so missing wiring shows up at first use rather than as a NullPointerException
     * later.
     */
    private ConsultaFacade<Filtro, Campo>                       consultaFacade;
    
    
    /** Gestão das fachadas de Consulta */
	public ConsultaFacade<Filtro, Campo> getConsultaFacade() {
		
		if(this.consultaFacade == null) {
			throw new ConfigurationException("A fachada de consulta não foi configurada corretamente");
		}
		return consultaFacade;
	}

	public void setConsultaFacade(ConsultaFacade<Filtro, Campo> consultaFacade) {
		
		this.consultaFacade = consultaFacade;
	}
    

    /**
     * Efetua procura com base no filtro.
     */
    public String executaConsulta() {
    	// Filtro is bounded by DocumentoFilter, so this instanceof test rejects only a null
    	// filter.
    	if(getFiltro() instanceof DocumentoFilter) {
    		// When both ends of the emission period are empty, no date was chosen and the current
    		// month becomes the default; a period with only one end filled is kept as typed. The
    		// period objects from getEmissao and getVencimento are dereferenced here and must not
    		// be null.
    		if(((DocumentoFilter) getFiltro()).getEmissao().getDataInicio() == null && ((DocumentoFilter) getFiltro()).getEmissao().getDataFinal() == null) {
    			((DocumentoFilter) getFiltro()).setEmissao(PeriodoUtil.mesCorrente());
    		}
    		if(((DocumentoFilter) getFiltro()).getVencimento().getDataInicio() == null && ((DocumentoFilter) getFiltro()).getVencimento().getDataFinal() == null) {
    			((DocumentoFilter) getFiltro()).setVencimento(PeriodoUtil.mesCorrente());
    		}
    	}
        try {
            logger.debug("Entrando no executaConsulta");
            // The hook runs before the flag is raised. If it throws, consultou keeps its old
            // value, the error goes to trataExcecao and the outcome becomes "principal".
            getHelper().preExecutaConsulta();
            

            if (getFiltro() != null) {
                logger.debug("filtro preenchido");
            }
            setConsultou(true);

            return "";
        } catch (Exception e) {
            trataExcecao(e);
            return "principal";
        }
    }

    /**
     * Stays null until it is first read or set; getConsultou turns null into false, so the view
     * always gets a definite value.
     */
    private Boolean consultou;

    public Boolean getConsultou() {
        if (consultou == null) {
            consultou = false;
        }
        return consultou;
    }

    public void setConsultou(Boolean consultou) {
        this.consultou = consultou;
    }

    /** Pesquisa */
    public String pesquisar() {
        return null;
    }

    /** Reinicia Consulta */
    @Override
    @SuppressWarnings("unchecked")
    public String reiniciaConsulta() {
    	// Clears this bean's own filter fields first and then lets GenericConsultaBean finish the
    	// reset; its return value is the outcome.
    	if(getFiltro() instanceof DocumentoFilter) {
	        ((DocumentoFilter) getFiltro()).setFiliais(null);
	        ((DocumentoFilter) getFiltro()).setVencimento(null);
	        ((DocumentoFilter) getFiltro()).setEmissao(null);
	        ((DocumentoFilter) getFiltro()).setTipoDocumento(null);
	        ((DocumentoFilter) getFiltro()).setCarteira(null);
	        ((DocumentoFilter) getFiltro()).setBanco(null);
	        ((DocumentoFilter) getFiltro()).setMoeda(null);
	        ((DocumentoFilter) getFiltro()).setAmbasAtivoInativo(null);
	        ((DocumentoFilter) getFiltro()).setPessoa(null);
    	}
        return super.reiniciaConsulta();
    }

    /**
     * Maps the three-state Boolean to a select value: null gives "0" (AMBAS), true gives "true"
     * and false gives "false", which are the values built in getListaAtivoInativo.
     */
    public String getAmbasAtivoInativo() {
        if (((DocumentoFilter) getFiltro()).getAmbasAtivoInativo() == null) {
            return "0";
        } else {
            return ((DocumentoFilter) getFiltro()).getAmbasAtivoInativo().toString();
        }
    }

    /**
     * Reverses the getter: "true" sets true, "0" sets null, and any other string, e.g. "false",
     * sets false. A null argument leaves the filter untouched. The starting true in valor is used
     * only for its string form.
     */
    public void setAmbasAtivoInativo(String ambasAtivoInativo) {
        Boolean valor = true;
        if (ambasAtivoInativo != null) {
            if (ambasAtivoInativo.equals(valor.toString())) {
                valor = true;
            } else if (ambasAtivoInativo.equals("0")) {
                valor = null;
            } else {
                valor = false;
            }
            ((DocumentoFilter) getFiltro()).setAmbasAtivoInativo(valor);
        }
    }

    /**
     * Retorna a lista de opções ambas/ativo/inativo.
     */
    public Collection<SelectItem> getListaAtivoInativo() {
        logger.debug("Executando com.ats.financeiro.view.helper.impl.DocumentoConsultaHelperImpl#getListaAtivoInativo():Collection<SelectItem>");
        // The cast at the end works because this collection is an ArrayList. The three items go
        // through SelectItemUtil.ordenaOrdemAlfabeticaDescricao rather than being returned in
        // insertion order.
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

        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) lista);
    }
}
