/*
 * Business contract shared by issued and received cheques: the cheques offered for a batch
 * liquidation, whether a cheque was typed on its own, the movement query with each cheque's
 * history, and the export of changed and closed cheques to the Resulth Gestor.
 */
package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.framework.model.bo.BO;
import com.ats.resulthgestor.model.entity.ChequeResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ChequeBO<Pojo extends Cheque> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Cheque> buscaCheques(ChequeLiquidacaoLoteFilter filtro);

	/**
	 * True for a new cheque and for one that no liquidation or sale payment uses.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean isMovimentoChequeAvulso(Pojo cheque);

	/**
	 * One page of the cheques of the movement query, as master rows.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<MestreCheques> consultaMovimentacaoCheques(MovimentacaoChequesFilter filtro, int posicaoInicial, int tamanhoPagina);

	/**
	 * The events in the life of the cheque of a master row.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<DetalheCheques> buscasMovimentosCheque(MestreCheques mestre);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ChequeResulthGestor> buscaChequesResulthGestor(Date version);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ChequeResulthGestor> buscaChequesARemoverResulthGestor(Date version);

	/**
	 * Ids dos registros excluídos desde a data (sincronização com o Resulth Gestor).
	 */
	Collection<Long> buscaExcluidos(Date desde);

}
