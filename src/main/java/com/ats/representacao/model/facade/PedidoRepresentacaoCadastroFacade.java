/*
 * Declares the registration operations for representation orders on top of CadastroFacade, with
 * Spring transaction rules for each method. Billing and billing cancellation write within a
 * required transaction, joining the caller's or starting one. Lookup by id and the PDV-association
 * check run read-only and join a caller's transaction only if one exists.
 */
package com.ats.representacao.model.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;
import com.ats.framework.util.ListaMensagens;
import com.ats.representacao.model.pojo.PedidoRepresentacao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PedidoRepresentacaoCadastroFacade<Pojo extends PedidoRepresentacao> extends CadastroFacade<Pojo> {

  @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
  public void faturar(@RestoreOnException Pojo pojo);

  @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
  public void cancelarFaturamento(Pojo pojo, ListaMensagens msg);

  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  public Pojo buscaPeloId(final Long id);

  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  public Boolean existePDVAssociadoPedRepresentacao(Pojo pojo);

}
