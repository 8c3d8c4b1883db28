/*
 * Declares the data-access contract for stock movements, typed by any MovimentoEstoque subclass
 * and keyed by Long ids through the generic DAO base. Most queries follow a movement timeline per
 * branch, item and optional grade: the movement before a point or the latest one, the stock just
 * before a timestamp, and the later movements. Recalculated values for those movements are written
 * back with atualizaMovimentos. Other methods total movements per type and check whether an item
 * or a digitacao id has movements. The rest build keyed maps of stock and average stock for
 * reports and the EstoqueMagentoSync lists.
 */
package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DadosLevProdPorFilialAux;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalTipoMovimentacaoEstoque;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.magentosync.model.entity.EstoqueMagentoSync;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Generic in Pojo so every lookup and list returns the concrete movement subtype the
 * implementation is bound to. Each listaMovimentosPosteriores form comes in two variants: one
 * returns everything after the reference point, the other takes pagina and maxResults. That
 * reference point is either an existing movement or an explicit branch, item, optional grade and
 * start date. Map results use two kinds of key: a product-grade-branch String for the Sintegra
 * totals and ChaveProdutoGradeFilialData for informacoesEstoque.
 */
public interface MovimentoEstoqueDAO<Pojo extends MovimentoEstoque> extends DAO<Pojo, Long> {
	/**
	 * Indica se existe movimento do item.
	 * 
	 * @param item
	 * @return
	 */
	public Boolean existeMovimentoItem(Item item);
	
	/**
	 * Baseado no movimento, busca o movimento anterior baseado na data e hora de sistema (que é o que vale). Não inclui o movimento
	 * informado na comparação, ou seja, a busca é feita por um movimento de acerto anterior a este passado aqui e não pela data e
	 * hora passada.
	 * 
	 * @param movimento
	 * @return
	 */
	public Pojo buscaMovimentoAnterior(Pojo movimento);
	
	/**
	 * Baseado na filial, opcionalmente o item e opcionalmente a grade, e também baseado na data e hora do acerto, a partir da última data atualiza.
	 * 
	 * @param filial
	 * @param item
	 * @param relGrade
	 * @param modificadoEm
	 * @return
	 */
	public Pojo buscaMovimentoAnterior(Filial filial, Item item, RelacionamentoGrade relGrade, Date modificadoEm);
	
	/**
	 * Busca o último acerto realizado para o item e grade e a filial passada.
	 * 
	 * @param filial
	 * @param item
	 * @param relGrade
	 * @return
	 */
	public Pojo buscaUltimoMovimento(Filial filial, Item item, RelacionamentoGrade relGrade);
	
	/**
	 * Busca o último acerto realizado para o produto informado.
	 * 
	 * @param produtoId
	 * @return
	 */
	public Pojo buscaUltimoMovimentoPeloProdutoId(Long produtoId);
	
	/**
	 * Dado uma filial e item e pode ter grade, e uma data, retorna o estoque (valorEstoque) logo no instante anterior a esta data
	 * (modificadoEm não inclusivo).
	 * 
	 * @param filial
	 * @param item
	 * @param relGrade
	 * @param modificadoEm
	 * @return
	 */
	public Double buscaEstoqueAntesAcerto(Filial filial, Item item, RelacionamentoGrade relGrade, Date modificadoEm);
	
	/**
	 * Lista todos os movimentos posteriores ao informado, utilizando a data e hora.
	 * 
	 * @param movimento
	 * @return
	 */
	public List<Pojo> listaMovimentosPosteriores(Pojo movimento);
	
	/**
	 * Lista todos os movimentos posteriores ao informado, utilizando a data e hora, com paginacao
	 * 
	 * @param movimento
	 * @param pagina
	 * @param maxResults
	 * @return
	 */
	public List<Pojo> listaMovimentosPosteriores(Pojo movimento, int pagina, int maxResults);
	
	/**
	 * Lista os movimentos posteriores a região de tempo informada.
	 * 
	 * @param filial
	 * @param item
	 * @param relGrade
	 * @param modificadoEmInicio
	 * @return
	 */
	public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relGrade, Date modificadoEmInicio);
	
	/**
	 * Lista os movimentos posteriores a região de tempo informada. Com paginação.
	 * 
	 * @param filial
	 * @param item
	 * @param relGrade
	 * @param modificadoEmInicio
	 * @param pagina
	 * @param maxResults
	 * @return
	 */
	public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relGrade, Date modificadoEmInicio, int pagina, int maxResults);
	
	/**
	 * Atualiza campos com os valores calculados para os movimentos passados no parâmetro. Não
	 * atualiza versionamneto, ou seja, não grava perfil, ip ou data e hora local e sim apenas os dados relacionados ao valor do estoque, 
	 * tipo de movimento e versionamento (Lock).
	 * 
	 * @param movimentos
	 */
	public void atualizaMovimentos(Collection<Pojo> movimentos);
	
	/**
	 * Procura todos os movimentos de entrada, bloqueio, devolucao, etc e saida, bem como movimentos que representam acerto, do item e grade e filial,
	 * para o período informado.
	 * 
	 * @param filial
	 * @param item
	 * @param relGrade
	 * @param dataInicial
	 * @param dataFinal
	 * @return
	 */
	public List<Pojo> listaMovimentos(Filial filial, Item item, RelacionamentoGrade relGrade, Date dataInicial, Date dataFinal);
	
	/**
	 * Totaliza os movimentos de acordo com o filtro informado. Os movimentos estão agrupados por item, filial e grade. O retorno são tanto o valor
	 * de estoque quanto o valor de movimento para cada tipo de movimento.
	 * 
	 * @param filtro
	 * @return
	 */
	public Collection<TotalTipoMovimentacaoEstoque> totalizaPorTipo(MovimentoEstoqueFilter filtro);
	
	/**
	 * Validações do inicio do estoque
	 */
	public Boolean existeMovimentoItemInicioEstoque(Item item);
	
	/**
	 * Validações do inicio do estoque para atualizar o estoque inicial.
	 */
	public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoque);
	
	/**
	 * Busca os movimentos do item, grade e filial posteriores à data e hora informadas, considerando o item de inventário.
	 * 
	 * @param filial
	 * @param item
	 * @param relGrade
	 * @param dataHoraInicial
	 * @param inventarioItemId
	 * 
	 * @return
	 */
	public Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item, RelacionamentoGrade relGrade, Date dataHoraInicial, Long inventarioItemId);
	
	/**
	 * Retorna um mapa com a última alteração do estoque médio de cada item passado no filtro no período definido pelo filtro.
	 * 
	 * @param filtro
	 * @return Map<String, TotalEstoque> onde String é o valor da associação produto-grade-filial
	 */
	public Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro);
	
	
	/**
	 * Retorna um mapa com o estoque médio para cada item definido nos parâmetros de entrada. Somente retorna um valor para o item quando houver item movimentado (existir um relacionamentoEstoque).
	 * 
	 * @param filial à que o estoque será determinado.
	 * @param dataMovimento à que o estoque será determinado.
	 * @param codigosProdutos a ser encontrado o estoque, pode ser nulo o que implica que todos os produtos da filial serão utilizados no cálculo.
	 * @return Map<String, Double> o valor do estoque por codigo do produto. 
	 */
	public Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date dataMovimento, Collection<String> codigosProdutos);

	/**
	 * Retorna um mapa com o estoque para cada item definido nos parâmetros de entrada. Somente retorna valor para itens existentes.
	 * 
	 * @param chaves a serem consultadas.
	 * @return um mapa onde a chave é a associação produto-grade-filial definido por ChaveProdutoGradeFilial e o valor é o estoque do produto na grade-filial. 
	 * Não nulo. 
	 */
	public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves);
	
	/**
	 * Busca os dados do levantamento de produtos por filial conforme o filtro.
	 * 
	 * @param filtro
	 * @return
	 */
	public List<DadosLevProdPorFilialAux> buscaDadosLevProdPorFilial(ConsultaLevProdPorFilialFilter filtro);
	
	/**
	 * Retorna se a digitação possui movimentação de estoque com base na importação gerada pela digitação.
	 * */
	public Boolean verificaDigitacaoPossuiMovimentacaoEstoque(Integer digitacaoId);
	
	/**
	 * Retorna lista dos movimentos de estoque para realizar sincronização do estoque.
	 * 
	 * @param data
	 * @return
	 */
	public List<EstoqueMagentoSync> listaEstoqueMagento(Date data);
	
	/**
	 * @param dataMinima modificadas
	 * @param idItens
	 * @param idFilial
	 * @return
	 */
	public List<EstoqueMagentoSync> listaEstoqueSincronizacaoMagento(Date dataMinima, List<Long> idItens, Long idFilial, List<Long> idGrades);
	
	/**
	 * Retorna id dos itens movimentados a partir da data informada e para a filial especificada
	 * @param dataMininma
	 * @param idItens
	 * @param idFilial
	 * @return
	 */
	public List<Long> buscaItensMovimentados(Date dataMininma, List<Long> idItens, Long idFilial);

}
