/*
 * Answers item lookups for a lookup component in two ways. A lookup by key returns a one-entry map
 * keyed by the given text, and the invoicing parameter decides whether the description comes from
 * the reference or from the key. A lookup by value hands the text to the BO's similarity search,
 * which also receives the active-only flag. The BO and the invoicing parameter must be set before
 * either search, because both getters throw instead of returning null.
 */
package com.ats.basico.service.lookup;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.sun.faces.config.ConfigurationException;

import java.util.Map;

import javax.annotation.Resource;

/**
 * Serviço de lookup para itens de estoque.
 * 
 * @param <Pojo> tipo de itens suportados
 */
public class ItemLookupServiceImpl<Pojo extends Item> implements
		BaseLookupService<RetornoLookupDescricao> {

	/**
	 * Indicativo de exibição somente de itens ativos.
	 */
	boolean somenteAtivos;

	/**
	 * Itens BO.
	 */
	private ItemBO<Item> bo;

	/**
	 * Unlike the BO, this field has no injection annotation here, so it must be set through its
	 * setter.
	 */
	private ParametroGeralFatura parametroGeralFatura;

	public Map<String, RetornoLookupDescricao> buscaPelaChave(final String chave) {
		
		// Consulta pela referência quando o parâmetro estiver ativo
		if (NullUtil.booleanNotNull(getParametroGeralFatura().getConsRefNoLei())) {
			// The map always holds exactly one entry under the caller's original key, whether or
			// not the BO finds a description.
			return new MapBuilder().put(
					chave,
					new RetornoLookupDescricao(getBo()
							.descricaoLookUpPorReferencia(chave), false))
					.getMap();		
		 } else {
		  return new MapBuilder().put(
						chave,
						new RetornoLookupDescricao(getBo()
								.descricaoLookUpPorChave(chave), false))
						.getMap();
		 }

	}

	/**
	 * Returns whatever map the BO builds, with no extra filtering, and caps the similarity search
	 * at 20 results.
	 */
	public Map<String, RetornoLookupDescricao> buscaPeloValor(final String valor) {
		return getBo().lookupPorSemelhanca(valor, // NOPMD
				isSomenteAtivos(), 20); // tratar como parametro
	}

	/**
	 * Retorna a implementação de itens BO.
	 * 
	 * @return ItemBO
	 */
	public ItemBO<Item> getBo() {
		// Throws instead of returning null, so a missing injection surfaces at the first lookup
		// rather than as a NullPointerException inside the BO call.
		if (bo == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		return bo;
	}

	/**
	 * Configura a implementação de {@link ItemBO} utilizada pelo serviço.
	 * 
	 * @param bo
	 *            implementação de {@link ItemBO}
	 */
	@Resource(name = "itemBO")
	public void setBo(final ItemBO<Item> bo) {
		// Filled by resource injection under the name itemBO, as the annotation declares.
		this.bo = bo;
	}

	/**
	 * Retorna o indicativo de exibição apenas de Itens Ativos.
	 * 
	 * @return true caso apenas ativos estejam sendo exibidos.
	 * @return false caso esteja ativos e inativos.
	 */
	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}

	/**
	 * Configura o modo da exibição do serviço para somente Ativos ou também
	 * Inativos.
	 * 
	 * @param somenteAtivos
	 *            true para exibir somente ativos.
	 * @param somenteAtivos
	 *            false para exibir ativos e inativos.
	 */
	public void setSomenteAtivos(final boolean somenteAtivos) {
		this.somenteAtivos = somenteAtivos;
	}

	public ParametroGeralFatura getParametroGeralFatura() {
		// Both lookup methods read this flag first, so neither search runs without it.
		if (parametroGeralFatura == null) {
			throw new ConfigurationException("ParametroGeralFatura não configurado.");
		}
		return parametroGeralFatura;
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

}
