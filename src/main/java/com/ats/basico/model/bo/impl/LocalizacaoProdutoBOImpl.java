/*
 * Keeps a product's stored LocalizacaoProduto rows in step with its current list. It collects the
 * ids of the entries still present, asks the DAO for that product's rows outside this set, and
 * deletes each of them. Before deleting a row whose LocalizacaoFilial is marked principal, it
 * detaches that link and saves the row.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.LocalizacaoProdutoBO;
import com.ats.basico.model.dao.itemestoque.LocalizacaoProdutoDAO;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

/**
 * Classe com a implementação das regras de negócios da classe {@link LocalizacaoProduto}.
 *
 * @param <Pojo> {@link LocalizacaoProduto}
 */
public class LocalizacaoProdutoBOImpl<Pojo extends LocalizacaoProduto> extends GenericBO<Pojo, Long> implements LocalizacaoProdutoBO<Pojo> {

  /**
   * Constante com o número serial.
   */
  private static final long serialVersionUID = -8440869318511711148L;

  @Override
  public void atualizaColecaoLocalizacao(Produto produto) {
    // The size check is null-safe. The loop below reads getLocalizacoes() directly, which only
    // happens when the length is above zero, and so only when the list is non-null.
    Long idsLocalizacoes[] = new Long[(!NullUtil.listNotNull(produto.getLocalizacoes()).isEmpty() ?
        produto.getLocalizacoes().size() : 0)];
    if (idsLocalizacoes.length > 0) {
      int index = 0;
      for (LocalizacaoProduto pojo : produto.getLocalizacoes()) {
        idsLocalizacoes[index] = pojo.getId();
        index++;
      }
    }
    for (Pojo pojo : getLocalizacaoProdutoDAO().buscaParaExclusao(produto.getId(), idsLocalizacoes)) {
      // When the principal flag is set, the link is cleared, saved and flushed before exclui runs,
      // so the update reaches the database ahead of the delete. A row with a null
      // LocalizacaoFilial throws here.
      if (NullUtil.booleanNotNull(pojo.getLocalizacaoFilial().getPrincipal())) {
        pojo.setLocalizacaoFilial(null);
        altera(pojo);
        flush();
      }
      exclui(pojo);
    }
  }

  /**
   * Método responsável por retornar o DAO como instância de {@link LocalizacaoProdutoDAO} da classe {@link LocalizacaoProduto}.
   * @return {@link LocalizacaoProdutoDAO}
   */
  @SuppressWarnings("unchecked")
  public LocalizacaoProdutoDAO<Pojo> getLocalizacaoProdutoDAO() {
    return (LocalizacaoProdutoDAO<Pojo>) getDao();
  }

}
