/*
 * Declares tax-profile operations for products on top of ImpostoItemBO. These include choosing the
 * ICMS entry and rate for the parties of an operation, checking whether a profile is in use, and
 * reading whether CSOSN is required by configuration. A separate group serves ECF synchronization.
 * retornaImpostosParaSincronizacaoECF and quantidadeASincronizarECF take the last sync version and
 * a record quantity, buscaImpostosPeloIds fetches profiles by id, and marcaComoSincronizadoECF
 * flags the given ids so they are not sent again.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.IcmsProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interface com os métodos de negócio da classe {@link ImpostoProduto}.
 *
 * @param <Pojo> {@link ImpostoProduto}
 */
public interface ImpostoProdutoBO<Pojo extends ImpostoProduto> extends ImpostoItemBO<Pojo> {

  /**
   * Método responsável por determinar o ICMS do imposto em questão para a pessoa informada.
   * @param imposto
   *          Imposto a ser buscado o ICMS
   * @param pessoa
   *          Pessoa
   * @return ICMS do imposto
   */
  IcmsProduto determinaIcmsPessoa(Pojo imposto, Pessoa pessoa);

  /**
   * Método responsável por determinar qual alíquota na busca de uma operação.
   * @param imposto
   *          Imposto da operação.
   * @param filial
   *          Filial da operação.
   * @param pessoa
   *          Pessoa da operação.
   * @return Valor de alíquota relativa a operação.
   */
  IcmsGeral determinaAliquota(Pojo imposto, Pessoa filial, Pessoa pessoa);

  /**
   * Método responsável por determinar se um imposto está sendo utilizado por outro cadastro do sistema.
   * @param imposto
   *          Imposto a ser pesquisado.
   * @return True - caso o imposto esteja sendo utilizado/False - caso não esteja.
   */
  boolean impostoUtilizado(Pojo imposto);

  /**
   * Método responsável por determinar se o CSOSN deve ser obrigatório , de acordo com a configuração do banco de dados.
   * @return True - se for obrigatorio / False - se não for obrigatorio.
   */
  boolean csosnObrigatorio();

  /**
   * Método responsável por recuperar todos os estados nas filiais configuradas no sistema.
   * @return Lista com os estados.
   */
  List<Estado> listaEstadosFiliais();

  /**
   * Método responsável por buscar o registro de ICMS geral pelo ID.
   * @param id
   *          Id do ICMS procurado
   * @return ICMS geral encontrado.
   */
  IcmsGeral buscaIcmsGeralPeloId(Long id);

  /**
   * Método responsável por montar o mapa de imposto de produto pelo ID fiscal(CodigoImposto).
   * @return Mapa com a lista de impostos.
   */
  Map<Long, ImpostoProduto> mapaPerfilImpostoProduto();

  /**
   * Método responsável por buscar as informações dos impostos de item para sincronizar com o ECF.
   * @param lastVersion
   *              Versão da última sincronização.
   * @param qtd
   *              Quantidade de registros.
   * @return Lista de todos os registros dos referidos impostos.
   */
  List<Pojo> retornaImpostosParaSincronizacaoECF(Date lastVersion, Long qtd);

  /**
   * Método responsável por buscar os impostos dos produtos pelo IDs
   * @param ids
   *          - IDs dos impostos a serem pesquisados.
   * @return Lista de impostos encontradas.
   */
  List<Pojo> buscaImpostosPeloIds(Long[] ids);

  /**
   * Marca os impostos de produto informados para não sincronizar mais com o ECF.
   */
  void marcaComoSincronizadoECF(Collection<Long> ids);

  /**
   * Quantidades de impostos para sincronizar com o ECF
   * @return quantidade de impostos a sincronizar
   */
  Integer quantidadeASincronizarECF(Date lastVersion, Long qtd);

  /**
   * Returns a single Date and takes no parameters. The ECF methods of this interface accept a Date
   * lastVersion of the same type, so a caller can keep this value and pass it to them in a later
   * sync.
   */
  Date maxVersion();
}
