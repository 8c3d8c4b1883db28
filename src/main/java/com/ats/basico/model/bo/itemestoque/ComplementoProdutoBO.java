/*
 * Declares the business operations on ComplementoProduto, the record holding a product's stock per
 * filial and per grade relationship. Most operations are keyed by the same triple of Produto,
 * Filial and RelacionamentoGrade. busca finds the record, lock blocks it in the database,
 * gravaEstoque writes the stock, and the cost and average price when they are updated, and estoqueTotal
 * and estoqueReservado read those values back. Further operations aggregate stock over several
 * filiais, list records by filial or item, and report stock changed since a given date. Completion
 * methods fill in missing complements for a product, either in general or during import.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.resulthgestor.model.entity.EstoqueMinimoResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Pojo is bounded by ComplementoProduto, so implementations may work with a subtype while keeping
 * these signatures. Extending both BO and ExibicaoBO means every implementation also carries the
 * operations those interfaces declare, alongside the stock-specific ones below. Several methods
 * return boxed Boolean or Double rather than primitives, unlike estoqueTotal and estoqueReservado,
 * so callers should not unbox those results without checking for null.
 */
public interface ComplementoProdutoBO<Pojo extends ComplementoProduto> extends BO<Pojo>, ExibicaoBO<Pojo> {

  /**
   * Método responsável por completar os dados de complemento do produto e tipo de grade para as filiais.
   *
   * @param produto
   *          Produto que terá os complementos atualizados.
   * @return {@code true} caso os complementos tenham sido completados;<br/>
   *         {@code false} caso não tenham sido.
   */
  boolean completaComplementos(Produto produto);

  /**
   * Verifica se completa complementos para produtos importados <br>
   * Não completa caso a filial atual for uma das procuradas pelo produto
   *
   * @param produto
   *          Produto importado.
   */
  void completaComplementosParaImportacao(Produto produto);

  /**
   * Método responsável por atualizar a lista de complementos do produto com as informações de estoque da filial.
   *
   * @param produto
   *          O produto que terá a lista atualizada.
   */
  void gravaComplementos(Produto produto);

  /**
   * Busca o {@link ComplementoProduto} de uma determinada filial do produto e grade.
   *
   * @param produto
   *          Produto pelo qual o complemento será encontrado.
   * @param filial
   *          Filial à qual o complemento pertence.
   * @param relacGrade
   *          Relacionamento da grade com um item da dimensão do produto.
   * @return
   *          O {@link ComplementoProduto} encontrado.
   */
  Pojo busca(Produto produto, Filial filial, RelacionamentoGrade relacGrade);

  /**
   * Atualiza os valores de estoque do complemento de produto de determinada filial.
   *
   * @param produto
   *          Produto à alterar o estoque.
   * @param filial
   *          Filial na qual a alteração de estoque se aplica.
   * @param relacGrade
   *          Relacionamento da grade com um item da dimensão do produto.
   * @param estoque {@code ComplementoProduto#getEstoque()} a ser atualizado.
   * @param precoCusto {@code ComplementoProduto#getPrecoCusto()} a ser atualizado.
   * @param precoMedio {@code ComplementoProduto#getPrecoMedio()} a ser atualizado.
   * @param atualizarCusto
   *          Indica se o preço de custo e o preço médio são atualizados (o estoque reservado fica como está).
   */
  void gravaEstoque(Produto produto, Filial filial, RelacionamentoGrade relacGrade,
                    Double estoque, Double precoCusto, Double precoMedio, boolean atualizarCusto);

  /**
   * Método responsável por bloquear um {@code ComplementoProduto} na base de dados.
   *
   * @param produto
   *          Produto pelo qual o {@code ComplementoProduto} será encontrado.
   * @param filial
   *          Filial à qual o {@code ComplementoProduto} pertence.
   * @param relacGrade
   *          Relacionamento da grade com um item da dimensão do produto.
   */
  void lock(Produto produto, Filial filial, RelacionamentoGrade relacGrade);

  /**
   * Returns the stock information for one product, filial and grade relationship as an
   * EstoqueProduto. It takes the same key triple as busca, lock and gravaEstoque, making it the
   * single-key counterpart of the batched overload that follows.
   */
  EstoqueProduto informacoesEstoque(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

  /**
   * Batched form that accepts any Iterable of ChaveProdutoGradeFilialData keys and returns a Map
   * from key to EstoqueProduto. Callers read each result back with a key equal to the one passed
   * in, and keys that compare equal share a single map entry. Because the parameter is an Iterable
   * rather than a Collection, the input need not be sized or materialised in advance.
   */
  Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> itens);

  /**
   * Método responsável por determinar o estoque total do produto em uma filial, de acordo com a grade.
   * @param produto
   *          Produto que será buscado
   * @param filial
   *          Filial específica para busca
   * @param relacGrade
   *          Relacionamento com a grade
   * @return Quantidade em estoque.
   */
  double estoqueTotal(Produto produto, Filial filial, RelacionamentoGrade relacGrade);

  /**
   * Método responsável por determinar o estoque reservado do produto em uma filial, de acordo com a grade.
   * @param produto
   *          Produto que será buscado
   * @param filial
   *          Filial específica para busca
   * @param relacGrade
   *          Relacionamento com a grade
   * @return Quantidade reservada do produto em estoque.
   */
  double estoqueReservado(Produto produto, Filial filial, RelacionamentoGrade relacGrade);

  /**
   * Método responsável por determinar o estoque total do produto em uma ou mais filiais, independente da grade.
   * @param produto
   *          Produto que será buscado
   * @param filial
   *          Filiais consideradas na busca
   * @return Quantidade total em estoque do produto nas filiais.
   */
  double estoqueTotalFiliais(Produto produto, Collection<Filial> filial);

  /**
   * Método responsável por buscar todos os ComplementoProduto de uma determinada filial.
   * @param filial
   *          Filial para filtro da busca.
   * @return Collection com o resultado da lista.
   */
  Collection<Pojo> lista(Filial filial);

  /**
   * Método responsável por buscar todos os ComplementoProduto de uma determinada filial de acordo com uma lista de itens.
   * @param filial
   *          Filial para filtro da busca.
   * @param produtos
   *          Itens para filtro da busca.
   * @return Collection com o resultado da lista.
   */
  Collection<Pojo> lista(Filial filial, Collection<Item> produtos);

  /**
   * Método responsável por buscar todos os produtos com o estoque modificado pela movimentação de entrada e saída.
   * @param filial
   *          Filial para filtro da busca.
   * @param lastVersion
   *          Data do último acesso;
   * @return Iterable com o resultado da busca.
   */
  Iterable<TotalEstoqueProduto> estoquesModificadosDesde(Filial filial, Date lastVersion);

  /**
   * Método responsável por verificar se existe um relacionamento de grade para uma filial específica.
   * @param filial
   *          Filial que sera usada para a busca
   * @return Boolean - True se existir / False se não existir.
   */
  Boolean existeRelacionamentoGradeParaFilial(Filial filial);

  /**
   * Método responsável por buscar todos os ComplementoProduto de um produto.
   * @param produto
   *          Produto que sera usado para busca.
   * @param relacGrade
   *          Relacionamento de grade do produto.
   * @return Collection com os complementos encontrados.
   */
  Collection<Pojo> buscaComplementos(Produto produto, RelacionamentoGrade relacGrade);

  /**
   * Verifica se tem estoque em outras filiais
   * @param produto Produto a ser verificado
   * @param filial Filial atual
   * @param relacionamentoGrade Relacionamento Grade
   * @return Existe em outras filiais
   */
  Boolean contemEstoqueEmOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade);

  /**
   * Consulta estoque em outras filiais
   * @param produto Produto a ser consultado
   * @param filial Filial atual
   * @param relacionamentoGrade Relacionamento Grade
   * @return Estoque nas outras filiais
   */
  Double estoqueOutrasFiliais(Produto produto,Filial filial,RelacionamentoGrade relacionamentoGrade);

  /**
   * Consulta estoque em outras filiais
   * @param produto Produto a ser consultado
   * @param relacionamentoGrade Relacionamento Grade
   * @param empresa Filial atual
   * @param filiaisEstoqueMinimo Filiais consideradas na consulta
   * @return Estoque nas outras filiais
   */
  Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade, Filial empresa, List<Filial> filiaisEstoqueMinimo);

  /**
   * Buscar estoqueMinimo cadastrado no Resulth Gestor
   * @return Lista de EstoqueMinimoResulthGestor
   */
  List<EstoqueMinimoResulthGestor> buscaEstoqueMinimoResulthGestor();

}
