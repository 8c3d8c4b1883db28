/*
 * Manages the list of storage locations of a product on a master-detail screen.
 * processaParaExibicao merges the product's LocalizacaoProduto links and its direct
 * LocalizacaoFilial entries into one working list, and remembers each loaded link by its location
 * id. processaParaGravacao splits that list back: non-principal rows become links, reusing
 * remembered ones, and principal rows go into the direct list. valida checks a row before it is
 * added, validaExclusao blocks removal of a location with stock movements, and validaLocalizacoes
 * requires a principal location for every branch that has a secondary one.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.LocalizacaoFilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.view.helper.LocalizacaoProdutoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LocalizacaoProdutoHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends LocalizacaoFilial> 
	extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements LocalizacaoProdutoHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 8248830094706137516L;
	/**
	 * Working list shown in the table. It stays null until processaParaExibicao or getItens
	 * creates it.
	 */
	private Collection<PojoTabela> itensPojoTabela;
	/**
	 * Keyed by LocalizacaoFilial id, so saving a secondary row that was already loaded updates its
	 * existing link instead of creating a second one.
	 */
	private Map<Long, LocalizacaoProduto> localizacoesSalvas;
	private LocalizacaoFilialBO<LocalizacaoFilial> localizacaoFilialBO;

	@Override
	public String incluir() {
		((LocalizacaoFilial) getPojoTabela()).setProduto((Produto) getPojo());
		return super.incluir();
	}
	
	@Override
	public String excluir() {
		try {
			validaExclusao();
			return super.excluir();
		} catch (Exception e) {
			getMessageService().exception(e);
			return null;
		}
	}

	private void validaExclusao() {
		// Uses the BO, so the BO must be injected, and the selected row must be a
		// LocalizacaoFilial.
		new ValidationDSL().falso("Esta localização já possui uma movimentação de estoque, portanto não será permitido excluí-la.", getLocalizacaoFilialBO().possuiMovimentacoes((LocalizacaoFilial)getPojoSelecionado())).valida();
		
	}

	@Override
	protected void valida() {
		ListaMensagens msg = new ListaMensagens();
		boolean validou = false;
		boolean isExiste = false;
		boolean possuiPrincipal = false;
		
		if(((LocalizacaoFilial) getPojoTabela()).getLocalizacao() == null){
			msg.adicionarErro("O preenchimento do campo \"Localização\" é obrigatório.");
		}
		
		// The loop sets three flags. validou is set when the new row is principal and another row
		// with a different id (or none yet) in the same branch is also principal. isExiste is set,
		// outside edit mode, when the same location already exists in the same branch.
		// possuiPrincipal is set when the new row is secondary and its branch already has a
		// principal row.
		for(PojoTabela pojo : NullUtil.collectionNotNull(getItensPojoTabela())){
			if (NullUtil.booleanNotNull(((LocalizacaoFilial) getPojoTabela()).getPrincipal()) && 
					NullUtil.booleanNotNull(pojo.getPrincipal()) && 
					((LocalizacaoFilial) getPojoTabela()).getFilial().equals(pojo.getFilial()) &&
					(pojo.getId() == null || !pojo.getId().equals(NullUtil.longNotNull(((LocalizacaoFilial) getPojoTabela()).getId()))) ){
				validou = true;
			}
			if(!getModo().equals(ModoCadastro.ALTERACAO) && ((LocalizacaoFilial) getPojoTabela()).getLocalizacao() != null
					&& ((LocalizacaoFilial) getPojoTabela()).getLocalizacao().equals(pojo.getLocalizacao())
					&& ((LocalizacaoFilial) getPojoTabela()).getFilial().equals(pojo.getFilial())){
				isExiste = true;
			}
			if(((LocalizacaoFilial) getPojoTabela()).getFilial().equals(pojo.getFilial())){
				if(!NullUtil.booleanNotNull(((LocalizacaoFilial) getPojoTabela()).getPrincipal()) && 
						NullUtil.booleanNotNull(pojo.getPrincipal())){
					possuiPrincipal = true;
				}
			}
		}	
		// Only one of the three errors is reported, in this order. Example: adding a principal row
		// for branch A while row 5 of branch A is principal reports only the first error, even if
		// the location is also a duplicate.
		if(validou){
			msg.adicionarErro("Não é possível adicionar a localização, pois já existe uma localização principal para esta filial.");
		} else if(isExiste){
			msg.adicionarErro("Não é possível adicionar uma localização já existente na mesma filial.");
		} else if(!NullUtil.booleanNotNull(((LocalizacaoFilial) getPojoTabela()).getPrincipal()) && !possuiPrincipal){
			msg.adicionarErro("Para adicionar uma localização secundária é necessário que o produto possua uma localização principal definida para a filial informada.");
		}
						
		// The errors collected here are handed over before the base class runs its own validation.
		ValidationUtil.trataMensagens(msg);				
		super.valida();
	}
	
	public int getDefaultMaximoLinhas() {
		return 15;
	}
	
	@Override
	public void processaParaExibicao() {
		// A new map and list are built on every call, so showing the screen again does not
		// duplicate rows.
		setLocalizacoesSalvas(new HashMap<Long, LocalizacaoProduto>());
		setItensPojoTabela(new ArrayList<PojoTabela>());
		for(LocalizacaoProduto localizacao : NullUtil.listNotNull(((Produto)getPojo()).getLocalizacoes())){
			// Lazy-loading proxies are replaced by the real object before the cast and before it
			// is stored in the map.
			if (PersistentUtil.isProxy(localizacao)) {
				localizacao = PersistentUtil.deproxy(localizacao, LocalizacaoProduto.class);
			}
			getItensPojoTabela().add((PojoTabela) localizacao.getLocalizacaoFilial());
			getLocalizacoesSalvas().put(localizacao.getLocalizacaoFilial().getId(), localizacao);
		}
		
		// These are the entries that processaParaGravacao stores directly, the principal ones.
		// They go into the table with no saved link.
		for(LocalizacaoFilial localizacao : NullUtil.listNotNull(((Produto)getPojo()).getLocalizacaoFilial())){
			if (PersistentUtil.isProxy(localizacao)) {
				localizacao = PersistentUtil.deproxy(localizacao, LocalizacaoFilial.class);
			}
			getItensPojoTabela().add((PojoTabela) localizacao);
		}
		
		super.processaParaExibicao();
	}

	@Override
	public void processaParaGravacao() {
		((Produto)getPojo()).setLocalizacaoFilial(new ArrayList<LocalizacaoFilial>());
		((Produto)getPojo()).setLocalizacoes(new ArrayList<LocalizacaoProduto>());
		validaLocalizacoes(getItensPojoTabela());
		for(PojoTabela pojoTabela : NullUtil.collectionNotNull(getItensPojoTabela())){
			// A null principal flag counts as secondary.
			if(!NullUtil.booleanNotNull(pojoTabela.getPrincipal())){
				// The map is null if display never ran. Example: row 7, loaded as a secondary
				// location, keeps its link, while a newly added secondary row gets a new
				// LocalizacaoProduto.
				if(getLocalizacoesSalvas() != null && getLocalizacoesSalvas().containsKey(pojoTabela.getId())){
					LocalizacaoProduto locProd = getLocalizacoesSalvas().get(pojoTabela.getId());
					locProd.setLocalizacaoFilial((LocalizacaoFilial) pojoTabela);
					((Produto)getPojo()).getLocalizacoes().add(locProd);
				} else {
					LocalizacaoProduto localizacao = new LocalizacaoProduto();
					localizacao.setProduto((Produto)getPojo());
					localizacao.setLocalizacaoFilial((LocalizacaoFilial) pojoTabela);
					// the link's stock withdrawal priority (required) follows the product's other secondary locations
					localizacao.setPrioridadeBaixaEstoque(((Produto)getPojo()).getLocalizacoes().size() + 1);
					((Produto)getPojo()).getLocalizacoes().add(localizacao);
				}
			} else {
				NullUtil.listNotNull(((Produto)getPojo()).getLocalizacaoFilial()).add((LocalizacaoFilial) pojoTabela);
			}
		}

		super.processaParaGravacao();
	}
	
	private void validaLocalizacoes(Collection<PojoTabela> itensTabela) {
		// An empty or null list gives no messages.
		if(NullUtil.collectionNotNull(itensTabela).isEmpty()){
			return;
		}
		ListaMensagens msg = new ListaMensagens();
		Collection<Filial> filiaisPrincipais = new ArrayList<Filial>();
		Collection<Filial> filiaisSecundarias = new ArrayList<Filial>();
		for(PojoTabela pojo : itensTabela){
			// A principal row whose branch is already recorded falls through to the secondary set.
			// This does no harm, because that branch is already in filiaisPrincipais.
			if (NullUtil.booleanNotNull(pojo.getPrincipal()) && !filiaisPrincipais.contains(pojo.getFilial())) {
				filiaisPrincipais.add(pojo.getFilial());
			} else if(!filiaisSecundarias.contains(pojo.getFilial())){
				filiaisSecundarias.add(pojo.getFilial());
			}
		}
		
		// Example: branch A has a principal row and a secondary row, so it raises no error. Branch
		// B has only secondary rows, so it gets an error with its code and name.
		for (Filial filial : filiaisSecundarias) {
			if(!filiaisPrincipais.contains(filial)) {
				msg.adicionarErro(new StringBuilder()
				.append("É necessário informar uma localização principal na filial ")
				.append(filial.getCodigoFilial())
				.append(" - ")
				.append(filial.getNome())
				.append(", uma vez que foi já foi definida uma localização secundária para ela.")
				.toString());
			}
		}	
		
		ValidationUtil.trataMensagens(msg);		
		
	}

	@Override
	public Collection<PojoTabela> getItens() {
		// Created on demand so the table never receives null.
		if(this.itensPojoTabela == null){
			setItensPojoTabela(new ArrayList<PojoTabela>());
		}
		return getItensPojoTabela();
	}
	
	@Override
	protected void novoPojoTabela() {
		try {
			// Makes an empty row of the current row's runtime class, which keeps any subclass.
			// This needs the current row to be non-null. If reflection fails, the trace is printed
			// and the old row stays.
			setPojoTabela((PojoTabela) ((LocalizacaoFilial)getPojoTabela()).getClass().newInstance());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void setItensPojoTabela(Collection<PojoTabela> itensPojoTabela) {
		this.itensPojoTabela = itensPojoTabela;
	}

	public Collection<PojoTabela> getItensPojoTabela() {
		return itensPojoTabela;
	}

	public Map<Long, LocalizacaoProduto> getLocalizacoesSalvas() {
		return localizacoesSalvas;
	}

	public void setLocalizacoesSalvas(Map<Long, LocalizacaoProduto> localizacoesSalvas) {
		this.localizacoesSalvas = localizacoesSalvas;
	}
	
	public LocalizacaoFilialBO<LocalizacaoFilial> getLocalizacaoFilialBO() {
		// Fails with ConfigurationException if the BO was never injected.
		if (localizacaoFilialBO == null) {
			throw new ConfigurationException("BO de LocalizacaoFilial não configurado.");
		}
		return localizacaoFilialBO;
	}

	public void setLocalizacaoFilialBO(LocalizacaoFilialBO<LocalizacaoFilial> localizacaoFilialBO) {
		this.localizacaoFilialBO = localizacaoFilialBO;
	}

}
