/*
 * Extends the collector-file popup for blind checks by adding a link to a
 * ConferenciaCegaPopUpHelper that uses the same table row type.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;

public interface PopupArquivoColetorConferenciaCegaHelper <PojoTabela extends ConferenciaCega> extends PopupArquivoColetorHelper {

	public void setConferenciaCegaPopupHelper(ConferenciaCegaPopUpHelper<PojoTabela> conferenciaCegaPopupHelper);
	
}
