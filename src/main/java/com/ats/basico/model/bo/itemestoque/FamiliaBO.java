package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.model.bo.BO;
import com.ats.magentosync.model.entity.FamiliaMagentoSync;

import java.util.Collection;
import java.util.Date;

/**
 * Interface com os métodos de negócio da classe {@link Familia}.
 *
 * @param <Pojo> {@link Familia}
 */
public interface FamiliaBO<Pojo extends Familia> extends BO<Pojo> {

  /**
   * Lista as familias que não estão associadas a nenhum ecommerce.
   * @return Collection com a lista de resultados.
   */
  Collection<Pojo> buscaNaoCategorizados();

  /**
   * Método responsável por procurar uma família pelo código.
   * @param codigoFamilia
   *          Código da familia a ser procurada.
   * @return Família encontrado.
   */
  Pojo buscaPeloCodigo(String codigoFamilia);

  /**
   * Método responsável por trazer todas as familias para sincronização com o Magento
   * @param lastVersion
   *            Versão da ultima sincronização.
   * @return - Collection de FamiliaMagentoSync
   */
  Collection<FamiliaMagentoSync> listaFamiliaSincronizacaoMagento(Date lastVersion);
}
