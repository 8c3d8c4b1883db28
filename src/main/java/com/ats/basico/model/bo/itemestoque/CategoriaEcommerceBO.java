package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.framework.model.bo.BO;
import com.ats.magentosync.model.entity.CategoriaEcommerceMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Interface com a declaração dos métodos de negócios da classe {@link CategoriaEcommerce}.
 *
 * @param <Pojo> {@link CategoriaEcommerce}
 */
public interface CategoriaEcommerceBO<Pojo extends CategoriaEcommerce> extends BO<Pojo> {

  /**
   * Método responsável por incluir uma lista de categorias e-commerce.
   * @param entities Lista de categorias
   */
  public void incluiLista(List<CategoriaEcommerce> entities);

  /**
   * Método responsável por buscar todos os IDs de categorias relacionadas a um produto.
   * @param idProduto
   *              Id do produto a ser usado para filtro.
   * @return A lista com todos os IDs encontrados.
   */
  public List<Long> buscaIdsProdutoEcommerce(Long idProduto);

  /**
   * Método responsável por listar somente as categorias que sejam seções.
   * @return a lista com as seções.
   */
  public Collection<CategoriaEcommerce> buscaTodasSecoes();

  /**
   * Método responsável por trazer todas as categorias e-commerce para sincronização com o Magento
   * @param lastVersion
   *            Versão da última sincronização.
   * @return Collection de CategoriaEcommerceMagentoSync
   */
  Collection<CategoriaEcommerceMagentoSync> listaCategoriaEcommerceSincronizacaoMagento(Date lastVersion);

}
