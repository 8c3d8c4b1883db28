/*
 * Data access of the inventory counts and of the queries of the inventory adjustment.
 */
package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosItemInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItemInventarioAux;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Queries for inventory counts, mostly keyed by branch and date, plus data the inventory
 * adjustment needs. Paged queries take a start position and a page size and return a Paginator,
 * and each has a companion method returning the total for the same query. Several methods take a
 * collection of inventories, so one adjustment can combine several counts.
 */
public interface InventarioDAO<Pojo extends Inventario> extends DAO<Pojo, Long> {

	Collection<Pojo> listaInventarios(Filial filial, Date data);

	Paginator<ComparativoInventario> buscaDadosComparativoInventario(ComparativoInventarioFilter filtro, int inicial, int maximo);

	Collection<Pojo> listaInventariosData(Filial filial, Date data);

	Collection<Pojo> listaInventariosAcertadosData(Filial filial, Date data);

	Collection<ComplementoProduto> listaNaoInventariados(Filial filial, Date data);

	/**
	 * The Boolean dataIgual is passed alongside branch, date and user to the existence check.
	 */
	Boolean existeDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean dataIgual);

	Boolean inventarioProcessado(Pojo pojo);

	/**
	 * Paged list whose total is given by retornaTotalItensDesativadosOuQueNaoControlamEstoque.
	 */
	Paginator<ItemInventarioAux> itensDesativadosOuQueNaoControlamEstoque(Inventario inventario, int posicaoInicial, int tamanhoPagina);

	Long retornaTotalItensDesativadosOuQueNaoControlamEstoque(Inventario inventario);

	/**
	 * Counts items over a set of inventory ids rather than inventory objects.
	 */
	Long contaTotalItens(Collection<Long> idInventarios);

	/**
	 * Two overloads return the same summary rows: one by branch and date, one by an adjustment.
	 */
	List<InventarioAux> listaDadosInventario(Filial filial, Date data);

	List<InventarioAux> listaDadosInventario(AcertoInventario acerto);

	/**
	 * Returns the inventory items of the given inventories together with their item data.
	 */
	List<ItemInventario> getItensInventarios(Collection<Inventario> inventarios, Collection<DadosItemInventarioAux> colecaoDadosItem);

	List<DadosItemInventarioAux> retornaDadosItemInventario(Collection<Inventario> inventarios);

	/**
	 * Takes no arguments, unlike the other item-data queries, which are limited to given
	 * inventories.
	 */
	List<DadosItemInventarioAux> retornaDadosItemParaAcertoGeral();

	List<ItemInventario> retornaItensInventarioControlaSerie(Collection<Inventario> inventarios);

	/**
	 * Paged list whose total is given by contaTotalProdutosNaoContidosNoInventarioQueUsamSerial.
	 */
	Paginator<Produto> listaProdutosNaoContidosNoInventarioQueUsamSerial(Collection<Inventario> inventarios, int posicaoInicial, int tamanhoPagina);

	Long contaTotalProdutosNaoContidosNoInventarioQueUsamSerial(Collection<Inventario> inventarios);

}
