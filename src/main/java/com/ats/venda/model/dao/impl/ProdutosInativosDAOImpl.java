/*
 * Lists products for an inactivity report. Each row holds the product, its most recent order
 * document and its latest stock movement date. A fixed select string is built first. An
 * AtsHqlBuilder then gathers the filter conditions and their named parameters, with the nested
 * builders handing theirs over through adicionaHQL. Those conditions are joined with AND, the
 * order by is added, and each result row is copied into a ProdutosInativosConsulta.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.dao.ProdutosInativosDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;

public class ProdutosInativosDAOImpl<Pojo extends ProdutosInativosConsulta> 
	extends HibernateGenericDAO<Pojo, Long>	implements ProdutosInativosDAO<Pojo> {

	private static final long serialVersionUID = 5873213772174562302L;

	@Override
	public List<ProdutosInativosConsulta> listaProdutosInativos(ProdutosInativosFilter filtro) {
		
		// Stays empty when no branches are chosen, so the document subselect gets no branch
		// condition.
		String hqlFiltroSubSelectPedido = ""; // Filtro para o select (sub)
		if ( !NullUtil.isEmpty(filtro.getFiliais()) ) {
			
			Set<Long> idsFiliais = PersistentUtil.coletaIds(Arrays.asList(filtro.getFiliais()));
			
			// Branch ids are written into the text as a comma-separated list, not bound as
			// parameters.
			hqlFiltroSubSelectPedido = MessageFormat.format("and subPed.filial.id in ({0})", StringUtil.join(idsFiliais, ", ") );
		}
		
		StringBuilder hqlPro = new StringBuilder();
		// Three columns come back in this order. The first is the product. The second is the
		// document whose id is the highest order id among items of that product, limited to the
		// chosen branches. The third is the latest movement date of the product. The where prod.id
		// IS NOT NULL holds for every row, which lets later conditions be added with a leading
		// AND.
		hqlPro.append(
			new StringBuilder("select prod,															")
			.append("														  							")
			.append("  (select doc from DoctoPedidoDevolucao doc  									")
			.append(" 	where doc.id = (																")
			.append("							select MAX(subPed.id)   								")	
			.append("							  from PedidoItem subPedIt								")	
			.append("							  inner join subPedIt.pedido subPed 					")	
			.append("							  where subPedIt.item = prod							")	
			.append("						  ").append( hqlFiltroSubSelectPedido ).append("			")
			.append("		   	)																	")
			.append("		   ),																	")
			.append("		  (select MAX(movEst.dataMovimento)										")
			.append("       		from MovimentoEstoque movEst										")
			.append("				where movEst.item = prod										")
			.append("		  )																		")
			.append("		from Produto prod              											")
			.append("		 where prod.id IS NOT NULL    											")
			.toString()
		);
		
		AtsHqlBuilder hql = new AtsHqlBuilder();
		
		hql
			.igualOpcional("prod.grupo", filtro.getGrupo())
			.igualOpcional("prod.subGrupo", filtro.getSubGrupo())
			.igualOpcional("prod.familia", filtro.getFamilia())
			.igualOpcional("prod.marca", filtro.getMarca())
			.igualOpcional("prod.fabricante", filtro.getFabricante())
			.igualOpcional("prod.fornecedorPrincipal", filtro.getFornecedor())
			.entreOpcional("prod.dataCadastro", filtro.getCadastrado().getDataInicio(), filtro.getCadastrado().getDataFinal());
		
		
		// Runs only when at least one end of the not-moved period is set. It drops every product
		// that appears as an item in an order document inside that period and those branches.
		if ( (filtro.getNaoMovimentado() != null) && (filtro.getNaoMovimentado().getDataInicio() != null || filtro.getNaoMovimentado().getDataFinal() != null) ) {
						
			AtsHqlBuilder hqlDocto = new AtsHqlBuilder();
			hqlDocto
				.entreOpcional("docto.dataPedido", filtro.getNaoMovimentado().getDataInicio(), filtro.getNaoMovimentado().getDataFinal())
				.dentre("docto.filial", filtro.getFiliais())
				;
			
			StringBuilder stringDocto = new StringBuilder()
				.append("prod.id not in (									")
				.append("								select pedItens.item.id	")
				.append("							  	from DoctoPedidoDevolucao docto	")
				.append("							  	left join docto.itens pedItens ")
				.append("							   where pedItens.item.id IS NOT NULL ")
				.append(" 						  ").append(!hqlDocto.vazio() ? " AND " + hqlDocto.toHQL() : "").append("	")
				.append("						   group by pedItens.item.id								")
				.append("						 ) 															")
				;
			// The nested builder's parameters go in with its text, so they end up in
			// hql.getParams(). That map is the only one bound below.
			hql.adicionaHQL(stringDocto.toString(), hqlDocto.getParams());
		}
		
		// Keeps only products that have at least one stock movement in the chosen branches dated
		// outside the period. With the sales-only flag set, those movements must also be PDV, ECF
		// or typed invoice exits.
		AtsHqlBuilder hqlMovForaDaData = new AtsHqlBuilder();
		hqlMovForaDaData.dentre("movEst.filial", filtro.getFiliais());
		
		if ( filtro.getApenasMovimentosVendas() ) {
			hqlMovForaDaData.dentre("movEst.tipoMovEstoque", new Object[] {
					TipoMovEstoque.SAIDA_PDV.getCodigo(),
					TipoMovEstoque.SAIDA_ECF.getCodigo(),
					TipoMovEstoque.SAIDA_DIGITACAO_NF.getCodigo()
				});
		}
		
		// The two comparisons form a disjunction. A movement qualifies by falling before the
		// period start or after its end.
		hqlMovForaDaData.disjuncao()
				.menor("movEst.dataMovimento", filtro.getNaoMovimentado().getDataInicio())
				.maior("movEst.dataMovimento", filtro.getNaoMovimentado().getDataFinal())
				;
		
		StringBuilder stringMovForaDaData = new StringBuilder()
			.append("prod.id in (			")
			.append("						select movEst.item.id\t	")
			.append("					\tfrom MovimentoEstoque movEst ")
			.append("					    where ").append(hqlMovForaDaData.toHQL())
			.append("				)					")
			;
		
		hql.adicionaHQL(stringMovForaDaData.toString(), hqlMovForaDaData.getParams());
		
		
		// Drops products whose summed complemento stock is zero or below. It also drops those with
		// no complemento rows, since the sum is then null. The WITH clause limits the join to the
		// chosen branches.
		if ( filtro.getApenasProdutosComEstoque() ) {
			
			AtsHqlBuilder hqlEstoque = new AtsHqlBuilder();
			hqlEstoque.dentre("comp.filial", filtro.getFiliais());
			
			StringBuilder stringEstoque = new StringBuilder()
				.append("prod.id not in (									")
				.append("								select prod.id from Produto prod ")
				.append("							  	left join prod.complementos comp ")
				.append(" 						  ").append(!hqlEstoque.vazio() ? " WITH " + hqlEstoque.toHQL() : "").append("	")
				.append("							  group by prod.id                  ") 
				.append("							  having sum(comp.estoque) <= 0 OR sum(comp.estoque) IS NULL ")
				.append("						 ) 															")
				;
			hql.adicionaHQL(stringEstoque.toString(), hqlEstoque.getParams());
		}
		
		// SIM filters on true and NAO on false. Any other value adds no condition on the flag, and
		// bloqueado below follows the same rule.
		if ( filtro.getAtivo() == SimNaoAmbos.SIM ) {
			hql.igualOpcional("prod.ativo", true);
		} else if ( filtro.getAtivo() == SimNaoAmbos.NAO ) {
			hql.igualOpcional("prod.ativo", false);
		}
		
		if ( filtro.getBloqueado() == SimNaoAmbos.SIM ) {
			hql.igualOpcional("prod.bloqueado", true);
		} else if ( filtro.getBloqueado() == SimNaoAmbos.NAO ) {
			hql.igualOpcional("prod.bloqueado", false);
		}
		
		
		if ( !hql.toHQL().isEmpty() ) {
			hqlPro.append(" AND " + hql.toHQL());
		}
		
		//ORDER BY
		List<String> ordem =  new ArrayList<String>();
		
		// Sort order comes from the filter columns in their given order. Only with no columns at
		// all does it fall back to ascending product code. If every column is skipped, the list
		// stays empty.
		if ( NullUtil.length(filtro.getColunas()) > 0 ) {
			
			for(SearchFilterColumn column : filtro.getColunas()){
				// The column field is put straight into the query text, so only plain dotted
				// identifier paths are accepted.
				if ( !isCaminhoPropriedade(column.getCampo()) ) {
					continue;
				}
				// Any sort direction other than these two names adds nothing for that column.
				if ( column.getOrdenacao().name().equals("ASCENDENTE")) {
					
					ordem.add("asc " + column.getCampo());
					
				} else if ( column.getOrdenacao().name().equals("DESCENDENTE")) {
					
					ordem.add("desc " + column.getCampo());
				}
			}
			
		} else {
			ordem.add("asc prod.codigo");			
		}
		
		montaOrderBy(hqlPro, ordem.toArray(new String[0]));
		
		Query queryProd = getSessao().createQuery(hqlPro.toString());
		Map<String, Object> params = hql.getParams();
		
		// Binds every named parameter gathered by the main builder and its nested builders. A null
		// map binds nothing.
		if ( params != null ) {
			for (Map.Entry<String,Object> en : params.entrySet()) {
				queryProd.setParameter(en.getKey(), en.getValue());
			}
		}

		List<ProdutosInativosConsulta> lista = new ArrayList<ProdutosInativosConsulta>();
		List<Object[]> li = queryProd.list();
		
		// Each row is an array in select order. dados[1] is null for a product that was never
		// ordered, and dados[2] is null for one with no stock movements.
		for (Object[] dados : li) {
			ProdutosInativosConsulta prodIna = new ProdutosInativosConsulta();
			
			prodIna.setProduto((Produto) dados[0]);
			prodIna.setDocto((DoctoPedidoDevolucao) dados[1]);
			prodIna.setUltimoMovimento((Date) dados[2]);
			
			lista.add(prodIna);		
		}

		return lista;
	}
	
	@Override
	protected void montaOrderBy(StringBuilder hql, String[] ordem) {
		super.montaOrderBy(hql, ordem);
	}
	
	/**
	 * Accepts a path only if every dot-separated part is a Java identifier. For example,
	 * prod.codigo passes. prod..codigo fails because the split with -1 keeps the empty middle
	 * part. prod.codigo desc fails on the space.
	 */
	private static boolean isCaminhoPropriedade(String campo) {
		if ( campo == null || campo.isEmpty() ) {
			return false;
		}
		for (String parte : campo.split("\\.", -1)) {
			if ( parte.isEmpty() || !Character.isJavaIdentifierStart(parte.charAt(0)) ) {
				return false;
			}
			for (int i = 1; i < parte.length(); i++) {
				if ( !Character.isJavaIdentifierPart(parte.charAt(i)) ) {
					return false;
				}
			}
		}
		return true;
	}
}
