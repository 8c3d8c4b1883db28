/*
 * Facade of the reversal of cheque deposits over a DepositoChequeBO. The deposits it returns come
 * with their account and cheques loaded, so the dialog can show them after the transaction;
 * preencheCampos reverses the marked cheques of every deposit in one transaction.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.EstornoDepositoChequeCadastroFacade;
import com.ats.banco.model.bo.DepositoChequeBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Map;

/**
 * All methods delegate to one injected DepositoChequeBO and pass every failure through traduz.
 */
public class EstornoDepositoChequeCadastroFacadeImpl extends FiltroPreservadoFacadeImpl implements EstornoDepositoChequeCadastroFacade {

	private static final long serialVersionUID = 1275903426342618212L;

	private DepositoChequeBO<DepositoCheque> depositoChequeBO;

	@Override
	public Collection<DepositoCheque> buscaDepositos(EstornoDepositoChequeFilter filtro) {
		try {
			// A null result is returned as null; the loop treats it as empty.
			Collection<DepositoCheque> depositos = getDepositoChequeBO().buscaDepositos(filtro);
			for (DepositoCheque deposito : NullUtil.collectionNotNull(depositos)) {
				inicializa(deposito);
			}
			return depositos;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public DepositoCheque buscaDepositosPeloId(Long id) {
		try {
			// A null id returns null without calling the BO. inicializa accepts the null.
			DepositoCheque deposito = id == null ? null : getDepositoChequeBO().buscaPeloId(id);
			inicializa(deposito);
			return deposito;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void preencheCampos(Map<Long, Collection<ChequeRecebidoAux>> estornos) {
		try {
			// The whole map is handed over in this single call, so every deposit's reversal
			// happens within it.
			getDepositoChequeBO().estornaCheques(estornos);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Walks conta, then agência, then banco, checking each link for null before going one level
	 * deeper. It then loads filial, the cheque collection itself, and each cheque's pessoa,
	 * filial, endereço, telefone and ocorrência.
	 */
	private void inicializa(DepositoCheque deposito) {
		if (deposito == null) {
			return;
		}
		PersistentUtil.inicializa(deposito.getConta());
		if (deposito.getConta() != null) {
			PersistentUtil.inicializa(deposito.getConta().getAgenciaBancaria());
			if (deposito.getConta().getAgenciaBancaria() != null) {
				PersistentUtil.inicializa(deposito.getConta().getAgenciaBancaria().getBanco());
			}
		}
		PersistentUtil.inicializa(deposito.getFilial());
		// The collection is loaded before it is iterated, so the loop below reads loaded elements.
		PersistentUtil.inicializa(deposito.getChequesRecebidos());
		for (ChequeRecebido cheque : NullUtil.collectionNotNull(deposito.getChequesRecebidos())) {
			PersistentUtil.inicializa(cheque.getPessoa());
			PersistentUtil.inicializa(cheque.getFilial());
			PersistentUtil.inicializa(cheque.getEndereco());
			PersistentUtil.inicializa(cheque.getTelefoneSacado());
			PersistentUtil.inicializa(cheque.getOcorrenciaCheque());
		}
	}

	public DepositoChequeBO<DepositoCheque> getDepositoChequeBO() {
		if (depositoChequeBO == null) {
			throw new ConfigurationException("O BO de depósitos de cheques não foi configurado.");
		}
		return depositoChequeBO;
	}

	public void setDepositoChequeBO(DepositoChequeBO<DepositoCheque> depositoChequeBO) {
		this.depositoChequeBO = depositoChequeBO;
	}
}
