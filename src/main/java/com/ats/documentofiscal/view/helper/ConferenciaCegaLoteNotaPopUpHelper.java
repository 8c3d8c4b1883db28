/*
 * Blind-conference popup contract for note batches, started with a batch id through
 * inicializaConferenciaCega and with fechaPopups to close the popups.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.auxiliar.ConferenciaCegaLoteNota;
import com.ats.estoque.view.helper.ConferenciaCegaPopUpHelper;

public interface ConferenciaCegaLoteNotaPopUpHelper<PojoTabela extends ConferenciaCegaLoteNota>
	extends ConferenciaCegaPopUpHelper<PojoTabela> {

	void inicializaConferenciaCega(Long loteID);

	void fechaPopups();

}
