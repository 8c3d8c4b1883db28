/*
 * Synchronizes issued and received cheques with Resulth Gestor in three steps that share one
 * cutoff date taken from the web service. First, changed cheques from both BOs are tagged with
 * their type, token-processed and posted. Next, ids the BOs report as deleted become key-only
 * stubs and are deleted remotely. Last, cheques the BOs list for removal are token-processed and
 * deleted. Both BOs must be injected.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.ChequeResulthGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoChequeResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SincronizaChequeResulthGestorFacadeImpl<Entity extends ChequeResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

	private static final Logger logger = Logger.getLogger(SincronizaChequeResulthGestorFacadeImpl.class);

	private ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO;
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;

	@Override
	public Integer seguencia() {
		// Ordering number among synchronizers; the others here use 5, 8 and 10.
		return 12;
	}

	@Override
	public void sincroniza() {
		logger.debug("Sincronizando os cheques para o Resulth Gestor.");

		// Fetched once so all three queries use the same cutoff. A null result is passed on to the
		// BOs here, whereas the cash-closing synchronizer stops on null.
		Date version = getWebService().ultimoVersion(getParametro().getTokenSistema());

		List<ChequeResulthGestor> cheques = new ArrayList<ChequeResulthGestor>();

		List<ChequeResulthGestor> chequesEmitidos = getChequeEmitidoBO().buscaChequesResulthGestor(version);
		cheques.addAll(processaCheque(chequesEmitidos, TipoChequeResulthGestor.EMITIDO));

		List<ChequeResulthGestor> chequesRecebidos = getChequeRecebidoBO().buscaChequesResulthGestor(version);
		cheques.addAll(processaCheque(chequesRecebidos, TipoChequeResulthGestor.RECEBIDO));

		if (NullUtil.isEmpty(cheques) == false) {
			// Tokens are processed before postAll so the posted entities carry them; the raw List
			// casts only change the generic type.
			processaTokenSincronizacao((List<Entity>) (List) cheques);

			logger.debug("Sincronizando os cheques.");
			getWebService().postAll((List<Entity>) (List) cheques);
		}

		Collection<Long> excluidos = getChequeEmitidoBO().buscaExcluidos(version);
		// Adds into the collection returned for issued cheques, so that collection must be
		// modifiable.
		excluidos.addAll(getChequeRecebidoBO().buscaExcluidos(version));
		if (NullUtil.isEmpty(excluidos) == false) {
			logger.debug("Sincronizando cheques excluidos.");
			List<ChequeResulthGestor> listaExcluidos = processaExcluidos(excluidos);

			if (NullUtil.isEmpty(listaExcluidos) == false)
				getWebService().deleteAll((List<Entity>) (List) listaExcluidos);
		}

		// Same cutoff again; this list is also extended in place with the received cheques.
		List<ChequeResulthGestor> chequesRemover = getChequeEmitidoBO().buscaChequesARemoverResulthGestor(version);
		chequesRemover.addAll(getChequeRecebidoBO().buscaChequesARemoverResulthGestor(version));
		if (NullUtil.isEmpty(chequesRemover) == false) {
			logger.debug("Sincronizando cheques quitados para exclui-los.");
			processaTokenSincronizacao((List<Entity>) (List) chequesRemover);

			if (NullUtil.isEmpty(chequesRemover) == false)
				getWebService().deleteAll((List<Entity>) (List) chequesRemover);
		}
	}

	/**
	 * Sets the type on each cheque in place and returns the same list. listNotNull only protects
	 * the loop, so a null list from a BO is returned as null.
	 */
	private Collection<? extends ChequeResulthGestor> processaCheque(List<ChequeResulthGestor> cheques, TipoChequeResulthGestor tipo) {
		for (ChequeResulthGestor cheque : NullUtil.listNotNull(cheques)) {
			cheque.setTipoCheque(tipo);
		}

		return cheques;
	}

	/**
	 * Turns each deleted id into a stub holding only the ERP key and the system token; ids 7 and 9
	 * give two stubs with chaveERP 7 and 9.
	 */
	private List<ChequeResulthGestor> processaExcluidos(Collection<Long> excluidos) {
		List<ChequeResulthGestor> retorno = new ArrayList<>();
		for (Long idCheque : NullUtil.collectionNotNull(excluidos)) {
			ChequeResulthGestor exclui = new ChequeResulthGestor();
			exclui.setChaveERP(idCheque);
			exclui.setToken(getParametro().getTokenSistema());
			retorno.add(exclui);
		}

		return retorno;
	}

	public ChequeEmitidoBO<ChequeEmitido> getChequeEmitidoBO() {
		if (this.chequeEmitidoBO == null)
			throw new ConfigurationException("BO de cheque emitido não informado.");

		return chequeEmitidoBO;
	}

	public void setChequeEmitidoBO(ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO) {
		this.chequeEmitidoBO = chequeEmitidoBO;
	}

	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if (this.chequeRecebidoBO == null)
			throw new ConfigurationException("BO de cheque recebido não informado.");

		return chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}
}
