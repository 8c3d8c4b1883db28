/*
 * Hibernate data access of the vehicles. Plate, chassis and RENAVAM are compared ignoring case and
 * surrounding spaces; the lookup by plate takes the active vehicles whose plate starts with the text
 * typed. A vehicle is in use when a service order or a load release refers to it.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.entregapojo.model.pojo.LiberacaoVeiculoMontagem;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.VeiculoDAO;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * DAO de veículos.
 *
 * @param <Pojo> Veículo.
 */
public class VeiculoDAOImpl<Pojo extends Veiculo> extends HibernateGenericDAO<Pojo, Long> implements VeiculoDAO<Pojo> {

	private static final long serialVersionUID = -4416406396218391505L;

	/** Máximo de veículos do campo de busca por placa. */
	private static final int MAXIMO_LOOKUP = 20;

	@Override
	public Pojo buscaPorCampoTexto(String campo, String valor) {
		if (NullUtil.isEmpty(valor)) {
			return null;
		}
		return primeiroQueEncontrar(Restrictions.eq(campo, valor.trim()).ignoreCase());
	}

	@Override
	public List<Pojo> listaPorPessoa(Pessoa pessoa) {
		if (pessoa == null || pessoa.getId() == null) {
			return new ArrayList<Pojo>();
		}
		return listaPorCriterio(0, Order.asc("placa"), Restrictions.eq("pessoa.id", pessoa.getId()));
	}

	/**
	 * Vehicles matching any of the values given; an empty value is left out, and with no value at
	 * all nothing is listed.
	 */
	@Override
	public List<Pojo> listaPorPlacaChassiRenavam(String placa, String chassi, String renavam) {
		List<Criterion> alternativas = new ArrayList<Criterion>();
		if (!NullUtil.isEmpty(placa)) {
			alternativas.add(Restrictions.eq("placa", placa.trim()).ignoreCase());
		}
		if (!NullUtil.isEmpty(chassi)) {
			alternativas.add(Restrictions.eq("numChassi", chassi.trim()).ignoreCase());
		}
		if (!NullUtil.isEmpty(renavam)) {
			alternativas.add(Restrictions.eq("renavam", renavam.trim()).ignoreCase());
		}
		if (alternativas.isEmpty()) {
			return new ArrayList<Pojo>();
		}
		Disjunction disjuncao = Restrictions.disjunction();
		for (Criterion alternativa : alternativas) {
			disjuncao.add(alternativa);
		}
		return listaPorCriterio(disjuncao);
	}

	@Override
	public List<Pojo> listaPorPlacaIniciada(String placa) {
		return listaPorCriterio(MAXIMO_LOOKUP, Order.asc("placa"), Restrictions.eq("ativo", true),
				Restrictions.like("placa", NullUtil.stringNotNull(placa).trim(), MatchMode.START).ignoreCase());
	}

	@Override
	public boolean utilizado(Pojo veiculo) {
		if (veiculo == null || veiculo.getId() == null) {
			return false;
		}
		return conta(OrdemServicoVeiculo.class, veiculo) + conta(LiberacaoVeiculoMontagem.class, veiculo) > 0L;
	}

	private long conta(Class<?> entidade, Pojo veiculo) {
		List<Long> total = query("select count(e.id) from " + entidade.getName() + " e where e.veiculo.id = ?", veiculo.getId());
		return total.isEmpty() ? 0L : NullUtil.longNotNull(total.get(0));
	}

}
