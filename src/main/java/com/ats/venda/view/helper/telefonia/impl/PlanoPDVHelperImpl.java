/*
 * Builds the plan choices for a point-of-sale screen as strings made of a plan id and its trimmed
 * description joined by "@&=". Plans come from the plan BO: for a given operation the BO returns
 * only active plans, and for the full list inactive ones are filtered out here. The plans become
 * SelectItems so SelectItemUtil.ordenaOrdemAlfabeticaDescricao can order them before they are
 * flattened to strings. The change variant puts the current plan ahead of the ordered rest, and
 * getTipoPlano reads a single plan's type.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.SelectItemUtil;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.view.helper.telefonia.PlanoPDVHelper;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class PlanoPDVHelperImpl implements PlanoPDVHelper {
	
	private SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup;
	
	private PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO;
	
	/**
	 * The operation key is resolved through the lookup facade before the BO is asked for that
	 * operation's active plans. A plan with id 7 and description "Controle " becomes
	 * "7@&=Controle". No plans gives an empty list.
	 */
	@Override
	public List<String> getListaPlanoTelefonia(String operacaoTelefonia) {
		
		List<String> retorno = new ArrayList<>();
		
		OperacaoTelefonia operacao = this.getOperacaoTelefoniaLookup().lookupPorChave(operacaoTelefonia);
		
		List<PlanoTelefonia> listaPlanos = this.planoTelefoniaBO.filtraPlanosAtivosPorOperacao(operacao);
		
		if(listaPlanos != null && listaPlanos.size() > 0) {

			List<SelectItem> itens = new ArrayList<>();
			for(PlanoTelefonia plano : listaPlanos) {
				SelectItem s = new SelectItem();
				s.setDescription(plano.getDescricao().trim());	
				s.setLabel(plano.getDescricao().trim());
				s.setValue(plano.getId().toString().trim());
				itens.add(s);	
			}
            
            itens = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(itens);
            
            for(SelectItem plano : itens ) {
    			retorno.add(plano.getValue() +"@&="+ plano.getLabel());
    		}
			
			return retorno;
		}else {
			return retorno;
		}
	}
	
	/**
	 * Loads every plan and keeps only those whose getAtivo is true, then orders and formats them
	 * the same way as the per-operation list.
	 */
	@Override
	public List<String> getListaTodosPlanoTelefonia() {
		
		List<String> retorno = new ArrayList<>();
		
		List<PlanoTelefonia> listaPlanos = (List<PlanoTelefonia>) this.planoTelefoniaBO.buscaTodos();
		
		if(listaPlanos != null && listaPlanos.size() > 0) {

			List<SelectItem> itens = new ArrayList<>();
			for(PlanoTelefonia plano : listaPlanos) {
				if(plano.getAtivo()) {
					SelectItem s = new SelectItem();
					s.setDescription(plano.getDescricao().trim());	
					s.setLabel(plano.getDescricao().trim());
					s.setValue(plano.getId().toString().trim());
					itens.add(s);	
				}
			}
            
            itens = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(itens);
            
            for(SelectItem plano : itens ) {
    			retorno.add(plano.getValue() +"@&="+ plano.getLabel());
    		}
			
			return retorno;
		}else {
			return retorno;
		}
	}
	
	@Override
	public List<String> getListaPlanoTelefoniaAlteracao(String operacaoTelefonia, String idplano) {
		
		List<String> retorno = new ArrayList<>();
		
		OperacaoTelefonia operacao = this.getOperacaoTelefoniaLookup().lookupPorChave(operacaoTelefonia);
		
		List<PlanoTelefonia> listaPlanos = this.planoTelefoniaBO.filtraPlanosAtivosPorOperacao(operacao);
		
		if(listaPlanos != null && listaPlanos.size() > 0) {

			List<SelectItem> itens = new ArrayList<>();
			List<SelectItem> itensOrdenado = new ArrayList<>();
			SelectItem planoSelecionado = null;
			
			for(PlanoTelefonia plano : listaPlanos) {
				// The current plan is found by comparing the id's text with idplano exactly. If it
				// is not among the operation's active plans, the result is just the ordered list.
				// With idplano "3" and an active plan 3 described "C", "3@&=C" comes first,
				// followed by the other plans after ordering.
				if(plano.getId().toString().equals(idplano)) {
					planoSelecionado = new SelectItem();
					planoSelecionado.setDescription(plano.getDescricao().trim());	
					planoSelecionado.setLabel(plano.getDescricao().trim());
					planoSelecionado.setValue(plano.getId().toString().trim());
				}
			}
			
			for(PlanoTelefonia plano : listaPlanos) {
				if(!plano.getId().toString().equals(idplano)) {
					SelectItem s = new SelectItem();
					s.setDescription(plano.getDescricao().trim());	
					s.setLabel(plano.getDescricao().trim());
					s.setValue(plano.getId().toString().trim());
					itensOrdenado.add(s);
				}
			}
            
			itensOrdenado = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(itensOrdenado);
            
			// o plano atual vem primeiro, seguido dos demais em ordem alfabética
			if(planoSelecionado != null ) {
				itens.add(planoSelecionado);	
			}
			itens.addAll(itensOrdenado);
            
            for(SelectItem plano : itens ) {
    			retorno.add(plano.getValue() +"@&="+ plano.getLabel());
    		}
			
			return retorno;
		}else {
			return retorno;
		}
	}
	
	@Override
	public TipoPlano getTipoPlano(Long idplano) {
		// Loads the plan by idplano and returns its TipoPlano as stored.
		PlanoTelefonia plano = this.planoTelefoniaBO.buscaPeloId(idplano);
		return plano.getTipoPlano();
	}
	
	public SimpleLookupFacade<OperacaoTelefonia> getOperacaoTelefoniaLookup() {
		// Throws a ConfigurationException when the lookup was never injected. The list methods
		// reach the lookup only through this getter.
		if(operacaoTelefoniaLookup == null) {
			throw new ConfigurationException("Lookup de operacão telefonia não configurado.");
		}
		return operacaoTelefoniaLookup;
	}

	public void setOperacaoTelefoniaLookup(SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup) {
		this.operacaoTelefoniaLookup = operacaoTelefoniaLookup;
	}
	
    public PlanoTelefoniaBO<PlanoTelefonia> getPlanoTelefoniaBO() {
		// Throws a ConfigurationException when no BO has been set.
		if(planoTelefoniaBO == null) {
			throw new ConfigurationException("BO de plano não informado.");
		}
		return planoTelefoniaBO;
	}

	public void setPlanoTelefoniaBO(PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO) {
		this.planoTelefoniaBO = planoTelefoniaBO;
	}

}
