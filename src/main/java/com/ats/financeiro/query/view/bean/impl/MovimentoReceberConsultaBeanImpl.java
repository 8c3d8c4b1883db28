/*
 * Backs a movement query screen that needs a pessoa (the client) and a valid movement period.
 * getFiltro keeps the branch list filled with the user's current Filial. executaConsulta defaults
 * an empty period to the current month, validates, and only then runs the helper's pre-query hook
 * and marks the consultou flag. reiniciaConsulta puts the branch back to the user's Filial and
 * clears the rest of the criteria before the superclass reset.
 */
package com.ats.financeiro.query.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.financeiro.query.view.bean.MovimentoReceberConsultaBean;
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

public class MovimentoReceberConsultaBeanImpl<Filtro extends MovimentoDocumentoFilter, Campo extends ModeloCampo, Helper extends SearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo>>
        extends GenericConsultaBean<Filtro, Campo, Helper> implements MovimentoReceberConsultaBean<Filtro, Campo> {

    private static final long   serialVersionUID = -8898237336941821175L;
    
    @Override
    public Filtro getFiltro() {
        Filtro filtro = super.getFiltro();
        if(filtro.getFiliais() == null || filtro.getFiliais().isEmpty()) {
            filtro.setFiliais(Arrays.asList(new Filial[]{getAcessoService().getFilial()}));
        }
        return filtro;
    }

    private static final Logger logger           = Logger.getLogger(MovimentoReceberConsultaBeanImpl.class);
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
    	// With both movement dates empty, the period becomes PeriodoUtil.mesCorrente(). This
    	// happens before validaDados, so validation checks the defaulted period. A null
    	// getMovimentacao() is defaulted the same way.
    	if(getFiltro().getMovimentacao() == null || (getFiltro().getMovimentacao().getDataInicio() == null && getFiltro().getMovimentacao().getDataFinal() == null)) {
			getFiltro().setMovimentacao(PeriodoUtil.mesCorrente());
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
     * Gathers errors before reporting them. An end date strictly earlier than the start (e.g.
     * start on the 20th, end on the 3rd) is rejected, while equal dates are accepted. A null
     * pessoa is also rejected. False comes back only when something throws, which happens when
     * ValidationUtil.trataMensagens raises for the collected errors. The exception is passed to
     * getMsgService().exception, and executaConsulta answers with "principal".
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
				msg.adicionarErro("Informe um cliente para realizar a consulta.");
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
     * Lazily turns null into false, so the view always reads a definite value.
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
        // The branch is reset to the user's current Filial instead of null, which matches the
        // default from getFiltro. The other criteria are nulled before super.reiniciaConsulta
        // runs.
        getFiltro().setFiliais(Arrays.asList(new Filial[]{getAcessoService().getFilial()}));
        getFiltro().setMovimentacao(null);
        getFiltro().setPessoa(null);
        getFiltro().setTipoDocumento(null);
        getFiltro().setDocumento(null);
        getFiltro().setTipoMovimento(null);
        
        return super.reiniciaConsulta();
    }

}
