/*
 * Search filter of items: only active, only with stock (in the given branches) or only on
 * promotion.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Three on/off flags plus an optional array of branch ids. The flags are primitives, so on a new
 * filter each reads as false rather than unset.
 */
public class ItemSearchFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 3503686663970429214L;

	/**
	 * Branch ids as boxed Longs. The array may be null and may hold null elements, and the
	 * reference is kept as given, not copied.
	 */
	private Long[] considerarEstoqueDasFiliais;
	private boolean somenteAtivos;
	/**
	 * Defaults to false. Nothing here links it to considerarEstoqueDasFiliais, so setting the ids
	 * without this flag leaves the flag false.
	 */
	private boolean somenteItensComEstoque;
	private boolean somenteItensEmPromocao;

	public Long[] getConsiderarEstoqueDasFiliais() {
		return considerarEstoqueDasFiliais;
	}

	public void setConsiderarEstoqueDasFiliais(Long[] considerarEstoqueDasFiliais) {
		this.considerarEstoqueDasFiliais = considerarEstoqueDasFiliais;
	}

	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}

	public void setSomenteAtivos(boolean somenteAtivos) {
		this.somenteAtivos = somenteAtivos;
	}

	public boolean isSomenteItensComEstoque() {
		return somenteItensComEstoque;
	}

	public void setSomenteItensComEstoque(boolean somenteItensComEstoque) {
		this.somenteItensComEstoque = somenteItensComEstoque;
	}

	public boolean isSomenteItensEmPromocao() {
		return somenteItensEmPromocao;
	}

	public void setSomenteItensEmPromocao(boolean somenteItensEmPromocao) {
		this.somenteItensEmPromocao = somenteItensEmPromocao;
	}
}
