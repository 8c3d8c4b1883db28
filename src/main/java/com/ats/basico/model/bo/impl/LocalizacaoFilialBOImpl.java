/*
 * Deletes the stored LocalizacaoFilial records of a product that the product no longer references.
 * It collects the ids still in use, both from the product's direct list and through its
 * LocalizacaoProduto entries. It then asks the DAO which stored records of that product fall
 * outside that id set and removes each one through the inherited exclui. The other operations are
 * plain delegations to the LocalizacaoFilialDAO, which is obtained by casting the generic DAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.LocalizacaoFilialBO;
import com.ats.basico.model.dao.itemestoque.LocalizacaoFilialDAO;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

/**
 * Classe com a implementação das regras de negócios da classe {@link LocalizacaoFilial}.
 *
 * @param <Pojo> {@link LocalizacaoFilial}
 */
public class LocalizacaoFilialBOImpl<Pojo extends LocalizacaoFilial> extends GenericBO<Pojo, Long> implements LocalizacaoFilialBO<Pojo> {

  /**
   * Constante com o número serial.
   */
  private static final long serialVersionUID = 3124056513994467218L;

  @Override
  public void atualizaColecaoLocalizacaoFilial(Produto produto) {
    // The array size is the number of direct entries plus the number of LocalizacaoProduto
    // entries, with null lists counted as zero. For example, 2 direct entries and 3 product
    // entries give 5 slots. The ids are not deduplicated, so the same location reached both ways
    // appears twice.
    int tamanhoArray = (!NullUtil.listNotNull(produto.getLocalizacaoFilial()).isEmpty() ? produto.getLocalizacaoFilial().size() : 0);
    tamanhoArray += (!NullUtil.listNotNull(produto.getLocalizacoes()).isEmpty() ? produto.getLocalizacoes().size() : 0);
    // When both lists are empty the array has length zero. It is still passed to
    // buscaParaExclusao, so the exclusion query runs with no ids to keep.
    Long idsLocalizacoes[] = new Long[tamanhoArray];
    if (idsLocalizacoes.length > 0) {
      int index = 0;

      // Direct ids fill the first slots, and the second loop continues from the same index, so
      // every slot is written exactly once.
      for (LocalizacaoFilial pojo : NullUtil.listNotNull(produto.getLocalizacaoFilial())) {
        idsLocalizacoes[index] = pojo.getId();
        index++;
      }

      for (LocalizacaoProduto localizacaoProduto : NullUtil.listNotNull(produto.getLocalizacoes())) {
        // Each LocalizacaoProduto must have a non-null LocalizacaoFilial here, or this line throws
        // NullPointerException.
        idsLocalizacoes[index] = localizacaoProduto.getLocalizacaoFilial().getId();
        index++;
      }
    }
    // Records are removed one at a time through exclui, so the per-record deletion rules apply to
    // each.
    for (Pojo pojo : getLocalizacaoFilialDAO().buscaParaExclusao(produto.getId(), idsLocalizacoes)) {
      exclui(pojo);
    }
  }

  @Override
  public Boolean possuiMovimentacoes(Pojo pojo) {
    return getLocalizacaoFilialDAO().possuiMovimentacoes(pojo);
  }

  @Override
  public String buscaPeloProdutoFilial(Long idProduto, Long idFilial) {
    return getLocalizacaoFilialDAO().buscaPeloProdutoFilial(idProduto, idFilial);
  }

  /**
   * Método responsável por retornar o DAO como instância de {@link LocalizacaoFilialDAO} da classe {@link LocalizacaoFilial}.
   * @return {@link LocalizacaoFilialDAO}
   */
  @SuppressWarnings("unchecked")
  public LocalizacaoFilialDAO<Pojo> getLocalizacaoFilialDAO() {
    return (LocalizacaoFilialDAO<Pojo>) getDao();
  }

}
