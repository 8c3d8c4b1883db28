/*
 * Facade of the reception of dispatched goods at the requesting branch.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RecepcaoMercadoriaFacade<Mestre extends RecepcaoMercadoriaMestre, Detalhe extends RecepcaoMercadoriaDetalhe, Filtro> extends PesquisaPaginavelFacade<MestreDetalhe<Mestre, Detalhe>, Filtro> {

	/**
	 * Receives the dispatches: confirms their transfers at the destination (the stock enters the
	 * logged branch) and records the reception.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void realizaRecepcaoMercadoria(List<Long> idsDespacho);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean usaConferenciaCegaRecepcaoMercadoria(Filial filial);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria(Filial filial);

}
