/*
 * Persistence contract for cheques of one kind (Pojo), keyed by Long: lookups by bank data, the
 * cheques offered for deposits and batch liquidations, balances and totals of open cheques, the
 * movement query with each cheque's history, and the export to the Resulth Gestor.
 */
package com.ats.banco.dao;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.resulthgestor.model.entity.ChequeResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface ChequeDAO<Pojo extends Cheque> extends DAO<Pojo, Long> {

	/**
	 * The cheque with exactly this bank, agency, account and number, or null.
	 */
	Pojo buscaCheque(String banco, String agencia, String conta, Integer numeroCheque);

	/**
	 * Open or temporarily returned cheques offered for a deposit.
	 */
	Collection<Pojo> buscaCheques(DepositoChequeFilter filtro, Filial filialPadrao);

	Collection<Pojo> listaChequePeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte, Collection<SituacaoCheque> colecaoSituacaoCheque);

	double saldoChequeAnterior(Periodo periodo, Filial[] filiais, Date dataCorte);

	/**
	 * Open cheques offered for a batch liquidation, leaving out those already in one.
	 */
	Collection<Cheque> buscaCheques(ChequeLiquidacaoLoteFilter filtro);

	List<MestreCheques> consultaMovimentacaoCheques(MovimentacaoChequesFilter filter, int posicaoInicial, int tamanhoPagina);

	List<DetalheCheques> buscasMovimentosCheque(MestreCheques mestre);

	Double valorTotalChequesAbertosPessoa(Pessoa pessoa);

	List<ChequeResulthGestor> buscaChequesResulthGestor(Date version);

	List<ChequeResulthGestor> buscaChequesARemoverResulthGestor(Date version);

	/**
	 * Tells whether the cheque was given in a liquidation or a sale payment, that is, whether it
	 * was not typed on its own.
	 */
	boolean chequeUtilizado(Pojo cheque);
}
