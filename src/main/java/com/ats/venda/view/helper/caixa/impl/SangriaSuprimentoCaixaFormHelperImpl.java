/*
 * Backs the dialog that records a cash withdrawal (SANGRIA) or supply on a cash opening
 * (AberturaCaixa). A movement type of null always reads and writes as SANGRIA. Permissions, saldo
 * checks and the opening lookup go to the cadastro facade, which is taken by casting
 * getBeanFacade. The parent class reads and writes the opening through the pojo accessors given
 * here. The imprimirRecibo flag is kept in the field and in the flash map, and navegaPara uses it
 * to send a confirmed insert or update to "impressao".
 */
package com.ats.venda.view.helper.caixa.impl;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.impl.AbstractDialogoManutencaoBean;
import com.ats.framework.view.helper.NavegacaoHelper;
import com.ats.framework.view.helper.PermissaoManutencaoHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.venda.model.facade.caixa.SangriaSuprimentoCaixaCadastroFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;

import java.util.Map;

public class SangriaSuprimentoCaixaFormHelperImpl<Bean extends DialogoBean, Pojo extends SangriaSuprimentoCaixa>
    extends AbstractSelecaoAberturaControleCaixaFormHelper<Bean, Pojo> implements PermissaoManutencaoHelper, NavegacaoHelper {

  /**
   * Title text keyed by the bean modes "inclusao", "alteracao" and "consulta". A lookup with any
   * other mode finds no entry, so Map.get returns null.
   */
  private static final Map<String, String> DESCRICOES_MODO = new MapBuilder()
      .put("inclusao", "Adicionar Sangria/Suprimento de caixa")
      .put("alteracao", "Alterar Sangria/Suprimento de caixa")
      .put("consulta", "Consultar Sangria/Suprimento de caixa").getMap();

  /**
   * Read only by navegaPara. It is written through setImprimirRecibo, which also copies the value
   * into the flash map.
   */
  private boolean imprimirRecibo;

  /**
   * @return imprime o recibo após gravação se <code>true</code>.
   */
  public boolean isImprimirRecibo() {
    return imprimirRecibo;
  }


  /**
   * Marca o recibo para impressão logo após a gravação.
   *
   * @param imprimirRecibo se <code>true</code> imprime o recibo após gravação; se não sai da dialog
   *        sem imprimir o recibo.
   */
  public void setImprimirRecibo(boolean imprimirRecibo) {
    // The flag is stored under the key "imprimirRecibo" in the map from ViewUtil.getFlash before
    // the field is updated, so both hold the same value.
    ViewUtil.getFlash().put("imprimirRecibo", imprimirRecibo);
    this.imprimirRecibo = imprimirRecibo;
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.ats.framework.view.helper.NavegacaoHelper#navegaPara(java.lang.String)
   */
  @Override
  public String navegaPara(String destino) {
    // A null destination is returned unchanged.
    if (destino == null) {
      return null;
    }
    // With the flag true and destino equal to DESTINO_CONFIRMACAO_INCLUSAO or
    // DESTINO_CONFIRMACAO_ALTERACAO, the result is "impressao". If the flag is false, or the
    // destination is anything else, destino is returned as given.
    if (isImprimirRecibo() && ObjectUtil.estaDentre(destino,
        AbstractDialogoManutencaoBean.DESTINO_CONFIRMACAO_INCLUSAO,
        AbstractDialogoManutencaoBean.DESTINO_CONFIRMACAO_ALTERACAO)) {
      return "impressao";
    }
    return destino;
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.ats.framework.view.helper.impl.AbstractFormHelper#processaParaExibicao ()
   */
  @Override
  public void processaParaExibicao() {
    Pojo pojo = getPojo();
    // A missing pojo or one without an id counts as a new record. Its type is reset to SANGRIA and
    // the usuario abertura is cleared before super runs, so the parent processing sees these
    // defaults. Records that already have an id keep their values.
    if ((pojo == null) || (pojo.getId() == null)) {
      if (pojo != null) {
        pojo.setTipoMovimento(TipoSangriaSuprimentoCaixa.SANGRIA);
      }
      setUsuarioAbertura(null);
    }
    super.processaParaExibicao();
  }

  /**
   * @return a descrição a ser usada no título pelo modo de operação.
   */
  public Map<String, String> getDescricoesModo() {
    return DESCRICOES_MODO;
  }

  /**
   * @return o tipo do movimento.
   */
  public TipoSangriaSuprimentoCaixa getTipoMovimento() {
    // A null type on the pojo reads as SANGRIA, so the view never gets null.
    return tipoDefault(getPojo().getTipoMovimento());
  }

  /**
   * @param tipo o tipo a ser definido.
   */
  public void setTipoMovimento(TipoSangriaSuprimentoCaixa tipo) {
    // Setting null stores SANGRIA, so this setter never leaves the type null.
    getPojo().setTipoMovimento(tipoDefault(tipo));
  }

  /**
   * @return se é permitido alterar.
   */
  public Boolean getPodeAlterar() {
    // Unlike the other permission getters, which are constant, this one asks the facade about the
    // current pojo.
    return getSangriaSuprimentoCaixaCadastroFacade().isAlteracaoPermitida(getPojo());
  }

  /**
   * @return <code>true</code> porque é sempre permitido consultar.
   */
  public Boolean getPodeConsultar() {
    return true;
  }

  /**
   * @return <code>true</code> porque é sempre permitido excluir.
   */
  public Boolean getPodeExcluir() {
    return true;
  }

  /**
   * @return <code>true</code> porque é sempre permitido imprimir.
   */
  public Boolean getPodeImprimir() {
    return true;
  }

  /**
   * @return <code>true</code> porque é sempre permitido incluir.
   */
  public Boolean getPodeIncluir() {
    return true;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ats.venda.view.helper.caixa.impl.
   * AbstractSelecaoAberturaControleCaixaFormHelper#getAberturaCaixa()
   */
  @Override
  protected AberturaCaixa getAberturaCaixa() {
    return getPojo().getAberturaCaixa();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ats.venda.view.helper.caixa.impl.
   * AbstractSelecaoAberturaControleCaixaFormHelper
   * #setAberturaCaixa(com.ats.venda.model.pojo.caixa.AberturaCaixa)
   */
  @Override
  protected void setAberturaCaixa(AberturaCaixa aberturaCaixa) {
    getPojo().setAberturaCaixa(aberturaCaixa);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.ats.venda.view.helper.caixa.impl.AbstractSelecaoAberturaControleCaixaFormHelper
   * #buscaAberturaCaixa(com.ats.framework.model.pojo.acesso.Usuario)
   */
  @Override
  protected AberturaCaixa buscaAberturaCaixa(Usuario usuario) {
    return getSangriaSuprimentoCaixaCadastroFacade().buscaAberturaCaixa(usuario);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.ats.framework.view.helper.impl.AbstractFormHelper#getBeanFacade()
   */
  private SangriaSuprimentoCaixaCadastroFacade<Pojo> getSangriaSuprimentoCaixaCadastroFacade() {
    // The bean facade set on this helper must implement SangriaSuprimentoCaixaCadastroFacade. If
    // it does not, the cast throws ClassCastException.
    return (SangriaSuprimentoCaixaCadastroFacade<Pojo>) getBeanFacade();
  }

  private TipoSangriaSuprimentoCaixa tipoDefault(TipoSangriaSuprimentoCaixa tipo) {
    return tipo == null ? TipoSangriaSuprimentoCaixa.SANGRIA : tipo;
  }

  /**
   * @return <code>true</code> se possui saldo no caixa para realizar sangria.
   */
  public boolean getPossuiSaldoParaSangria() {
    // This reads the defaulted type, so a null type counts as SANGRIA. Only a supply movement
    // skips the facade and returns true; a SANGRIA asks the facade for the saldo.
    if (getTipoMovimento() == TipoSangriaSuprimentoCaixa.SANGRIA) {
      return getSangriaSuprimentoCaixaCadastroFacade().getPossuiSaldoParaSangria(getPojo());
    }

    return true;
  }

}
