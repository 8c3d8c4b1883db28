/*
 * Converts the answer of a web service of the tax authority into its return object.
 */
package com.ats.jnfe.service.adapter;

import com.ats.jnfe.pojo.auxiliar.Emitente;

import javax.xml.transform.Source;

public interface Ret<R> {

	R converte(Emitente emitente, Source retorno);

}
