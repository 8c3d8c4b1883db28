/*
 * Reads purchase orders through Hibernate. The open orders of a supplier are those not yet fully
 * received (status other than FECHADA). The quantities received are summed per note, item and grade
 * over the incoming notes of goods tied to the order and not cancelled, the grade given by its id
 * as text. The lot and note of an order are those of the latest lot holding a note of the order.
 * The search screen's ordered list narrows the orders by the filter's code, supplier, emission and
 * expected delivery, and lists each order as an OrdemCompraAuxiliar.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.dao.OrdemCompraDAO;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.LoteNotaDocumentoEntradaAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.OrdemCompraAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.BeanUtils;

import com.google.common.base.Function;

public class OrdemCompraDAOImpl<Pojo extends OrdemCompra> extends HibernateGenericDAO<Pojo, Long> implements OrdemCompraDAO<Pojo> {

	private static final long serialVersionUID = -3392837712057180462L;

	/**
	 * Adds the search screen's conditions to the query the superclass builds, with the paths
	 * written against the alias pojo. Any other filter type adds nothing here.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		if (filtro instanceof OrdemCompraFilter) {
			OrdemCompraFilter filter = (OrdemCompraFilter) filtro;
			hqlBuilder.igualOpcional("pojo.codigo", filter.getCodigo())
					.igualOpcional("pojo.fornecedor", filter.getFornecedor())
					.periodoOpcional("pojo.dataEmissao", filter.getEmissao())
					.periodoOpcional("pojo.dataEntregaPrevista", filter.getDataEntregaPrevista());
		}
	}

	@Override
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int ordenacao, int sinal) {
		// The page is first fetched as usual. Only its rows are replaced below, and with any other
		// filter type the page is returned as loaded.
		Paginator<Pojo> ordens = super.buscaDadosOrdenadosParaPaginacao(filtro, ordenacao, sinal);
		if (!(filtro instanceof OrdemCompraFilter)) {
			return ordens;
		}
		return PaginatorUtil.transform(ordens, new Function<Pojo, Pojo>() {
			@SuppressWarnings("unchecked")
			@Override
			public Pojo apply(Pojo ordem) {
				// BeanUtils.copyProperties copies each property the order and the row share by
				// name and compatible type. It is a shallow copy, so associated objects are the
				// same instances as in the order.
				OrdemCompraAuxiliar linha = new OrdemCompraAuxiliar();
				BeanUtils.copyProperties(ordem, linha);
				return (Pojo) linha;
			}
		});
	}

	/**
	 * When several orders share the code, the one with the highest id is returned, and a null
	 * branch searches every branch. With setMaxResults(1), uniqueResult returns null when nothing
	 * matches and does not fail on duplicates.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigo(String codigo, Filial filial) {
		Criteria criteria = criaCriterio().add(Restrictions.eq("codigo", codigo));
		if (filial != null) {
			criteria.add(Restrictions.eq("filial", filial));
		}
		return (Pojo) criteria.addOrder(Order.desc("id")).setMaxResults(1).uniqueResult();
	}

	/**
	 * Orders with a null status count as open. The isNull branch is needed because in SQL a
	 * not-equal test is never true for null, so ne alone would drop those orders. The newest
	 * emission comes first, with id breaking ties.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaAbertasPorFornecedor(Pessoa fornecedor, Filial filial) {
		return criaCriterio()
				.add(Restrictions.eq("fornecedor", fornecedor))
				.add(Restrictions.eq("filial", filial))
				.add(Restrictions.or(Restrictions.isNull("statusOrdemCompra"), Restrictions.ne("statusOrdemCompra", StatusOrdemCompra.FECHADA)))
				.addOrder(Order.desc("dataEmissao"))
				.addOrder(Order.desc("id"))
				.list();
	}

	/**
	 * Codes that are not plain numbers are left out; zero when the branch has none.
	 */
	@Override
	public long maiorCodigo(Filial filial) {
		// Every code of the branch is loaded and compared here as a number, because compared as
		// text "9" would rank above "10".
		Query query = getSessao().createQuery("select oc.codigo from OrdemCompra oc where oc.filial = :filial").setParameter("filial", filial);
		long maior = 0L;
		for (Object codigo : query.list()) {
			String texto = codigo == null ? "" : codigo.toString().trim();
			// A limit of 18 digits keeps Long.parseLong from overflowing, since the long maximum
			// has 19. For example, " 0035 ", "A7" and "12" give 35, nothing and 12, so 35 is
			// returned.
			if (texto.matches("\\d{1,18}")) {
				maior = Math.max(maior, Long.parseLong(texto));
			}
		}
		return maior;
	}

	@Override
	public List<SaldoOrdemCompraNF> listaSaldoNF(OrdemCompra ordemCompra) {
		// The grade is left-joined so items without a grade still come, with a null grade id.
		// Grouping by the note as well gives one row per item, grade and note. A null cancelada
		// counts as not cancelled, and rows come by entry date, then note id.
		List<?> linhas = getSessao().createQuery(
				"select itm.codigo, grd.id, nota.id, nota.numero, nota.dataEntrada, sum(itn.quantidade) "
						+ "from NotaEntradaMercadoria nota join nota.itens itn join itn.item itm left join itn.grade grd "
						+ "where nota.ordemCompra = :ordemCompra and (nota.cancelada is null or nota.cancelada = false) "
						+ "group by itm.codigo, grd.id, nota.id, nota.numero, nota.dataEntrada "
						+ "order by nota.dataEntrada, nota.id")
				.setParameter("ordemCompra", ordemCompra)
				.list();
		List<SaldoOrdemCompraNF> saldos = new ArrayList<SaldoOrdemCompraNF>();
		for (Object linha : linhas) {
			Object[] colunas = (Object[]) linha;
			SaldoOrdemCompraNF saldo = new SaldoOrdemCompraNF();
			saldo.setCodigoItem((String) colunas[0]);
			// The grade id is turned into text, but a null id stays null rather than becoming
			// "null".
			saldo.setCodigoGrade(colunas[1] == null ? null : colunas[1].toString());
			saldo.setIdNotaEntrada((Long) colunas[2]);
			saldo.setNumeroNF((String) colunas[3]);
			saldo.setDataEntrada((Date) colunas[4]);
			saldo.setQuantidade((BigDecimal) colunas[5]);
			saldos.add(saldo);
		}
		return saldos;
	}

	@Override
	public LoteNotaDocumentoEntradaAuxiliar buscaLoteDocumento(OrdemCompra ordemCompra) {
		// The highest lot id comes first and only one row is kept, so uniqueResult does not fail
		// when several lots hold notes of the order. When that lot holds several notes of the
		// order, the ordering does not fix which one comes.
		Object[] colunas = (Object[]) getSessao().createQuery(
				"select lote.id, doc.id, doc.numero from LoteNota lote join lote.documentos doc "
						+ "where doc.ordemCompra = :ordemCompra order by lote.id desc")
				.setParameter("ordemCompra", ordemCompra)
				.setMaxResults(1)
				.uniqueResult();
		// Null when no lot holds a note of the order.
		if (colunas == null) {
			return null;
		}
		LoteNotaDocumentoEntradaAuxiliar aux = new LoteNotaDocumentoEntradaAuxiliar();
		aux.setLote((Long) colunas[0]);
		aux.setDocumento((Long) colunas[1]);
		aux.setNumeroDoc((String) colunas[2]);
		return aux;
	}
}
