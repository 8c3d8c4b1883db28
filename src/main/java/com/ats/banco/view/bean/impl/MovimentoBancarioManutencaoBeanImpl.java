/*
 * Guards the editing and deletion of bank movements in a dialog. Before the base alterar or
 * excluir runs, the facade applies its transfer rule to the movement. The movement must then be a
 * standalone entry and must not be conciliated. Any failure is shown to the user, and the action
 * returns null.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.MovimentoBancarioCadastroFacade;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class MovimentoBancarioManutencaoBeanImpl<Pojo extends MovimentoBancario> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>  {

  private static final long serialVersionUID = 3109014429535670825L;

  @Override
  public String alterar() {
    try {
      
      // The transfer check runs first, so an exception it raises is caught below and aborts the
      // change before any other check.
      validaMovimentoDeTransferencia();
      
      // Each valida() call ends its own check, so when both conditions fail the standalone-entry
      // message is the one raised; the Boolean flags pass through NullUtil.booleanNotNull before
      // use.
      new ValidationDSL()
            .verdadeiro("Não é permitido alterar movimentos bancários que não sejam lançamentos avulsos.", NullUtil.booleanNotNull(getPojo().getLancamentoAvulso()))
            .valida()
          .verdadeiro("Este movimento bancário esta conciliado e portanto sua alteração/exclusão não é permitida.", !NullUtil.booleanNotNull(getPojo().getConciliado()))
            .valida();
      
      return super.alterar();
    } catch(Exception e) {
      getMsgService().exception(e);
      return null;
    }
  }

  @Override
  public String excluir() {
    try {
      
      validaMovimentoDeTransferencia();
      
      // Same two checks as in alterar, with the same order and messages, applied before deletion.
      new ValidationDSL()
              .verdadeiro("Não é permitido excluir movimentos bancários que não sejam lançamentos avulsos.", NullUtil.booleanNotNull(getPojo().getLancamentoAvulso()))
              .valida()
            .verdadeiro("Este movimento bancário esta conciliado e portanto sua alteração/exclusão não é permitida.", !NullUtil.booleanNotNull(getPojo().getConciliado()))
              .valida();
      
      return super.excluir();
    } catch(Exception e) {
      getMsgService().exception(e);
      return null;
    }
  }
  
  private void validaMovimentoDeTransferencia(){
    getMovimentoBancarioCadastroFacade().validaMovimentoDeTransferencia(getPojo());
  }
  
  /**
   * Casts the inherited facade, so the configured facade must implement
   * MovimentoBancarioCadastroFacade or the cast fails when the transfer check runs.
   */
  private MovimentoBancarioCadastroFacade<MovimentoBancario> getMovimentoBancarioCadastroFacade() {
    return (MovimentoBancarioCadastroFacade) getFacade(); 
  }
}
