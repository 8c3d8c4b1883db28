/*
 * Drives the maintenance screen for transport documents. Before display it defaults the species to
 * CTR and derives the model, and ensures a Transportador exists. In inclusion mode it also imports
 * data from a purchase order whose id arrives with the request. While the document has no CTe, a
 * pending instance in cteNovo lets the form bind to CTe fields; it is attached to the document
 * only at save time. The species drives the model through processaSelecaoEspecie, and species plus
 * model decide whether CTe fields are shown.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.documentofiscal.model.pojo.CTe;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.view.helper.ConhecimentoTransporteHelper;
import com.ats.documentofiscal.view.helper.ImportacaoDadosOrdemCompraHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.URLUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

/**
 * Helper da tela de inclus\u00e3o dos Conhecimentos de Transporte
 * 
 *
 * @param <Bean> Bean atualmente utilizado
 * @param <Pojo> Pojo que est\u00e1 sendo manipulado no momento
 */
public class ConhecimentoTransporteHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends DocumentoEntradaSimples>
  extends DocumentoEntradaSimplesHelperImpl<Bean, Pojo> implements ConhecimentoTransporteHelper<Bean, Pojo> {

  private ImportacaoDadosOrdemCompraHelper importacaoDadosOrdemCompraHelper;
  /**
   * Unsaved CTe the form binds to while the document has none; processaParaGravacao attaches it.
   */
  private CTe cteNovo;

  @Override
  public void processaParaExibicao() {
    // Only a document without species is changed, so a new one starts as road transport with the
    // matching model.
    if (getPojo().getEspecieNotaFiscal() == null) {
      getPojo().setEspecieNotaFiscal(EspecieNotaFiscal.CTR);
      processaSelecaoEspecie();
    }
    if (getPojo().getTransportador() == null) {
      getPojo().setTransportador(new Transportador());
    }
    // Runs before the base processing, so imported purchase-order data is already on the document
    // when it is prepared for display.
    importaDadosOrdemCompraSeNecessario();
    super.processaParaExibicao();
  }

  @Override
  public void processaParaGravacao() {
    // If getCte was never called, cteNovo is null and the document is saved without a CTe.
    if (getPojo().getCte() == null) {
      getPojo().setCte(cteNovo);
    }
    super.processaParaGravacao();
  }

  public CTe getCte() {
    Pojo pojo = getPojo();
    if (pojo.getCte() != null) {
      // Once the document has its own CTe, the pending instance is dropped so it cannot be
      // attached later.
      cteNovo = null;
      return pojo.getCte();
    } else {
      if (cteNovo == null) {
        cteNovo = new CTe();
      }

      return cteNovo;
    }
  }

  @Override
  public Collection<SelectItem> getCifFob() {
    // One option per TipoFrete value, in declaration order, labelled with its EnumUtil
    // description.
    Collection<SelectItem> list = new ArrayList<SelectItem>();
    for (TipoFrete tf : TipoFrete.values()) {
      list.add(new SelectItem(tf, EnumUtil.descreve(tf)));
    }
    return list;
  }

  /**
   * Limpa os dados da tela de Transportador
   */
  @Override
  public Pojo limpa(Pojo pojo) {
    Pojo pj = super.limpa(pojo);
    // A fresh empty Transportador keeps transporter fields on the form from binding to null after
    // clearing.
    pj.setTransportador(new Transportador());
    return pj;
  }

  @Override
  protected EspecieNotaFiscal[] especies() {
    // Only these three species are offered; processaSelecaoEspecie maps exactly these to a model.
    return new EspecieNotaFiscal[] { EspecieNotaFiscal.CTA, EspecieNotaFiscal.CTE, EspecieNotaFiscal.CTR };
  }

  /**
   * Trata a mudança de especie para o modelo
   */
  public void processaSelecaoEspecie() {
    // The model is reset first, so clearing the species leaves no model; any species outside the
    // three cases shows an error and keeps the model null.
    getPojo().setModeloNotaFiscal(null);
    if (getPojo().getEspecieNotaFiscal() != null) {
      switch (getPojo().getEspecieNotaFiscal()) {
        case CTR:
          getPojo().setModeloNotaFiscal(ModeloNotaFiscal.CONHEC_TRANSP_RODOVIARIO);
          break;
        case CTA:
          getPojo().setModeloNotaFiscal(ModeloNotaFiscal.CONHEC_TRANSP_AEREO);
          break;
        case CTE:
          getPojo().setModeloNotaFiscal(ModeloNotaFiscal.CONHEC_TRANSP_ELETRONICO);
          break;
        default:
          getMessageService().error("N\u00E3o foi poss\u00EDvel identificar o modelo de nota a ser usado.");
      }
    }
  }

  /**
   * Regras para exibição dados do CTE
   * 
   * @return
   */
  public boolean isDadosCTeVisivel() {
    // Both must match: species CTE with any other model, e.g. after a manual model change, hides
    // the CTe data.
    if (getPojo().getModeloNotaFiscal() == ModeloNotaFiscal.CONHEC_TRANSP_ELETRONICO && getPojo().getEspecieNotaFiscal() == EspecieNotaFiscal.CTE) {
      return true;
    }
    return false;
  }

  public String getNumeroOC() {
    // Empty string when there is no document, no purchase order, or the order has no code.
    return getPojo() != null && getPojo().getOrdemCompra() != null ? NullUtil.stringNotNull(getPojo().getOrdemCompra().getCodigo()) : "";
  }

  public boolean getNumeroOCEnabled() {
    return !NullUtil.isEmpty(getNumeroOC());
  }

  private void importaDadosOrdemCompraSeNecessario() {
    // Mode is compared ignoring case, and a null mode becomes empty, so no import happens outside
    // inclusion.
    if ("inclusao".equals(NullUtil.stringNotNull(getBean().getModo()).toLowerCase())) {
      // A missing id becomes 0, and only positive ids trigger the import.
      Object idOrdemCompra = leAtributo("idOrdemCompra");
      Long ordemCompraId = NullUtil.longNotNull(idOrdemCompra instanceof String ? Long.valueOf(((String) idOrdemCompra).trim()) : (Long) idOrdemCompra);
      if (ordemCompraId > 0) {
        getImportacaoDadosOrdemCompraHelper().importaDados(ordemCompraId, getPojo());
      }
    }
  }

  private Object leAtributo(String chave) {
    // Looks in request attributes first, then request parameters, then the decoded query string;
    // returns null when none has the key.
    HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    Object o = request.getAttribute(chave);
    if (o == null) {
      o = request.getParameter(chave);
    }

    if (o == null) {
      o = URLUtil.simpleDecodeQueryString(request.getQueryString()).get(chave);
    }

    return o != null ? o : request.getParameter(chave);
  }

  public ImportacaoDadosOrdemCompraHelper getImportacaoDadosOrdemCompraHelper() {
    if (importacaoDadosOrdemCompraHelper == null) {
      throw new ConfigurationException("Helper de importa\u00E7\u00E3o dos dados da ordem de compra n\u00E3o configurado.");
    }
    return importacaoDadosOrdemCompraHelper;
  }

  public void setImportacaoDadosOrdemCompraHelper(ImportacaoDadosOrdemCompraHelper importacaoDadosOrdemCompraHelper) {
    this.importacaoDadosOrdemCompraHelper = importacaoDadosOrdemCompraHelper;
  }
}
