/*
 * Builds the list of other branches whose stock the current branch may draw on, with a priority
 * for each, and turns the user's choices back into a PrioridadeEstoqueFilial record.
 * processaParaExibicao reads the saved record for the branch from AcessoService and sets
 * utilizaEstoqueOutrasFiliais from it. It then calls preparaDadosPrioridadeFilial to fill
 * listaFiliais with one PrioridadeFilial per other active branch. The screen edits the marks and
 * priorities on those objects. retornaPrioridadeEstoque then copies only the marked entries into
 * the record. valorMin and valorMax hold the priority range for the list, and the two BOs and
 * AcessoService must be injected before any of this runs.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeFilial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.view.helper.PrioridadeEstoqueFilialHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrioridadeEstoqueFilialHelperImpl<Pojo extends PrioridadeEstoqueFilial> implements PrioridadeEstoqueFilialHelper<Pojo> {

	private Boolean utilizaEstoqueOutrasFiliais;
	private Boolean marcaTodos;
	
	/**
	 * Shared with the screen: preparaDadosPrioridadeFilial replaces it, the mark setters change it
	 * in place, and retornaPrioridadeEstoque reads the marks from it.
	 */
	private List<PrioridadeFilial> listaFiliais;
	
	private AcessoService<Permissao> acessoService;
	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
	private FilialBO<Filial> filialBO;
	
	/**
	 * Priority range set by preparaDadosPrioridadeFilial: 1 up to the number of other active
	 * branches.
	 */
	private Integer valorMax, valorMin;
	
	@Override
	public Boolean getMarcaTodos() {
		return this.marcaTodos;
	}

	@Override
	public void setMarcaTodos(Boolean marcaTodos) {
		// The marks on every listed branch follow the new value straight away, so a null value
		// unmarks them all.
		this.marcaTodos = NullUtil.booleanNotNull(marcaTodos);
		this.marcaTodos();
	}

	@Override
	public void processaParaExibicao() {
		// Clears the range and the select-all flag from a previous display before they are
		// rebuilt.
		limpaDados();
		PrioridadeEstoqueFilial prioridade = retoraPrioridadeEstoqueFilial();
		this.utilizaEstoqueOutrasFiliais = (prioridade != null ? NullUtil.booleanNotNull(prioridade.getPermiteUtilizarEstoqueOutraFilial()) : false);
		// The record is read here only for its flag; preparaDadosPrioridadeFilial loads it again
		// to build the list.
		desanexa(prioridade);
		this.preparaDadosPrioridadeFilial();
		
	}

	@Override
	public PrioridadeEstoqueFilial retornaPrioridadeEstoque() {
		PrioridadeEstoqueFilial prioridade = null;
		if (NullUtil.booleanNotNull(utilizaEstoqueOutrasFiliais)) {
			prioridade = retoraPrioridadeEstoqueFilial();
			if (prioridade != null) {
				desanexa(prioridade);
			}else {
				prioridade = new PrioridadeEstoqueFilial();
			}
			
			List<PrioridadeFilial> dados = new ArrayList<>();
			prioridade.setFilial(getAcessoService().getFilial());
			prioridade.setPermiteUtilizarEstoqueOutraFilial(true);
			
			for (PrioridadeFilial pr : NullUtil.listNotNull(this.getListaFiliais())) {
				if (NullUtil.booleanNotNull(pr.getMarcado())) {
					dados.add(pr);
				}
			}
			if (prioridade.getPrioridadeFiliais() == null) {
				prioridade.setPrioridadeFiliais(new ArrayList<>());
			}
			
			prioridade.setPrioridadeFiliais(dados);
			
			return prioridade;
		}
		return prioridade;
	}
	
	public Boolean getTabelaEnabled() {
		return NullUtil.booleanNotNull(getUtilizaEstoqueOutrasFiliais());
	}
	
	@Override
	public Boolean getPermissaoEnabled() {
		boolean retorno = false;
		
		Filial fil = getAcessoService().getFilial();
		if (!NullUtil.booleanNotNull(fil.getTelefonia())) {
			Usuario user = getAcessoService().getUsuario();
			if (user != null) {
				retorno = NullUtil.booleanNotNull(this.getPrioridadeEstoqueFilialBO().temPermissao(user));
			}
		}
		
		return retorno;
	}
	
	private void marcaTodos() {
		boolean marcado = NullUtil.booleanNotNull(getMarcaTodos());
		realizaMarcacao(marcado);
	}
	
	private void realizaMarcacao(Boolean marcado) {
		for (PrioridadeFilial fil : NullUtil.collectionNotNull(getListaFiliais())) {
			fil.setMarcado(marcado);
		}	
	}

	@Override
	public void preparaDadosPrioridadeFilial() {
		if(NullUtil.booleanNotNull(utilizaEstoqueOutrasFiliais)){
			List<Filial> filiais = NullUtil.listNotNull(this.getFilialBO().listaFiliaisAtivas());
			valorMax = filiais.size();
			valorMin = 1;
			PrioridadeEstoqueFilial prioridade = retoraPrioridadeEstoqueFilial();
			List<PrioridadeFilial> dados = new ArrayList<>();
			Map<Long, Integer> mapaFiliaisPrioridade = mapaFilialPrioridade(prioridade);
			desanexa(prioridade);
			
			filiais.remove(getAcessoService().getFilial());
			// The current branch is removed from the list and valorMax is lowered by one to match,
			// so 5 active branches give a range of 1 to 4.
			valorMax--;
			
			if (!NullUtil.isEmpty(filiais)) {
				for (Filial fil : filiais) {
					PrioridadeFilial pr = new PrioridadeFilial();
					pr.setFilial(fil);
					
					if (mapaFiliaisPrioridade.containsKey(fil.getId())) {
						pr.setMarcado(true);
						pr.setPrioridade(mapaFiliaisPrioridade.get(fil.getId()));
					}
					else {
						pr.setMarcado(false);	
					}
					
					dados.add(pr);
				}
				
				// Filiais não marcadas recebem a próxima prioridade ainda livre
				int cont = valorMin;
				for (PrioridadeFilial pr : dados) {
					if (!NullUtil.booleanNotNull(pr.getMarcado()) && pr.getPrioridade() == null) {	
					
						if (!mapaFiliaisPrioridade.containsValue(cont)) {
							pr.setPrioridade(cont);	
							// Recording each new priority in the map keeps the next unmarked
							// branch from taking the same number.
							mapaFiliaisPrioridade.put(pr.getFilial().getId(), cont);
							cont++;
							continue;
						}
						
						int contAux = cont;
						do {
							contAux++;
							
							if (!mapaFiliaisPrioridade.containsValue(contAux)) {
								pr.setPrioridade(contAux);	
								mapaFiliaisPrioridade.put(pr.getFilial().getId(), contAux);
								// The count resumes just past the number taken, so later branches
								// do not search again from the start.
								cont = contAux+1;
								break;
							}
								
					    }while (pr.getPrioridade() == null);
					}
			    }
				ordenaDados(dados);
			}
			
			this.setListaFiliais(dados);
		}
	}
	
	private void ordenaDados(List<PrioridadeFilial> dados) {
		// Sorts in ascending priority; entries with equal priority keep their list order, because
		// Collections.sort is stable.
		Collections.sort(dados, new Comparator<PrioridadeFilial>() {
			@Override
			public int compare(PrioridadeFilial o1, PrioridadeFilial o2) {
				if (NullUtil.integerNotNull(o1.getPrioridade()) > NullUtil.integerNotNull(o2.getPrioridade())) {
					return 1;
				} else if (NullUtil.integerNotNull(o1.getPrioridade()) < NullUtil.integerNotNull(o2.getPrioridade())) {
					return -1;
				}
				return 0;
			}
		});
	}
	
	private Map<Long, Integer> mapaFilialPrioridade(PrioridadeEstoqueFilial prioridade) {
		// Maps branch id to stored priority. If a branch id repeats, the last entry wins, and the
		// map is empty when there is no record.
		Map<Long, Integer> mapa = new HashMap<>();
		if (prioridade != null) {
			for (PrioridadeFilial pr : NullUtil.collectionNotNull(prioridade.getPrioridadeFiliais())) {
				mapa.put(pr.getFilial().getId(), pr.getPrioridade());
			}
			
			return mapa;
		}
		
		return mapa;
	}

	private PrioridadeEstoqueFilial retoraPrioridadeEstoqueFilial() {
		Filial filial = getAcessoService().getFilial();
		// Finds the current branch's record with carrega, then loads it again through busca before
		// returning it.
		PrioridadeEstoqueFilial prioridade = this.getPrioridadeEstoqueFilialBO().carrega(filial);
		if (prioridade != null) {
			prioridade = this.getPrioridadeEstoqueFilialBO().busca(prioridade);
		}
		
		return prioridade;
			
	}
	
	private void limpaDados() {
		valorMax = null;
		valorMin = null;
		marcaTodos = null;
	}
	
	private void desanexa(PrioridadeEstoqueFilial prioridade) {
		if (!PersistentUtil.isNull(prioridade)) {
			this.getPrioridadeEstoqueFilialBO().desanexa(prioridade);
		}
	}

	public List<PrioridadeFilial> getListaFiliais() {
		return listaFiliais;
	}

	public void setListaFiliais(List<PrioridadeFilial> listaFiliais) {
		this.listaFiliais = listaFiliais;
	}

	@Override
	public Boolean getUtilizaEstoqueOutrasFiliais() {
		return NullUtil.booleanNotNull(utilizaEstoqueOutrasFiliais);
	}

	/**
	 * Turning the option off also unmarks every listed branch, so retornaPrioridadeEstoque would
	 * carry none of them.
	 */
	public void setUtilizaEstoqueOutrasFiliais(Boolean utilizaEstoqueOutrasFiliais) {
		this.utilizaEstoqueOutrasFiliais = NullUtil.booleanNotNull(utilizaEstoqueOutrasFiliais);
		if (!NullUtil.booleanNotNull(this.utilizaEstoqueOutrasFiliais)) {
			marcaTodos = false;
			marcaTodos();
		}
	}

	/**
	 * Like the two BO getters, this throws ConfigurationException rather than returning null when
	 * the dependency was not injected.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
		if (prioridadeEstoqueFilialBO == null) {
			throw new ConfigurationException("BO de prioridade estoque não configurado corretamente.");
		}
		return prioridadeEstoqueFilialBO;
	}

	public void setPrioridadeEstoqueFilialBO(PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
		this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filiais não configurado corretamente.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public Integer getValorMax() {
		return NullUtil.integerNotNull(valorMax);
	}

	public void setValorMax(Integer valorMax) {
		this.valorMax = valorMax;
	}

	public Integer getValorMin() {
		return NullUtil.integerNotNull(valorMin);
	}

	public void setValorMin(Integer valorMin) {
		this.valorMin = valorMin;
	}
	
	
}
