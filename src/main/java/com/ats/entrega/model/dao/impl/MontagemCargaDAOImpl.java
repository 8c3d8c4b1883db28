/*
 * Builds the assembled-load listing in three Hibernate HQL queries that share a map of
 * MontagemCargaMestre objects. The first query reads one row per load that has at least one item,
 * applying the optional filter conditions. The rows are then keyed by id, and two more queries
 * fetch, for all of those loads at once, their item details and their additional items. Each
 * fetched row is appended to its master's list. The closing lookups fetch a FechamentoEntrega by
 * its own id or through its load. The acessoService must be injected before listaDados runs,
 * because the detail query binds the current branch from it.
 */
package com.ats.entrega.model.dao.impl;

import com.ats.entrega.model.dao.MontagemCargaDAO;
import com.ats.entregapojo.model.pojo.FechamentoEntrega;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.auxiliar.ItemAdicionaisMontagemAux;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.enumeration.TipoFechamentoEntrega;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class MontagemCargaDAOImpl<Pojo extends MontagemCarga> extends HibernateGenericDAO<Pojo, Long> implements MontagemCargaDAO<Pojo> {

	/**
	 * Injected through the setter below, and read only by preencheDetalhes to bind the :filial
	 * parameter.
	 */
	private AcessoService<Permissao> acessoService;
	
	@Override
	public List<MontagemCargaMestre> listaDados(MontagemCargaFilter filtro) {
		// The detail and additional-item lists are attached to these same objects through the map,
		// so the returned list already carries them.
		List<MontagemCargaMestre> dados = NullUtil.listNotNull(preencheDadosMestre(filtro));
		Map<Long, MontagemCargaMestre> mapaPorId = PersistentUtil.mapeiaPorId(dados);
		preencheDetalhes(mapaPorId);
		preencheItensAdicionais(mapaPorId);
		return dados;
	}

	@Override
	public FechamentoEntrega buscaFechamentoEntrega(Long id) {
		
		StringBuilder hql = new StringBuilder();
		hql.append(" Select fechamento From FechamentoEntrega fechamento");
		hql.append(" Where fechamento.id = :param ");
		
		// setMaxResults(1) limits the query to one row before uniqueResult, which returns null
		// when no closing has that id.
		return (FechamentoEntrega) getSession().createQuery(hql.toString())
														.setParameter("param", id)
														.setMaxResults(1).uniqueResult();
	}
	
	@Override
	public FechamentoEntrega buscaFechamentoEntregaPelaMontagem(Long id) {
		
		StringBuilder hql = new StringBuilder();
		hql.append(" Select fechamento From MontagemCarga montagem ");
		hql.append(" Join montagem.fechamentoEntrega fechamento    ");
		hql.append(" Where montagem.id = :param ");
		
		// Returns null when the load has no linked closing, because the inner join then yields no
		// row.
		return (FechamentoEntrega) getSession().createQuery(hql.toString())
														.setParameter("param", id)
														.setMaxResults(1).uniqueResult();
	}

	/**
	 * Each select alias must match a property of MontagemCargaMestre, because
	 * AliasToBeanResultTransformer fills the DTO by alias name. Renaming an alias therefore needs
	 * the matching property.
	 */
	private List<MontagemCargaMestre> preencheDadosMestre(MontagemCargaFilter filtro) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select distinct montagem.id   as id,             ");
		hql.append("        montagem.nomeDaEntrega as rotaEntrega,    ");
		hql.append("        montagem.codigoEntrega as codigoEntrega,  ");
		hql.append("        montagem.dataMontagem  as dataMontagem,   ");
		hql.append("        (veiculo.placa || ' - ' || modelo.nome) as veiculo,    ");
		hql.append("        motorista.nome         as motorista,                   ");
		hql.append("        liberacao.dataHoraLiberacaoEntrega as dataHoraSaida,   ");
		hql.append("        liberacao.id  as liberacaoId,                          ");
		hql.append("        fechamento.tipoFechamentoEntrega as statusFechamento,  ");
		hql.append("        fechamento.id as fechamentoEntregaId,                  ");
		hql.append("        fechamento.dataHoraFechamentoEntrega as dataHoraFechamentoEntrega ");
		hql.append(" From MontagemCarga montagem                                   ");
		// The inner join on itens drops loads without items and lets the itens.cliente filter
		// match on any item. Distinct then collapses the repeated rows this join produces.
		hql.append(" Join montagem.itens itens                                     ");
		// Left joins keep loads that have no release, closing, vehicle, model or driver. Their
		// columns come back null.
		hql.append(" Left Join montagem.liberacaoVeiculoEntrega liberacao          ");
		
		hql.append(" Left Join montagem.fechamentoEntrega fechamento               ");
		hql.append(" Left Join liberacao.veiculo veiculo                           ");
		hql.append(" Left Join veiculo.modelo modelo                               ");
		hql.append(" Left Join liberacao.motorista motorista                       ");
		
		//fim do from
		AtsHqlBuilder hqlFiltro = preencheFiltrosDadosMestre(filtro);
		
		// The WHERE clause is added only when the filter produced conditions, so an empty filter
		// lists every load that has items.
		if (hqlFiltro != null && !NullUtil.isEmpty(hqlFiltro.toHQL())){
			hql.append(" Where ").append(hqlFiltro.toHQL());
		}
		
		hql.append(" Order by montagem.codigoEntrega asc ");

		Query query = getSession().createQuery(hql.toString());

		// Parameters are bound under the same test as the WHERE clause, so the named parameters
		// and the query text stay in step.
		if (hqlFiltro != null && !NullUtil.isEmpty(hqlFiltro.toHQL())){
			preencheParametros(query, hqlFiltro.getParams());
		}
		//Transformador para rederizar no DTO
		return NullUtil.listNotNull(query.setResultTransformer(new AliasToBeanResultTransformer(MontagemCargaMestre.class)).list());
	}
	
	
	@SuppressWarnings("unchecked")
	private void preencheDetalhes(Map<Long, MontagemCargaMestre> mapaPorId) {
		// With no masters there is nothing to attach details to, so no query runs.
		if (mapaPorId == null || mapaPorId.size() <= 0){
			return;
		}
		StringBuilder hql = new StringBuilder();

		hql.append(" Select distinct itens.id as id,             										");
		hql.append("        montagem.id as montagemId,           										");
		hql.append("        pedido.codigoPedido as codigoPedido, 										");
		hql.append("        cliente.codigo as codCliente,        										");
		hql.append("        cliente.nome   as cliente,           										");
		hql.append("        item.codigo    as codProduto,       										");
		hql.append("        item.descricao as produto,           										");
		// Coalesce returns 0 instead of null when an item has no quantity or delivered quantity.
		hql.append("        Coalesce(itens.quantidade, 0) as quantidade,               					");
		hql.append("        Coalesce(itens.quantidadeEntrega, 0) as quantidadeEntrega, 					");
		hql.append("		 CASE WHEN itens.quantidadeEntrega = null 									");
		hql.append("			THEN true ELSE false END as quantidadeEntregaIsNull,    				");
		hql.append("        endereco.id as enderecoEntrega,          									");
		hql.append("        telefone as telefone,                    									");
		hql.append("        vendedor.nome as vendedorResponsavel,    									");
		hql.append("        itemEntrega.id as pedidoEntregaItemId,   									");
		// Scalar subquery that picks the description of the product's principal location in the
		// branch bound to :filial.
		hql.append("        (Select loc.descricao                      									");
        hql.append("		   From Produto prod                       									");
        hql.append("		   Left Join prod.localizacaoFilial l										");
        hql.append("		   join l.localizacao loc													");
        hql.append(" 		  Where prod.id = item.id 													");
        hql.append(" 		  and l.principal = true													");
        hql.append(" 		  and l.filial = :filial) as localizacao, 									");
		hql.append("         refEnt as referencia 				 										");
		hql.append(" From MontagemCargaItem itens                    									");
		// The inner joins drop items that lack a client, order item, product, order or seller. The
		// left joins keep items without an address, phone or reference and leave those columns
		// null.
		hql.append(" Join itens.cliente cliente                      									");
		hql.append(" Join itens.montagemCarga montagem               									");
		hql.append(" Join itens.pedidoEntregaItem itemEntrega        									");
		hql.append(" Join itemEntrega.pedidoEntrega pedidoEntrega    									");
		hql.append(" Join itemEntrega.item item                      									");
		hql.append(" Left Join itemEntrega.enderecoEntrega endereco  									");
		hql.append(" Left Join cliente.telefone telefone             									");
		hql.append(" Join pedidoEntrega.pedido pedido                									");
		hql.append(" Join pedido.vendedor vendedor                   									");
		hql.append(" Left Join itemEntrega.referenciaEntrega refEnt  									");

		//fim do from

		AtsHqlBuilder hqlFiltro = new AtsHqlBuilder();
		// Restricts the query to the loads already listed, so every row's montagemId is a key of
		// the map and the lookup below finds its master.
		hqlFiltro.dentre("montagem.id", NullUtil.setNotNull(mapaPorId.keySet()));

		hql.append(" Where ").append(hqlFiltro.toHQL());

		// The ordering fixes the order in which rows are appended. For loads 5 and 8, load 5's
		// rows come first, sorted by order code and then by product code.
		hql.append(" Order by montagem.id, pedido.codigoPedido asc, item.codigo asc ");

		Query query = getSession().createQuery(hql.toString());
		
		preencheParametros(query, hqlFiltro.getParams());
		
		//Parâmetros:
		query.setParameter("filial", acessoService.getFilial());
		
		List<MontagemCargaDetalhe> detalhes = NullUtil.listNotNull(query.setResultTransformer(new AliasToBeanResultTransformer(MontagemCargaDetalhe.class)).list());

		for (MontagemCargaDetalhe detalhe : NullUtil.listNotNull(detalhes)){

			MontagemCargaMestre mestre = mapaPorId.get(detalhe.getMontagemId());

			// The list is created on the first detail, so a load with no items found here keeps
			// whatever detalhes value it already had.
			if (mestre.getDetalhes() == null){
				mestre.setDetalhes(new ArrayList<MontagemCargaDetalhe>());
			}

			mestre.getDetalhes().add(detalhe);
		}
	}
	
	/**
	 * Same pattern as preencheDetalhes: one query over all listed loads, with each
	 * ItemAdicionaisMontagemAux appended to its master found by montagemId.
	 */
	private void preencheItensAdicionais(Map<Long, MontagemCargaMestre> mapaPorId) {
		if (mapaPorId == null || mapaPorId.size() <= 0){
			return;
		}
		StringBuilder hql = new StringBuilder();

		hql.append(" Select distinct it.id as id,       									");
		hql.append("        montagem.id as montagemId, 										");
		hql.append("        it.item as item,				 								");
		// A missing quantity is returned as 0.
		hql.append("        Coalesce(it.quantidade, 0) as quantidade ");
		hql.append(" From ItemAdicionaisMontagem it         								");
		hql.append(" Join it.montagemCarga montagem          								");

		//fim do from

		AtsHqlBuilder hqlFiltro = new AtsHqlBuilder();
		hqlFiltro.dentre("montagem.id", NullUtil.setNotNull(mapaPorId.keySet()));

		hql.append(" Where ").append(hqlFiltro.toHQL());

		hql.append(" Order by montagem.id ");

		Query query = getSession().createQuery(hql.toString());
		
		preencheParametros(query, hqlFiltro.getParams());
		
		List<ItemAdicionaisMontagemAux> itensAdicionais = NullUtil.listNotNull(query.setResultTransformer(new AliasToBeanResultTransformer(ItemAdicionaisMontagemAux.class)).list());

		for (ItemAdicionaisMontagemAux item : NullUtil.listNotNull(itensAdicionais)){

			MontagemCargaMestre mestre = mapaPorId.get(item.getMontagemId());

			if (mestre.getItensAdicionais() == null){
				mestre.setItensAdicionais(new ArrayList<ItemAdicionaisMontagemAux>());
			}

			mestre.getItensAdicionais().add(item);
		}
	}
	
	
	
	/**
	 * Returns null when the filter is null. Otherwise every optional condition is added only when
	 * its filter value is present.
	 */
	private AtsHqlBuilder preencheFiltrosDadosMestre(MontagemCargaFilter filtro) {
		AtsHqlBuilder hqlFiltro = null;

		if (filtro != null){

			hqlFiltro = new AtsHqlBuilder();

			hqlFiltro.igualOpcional("montagem.filial", filtro.getFilialLogada());
			hqlFiltro.periodoDataHoraOpcional("montagem.dataMontagem", filtro.getPeriodo());
			hqlFiltro.igualOpcional("itens.cliente", filtro.getPessoa());
			
			// The code filter applies only to all-digit input. For example, "0123" is parsed to
			// 123 and compared for equality, while "12A" adds no condition at all.
			if(!NullUtil.isEmpty(filtro.getCodigoEntrega()) && StringUtil.contemSomenteDigitos(filtro.getCodigoEntrega())){
				hqlFiltro.igualOpcional("montagem.codigoEntrega", NumberUtil.parseInt(filtro.getCodigoEntrega()));
			}

			// Entrega Realizada
			
			if(filtro.getEntregaRealizada() != null){
				// SIM requires a closing whose type is in the delivered list. NAO accepts loads
				// whose closing type is null, which includes loads with no closing because of the
				// left join, or whose type is in the not-delivered list. Any other value adds no
				// condition.
				if(filtro.getEntregaRealizada().equals(SimNaoAmbos.SIM)){
					hqlFiltro.conjuncao().naoNulo("fechamento.tipoFechamentoEntrega").dentre("fechamento.tipoFechamentoEntrega", TipoFechamentoEntrega.listaTipoFechamentoEntregue());
				} else if (filtro.getEntregaRealizada().equals(SimNaoAmbos.NAO)){
					hqlFiltro.disjuncao().nulo("fechamento.tipoFechamentoEntrega").dentre("fechamento.tipoFechamentoEntrega", TipoFechamentoEntrega.listaTipoFechamentoNaoEntregue());
				}
			}
		}

		return hqlFiltro;
	}

	/**
	 * A null map leaves the query untouched. Each entry is bound as a named parameter, so its key
	 * must appear in the HQL.
	 */
	private void preencheParametros(Query query, Map<String, Object> params) {
		
		if (params != null){
			
			for (Map.Entry<String, Object> en : params.entrySet()){
				query.setParameter(en.getKey(), en.getValue());
			}
		}
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
