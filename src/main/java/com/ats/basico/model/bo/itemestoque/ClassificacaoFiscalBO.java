package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Interface com a declaração dos métodos de negócios da classe {@link ClassificacaoFiscal}.
 *
 * @param <Pojo> {@link ClassificacaoFiscal}
 */
public interface ClassificacaoFiscalBO<Pojo extends ClassificacaoFiscal> extends BO<Pojo>, ExibicaoBO<Pojo> {

  /**
   * Método responsável por verificar se já existe uma classificação fiscal com o mesmo Código de Natureza de Receita.
   * @param codigoNatureza
   *          Código da natureza da receita a ser pesquisado.
   * @return True - caso já exista uma classificação com este código/False - caso o código não esteja sendo utilizado.
   */
  boolean verificaExistenciaCodigoNatReceita(String codigoNatureza);

  /**
   * Método responsável por determinar se o Código de Natureza de Receita deve ser obrigatório , de acordo com a configuração do banco de
   * dados.
   * @return True - se for obrigatorio / False - se não for obrigatorio.
   */
  boolean isCodigoNatReceitaObrigatorio();

  /**
   * Método responsável por sincronizar dados com o java.
   * @param lastVersion
   *          Versão da última sincronização.
   * @param qtd
   *          Quantidade de registros.
   * @return Lista de classificações fiscais.
   */
  List<Pojo> sincronizaDadosClassificacaoFiscalJava(Date lastVersion, Long qtd);

  /**
   *  Método responsável por procurar uma classificação fiscal pelo código.
   * @param codigo
   *          Código da classificação fiscal.
   * @return Classificação fiscal encontrada.
   */
  Pojo buscaPorCodigoClassificacao(String codigo);

  /**
   * Método responsável por buscar uma classificação fiscal pelo ID
   * @param ids
   *          - IDs das classificações fiscais a serem pesquisados.
   * @return Lista de classificações fiscais encontradas.
   */
  List<Pojo> buscaClassificacaoFiscalPeloIds(Long[] ids);

  /**
   * Método responsável por listar as classificações fiscais de produto.
   * @return Collection com as classificações fiscais.
   */
  Collection<ClassificacaoFiscal> listaClassificacoesProduto();

  /**
   * Marca as classificações de produto informadas para não sincronizar mais com o ECF.
   */
  void marcaComoSincronizadoECF(Collection<Long> ids);

  /**
   * Quantidades de classificações para sincronizar com o ECF
   * @return quantidade de classificações a sincronizar
   */
  Integer quantidadeASincronizarECF(Date lastVersion, Long qtd);

}
