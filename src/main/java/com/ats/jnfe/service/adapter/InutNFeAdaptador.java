/*
 * Builds the voiding of a range of NF-e numbers and reads its answer.
 */
package com.ats.jnfe.service.adapter;

import br.com.talteno.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;

public interface InutNFeAdaptador<T> extends Ret<RetInutNFe> {

	T newInutNFe(NFeSerie serie, TpAmb tpAmb, int ano, int nNFIni, int nNFFin, String xJust);

}
