/*
 * Backs a dialog that edits per-plan commission values for one telephony operation at a time. When
 * the operation selector changes, carregaPlanosOperacaoTelefonia builds one display row per active
 * plan of that operation. Each row holds the VENDEDOR, GERENTE and SUPERVISOR values already
 * stored through the commission BO, and the rows are kept in planosExibicao. On confirmation,
 * carregaPojoDadosTela turns the filled values of those rows back into ComissaoTelefoniaPlano
 * items on the pojo before the superclass confirmation runs. planosExibicao is the state shared by
 * the selector handler, the screen and the save, so an operation must be chosen before confirming.
 */
package com.ats.telefoniavisao.view.bean;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFiltravelFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.impl.ConfiguracaoFiltravelDialogoBean;
import com.ats.telefonia.model.bo.ComissaoTelefoniaOperacaoPlanoBO;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefoniapojo.enumeration.TipoColaborador;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaOperPlano;
import com.ats.telefoniapojo.model.pojo.auxiliar.ComissaoTelefoniaOperPlano;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.event.ValueChangeEvent;

/**
 * Classe para fazer a chamada entre a tela e o bo
 *
 */
public class ComissaoTelefoniaOperacaoPlanoDialogoBean extends 
ConfiguracaoFiltravelDialogoBean<AgrupamentoComisTelefoniaOperPlano,ConfiguracaoFiltravelFacade<AgrupamentoComisTelefoniaOperPlano,OperacaoTelefonia>>
implements PojoBean<AgrupamentoComisTelefoniaOperPlano> {

	private static final long serialVersionUID = -8118603751271642919L;

	/**
	 * Used directly, without a null check, when plans are loaded, so it must be injected before
	 * the selector fires.
	 */
	private PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO;
	private OperacaoTelefoniaBO<OperacaoTelefonia> operacaoTelefoniaBO;

	/**
	 * Display rows, one per active plan; null until an operation is selected, and reset to null
	 * while the operation changes.
	 */
	private Collection<ComissaoTelefoniaOperPlano> planosExibicao;
	private Collection<ComissaoTelefoniaPlano> comissoesTelefonia;
	/**
	 * Must be injected through its setter; the getter throws ConfigurationException while it is
	 * null.
	 */
	private ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano,?> comissaoTelefoniaOperacaoPlanoBO;

	/**
	 * @param operacaoTelefonia
	 * @return a coleção de planos atreladas à operação selecionada
	 */
	private Collection<ComissaoTelefoniaOperPlano> getListaPlanosOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {

		// Returns an empty list, never null, when the operation has no active plans or the plan
		// lookup returns null.
		Collection<ComissaoTelefoniaOperPlano> retorno = new ArrayList<ComissaoTelefoniaOperPlano>();
		//obtem a lista de planos ativos da operação
		List<PlanoTelefonia> listaPlanos = planoTelefoniaBO.filtraPlanosAtivosPorOperacao(operacaoTelefonia);

		//verifica se há ocorrência para a operação selecionada
		if( (listaPlanos != null) && (listaPlanos.size() > 0) ){
			/*se houver monta um vetor de classe ComissaoTelefoniaOperPlano, 
			 * contendo a operação, o plano e a comissão para vendedor, para gerente e para supervisor respectivamente*/
			for(PlanoTelefonia plano : listaPlanos) {
				Collection<ComissaoTelefoniaPlano> planos = new ArrayList<ComissaoTelefoniaPlano>();
				
				//obtem as comissões já cadastradas para a operação e o plano
				planos = getComissaoTelefoniaOperacaoPlanoBO().RetornaComissaoTelefoniaOperacaoPlano(operacaoTelefonia, plano);
				
				//carrega as comissões de acordo com o plano e a operação selecionada
				ComissaoTelefoniaOperPlano comis = new ComissaoTelefoniaOperPlano();
				
				// A row is added for every active plan, even one with no stored commissions, so
				// the screen lists all plans of the operation.
				comis.setOperacao(operacaoTelefonia);
				comis.setPlano(plano);
				for(ComissaoTelefoniaPlano colaboradores : planos){
					if(colaboradores.getColaborador().toString() == "VENDEDOR"){
						comis.setComisVendedor(colaboradores.getValorComissao());
					}
					if(colaboradores.getColaborador().toString() == "GERENTE"){
						comis.setComisGerente(colaboradores.getValorComissao());
					}
					if(colaboradores.getColaborador().toString() == "SUPERVISOR"){
						comis.setComisSupervisor(colaboradores.getValorComissao());
					}
				}
				retorno.add(comis);
			}
			return retorno;
		}
		return retorno;
	}
	//carrega a lista de planos atrelados a operação selecionada para exibição na tela
	public void carregaPlanosOperacaoTelefonia(ValueChangeEvent e){

		// A null selection is ignored, leaving the current rows and pojo unchanged.
		if(e.getNewValue() != null){

			// A different operation discards the pojo and the rows and rebuilds them; this relies
			// on getPojo supplying a pojo again after setPojo(null). Selecting the same operation
			// instead keeps the rows and copies them into the pojo.
			if (!e.getNewValue().equals(getPojo().getOperacao())) {
				
				setPojo(null);
				setPlanosExibicao(null);
				
				//pega a operação de dentro do seletor da tela
				getPojo().setOperacao((OperacaoTelefonia) e.getNewValue());
				//realiza a busca dos planos para a operação selecionada
			    setPlanosExibicao(getListaPlanosOperacaoTelefonia((OperacaoTelefonia) e.getNewValue()));
			    
		    	// Looks up all stored commissions of the operation, passing null for the plan, and
		    	// adopts the id of the first one returned, so the pojo carries the id of an
		    	// existing record. With none stored, the id is left as it is.
		    	Collection<ComissaoTelefoniaPlano> listaPojo = getComissaoTelefoniaOperacaoPlanoBO().RetornaComissaoTelefoniaOperacaoPlano((OperacaoTelefonia) e.getNewValue(),null);
				if(listaPojo.size() > 0){ 
					getPojo().setId(listaPojo.iterator().next().getId());
				}
		
			}else{
				
				getPojo().setOperacao((OperacaoTelefonia) e.getNewValue());
				
				// Copies the current rows into the pojo before the id is read again;
				// planosExibicao must already be loaded at this point.
				carregaPojoDadosTela(); 
				
				Collection<ComissaoTelefoniaPlano> listaPojo = getComissaoTelefoniaOperacaoPlanoBO().RetornaComissaoTelefoniaOperacaoPlano((OperacaoTelefonia) e.getNewValue(),null);
				if(listaPojo.size() > 0){
					getPojo().setId(listaPojo.iterator().next().getId());
				}
				
			}
			
		}
	}

	/**
	 * @return the planoTelefoniaBO
	 */
	public PlanoTelefoniaBO<PlanoTelefonia> getPlanoTelefoniaBO() {
		return planoTelefoniaBO;
	}

	/**
	 * @param planoTelefoniaBO the planoTelefoniaBO to set
	 */
	public void setPlanoTelefoniaBO(PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO) {
		this.planoTelefoniaBO = planoTelefoniaBO;
	}

	/**
	 * @return the operacaoTelefoniaBO
	 */
	public OperacaoTelefoniaBO<OperacaoTelefonia> getOperacaoTelefoniaBO() {
		return operacaoTelefoniaBO;
	}

	/**
	 * @param operacaoTelefoniaBO the operacaoTelefoniaBO to set
	 */
	public void setOperacaoTelefoniaBO(OperacaoTelefoniaBO<OperacaoTelefonia> operacaoTelefoniaBO) {
		this.operacaoTelefoniaBO = operacaoTelefoniaBO;
	}

	/**
	 * carrega os dados da tela no pojo antes de efetivar a gravação
	 */
	@Override
	protected String executaConfirmacao() {

		// Items must be rebuilt from the rows before the superclass confirmation runs.
		carregaPojoDadosTela();
		return super.executaConfirmacao();
	}

	/**
	 * Creates one ComissaoTelefoniaPlano per row and collaborator type whose value
	 * NullUtil.bigDecimalNotNull returns as non-null, copying the row's operation and plan.
	 * Example: two rows, the first with VENDEDOR and GERENTE values and the second with none, give
	 * two items. Without rows, before an operation is chosen, no item is built.
	 */
	public void carregaPojoDadosTela(){
	    Collection<ComissaoTelefoniaPlano> comissoes = new ArrayList<ComissaoTelefoniaPlano>();

		for(ComissaoTelefoniaOperPlano planos : NullUtil.collectionNotNull(getPlanosExibicao())){ 

			if(NullUtil.bigDecimalNotNull(planos.getComisVendedor())!=null){
				ComissaoTelefoniaPlano comis = new ComissaoTelefoniaPlano();
				comis.setOperacao(planos.getOperacao());
				comis.setPlano(planos.getPlano());
				comis.setColaborador(TipoColaborador.VENDEDOR);
				comis.setValorComissao(planos.getComisVendedor());
				comissoes.add(comis);
			}
			if(NullUtil.bigDecimalNotNull(planos.getComisGerente())!=null){
				ComissaoTelefoniaPlano comis = new ComissaoTelefoniaPlano();
				comis.setOperacao(planos.getOperacao());
				comis.setPlano(planos.getPlano());
				comis.setColaborador(TipoColaborador.GERENTE);
				comis.setValorComissao(planos.getComisGerente());
				comissoes.add(comis);
			}
			if(NullUtil.bigDecimalNotNull(planos.getComisSupervisor())!=null){
				ComissaoTelefoniaPlano comis = new ComissaoTelefoniaPlano();
				comis.setOperacao(planos.getOperacao());
				comis.setPlano(planos.getPlano());
				comis.setColaborador(TipoColaborador.SUPERVISOR);
				comis.setValorComissao(planos.getComisSupervisor());
				comissoes.add(comis);
			}
		}
		// With no item built, the pojo's existing item list is left untouched rather than cleared.
		if(comissoes.size() > 0){
			getPojo().setItens(comissoes);
		}
	}
	
	public void setComissoesTelefonia(Collection<ComissaoTelefoniaPlano> comissoesTelefonia) {
		this.comissoesTelefonia = comissoesTelefonia;
	}

	public Collection<ComissaoTelefoniaPlano> getComissoesTelefonia() {
		return comissoesTelefonia;
	}

	/**
	 * @param planosExibicao the planosExibicao to set
	 */
	public void setPlanosExibicao(Collection<ComissaoTelefoniaOperPlano> planosExibicao) {
		this.planosExibicao = planosExibicao;
	}

	/**
	 * @return the planosExibicao
	 */
	public Collection<ComissaoTelefoniaOperPlano> getPlanosExibicao() {
		return planosExibicao;
	}


	public void setComissaoTelefoniaOperacaoPlanoBO(ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano,?> comissaoTelefoniaOperacaoPlanoBO) {
		this.comissaoTelefoniaOperacaoPlanoBO = comissaoTelefoniaOperacaoPlanoBO;
	}

	public ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano,?> getComissaoTelefoniaOperacaoPlanoBO() {
		if (comissaoTelefoniaOperacaoPlanoBO == null) {
			throw new ConfigurationException("BO de comissão por operação/plano não implementado.");
		}
		return comissaoTelefoniaOperacaoPlanoBO;
	}


}
