/*
 * Extends the divergence popup for receiving goods with a way to go ahead despite divergences. It
 * keeps the checked rows handed over by the blind-check helper. Confirming with divergence passes
 * those rows to the release popup, calls a hook, and then shows the release popup, whose outcome
 * it returns. Closing drops the checked rows as well as the base rows.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaRecepcao;
import com.ats.estoque.view.helper.DivergenciaConferenciaCegaRecepcaoMercadoriaPopUpHelper;
import com.ats.estoque.view.helper.LiberacaoRecepcaoMercadoriaDivergentePopupHelper;
import com.ats.framework.exception.ConfigurationException;

import java.util.List;

public class DivergenciaConferenciaCegaRecepcaoMercadoriaPopUpHelperImpl extends DivergenciaConferenciaCegaPopUpHelperImpl implements DivergenciaConferenciaCegaRecepcaoMercadoriaPopUpHelper {

	private LiberacaoRecepcaoMercadoriaDivergentePopupHelper liberacaoRecepcaoPopupHelper;
	private List<ConferenciaCegaRecepcao> dadosConferidos;

	@Override
	public String confirmarComDivergencia() {
		// The checked rows have to reach the release popup before it is shown, so it opens with
		// current data.
		processaDados();
		return getLiberacaoRecepcaoPopupHelper().exibir();
	}

	protected void processaDados() {
		getLiberacaoRecepcaoPopupHelper().setDadosConferidos(getDadosConferidos());
		processaDadosDivergentes();
	}
	
	/**
	 * Hook called after the checked rows are handed over; it does nothing in this class.
	 */
	protected void processaDadosDivergentes() {		
	}

	@Override
	public String ocultar() {
		// The checked rows are cleared here, and then the base class clears the divergence rows.
		dadosConferidos = null;
		return super.ocultar();
	}

	@Override
	public void setDadosConferidos(List<ConferenciaCegaRecepcao> dadosConferidos) {
		this.dadosConferidos = dadosConferidos;
	}

	public List<ConferenciaCegaRecepcao> getDadosConferidos() {
		return dadosConferidos;
	}

	public LiberacaoRecepcaoMercadoriaDivergentePopupHelper getLiberacaoRecepcaoPopupHelper() {
		// Throws ConfigurationException when no release popup has been set, so
		// confirmarComDivergencia fails before it shows anything.
		if (liberacaoRecepcaoPopupHelper == null) {
			throw new ConfigurationException("Popup de Libercao para Recepcao não informado");
		}
		return liberacaoRecepcaoPopupHelper;
	}

	public void setLiberacaoRecepcaoPopupHelper(LiberacaoRecepcaoMercadoriaDivergentePopupHelper liberacaoRecepcaoPopupHelper) {
		this.liberacaoRecepcaoPopupHelper = liberacaoRecepcaoPopupHelper;
	}

}
