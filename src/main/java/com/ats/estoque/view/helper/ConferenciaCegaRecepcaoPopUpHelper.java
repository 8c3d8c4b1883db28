/*
 * Blind-check popup contract for goods reception, adding setup from a list of reception master
 * records.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaRecepcao;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;

import java.util.List;

public interface ConferenciaCegaRecepcaoPopUpHelper<PojoTabela extends ConferenciaCegaRecepcao> extends ConferenciaCegaPopUpHelper<PojoTabela> {

    public void inicializaConferenciaCegaRecepcao(List<RecepcaoMercadoriaMestre> recepcoes);
}
