/*
 * Builds lists of JSF SelectItems for a filter value and caches them, so each filter's items are
 * listed and converted only once. apply chooses among three lazily loaded caches. A null filter
 * gives an empty list, and a null selected item gives the filter's list headed by a blank entry.
 * Any other item gives the filter's list, extended and reordered when that item's id is not among
 * the filter's ids. Both derived caches read cacheItensPorFiltro, which keeps the id set next to
 * the converted items. No size or expiry limit is configured, so entries live as long as the
 * helper.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.model.pojo.BiFunction;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.SelectItemUtil;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.model.SelectItem;

/**
 * Faz o cache da montagem dos itens de um select.
 * <p>
 * Possui diversos caches:
 * </p>
 * <ul>
 * <li>da lista completa de itens (objetos para combo montados somente para o
 * filtro);</li>
 * <li>da lista de itens do filtro com um item vazio no início;</li>
 * <li>da lista de itens do filtro contendo o item
 * selecionado.</li>
 * </ul>
 * Quando vier um item que não existe na lista do filtro repassado, será montado
 * um novo cache com esse item.
 * @param <F> Classe utilizada como chave no cache. A pesquisa que será
 *            realizada nos itens utilizando itens deste tipo.
 * @param <T> Tipo dos itens.
 * @param <ID> Tipo do identificador do item
 */
public abstract class AbstractCacheSelecaoSelectItemHelper<F, T, ID> implements BiFunction<F, T, List<SelectItem>> {

	/**
	 * Cache da montagem de select items para cada filtro. é usado um loading
	 * cache para ser carregado somente o que for usado.
	 */
	private final LoadingCache<F, ChaveValor<Set<ID>, List<SelectItem>>> cacheItensPorFiltro = CacheBuilder.newBuilder()
			.build(new CacheLoader<F, ChaveValor<Set<ID>, List<SelectItem>>>() {
				// Runs once per distinct filter. It converts each item and collects its id in the
				// same pass, so the list and the id set always describe the same items.
				@Override
				public ChaveValor<Set<ID>, List<SelectItem>> load(F filtro) throws Exception {
					Collection<T> itens = listaItens(filtro);
					List<SelectItem> selectItems = new ArrayList<>(itens.size());
					Set<ID> idsItens = new HashSet<>();
					for (T item : itens) {
						selectItems.add(criaSelectItem(item));
						idsItens.add(itemId(item));
					}

					// The id set goes in the key and the list in the value; the other caches read
					// them back through getChave and getValor.
					return new ChaveValorImpl<>(idsItens, selectItems);
				}
			});
	
	/**
	 * Cache da montagem de select items para cada filtro+item. é usado um loading
	 * cache para ser carregado somente o que for usado.
	 */
	private final LoadingCache<F, LoadingCache<T, List<SelectItem>>> cacheItensPorFiltroItem = CacheBuilder.newBuilder()
			.build(new CacheLoader<F, LoadingCache<T, List<SelectItem>>>() {
				// Each filter gets its own inner cache keyed by the selected item, built on top of
				// the shared per-filter list.
				@Override
				public LoadingCache<T, List<SelectItem>> load(F filtro) throws Exception {
					// On first use this loads the base list; if listaItens throws, the exception
					// comes back wrapped in Guava's unchecked execution exception.
					ChaveValor<Set<ID>, List<SelectItem>> idsItensSelectItems = cacheItensPorFiltro.getUnchecked(filtro);
					
					// separa ids e select items dos itens
					List<SelectItem> selectItems = idsItensSelectItems.getValor();
					Set<ID> idsItens = idsItensSelectItems.getChave();

					// cria cache para colocar na lista os itens faltantes
					return CacheBuilder.newBuilder().build(new CacheLoader<T, List<SelectItem>>() {
						@Override
						public List<SelectItem> load(T item) throws Exception {
							// Membership is tested by id, but the inner cache key is the item
							// itself. Two item instances with equal ids are therefore stored
							// separately, yet both receive the same base list instance.
							if (idsItens.contains(itemId(item))) {
								// já faz parte do cache original
								return selectItems;
							}

							// adiciona item faltante
							List<SelectItem> itensMaisAdicional = new ArrayList<>(selectItems.size() + 1);
							// A new list is built so the cached base list stays unchanged. For
							// example, filter items with ids 1 and 2 plus a selected item with id
							// 3 give three entries, which are then reordered by description.
							itensMaisAdicional.addAll(selectItems);
							itensMaisAdicional.add(criaSelectItem(item));

							// a ordem precisa ser refeita
							return SelectItemUtil.normalizaOrdemDescricao(itensMaisAdicional);
						}
					});
				}
			});

	/**
	 * Cache da montagem dos combos a serem retornados quando o item passado é
	 * nulo. é usado um loading cache para ser carregado somente o que for usado.
	 */
	private final LoadingCache<F, List<SelectItem>> cacheItensNulos = CacheBuilder.newBuilder()
			.build(new CacheLoader<F, List<SelectItem>>() {
				// The blank entry has a null value and an empty label and always comes first;
				// after it comes a copy of the filter's list in its cached order.
				@Override
				public List<SelectItem> load(F filtro) throws Exception {
					// pega lista de combo do filtro
					List<SelectItem> selectItemsSemVazio = cacheItensPorFiltro.getUnchecked(filtro).getValor();

					// adiciona vazio ao início
					List<SelectItem> selectItemsComVazio = new ArrayList<>(selectItemsSemVazio.size() + 1);
					selectItemsComVazio.add(new SelectItem(null, ""));
					selectItemsComVazio.addAll(selectItemsSemVazio);
					return selectItemsComVazio;
				}
			});

	/**
	 * Usando o filtro e a instância passados, retorna o valor para os filtros a
	 * serem utilizados.
	 * @param filtro Filtro que deverá ser utilizado para carregar os itens.
	 *            Caso seja <code>null</code> retorna uma lista vazia.
	 * @param item Item selecionado. Caso seja <code>null</code> retorna a lista
	 *            do filtro com um item vazio no início. Caso não seja nulo, garante
	 *            que o item estará dentro do select items sem modificar o filtro
	 *            original.
	 */
	@Override
	public List<SelectItem> apply(F filtro, T item) {
		// Guava loading caches reject null keys, so both null checks must run before any cache
		// lookup.
		if (filtro == null) {
			return Collections.emptyList();
		}
		// When item is set and its id belongs to the filter, the returned list is the very list
		// held in cacheItensPorFiltro, so a caller's changes to it show up in later calls.
		if (item == null) {
			// item não setado, retorna a lista do filtro com um item vazio
			return cacheItensNulos.getUnchecked(filtro);
		} else {
			// retorna a lista do cache do filtro
			return cacheItensPorFiltroItem.getUnchecked(filtro).getUnchecked(item);
		}
	}

	/**
	 * Lista os itens de acordo com o filtro. Este método deve devolver sempre o
	 * mesmo conteúdo, usado para gerar os valores em cache.
	 * @param filtro Filtro para realizar a pesquisa dos itens.
	 * @return Itens trazidos pelo filtro.
	 */
	protected abstract Collection<T> listaItens(F filtro);

	/**
	 * Retorna o ID do item a ser utilizado no select item.
	 * @param item Item que deverá retornar o ID.
	 * @return ID do item.
	 */
	protected abstract ID itemId(T item);

	/**
	 * Cria um select item para o item passado.
	 * @param item Item que deve ser convertido em select item.
	 * @return Select item para o item passado.
	 */
	protected abstract SelectItem criaSelectItem(T item);

}
