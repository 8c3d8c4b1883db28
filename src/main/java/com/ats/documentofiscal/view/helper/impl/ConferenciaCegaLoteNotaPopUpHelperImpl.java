/*
 * Runs the blind-check popup for a batch of entry notes. inicializaConferenciaCega stores the
 * batch id, reloads the batch, and collects the items of its merchandise entry notes. It then
 * feeds each item and quantity into the inherited blind-check data, sorts, and opens the popup.
 * processamentoFinal runs the inherited final step, reloads the batch, clears its pending-check
 * flag and finalizes it through the facade before closing. The batch, its id and the item list are
 * shared state that ocultar clears, while limpar rebuilds everything from the stored id.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.ConferenciaCegaLoteNota;
import com.ats.documentofiscal.view.helper.ConferenciaCegaLoteNotaPopUpHelper;
import com.ats.estoque.view.helper.impl.ConferenciaCegaPopUpHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementação do helper da tela popup de conferência cega
 * 
 * @param <PojoTabela> Tipo do objeto que será exibido como item da tabela.
 */
public class ConferenciaCegaLoteNotaPopUpHelperImpl<PojoTabela extends ConferenciaCegaLoteNota> extends ConferenciaCegaPopUpHelperImpl<PojoTabela>
  implements ConferenciaCegaLoteNotaPopUpHelper<PojoTabela> {
  private final static Logger logger = Logger.getLogger(ConferenciaCegaLoteNotaPopUpHelperImpl.class);

  /**
   * Ordenação dos dados por número de partes definidos
   */
  public static class OrdenaDadosItem implements Comparator<ConferenciaCegaLoteNota> {
    @Override
    public int compare(ConferenciaCegaLoteNota conf1, ConferenciaCegaLoteNota conf2) {
      // Orders by number of parts, smallest first; if either side has no parts the two count as
      // equal, e.g. 2 parts vs 3 gives -1 but empty vs 3 gives 0.
      if (!NullUtil.isEmpty(conf1.getPartes()) && !NullUtil.isEmpty(conf2.getPartes()) && conf1.getPartes().size() < conf2.getPartes().size()) {
        return -1;
      } else if (!NullUtil.isEmpty(conf1.getPartes()) && !NullUtil.isEmpty(conf2.getPartes()) && conf1.getPartes().size() > conf2.getPartes().size()) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  /**
   * Batch, its id and the gathered note items live only while the popup is open; ocultar resets
   * all three.
   */
  private LoteNotaCadastroFacade<LoteNota> loteNotaCadastroFacade;
  private Collection<ItemNota> itens;
  private LoteNota lote;
  private Long loteNotaId;

  @Override
  public void inicializa() {
    // Order matters: the batch must be loaded before preparaItensNota reads its documents, and
    // items are nulled first so a failed load leaves no stale list.
    super.inicializa();
    setItens(null);
    carregaLoteNota();
    preparaItensNota();
  }

  /**
   * Sempre retorna verdadeiro para a conferência cega de lote de notas.
   *
   * @return Boolean
   */
  public Boolean verificaParametroDivergencia() {
    return true;
  }

  @Override
  public String ocultar() {
    setItens(null);
    setLote(null);
    setLoteNotaId(null);
    return super.ocultar();
  }

  @Override
  public void limpar() {
    super.limpar();
    // Re-runs the whole initialization from the stored batch id, so the id must still be set when
    // limpar is called.
    inicializaConferenciaCega(getLoteNotaId());
  }

  @Override
  public void fechaPopups() {
    // Closing through ocultar also drops the batch state, not just the popup.
    ocultar();
  }

  @Override
  public void processamentoFinal() {
    try {
      logger.debug("Entrando no processamento final para finalizar o lote de notas.");
      super.processamentoFinal();
      // Reloads the batch by id rather than reusing the instance loaded at initialization before
      // marking it as no longer pending.
      carregaLoteNota();
      LoteNota lote = getLote();
      lote.setPendenteConferenciaCega(false);
      logger.debug("Tentando finalizar o lote de notas de entrada");
      getLoteNotaCadastroFacade().finalizaLote(lote);
      // The error flag is cleared only after finalizaLote returns; on any exception the message is
      // shown and the popup stays open.
      setContemErro(false);
      logger.debug(new StringBuilder().append("Lote de notas ").append(getLoteNotaId()).append(" finalizado com sucesso.").toString());
      ocultar();
    } catch (Exception e) {
      getMessageService().exception(e);
    }
  }

  /**
   * Verifica se o item com o código informado consta nos itens das notas do lote
   *
   * @return Boolean
   */
  public Boolean getItemSolicitado(String codigo) {
    boolean solicitado = false;

    // Linear scan over the gathered note items; a null list counts as empty, and codes must match
    // exactly with equals.
    for (ItemNota itemNota : NullUtil.collectionNotNull(getItens())) {
      Item item = itemNota.getItem();
      if (item.getCodigo().equals(codigo)) {
        solicitado = true;
        break;
      }
    }
    return solicitado;

  }

  @Override
  public void inicializaConferenciaCega(Long loteNotaId) {
    setLoteNotaId(loteNotaId);
    inicializa();
    // Maps each note's Item to its loaded instance so a product appearing on several notes is
    // fetched from the BO once.
    Map<Item, Item> cacheItensCarregados = new HashMap<Item, Item>();

    for (ItemNota itemNota : NullUtil.collectionNotNull(getItens())) {
      Item item = cacheItensCarregados.get(itemNota.getItem());
      if (item == null) {
        item = getItemBO().busca(itemNota.getItem());
      }
      if (PersistentUtil.isProxy(item)) {
        // Deproxied so the cache and the blind-check data hold a plain Item rather than a lazy
        // proxy.
        item = PersistentUtil.deproxy(item, Item.class);
      }
      cacheItensCarregados.put(itemNota.getItem(), item);
      // A null quantity is treated as zero; each note line is registered separately, even for a
      // repeated item.
      inicializaDadosConferenciaCega(item, NullUtil.bigDecimalNotNull(itemNota.getQuantidade()).doubleValue(), null);
    }
    // Items are sorted before the popup opens so the table shows them in that order.
    ordenaItens();
    exibir();
  }

  private void carregaLoteNota() {
    LoteNota lote = getLoteNotaCadastroFacade().buscaPeloId(getLoteNotaId());
    setLote(lote);
  }

  private void preparaItensNota() {
    // Needs carregaLoteNota to have set the batch; documents are filtered by exact class, so
    // subclasses of NotaEntradaMercadoria are left out, and a null document list is treated as
    // empty.
    Collection<ItemNota> itens = new ArrayList<ItemNota>();
    for (DocumentoFiscal doc : NullUtil.collectionNotNull(getLote().getDocumentos())) {
      if (doc.getClass().equals(NotaEntradaMercadoria.class)) {
        NotaEntradaMercadoria nota = (NotaEntradaMercadoria) doc;
        if (!NullUtil.isEmpty(nota.getItens()) && nota.getItens().size() > 0) {
          itens.addAll(nota.getItens());
        }
      }
    }
    setItens(itens);
  }

  /**
   * Retorna a lista de itens das notas do lote
   *
   * @return Collection
   */
  public Collection<ItemNota> getItens() {
    return itens;
  }

  /**
   * Método que atribui o valor de itens
   *
   * @param itens
   */
  public void setItens(Collection<ItemNota> itens) {
    this.itens = itens;
  }

  /**
   * Retorna o ID do Lote da Nota
   *
   * @return Long
   */
  public Long getLoteNotaId() {
    return loteNotaId;
  }

  /**
   * Atribui o ID do Lote da Nota
   *
   * @param loteNotaId
   */
  public void setLoteNotaId(Long loteNotaId) {
    this.loteNotaId = loteNotaId;
  }

  /**
   * Retorna o Lote da Nota de Entrada
   *
   * @return LoteNota
   */
  public LoteNota getLote() {
    return lote;
  }

  /**
   * Atribui o Lote da Nota de Entrada
   *
   * @param lote
   */
  public void setLote(LoteNota lote) {
    this.lote = lote;
  }

  /**
   * Retorna a Fachada de Cadastro do LoteNota
   *
   * @return LoteNotaCadastroFacade<LoteNota>
   */
  public LoteNotaCadastroFacade<LoteNota> getLoteNotaCadastroFacade() {
    if (loteNotaCadastroFacade == null) {
      // Raised on first use when no facade was injected, rather than failing later with a null
      // reference.
      throw new ConfigurationException("Fachada de cadastro de lote de notas não configurado corretamente.");
    }
    return loteNotaCadastroFacade;
  }

  /**
   * Atribui a Fachada de Cadastro do LoteNota
   *
   * @param loteNotaCadastroFacade
   */
  public void setLoteNotaCadastroFacade(LoteNotaCadastroFacade<LoteNota> loteNotaCadastroFacade) {
    this.loteNotaCadastroFacade = loteNotaCadastroFacade;
  }
}
