/*
 * Builds the query of the status of the NF-e service and reads its answer.
 */
package com.ats.jnfe.service.adapter;

import br.com.talteno.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;

public interface ConsStatServAdaptador<T> {

	T newConsStatServ(Emitente emitente, TpAmb tpAmb);

	RetConsStatServ converte(Emitente emitente, Object retorno);

}
