/*
 * Divergence popup for goods reception that also receives the checked rows and offers confirmation
 * despite divergences.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaRecepcao;

import java.util.List;

public interface DivergenciaConferenciaCegaRecepcaoMercadoriaPopUpHelper extends DivergenciaConferenciaCegaPopUpHelper {

    public String confirmarComDivergencia();

    public void setDadosConferidos(List<ConferenciaCegaRecepcao> dadosConferidos);
}
