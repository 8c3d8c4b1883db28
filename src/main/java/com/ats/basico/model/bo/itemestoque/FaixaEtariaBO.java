package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.framework.model.bo.BO;

/**
 * Interface com os métodos de negócio da classe {@link FaixaEtaria}.
 *
 * @param <Pojo> {@link FaixaEtaria}
 */
public interface FaixaEtariaBO<Pojo extends FaixaEtaria> extends BO<Pojo> {

  /**
   * Busca uma faixa etária informada pelo código.
   * @param codigoFaixa
   *          Código da faixa etária a ser buscado.
   * @return Faixa etária encontrada.
   */
  Pojo buscaPeloCodigo(String codigoFaixa);
}
