/*
 * Builds a menu tree from the items a MenuLoader supplies, caches it, and looks up items by view
 * name. getItens rebuilds through montaMenu when nothing is cached or the loader asks for a
 * reload, and drops the view-name index so the next lookup rebuilds it from the new tree.
 * montaMenu flattens every item into a map keyed by trimmed name and links children to parents
 * through menuPai. It takes parentless items as the top level, sorts every level, and logs orphans
 * and leaves that have no action.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.menu.MenuBuilder;
import com.ats.framework.service.menu.MenuLoader;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class MenuBuilderImpl implements MenuBuilder {

  private static final Logger logger = Logger.getLogger(MenuBuilderImpl.class);

  /**
   * Top-level items of the last built tree, each holding its sorted children; null until the first
   * getItens call.
   */
  private Collection<AtsMenuItem> itens;
  private Map<String, AtsMenuItem> itensPorNomeView;
  private MenuLoader menuLoader;

  /*
   * (non-Javadoc)
   * @see com.ats.framework.service.menu.MenuBuilder#getItens()
   */
  @Override
  public Collection<AtsMenuItem> getItens() {
    logger.debug("Entrando em getItens()");
    // The index over the old tree must go with it, or getItemView would return items from the
    // previous build.
    if (requerCarregamento()) {
      itens = montaMenu();
      itensPorNomeView = null; // Forca um remapeamento por nome de view
    }
    return itens;
  }

  /*
   * (non-Javadoc)
   * @see com.ats.framework.service.menu.MenuBuilder#getItemView(java.lang.String)
   */
  @Override
  public AtsMenuItem getItemView(String nomeView) {
    return getItensPorNomeView().get(nomeView);
  }

  /*
   * (non-Javadoc)
   * @see com.ats.framework.service.menu.MenuBuilder#requerCarregamento()
   */
  @Override
  public boolean requerCarregamento() {
    // A reload is needed when no tree exists yet or the loader's own requerCarregamento returns
    // true; a missing loader throws here.
    if (itens != null && !getMenuLoader().requerCarregamento()) {
      return false;
    }
    return true;
  }

  private Map<String, AtsMenuItem> getItensPorNomeView() {
    // mapeiaPorNomeView calls getItens, which may rebuild the tree and null this field; the new
    // map is assigned afterwards, so it matches the current tree.
    if (itensPorNomeView == null) {
      itensPorNomeView = mapeiaPorNomeView();
    }
    return itensPorNomeView;
  }

  private Map<String, AtsMenuItem> mapeiaPorNomeView() {
    Collection<AtsMenuItem> itensOriginais = getItens();
    if (logger.isTraceEnabled()) {
      logger.trace(new StringBuilder("Lista original de itens: ")
          .append(JSONUtil.toJSON(itensOriginais)).toString());
    }
    Map<String, AtsMenuItem> porNomeView = new HashMap<>();
    mapeiaPorNomeView(porNomeView, itensOriginais);
    if (logger.isTraceEnabled()) {
      logger.trace(new StringBuilder("Itens por nome de view: ")
          .append(JSONUtil.toJSON(porNomeView)).toString());
    }
    return porNomeView;
  }

  private void mapeiaPorNomeView(Map<String, AtsMenuItem> porNomeView, Collection<AtsMenuItem> itens) {
    if (NullUtil.isEmpty(itens)) {
      return;
    }
    for (AtsMenuItem item : itens) {
      // The key is the view name, or the action when the view name is empty; items with neither
      // are skipped, but their children are still visited. The traversal is depth first and later
      // puts overwrite earlier ones, so if a parent and a child both have action "x", "x" maps to
      // the child.
      String nome = NullUtil.isEmpty(item.getNomeView()) ? item.getAcao() : item.getNomeView();
      if (!NullUtil.isEmpty(nome)) {
        porNomeView.put(nome, item);
      }
      mapeiaPorNomeView(porNomeView, item.getItens());
    }
  }

  /**
   * Devido a possibilidade de definicao da hierarquia de menu por varias fontes de injecao
   * (spring) torna-se necessario montar o mapa completo de itens e montar sua hierarquia
   * (estrutura de arvore).
   *
   * @return devolve a hierarquia do menu
   */
  protected Collection<AtsMenuItem> montaMenu() {
    logger.debug("Entrando em montaMenu()");

    Collection<AtsMenuItem> original = getMenuLoader().getItens();
    Collection<AtsMenuItem> destino = new ArrayList<>();

    Map<String, AtsMenuItem> mapaOrigem = new HashMap<>();
    Map<String, AtsMenuItem> mapaDestino = new HashMap<>();

    // Afterwards mapaOrigem holds items of every depth keyed by trimmed name, each with an emptied
    // child list and a menuPai naming its declared or enclosing parent.
    mapeia(mapaOrigem, original); /* Mapeia os conteudos de todo o menu. */
    mapeiaHierarquia(mapaOrigem, mapaDestino); /* Monta a hierarquia do menu */

    // Items left here were never attached: their menuPai names no item reachable from a root.
    if (!mapaOrigem.isEmpty()) {
      logger.error(new StringBuilder("Detectados itens órfãos de menu: ")
          .append(mapaOrigem).toString());
    }

    /** Os itens sem menu pai sao os itens do menu top level **/
    for (AtsMenuItem item : new ArrayList<>(mapaDestino.values())) {
      if (NullUtil.isEmpty(item.getMenuPai())) {
        destino.add(item);
      }
    }

    // Sorting must come after mapeiaHierarquia, because ordenaItens recurses into the child lists
    // that it fills.
    destino = ordenaItens(destino); /* Ordena os itens do nivel top level */

    if (logger.isTraceEnabled()) {
      logger.trace(new StringBuilder("Montagem inicial do Menu: ")
          .append(JSONUtil.toJSON(destino)).toString());
    }

    verificaProblemasHierarquia(destino);

    return destino;
  }

  private void verificaProblemasHierarquia(Collection<AtsMenuItem> itens) {
    for (AtsMenuItem item : itens) {
      // Only leaves are checked, since a parent needs no action of its own.
      if (NullUtil.isEmpty(item.getItens())) {
        if (NullUtil.isEmpty(item.getAcao()) && NullUtil.isEmpty(item.getNomeView())) {
          logger.warn(MessageFormat.format("O item de menu \"{0}\" \"{1}\" não possui uma ação associada.",
              item.getNome(), item.getDescricao()));
        }
      } else {
        verificaProblemasHierarquia(item.getItens());
      }
    }

  }

  /**
   * Monta a estrutura hierarquica dos itens do menu.
   *
   * @param mapaOrigem contem os itens originais do menu
   * @param mapaDestino contem os itens de menu existentes na hierarquia
   */
  protected void mapeiaHierarquia(Map<String, AtsMenuItem> mapaOrigem, Map<String, AtsMenuItem> mapaDestino) {

    /** Itens top level de menu **/
    for (AtsMenuItem item : new ArrayList<>(mapaOrigem.values())) {
      // Roots are moved first so the loop below has parents to attach to.
      if (NullUtil.isEmpty(item.getMenuPai())) {
        moveItem(item, mapaOrigem, mapaDestino);
      }
    }

    boolean achou = true;
    // Each pass attaches every item whose parent is already placed and stops after a pass that
    // attaches nothing. For A (root), B (menuPai A) and C (menuPai B), C is placed in the first
    // pass only if B was visited before it; otherwise it is placed in the second. Iterating over a
    // copy lets moveItem remove entries during the pass.
    while (achou) { /* Enquanto existir itens que possuem menu pai */
      achou = false;
      for (AtsMenuItem item : new ArrayList<>(mapaOrigem.values())) {
        AtsMenuItem menuPai = mapaDestino.get(item.getMenuPai());
        if (menuPai != null) {
          menuPai.getItens().add(item); /* Insere a relacao menu pai menu filho */
          achou = true;
          moveItem(item, mapaOrigem, mapaDestino);
        }
      }
    }
  }

  /**
   * Move o item da origem para o destino.
   *
   * @param item
   * @param mapaOrigem
   * @param mapaDestino
   */
  protected void moveItem(AtsMenuItem item, Map<String, AtsMenuItem> mapaOrigem, Map<String, AtsMenuItem> mapaDestino) {
    mapaDestino.put(item.getNome(), item);
    mapaOrigem.remove(item.getNome());
  }

  protected Collection<AtsMenuItem> ordenaItens(Collection<AtsMenuItem> origem) {
    // A TreeSet drops items the comparator rates equal; ties end on the name, and mapeia keeps one
    // item per name.
    Collection<AtsMenuItem> destino = new TreeSet<>(new MenuComparator());
    destino.addAll(origem);
    for (AtsMenuItem item : origem) { /* Ordena os itens dos menus filhos */
      item.setItens(ordenaItens(item.getItens()));
    }
    return destino;
  }

  /**
   * Mapeia os itens de menu por nome para facilitar a montagem da hierarquia do menu.
   *
   * @param mapa
   *          mapa com os itens de menu
   * @param itens
   *          itens de menu
   */
  protected void mapeia(Map<String, AtsMenuItem> mapa, Collection<AtsMenuItem> itens) {
    if (NullUtil.isEmpty(itens)) {
      logger.debug("Nenhum item disponibilizado para o menu.");
      return;
    }
    for (AtsMenuItem item : itens) {
      item.setNome(NullUtil.stringNotNull(item.getNome()).trim());
      // For a repeated name the first item stays, and the repeat is skipped together with its
      // nested children.
      if (mapa.get(item.getNome()) != null) {
        logger.error("Item de menu com nome repetido: " + item);
      } else {
        mapa.put(item.getNome(), item);
        // Nested children inherit this item as parent unless they name one, then are flattened
        // recursively.
        if (item.getItens() != null) {
          for (AtsMenuItem subItem : item.getItens()) {
            if (NullUtil.isEmpty(subItem.getMenuPai())) {
              subItem.setMenuPai(item.getNome());
            }
          }
          mapeia(mapa, item.getItens());
        }
        // Must follow the recursion above, which still reads the nested list; mapeiaHierarquia
        // rebuilds children purely from menuPai.
        item.setItens(new ArrayList<AtsMenuItem>());
      }
    }
  }

  public MenuLoader getMenuLoader() {
    if (menuLoader == null) {
      throw new ConfigurationException("MenuLoader não definido.");
    }
    return menuLoader;
  }

  public void setMenuLoader(MenuLoader menuLoader) {
    this.menuLoader = menuLoader;
  }

  /**
   * Orders siblings by grupo, then ordem, then name. Grupo 1 with ordem 5 precedes grupo 2 with
   * ordem 1, because grupo decides first; with equal grupo, ordem 3 precedes ordem 5 (3 - 5 = -2).
   */
  protected static class MenuComparator implements Comparator<AtsMenuItem>, Serializable {

    private static final long serialVersionUID = 6569004832773562234L;

    @Override
    public int compare(AtsMenuItem o1, AtsMenuItem o2) {
      int grupo1 = NullUtil.integerNotNull(o1.getGrupo());
      int grupo2 = NullUtil.integerNotNull(o2.getGrupo());
      if (grupo1 != grupo2) {
        return grupo1 - grupo2;
      }

      int ordem1 = NullUtil.integerNotNull(o1.getOrdem());
      int ordem2 = NullUtil.integerNotNull(o2.getOrdem());
      if (ordem1 != ordem2) {
        return ordem1 - ordem2;
      }

      String nome1 = NullUtil.stringNotNull(o1.getNome());
      String nome2 = NullUtil.stringNotNull(o2.getNome());
      return nome1.compareTo(nome2);
    }
  }

}
