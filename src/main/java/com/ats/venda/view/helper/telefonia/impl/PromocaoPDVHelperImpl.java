/*
 * Builds the option lists for a promotion combo as strings of the form "id@&=name".
 * getListaPromocaoItem resolves an item and a price table type from their keys, parses the date,
 * asks PromocaoTelefoniaBO for the promotions valid for the logged branch, and keeps those with an
 * entry for that item and plan. getListaTodasPromocoesItem lists every promotion open to the
 * logged branch. Both methods collect SelectItems, drop repeated ids through a map, sort them with
 * SelectItemUtil and then flatten them into strings. The collaborators are injected through
 * setters, and their getters throw ConfigurationException while they are unset.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.telefonia.model.bo.PromocaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.venda.view.helper.telefonia.PromocaoPDVHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.faces.model.SelectItem;

public class PromocaoPDVHelperImpl implements PromocaoPDVHelper {
	
	/**
	 * Injected collaborators: the two lookups resolve keys to entities, promocaoBO queries
	 * promotions, and acessoService supplies the logged branch.
	 */
	private SimpleLookupFacade<Item> itemLookup;
	private SimpleLookupFacade<TipoTabelaPrecoTelefonia> tipTabPrecoTelLookup;
	private PromocaoTelefoniaBO<PromocaoTelefonia> promocaoBO;
	private AcessoService<Permissao> acessoService;

	/**
	 * Returns an empty list when the item or table type is not found, a single " " when no
	 * promotion is found, and otherwise a list whose first entry depends on idPromocao. idPromocao
	 * must not be null, because it is compared with equalsIgnoreCase for every promotion.
	 */
	@Override
	public List<String> getListaPromocaoItem(String item, String data, String tipoTabelaPreco, String idPromocao, PlanoTelefonia planoTelefonia)
		throws ParseException {

		/** Retorno da lista de promoções para o item. */
		List<String> retorno = new ArrayList<>();

		/** Obtêm o item e o tipo de tabela de preço de acordo com o parâmetro recebido. */
		Item it = getItemLookup().lookupPorChave(item);
		// Both lookups run before any check, so an unset lookup fails with ConfigurationException
		// even when the other key is invalid.
		TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia = getTipTabPrecoTelLookup().lookupPorChave(tipoTabelaPreco);

		/** Somente se o item e o tipo de tabela de preço forem encontrados. */
		if ((it != null) && (tipoTabelaPrecoTelefonia != null)) {

			String formato = "dd/MM/yyyy";
			// The date must be in dd/MM/yyyy. Otherwise the ParseException reaches the caller.
			Date data2 = new SimpleDateFormat(formato).parse(data);

			List<Filial> filiais = new ArrayList<>();
			// The query is restricted to a one-element list holding only the logged branch.
			filiais.add(getAcessoService().getFilial());
	
			/** Lista de promoções atreladas para o item. */
			List<PromocaoTelefonia> listaPromocao = (((it != null) && (data2 != null) && (tipoTabelaPrecoTelefonia != null)) ? promocaoBO.listaPromocaoItem(it, data2, tipoTabelaPrecoTelefonia, filiais) : null);

			if (!NullUtil.isEmpty(listaPromocao)) {
	
				/** Lista de itens para preenchimento do combo. */
				List<SelectItem> itens = new ArrayList<>();
				
				// Used as a set of promotion ids already added, so a promotion appears once even
				// when several of its entries match the item and plan.
				HashMap<Long, Long> hashMapPromocao = new HashMap<>();
				
				/** Promoção pré-selecionada por padrão, vindo da tela. */
				SelectItem promocaoSelecionada = new SelectItem();
				
				for (PromocaoTelefonia promocao : listaPromocao) {
						
					// Inactive promotions are skipped, except the one whose id equals idPromocao.
					// A null active flag counts as active.
					if (((promocao.getAtivo() == null) || promocao.getAtivo()) || (!idPromocao.equalsIgnoreCase("NENHUM") && idPromocao.equalsIgnoreCase(promocao.getId().toString()))) {

						/** Se a promoção está ativa ou coincide com o ID de busca. */

						if ((!idPromocao.equalsIgnoreCase("NENHUM") && !idPromocao.equalsIgnoreCase(promocao.getId().toString()) && (hashMapPromocao.size() == 0)) || !hashMapPromocao.containsKey(promocao.getId())) {

							/**
							 * Se o ID de busca não for NENHUM, for diferente do ID da
							 * promoção e a hash estiver vazia, ou se a hash não
							 * contiver o ID da promoção.
							 */

							for (ItensPromocaoTelefonia itemPromocao : promocao.getItensPromocaoTelefonia()) {

								/** Percorre os itens da promoção. */

								if ((planoTelefonia != null) && (itemPromocao != null) && (itemPromocao.getItem() != null) && (itemPromocao.getItem().getId() == it.getId()) && (itemPromocao.getPlanoTelefonia() != null) && itemPromocao.getPlanoTelefonia().equals(planoTelefonia)) {

									/** Se encontrar. */

									/** Preenchimento do SelectItem para o combo. */
									SelectItem s = new SelectItem();
									// Reached only for an entry whose item id equals the looked-up
									// item and whose plan equals planoTelefonia. Label and
									// description are the trimmed name, and the value is the
									// trimmed id.
									s.setDescription(promocao.getNome().trim());
									s.setLabel(promocao.getNome().trim());
									s.setValue(promocao.getId().toString().trim());

									/** Registra o ID da promoção na hashMap. */
									hashMapPromocao.put(promocao.getId(), promocao.getId());

									/** Coloca na lista de itens. */
									itens.add(s);
								}
							}
						}

						// The preselected option is taken from any listed promotion with the
						// requested id, even one with no entry for this item and plan.
						if (!idPromocao.equalsIgnoreCase("NENHUM") && (idPromocao.equalsIgnoreCase(promocao.getId().toString()))) {

							/** Se o ID de busca não for NENHUM e for o mesmo da promoção. */
							promocaoSelecionada.setDescription(promocao.getNome().trim());
							promocaoSelecionada.setLabel(promocao.getNome().trim());
							promocaoSelecionada.setValue(promocao.getId().toString().trim());
						}
					}
				}
	
				// Sorting runs before the first entry is added, so that entry always stays at the
				// top.
				itens = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(itens);
	
				// With "NENHUM" the result is "" followed by every collected option. With an id
				// such as "5" for a promotion named Zeta, it is just ["5@&=Zeta"]. If no listed
				// promotion has that id, both parts are null and the entry reads "null@&=null".
				if (idPromocao.equalsIgnoreCase("NENHUM")) {
					
					/** Padrão vazio para o combo de promoções. */
					retorno.add("");
					
				} else {

					/** Ou a promoção pré-selecionada, vindo da tela... */
					retorno.add(promocaoSelecionada.getValue() + "@&=" + promocaoSelecionada.getLabel());
				}
	
				/** ...ou, as demais promoções. */
				for (SelectItem promocao : itens) {
					
					// The "NENHUM" test makes this loop add nothing when a specific id was
					// requested.
					if (idPromocao.equalsIgnoreCase("NENHUM") && (!idPromocao.equalsIgnoreCase(promocao.getValue().toString()))) {
						retorno.add(promocao.getValue() + "@&=" + promocao.getLabel());
					}
				}
				
				return retorno;

			} else {

				/** Não há promoções para o item de referência. */
				retorno.add(" ");
				// The single space tells "item found but no promotions" apart from the empty list
				// returned when a lookup fails.
				return retorno;
			}
	
		} else {

			/** Não há nenhuma promoção disponível. */
			return retorno;
		}
	}
	
	/**
	 * Lists all promotions from promocaoBO that the logged branch may use, in the same "id@&=name"
	 * form. There is no leading blank entry, and when there are no promotions at all the result is
	 * [""] instead.
	 */
	@Override
	public List<String> getListaTodasPromocoesItem() {

		/** Retorno da lista de promoções. */
		List<String> retorno = new ArrayList<>();
		
		/** Lista de todas as promoções. */
		List<PromocaoTelefonia> listaPromocao = promocaoBO.buscaTodos();
		
		if (!NullUtil.isEmpty(listaPromocao)) {
			
			/** Lista de itens para preenchimento do combo. */
			List<SelectItem> itens = new ArrayList<>();
			
			HashMap<Long, Long> hashMapPromocao = new HashMap<>();
			
			// The logged branch is read once, before the loop, and compared by contains, so it
			// relies on Filial equality.
			Filial filialLogada = getAcessoService().getFilial();
			
			for (PromocaoTelefonia promocao : listaPromocao) {
			
				// A promotion with no participating branches is open to every branch. The map
				// keeps only the first promotion seen for each id.
				if ((NullUtil.isEmpty(promocao.getFiliaisParticipantes()) || promocao.getFiliaisParticipantes().contains(filialLogada)) && ((hashMapPromocao.size() == 0) || !hashMapPromocao.containsKey(promocao.getId()))) {
						
					/** Preenchimento do SelectItem para o combo. */
					SelectItem s = new SelectItem();
					s.setDescription(promocao.getNome().trim());
					s.setLabel(promocao.getNome().trim());
					s.setValue(promocao.getId().toString().trim());

					/** Registra o ID da promoção na hashMap. */
					hashMapPromocao.put(promocao.getId(), promocao.getId());

					/** Coloca na lista de itens. */
					itens.add(s);
				}
			}

			itens = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(itens);
			
			for (SelectItem promocao : itens) {
				retorno.add(promocao.getValue() + "@&=" + promocao.getLabel());
			}
			
			return retorno;
			
		} else {
			
			/** Não existe nenhuma promoção. */
			retorno.add("");
			return retorno;
		}
	}

	/**
	 * These getters fail fast with ConfigurationException when the dependency was never injected.
	 */
	public SimpleLookupFacade<Item> getItemLookup() {
		if (itemLookup == null) {
			throw new ConfigurationException("Lookup de item não informado.");
		} else {
			return itemLookup;
		}
	}

	public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
		this.itemLookup = itemLookup;
	}

	public SimpleLookupFacade<TipoTabelaPrecoTelefonia> getTipTabPrecoTelLookup() {
		if (tipTabPrecoTelLookup == null) {
			throw new ConfigurationException("Lookup de tipo tabela não configurado.");
		} else {
			return tipTabPrecoTelLookup;
		}
	}

	public void setTipTabPrecoTelLookup(SimpleLookupFacade<TipoTabelaPrecoTelefonia> tipTabPrecoTelLookup) {
		this.tipTabPrecoTelLookup = tipTabPrecoTelLookup;
	}

	/**
	 * Both list methods read the promocaoBO field directly, so they do not go through this check.
	 */
	public PromocaoTelefoniaBO<PromocaoTelefonia> getPromocaoBO() {
		if (promocaoBO == null) {
			throw new ConfigurationException("BO de promoção telefonia não configurado.");
		} else {
			return promocaoBO;
		}
	}

	public void setPromocaoBO(PromocaoTelefoniaBO<PromocaoTelefonia> promocaoBO) {
		this.promocaoBO = promocaoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O AcessoService não foi configurado.");
		} else {
			return acessoService;
		}
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
