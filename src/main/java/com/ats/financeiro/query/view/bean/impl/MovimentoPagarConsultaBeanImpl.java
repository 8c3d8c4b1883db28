/*
 * Backs a movement query screen that needs a pessoa and a valid movement period before it runs.
 * Every read of the filter through getFiltro makes sure the branch list holds at least the user's
 * current Filial. executaConsulta first defaults an empty period, then calls validaDados, and only
 * after that runs the helper's pre-query hook and raises the consultou flag. reiniciaConsulta
 * resets the branch to the user's Filial and clears the other criteria before the superclass
 * reset.
 */
package com.ats.financeiro.query.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.financeiro.query.view.bean.MovimentoPagarConsultaBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.bean.impl.GenericConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class MovimentoPagarConsultaBeanImpl<Filtro extends MovimentoDocumentoFilter, Campo extends ModeloCampo, Helper extends SearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo>>
        extends GenericConsultaBean<Filtro, Campo, Helper> implements MovimentoPagarConsultaBean<Filtro, Campo> {

    private static final long   serialVersionUID = 2863946975438193807L;

    @Override
    public Filtro getFiltro() {
        Filtro filtro = super.getFiltro();
        if(filtro.getFiliais() == null || filtro.getFiliais().isEmpty()) {
            filtro.setFiliais(Arrays.asList(new Filial[]{getAcessoService().getFilial()}));
        }
        return filtro;
    }
    
    private static final Logger logger           = Logger.getLogger(MovimentoPagarConsultaBeanImpl.class);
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
    	// When both movement dates are empty, the period defaults to PeriodoUtil.mes(). This runs
    	// before validation, so the date-order check sees the filled period. A null period from
    	// getMovimentacao() is defaulted the same way.
    	if(getFiltro().getMovimentacao() == null || (getFiltro().getMovimentacao().getDataInicio() == null && getFiltro().getMovimentacao().getDataFinal() == null)) {
			getFiltro().setMovimentacao(PeriodoUtil.mes());
		}
    	
		if(!validaDados()) {
			return "principal";
		}
        try {
            logger.debug("Entrando no executaConsulta");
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
     * Collects every problem before it reports. One is an end date strictly before the start, e.g.
     * start on the 10th and end on the 5th; equal dates pass because before is strict. The other
     * is a missing pessoa. A false result depends on ValidationUtil.trataMensagens throwing for
     * the collected errors. Any exception goes to getMsgService().exception and yields false,
     * which executaConsulta turns into the "principal" outcome.
     */
    private boolean validaDados() {
		try {
			ListaMensagens msg = new ListaMensagens();
			if(getFiltro().getMovimentacao().getDataInicio() != null && getFiltro().getMovimentacao().getDataFinal() != null) {
				if(getFiltro().getMovimentacao().getDataFinal().before(getFiltro().getMovimentacao().getDataInicio())) {
					msg.adicionarErro("A data de movimentação inicial deve ser menor que a data de movimentação final.");
				}
			}
			if(getFiltro().getPessoa() == null) {
				msg.adicionarErro("Informe um fornecedor para realizar a consulta.");
			}
			ValidationUtil.trataMensagens(msg);
			return true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return false;
	}

    private Boolean consultou;

    /**
     * Turns a null flag into false on first read, so the view never gets null.
     */
    public Boolean getConsultou() {
        if (consultou == null) {
            consultou = false;
        }
        return consultou;
    }

    public void setConsultou(Boolean consultou) {
        this.consultou = consultou;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public String reiniciaConsulta() {
        // Sets the branch back to the current user's Filial rather than null, which is the same
        // one-element default that getFiltro applies. The remaining criteria are cleared before
        // the superclass reset runs.
        getFiltro().setFiliais(Arrays.asList(new Filial[]{getAcessoService().getFilial()}));
        getFiltro().setMovimentacao(null);
        getFiltro().setPessoa(null);
        getFiltro().setTipoDocumento(null);
        getFiltro().setDocumento(null);
        getFiltro().setTipoMovimento(null);
        
        return super.reiniciaConsulta();
    }

}
