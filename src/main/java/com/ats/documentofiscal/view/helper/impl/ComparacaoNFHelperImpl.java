/*
 * Builds and shows a popup that compares the invoice totals charged on an entry document with
 * totals recalculated from its operation, person, stored values and items. getComparacao computes
 * the comparison on first use through the ValorNF service (totaliza, then compara) and keeps it
 * until limpa clears it. exibir clears and recomputes before opening, so each opening reflects the
 * current document, and ocultar clears on close. setPojo must be called and both services injected
 * first, or ConfigurationException is raised.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.ComparacaoNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.documentofiscal.view.helper.ComparacaoNFHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Helper da tela popup para comparar o totalNF cobrado com o calculado
 * 
 */
public class ComparacaoNFHelperImpl extends AbstractPopupHelper implements ComparacaoNFHelper {

  private MessageService messageService;

  private ValorNFService<ValorNF> valorNFService;

  private DocumentoEntrada pojo;

  private ComparacaoNF comparacao;

  @Override
  public void limpa() {
    comparacao = null;
  }

  @Override
  public synchronized ComparacaoNF getComparacao() {
    // Computed at most once per opening; synchronized so two concurrent calls cannot both compute
    // and overwrite the cached result.
    if (comparacao == null) {
      Pessoa pessoa = getNota().getPessoa();
      ValorNF valorNF = getNota().getValorNF();
      // The cast requires the entry document to also be a DocumentoFiscalItem; otherwise the
      // ClassCastException ends up in exibir's catch.
      Collection<ItemNota> itens = ((DocumentoFiscalItem) getNota()).getItens();
      // The last argument tells totaliza whether the note came from an imported XML, as reported
      // by the same service.
      TotalNFCalculado tot =
        getValorNFService().totaliza(getNota().getOperacao(), pessoa, valorNF, itens, getValorNFService().isNotaXmlImportado(getNota()));
      comparacao = getValorNFService().compara(valorNF, tot);
    }
    return comparacao;
  }

  @Override
  public String exibir() {
    try {
      // Clearing first forces a fresh comparison instead of reusing one computed for a previously
      // shown document.
      limpa();
      getComparacao();
      return super.exibir();
    } catch (Exception e) {
      // Any failure, configuration errors included, becomes a user message and null is returned,
      // so super.exibir is never reached.
      getMessageService().exception(e);
    }
    return null;
  }

  @Override
  public String ocultar() {
    limpa();
    return super.ocultar();
  }

  public MessageService getMessageService() {
    if (messageService == null) {
      throw new ConfigurationException("Servi\u00e7o de mensagens n\u00e3o informado.");
    }
    return messageService;
  }

  @Resource(name = "messageService")
  public void setMessageService(MessageService messageService) {
    this.messageService = messageService;
  }

  public ValorNFService<ValorNF> getValorNFService() {
    if (valorNFService == null) {
      throw new ConfigurationException("Servi\u00e7o de valor de NF n\u00e3o informado.");
    }
    return valorNFService;
  }

  @Resource(name = "valorNFService")
  public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
    this.valorNFService = valorNFService;
  }

  public DocumentoEntrada getNota() {
    if (pojo == null) {
      throw new ConfigurationException("Nota n\u00e3o informada.");
    }
    return pojo;
  }

  @Override
  public void setPojo(DocumentoEntrada pojo) {
    this.pojo = pojo;
  }

}
