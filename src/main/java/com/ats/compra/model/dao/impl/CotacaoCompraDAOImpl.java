/*
 * Hibernate data access of the purchase quotations.
 */
package com.ats.compra.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.compra.model.dao.CotacaoCompraDAO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

/**
 * Quotation queries run as HQL on the Hibernate session of HibernateGenericDAO. Code lookups load
 * the codes and take the largest numeric value in Java, because the code column is text.
 * listaParaSelecao builds its query from whichever filter fields are filled, binds their
 * parameters by name, and wraps each result row in a SelecaoPropostaAuxiliar.
 */
public class CotacaoCompraDAOImpl<Pojo extends CotacaoCompra> extends HibernateGenericDAO<Pojo, Long> implements CotacaoCompraDAO<Pojo> {

	private static final long serialVersionUID = 523317742382701569L;

	@Override
	public long maiorCodigo() {
		// Every quotation code is loaded, and maiorNumero picks the largest numeric one.
		return maiorNumero(getSessao().createQuery("select c.codigo from CotacaoCompra c").list());
	}

	@Override
	public long maiorCodigoOrdemCompra(Filial filial) {
		// With no branch, the codes of all branches are compared.
		Query query = filial == null ? getSessao().createQuery("select oc.codigo from OrdemCompra oc")
				: getSessao().createQuery("select oc.codigo from OrdemCompra oc where oc.filial = :filial").setParameter("filial", filial);
		return maiorNumero(query.list());
	}

	private static long maiorNumero(List<?> codigos) {
		long maior = 0L;
		for (Object codigo : codigos) {
			if (codigo == null) {
				continue;
			}
			String texto = codigo.toString().trim();
			// Only codes of 1 to 18 digits after trimming are taken, which keeps parseLong within
			// the long range. For example, codes "000041", "A7" and null give 41. With no numeric
			// code at all the result is 0, so the next code starts at 1.
			if (texto.matches("\\d{1,18}")) {
				maior = Math.max(maior, Long.parseLong(texto));
			}
		}
		return maior;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SelecaoPropostaAuxiliar> listaParaSelecao(SelecaoPropostaFilter filtro) {
		// The subquery counts only answered proposals, those with dataDigitacao set. The "1 = 1"
		// lets every optional filter be appended with " and".
		StringBuilder hql = new StringBuilder("select c, (select count(p.id) from CotacaoPreco p where p.cotacao = c and p.dataDigitacao is not null)")
				.append(" from CotacaoCompra c where 1 = 1");
		Map<String, Object> params = new HashMap<String, Object>();
		if (filtro != null) {
			// The code filter needs both the quotation and its code. Every clause added puts its
			// value in params under the same name it uses in the HQL.
			if (filtro.getCotacaoCompra() != null && filtro.getCotacaoCompra().getCodigo() != null) {
				hql.append(" and c.codigo = :codigo");
				params.put("codigo", filtro.getCotacaoCompra().getCodigo());
			}
			if (filtro.getFilial() != null) {
				hql.append(" and c.filial = :filial");
				params.put("filial", filtro.getFilial());
			}
			if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null) {
				hql.append(" and c.dataCotacao >= :inicio");
				params.put("inicio", filtro.getPeriodo().getDataInicio());
			}
			if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataFinal() != null) {
				hql.append(" and c.dataCotacao <= :fim");
				params.put("fim", filtro.getPeriodo().getDataFinal());
			}
			// This keeps quotations whose validity is on or after the given date. A quotation with
			// no validity does not match this comparison.
			if (filtro.getValidade() != null) {
				hql.append(" and c.dataValidade >= :validade");
				params.put("validade", filtro.getValidade());
			}
		}
		// Newest quotation date first, with the id breaking ties between quotations of the same
		// day.
		hql.append(" order by c.dataCotacao desc, c.id desc");
		Query query = getSessao().createQuery(hql.toString());
		for (Map.Entry<String, Object> param : params.entrySet()) {
			query.setParameter(param.getKey(), param.getValue());
		}
		List<SelecaoPropostaAuxiliar> retorno = new ArrayList<SelecaoPropostaAuxiliar>();
		for (Object[] linha : (List<Object[]>) query.list()) {
			SelecaoPropostaAuxiliar aux = new SelecaoPropostaAuxiliar();
			aux.setCotacaoCompra((CotacaoCompra) linha[0]);
			// The count arrives as a Number whose exact class depends on Hibernate, so it is read
			// through longValue. Null becomes 0.
			aux.setQuantidadePropostas(linha[1] == null ? 0L : ((Number) linha[1]).longValue());
			retorno.add(aux);
		}
		return retorno;
	}

}
