/*
 * Builds the download of an NF-e addressed to the issuer and reads its answer.
 */
package com.ats.jnfe.service.adapter;

import br.com.talteno.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;

public interface DownloadNFeAdaptador<T> {

	T newDownloadNFe(Emitente emitente, TpAmb tpAmb, String chNFe);

	RetDownloadNFe converte(Emitente emitente, Object retorno);

}
