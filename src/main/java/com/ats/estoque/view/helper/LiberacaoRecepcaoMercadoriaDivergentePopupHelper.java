/*
 * Declares a popup for releasing a goods reception that has divergences. It is fed the blind-check
 * results as a list of ConferenciaCegaRecepcao.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaRecepcao;
import com.ats.framework.view.helper.PopupHelper;

import java.util.List;

public interface LiberacaoRecepcaoMercadoriaDivergentePopupHelper extends PopupHelper {

	void setDadosConferidos(List<ConferenciaCegaRecepcao> dadosConferidos);

}
