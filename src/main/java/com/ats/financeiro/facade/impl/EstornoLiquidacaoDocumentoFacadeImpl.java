/*
 * Reversal screen of liquidations: the liquidations the filter finds, and reversing the chosen ones
 * in the order given (the screen sends the newest first) through the reversal service.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.EstornoLiquidacaoDocumentoFacade;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.financeiro.service.EstornoLiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Reversal facade with two collaborators set from outside through setters; each getter throws
 * ConfigurationException when its collaborator was never set, so missing wiring fails at the first
 * call that needs it.
 */
public class EstornoLiquidacaoDocumentoFacadeImpl implements EstornoLiquidacaoDocumentoFacade, Serializable {

	private static final long serialVersionUID = 6613358081457916283L;

	/**
	 * BO that runs the liquidation search; read only through getLiquidacaoDocumentoBO so the
	 * configuration check always applies.
	 */
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	/**
	 * Service that reverses one liquidation per call; read only through its checking getter.
	 */
	private EstornoLiquidacaoDocumentoService estornoLiquidacaoDocumentoService;

	@Override
	public Collection<LiquidacaoDocumento> listaLiquidacoes(EstornoLiquidacaoDocumentoFilter filtro) {
		// The filter goes to the BO unchanged and the BO's collection is returned as is, with no
		// exception translation here.
		return getLiquidacaoDocumentoBO().listaLiquidacoes(filtro);
	}

	@Override
	public void estorna(List<LiquidacaoDocumento> liquidacoes) {
		// Liquidations are reversed one service call each, strictly in list order; with no try
		// here, an exception from the service stops the loop, so the liquidations after the
		// failing one are not reached by this call.
		for (LiquidacaoDocumento liquidacao : NullUtil.listNotNull(liquidacoes)) {
			getEstornoLiquidacaoDocumentoService().estorna(liquidacao);
		}
	}

	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		// Guard shared by both public methods; it fails before any work is done.
		if (liquidacaoDocumentoBO == null) {
			throw new ConfigurationException("BO de liquidação de documentos não informado.");
		}
		return liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	public EstornoLiquidacaoDocumentoService getEstornoLiquidacaoDocumentoService() {
		if (estornoLiquidacaoDocumentoService == null) {
			throw new ConfigurationException("Serviço de estorno de liquidação não informado.");
		}
		return estornoLiquidacaoDocumentoService;
	}

	public void setEstornoLiquidacaoDocumentoService(EstornoLiquidacaoDocumentoService estornoLiquidacaoDocumentoService) {
		this.estornoLiquidacaoDocumentoService = estornoLiquidacaoDocumentoService;
	}
}
