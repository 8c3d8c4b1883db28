/*
 * Adds one entry point, inicializaConferenciaCega, to ConferenciaCegaPopUpHelper, which starts the
 * check from a given MontagemCarga.
 */
package com.ats.entregavisao.view.helper;

import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;
import com.ats.estoque.view.helper.ConferenciaCegaPopUpHelper;

public interface ConferenciaCegaMontagemCargaHelper <Pojo extends ConferenciaCega> extends ConferenciaCegaPopUpHelper<Pojo>{

	public void inicializaConferenciaCega(MontagemCarga montagemCarga);
}
