/*
 * Builds the query of the situation of an NF-e and reads its answer.
 */
package com.ats.jnfe.service.adapter;

import br.com.talteno.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;

public interface ConSitNFeAdapter<T> extends Ret<RetConsSitNFe> {

	T newConsSitNFe(String chNFe, TpAmb tpAmb);

}
