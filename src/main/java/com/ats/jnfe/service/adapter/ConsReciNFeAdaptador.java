/*
 * Builds the query of the result of a submitted lot of NF-e and reads its answer.
 */
package com.ats.jnfe.service.adapter;

import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;

public interface ConsReciNFeAdaptador<T> extends Ret<RetConsReciNFe> {

	T newConsReciNFe(EnvNFe envNFe);

}
