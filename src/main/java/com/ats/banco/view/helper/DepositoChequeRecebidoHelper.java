/*
 * Form-helper contract for depositing received cheques. It holds the deposit date, the target bank
 * account, the document number and the ids of the selected cheques. It also gives access to an
 * account-selection helper, a cheque filter, the resulting cheque rows and a filtering action.
 * Read-only flags report whether a document is required and whether sub-cash is enabled, and a
 * mask setting can be read and written.
 */
package com.ats.banco.view.helper;

import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.auxiliar.DepositoChequeAux;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;
import java.util.Date;

public interface DepositoChequeRecebidoHelper<Bean extends DialogoManutencaoBean, Pojo extends DepositoCheque> extends FormHelper<Bean, Pojo> {

   public Date getDataDeposito();

   public void setDataDeposito(Date dataDeposito);

   public ContaBancaria getContaBancaria();

   public void setContaBancaria(ContaBancaria contaBancaria);

   public String getNumeroDocumento();

   public void setNumeroDocumento(String numeroDocumento);

   public Collection<Long> getIdsChequesSelecionados();

   public void setIdsChequesSelecionados(Collection<Long> idsChequesSelecionados);

   public SelecaoContaBancariaHelper getContaBancariaHelper();

   public DepositoChequeFilter getFiltroCheque();

   public Collection<DepositoChequeAux> getCheques();

   public void filtrarCheques();

   public boolean getExigeDocumento();

   public String getHabilitaSubCaixa();

   public String getConfigMascara();

   public void setConfigMascara(String configMascara);
}
