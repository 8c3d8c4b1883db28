/*
 * Persistence of the telephony promotions. A promotion price holds on the dates of its period (an
 * open end holds from the start on); a data package id of 0 asks for the price without a package.
 * A promotion without participating branches holds for every branch.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.dao.PromocaoTelefoniaDAO;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Query;

public class PromocaoTelefoniaDAOImpl<Pojo extends PromocaoTelefonia> extends HibernateGenericDAO<Pojo, Long> implements PromocaoTelefoniaDAO<Pojo> {

	private static final long serialVersionUID = 1L;

	/**
	 * Both period bounds are inclusive, and a null bound leaves that side open. A period from the
	 * 1st to the 31st therefore holds on the 31st. The fragment uses the alias itp and the
	 * parameter :data, so any query that appends it must name the promotion price itp and bind
	 * data. The spaces at both ends let it be appended directly.
	 */
	private static final String VIGENCIA = " and (itp.periodo.dataInicio is null or itp.periodo.dataInicio <= :data)"
			+ " and (itp.periodo.dataFinal is null or itp.periodo.dataFinal >= :data) ";

	@SuppressWarnings("unchecked")
	@Override
	public BigDecimal buscaPrecoTelefoniaPromocao(Date dataVenda, Long idPlano, Long idItem, Long idPacoteDados, Long idTipoTabela, Long idPromocao) {
		// Null and 0 both mean no package. The HQL then uses "is null", because an equality
		// against null never matches.
		boolean semPacote = idPacoteDados == null || idPacoteDados.longValue() == 0L;
		// Descending start date together with setMaxResults(1) picks the period that started most
		// recently when several hold on the sale date.
		StringBuilder hql = new StringBuilder()
				.append("select itp.preco from ItensPromocaoTelefonia itp ")
				.append("where itp.promocaoTelefonia.id = :promocao and itp.item.id = :item ")
				.append("and itp.planoTelefonia.id = :plano and itp.tipoTabelaPrecoTelefonia.id = :tabela ")
				.append(semPacote ? "and itp.pacoteDados is null " : "and itp.pacoteDados.id = :pacote ")
				.append(VIGENCIA)
				.append("order by itp.periodo.dataInicio desc");
		// setDate binds only the date part of the sale date. FlushMode.MANUAL keeps this read from
		// first writing pending session changes, so it sees what is already in the database.
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("promocao", idPromocao)
				.setParameter("item", idItem)
				.setParameter("plano", idPlano)
				.setParameter("tabela", idTipoTabela)
				.setDate("data", dataVenda)
				.setFlushMode(FlushMode.MANUAL)
				.setMaxResults(1);
		// The pacote parameter is bound only when the HQL names it; Hibernate rejects a named
		// parameter that is absent from the query.
		if (!semPacote) {
			query.setParameter("pacote", idPacoteDados);
		}
		List<BigDecimal> precos = query.list();
		// No matching price gives null, not zero.
		return precos.isEmpty() ? null : precos.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaPromocaoItem(Item item, Date data, TipoTabelaPrecoTelefonia tipoTabela, List<Filial> filiais) {
		// distinct is needed because the join yields one row per matching price of the same
		// promotion.
		String hql = "select distinct pro from PromocaoTelefonia pro inner join pro.itensPromocaoTelefonia itp "
				+ "where itp.item = :item and itp.tipoTabelaPrecoTelefonia = :tabela " + VIGENCIA;
		List<Pojo> promocoes = getSessao().createQuery(hql)
				.setParameter("item", item)
				.setParameter("tabela", tipoTabela)
				.setDate("data", data)
				.setFlushMode(FlushMode.MANUAL)
				.list();
		// A null or empty branch list returns every promotion found, with no branch filter.
		if (NullUtil.isEmpty(filiais)) {
			return promocoes;
		}
		List<Pojo> retorno = new ArrayList<>();
		for (Pojo promocao : promocoes) {
			List<Filial> participantes = NullUtil.listNotNull(promocao.getFiliaisParticipantes());
			// disjoint is false when the lists share a branch under Filial.equals. Participants
			// {A} with branches {B} is dropped; participants {} is kept for any branch.
			if (participantes.isEmpty() || !Collections.disjoint(participantes, filiais)) {
				retorno.add(promocao);
			}
		}
		return retorno;
	}
}
