/*
 * Blind-check popup contract for goods dispatch. It adds setup from a list of dispatch details and
 * a call that closes the popups.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaDespacho;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;

import java.util.List;

public interface ConferenciaCegaDespachoPopUpHelper<PojoTabela extends ConferenciaCegaDespacho> extends ConferenciaCegaPopUpHelper<PojoTabela> {

    public void inicializaConferenciaDespacho(List<DespachoMercadoriaDetalhe> despachos);
    
    public void fechaPopups();
}
