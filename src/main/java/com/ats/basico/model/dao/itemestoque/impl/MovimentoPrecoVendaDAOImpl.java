/*
 * Hibernate data access for the history of item sale-price movements. Writes save movements in
 * bulk, and delete them by item, by price table entry or by grade relation through HQL bulk
 * deletes named after the persistent class. Reads return movements newest first, or the latest
 * movement for a price table entry or for the item's default table. The price change report pairs
 * each movement's price with the previous movement's price for the same item. The paging hooks add
 * the report filters and default to descending version order.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.MovimentoPrecoVendaDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class MovimentoPrecoVendaDAOImpl<Pojo extends MovimentoPrecoVenda> extends HibernateGenericDAO<Pojo,Long> implements MovimentoPrecoVendaDAO<Pojo>
{

	private static final long serialVersionUID = 4747787087549565529L;

	@Override
	public void gravaMovimentos(List<MovimentoPrecoVenda> movimentos)
	{
		// saveOrUpdate inserts movements without an id and updates those that have one.
		for (MovimentoPrecoVenda movimento : movimentos) {
			super.getHibernateTemplate().saveOrUpdate(movimento);
		}
	}

	@Override
	public void removeMovimentosItem(Item item)
	{
		// bulkUpdate runs the delete directly in the database with the item id as a literal,
		// without loading the movements into the session.
		super.getHibernateTemplate().bulkUpdate
		(
			new StringBuilder("delete from ").append(getPersistentClass().getCanonicalName()).append(" pojo ")
				.append("\twhere pojo.item.id = ").append(item.getId())
			.toString()
		);
	}

	@Override
	public void removeMovimentosTabelasPrecoItem(List<Long> idTabelasPrecoItem)
	{
		// Null or empty input returns before building in(), which would be invalid with nothing
		// inside.
		if(NullUtil.isEmpty(idTabelasPrecoItem)) return;
		
		// For ids [3, 7, 12] toString gives "[3, 7, 12]", and the replace turns that into 3,7,12
		// for the in(...) list.
		String lista = idTabelasPrecoItem.toString().replaceAll("[\\[\\]\\s]", "");// Deixa apenas "XX,YY,ZZ" Sem colchete e espaço
		
		super.getHibernateTemplate().bulkUpdate
		(
			new StringBuilder("delete from ").append(getPersistentClass().getCanonicalName()).append(" pojo ")
				.append("\twhere pojo.tabelaPrecoItem.id in(").append(lista).append(")") 
			.toString()
		);
	}

	@Override
	public void removeMovimentosGradesProduto(List<Long> idGrades)
	{
		// Null or empty input returns early, for the same reason as with the price table entries.
		if(NullUtil.isEmpty(idGrades)) return;
		
		String lista = idGrades.toString().replaceAll("[\\[\\]\\s]", "");// Deixa apenas "XX,YY,ZZ" Sem colchete e espaço
		
		super.getHibernateTemplate().bulkUpdate
		(
			new StringBuilder("delete from ").append(getPersistentClass().getCanonicalName()).append(" pojo ")
				.append("\twhere pojo.relacionamentoGrade.id in(").append(lista).append(")")
			.toString()
		);
	}
	
	@Override
	@SuppressWarnings({ "unchecked" })
	public List<MovimentoPrecoVenda> buscaMovimentosItem(Item item)
	{
		Criteria criteria = this.criaCriterio();
			   criteria.add(Restrictions.eq("item.id", item.getId()));
			   // Descending order puts the most recent movement first.
			   criteria.addOrder(Order.desc("dataHoraMovimento"));

		 return criteria.list();
	}
	
	@Override
	@SuppressWarnings({ "unchecked" })
	public List<MovimentoPrecoVenda> buscaMovimentos(Item item)
	{
		// The LEFT JOIN alias keeps movements that have no price table entry.
		Criteria criteria = this.criaCriterio().createAlias("tabelaPrecoItem", "tabelaPrecoItem", Criteria.LEFT_JOIN);

		AtsCriterionFactory crit = new AtsCriterionFactory()
			   		   .igualOpcional("item",item);

		crit.preenche(criteria);
		criteria.addOrder(Order.desc("dataHoraMovimento"));

		 return criteria.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public MovimentoPrecoVenda buscaMovimentoTabelaItemRecente(TabelaPrecoItem tabelaItem)
	{
		// This alias is an inner join, so only movements with a price table entry are considered.
		// The cap of one row plus descending order returns the newest such movement, or null when
		// there is none.
		Criteria criteria = this.criaCriterio().createAlias("tabelaPrecoItem", "tabelaPrecoItem"); 

		AtsCriterionFactory crit = new AtsCriterionFactory()
			   		   .igualOpcional("tabelaPrecoItem",tabelaItem);
		crit.preenche(criteria);

		return (MovimentoPrecoVenda) criteria.setMaxResults(1).addOrder(Order.desc("dataHoraMovimento")).uniqueResult();
	}

	@Override
	public MovimentoPrecoVenda buscaMovimentoTabelaItemPadraoRecente(Item item)
	{
		// The joins down to the price table let the tabela.padrao restriction keep only movements
		// from the default table.
		Criteria criteria = this.criaCriterio()
								.createAlias("item", "item")
								.createAlias("tabelaPrecoItem", "tabelaPrecoItem")
								.createAlias("tabelaPrecoItem.tabelaPreco", "tabela");

		AtsCriterionFactory crit = new AtsCriterionFactory()
			   		   .igualOpcional("item", item)
			   		   .verdadeiro("tabela.padrao");
		crit.preenche(criteria);
		
		return (MovimentoPrecoVenda) criteria.setMaxResults(1).addOrder(Order.desc("dataHoraMovimento")).uniqueResult();
	}
	
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro)
	{
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		
		// Only a RelatorioAlteracaoPrecoFilter adds the report conditions; any other filter keeps
		// just the superclass filtering.
		if(filtro == null || !(filtro instanceof RelatorioAlteracaoPrecoFilter)) return;
		
		RelatorioAlteracaoPrecoFilter filter = (RelatorioAlteracaoPrecoFilter) filtro;
		
		hqlBuilder.igualOpcional("item", filter.getItem())
				  .periodoOpcional("dataHoraMovimento", filter.getPeriodo())
				  .dentre("filial", filter.getFilial())
				  .dentre("tipoMovPreco", filter.getTipoMovPreco());
	}

	@Override 
	@SuppressWarnings("unchecked")
	public List<RelatorioAlteracaoPrecoAux> buscaReajustesPrecos(Filter filter)
	{
		// A filter of another type throws ClassCastException here; null skips the where clause and
		// gives the unfiltered report.
		RelatorioAlteracaoPrecoFilter filtro = (RelatorioAlteracaoPrecoFilter) filter;
		
		StringBuilder hql = new StringBuilder();
		   
		    hql
			.append("select "                     						)
			.append("mpv.id,	"                       		            )
			.append("mpv.dataHoraMovimento,	"                          )
			.append("mpv.usuario,          	"                          )
			.append("mpv.filial,	"                                  )
			.append("mpv.item,	"                                      )
			.append("mpv.precoVenda,	"                                  )
			.append("(	"                                                  )
			.append("    select max(mp4.precoVenda)	"                  )
			.append("    from MovimentoPrecoVenda mp4    	"              )
			.append("    where mp4.id = (	"                              )
			.append("        select max(mp3.id)	"                      )
			.append("        from MovimentoPrecoVenda mp3	"              )
			.append("		where mp3.item.id = mpv.item.id	"              )
			.append("        and   (mpv.relacionamentoGrade.id is Null  ")
			.append("               or mp3.relacionamentoGrade.id =  mpv.relacionamentoGrade.id)			")
			.append("        and mp3.dataHoraMovimento = (	"             )
			.append("            select max(mp2.dataHoraMovimento)	"     )
			.append("            from MovimentoPrecoVenda mp2	                		")
			.append("            where mp2.item.id = mpv.item.id	"         )
			.append("            and   (mpv.relacionamentoGrade.id is Null  ")
			.append("                   or mp2.relacionamentoGrade.id =  mpv.relacionamentoGrade.id)		")
			.append("            and   mp2.dataHoraMovimento < mpv.dataHoraMovimento	") 
			.append("        )	"                                          )
			.append("    )	"                                              )
			.append(")	" 												    )
		    .append("from MovimentoPrecoVenda mpv	");
		
		if(filtro != null)
		{
			// The period bounds go into the query as bound parameters, so a
			// non-null filter must carry a period.
			hql.append("where mpv.dataHoraMovimento between :dataInicio ")
				.append("and :dataFinal	   	");
			
			if(filtro.getItem() != null)
			{
				hql.append(new StringBuilder(" and mpv.item.id = ").append(filtro.getItem().getId()).toString());
			}
			if(!NullUtil.isEmpty(filtro.getFilial()))
			{
				// Builds a comma-separated id list; for branches 1 and 4 it appends "and
				// mpv.filial.id in (1, 4)".
				hql.append("and mpv.filial.id in (");
				
				boolean primeiro = true;
				
				for(Filial filial: filtro.getFilial())
				{
					if(!primeiro) hql.append(", ");
					
					hql.append(filial.getId());
					primeiro = false;
				}
				
				hql.append(")\n");
			}
		}
		
		hql.append(" order by mpv.dataHoraMovimento desc");

		// Each row is an Object[] in select order: id, time, user, branch, item, current price,
		// previous price.
		Query query = this.getSession().createQuery(hql.toString());
		if(filtro != null)
		{
			query.setParameter("dataInicio", filtro.getPeriodo().getDataInicio());
			query.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		}
		List<Object[]> lista = query.list();
		
		List<RelatorioAlteracaoPrecoAux> retorno = new ArrayList<RelatorioAlteracaoPrecoAux>();
		
			for(Object[] obj : lista)
			{
				RelatorioAlteracaoPrecoAux relatorio = new RelatorioAlteracaoPrecoAux();
					relatorio.setId(    obj[0]==null?null:(Long)obj[0]);
					relatorio.setData(  obj[1]==null?null:(Date)obj[1]);
		            relatorio.setUsuario(obj[2]==null?null:(Usuario)obj[2]);
		            relatorio.setFilial(obj[3]==null?null:(Filial)obj[3]);
					relatorio.setItem(  obj[4]==null?null:(Item)obj[4]);
					relatorio.setPrecoAtual(obj[5]==null?null:(BigDecimal)obj[5]);
					// Index 6 holds the subquery value, which is null when no earlier movement
					// exists.
					relatorio.setPrecoAnterior(obj[6]==null?null:(BigDecimal)obj[6]);
				
				retorno.add(relatorio);
			}
			
		return retorno;
	}
	
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql,String[] ordem, Filter filtro)
	{
		// Replaces whatever ordering the caller passed, so paging always sorts by version
		// descending.
		ordem = new String[1];
		ordem[0] = "desc version";
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

    @Override
    public List<MovimentoPrecoVenda> buscaProdutoValorAlterado(RelatorioAlteracaoPrecoFilter filtro)
    {
        return null;
    }
	
}
