/*
 * Maintenance facade of the deposits of received cheques: the cheques offered for a deposit, and
 * the preparation of a deposit from the form (account, date, document, chosen cheques and the
 * cash and cost-centre data of its bank movement) before it is recorded.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DepositoChequeCadastroFacade<Pojo extends DepositoCheque> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<ChequeRecebido> buscaCheques(DepositoChequeFilter filtro);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void preencheCampos(Pojo pojo, Date dataDeposito, ContaBancaria conta, String numeroDocumento, Collection<Long> idsCheques,
			ContaCaixa contaCaixa, SubCaixa subCaixa, CentroCusto centroCusto);
}
