/*
 * Business object for cities: lookup by state and name (ignoring case and accents), by IBGE code,
 * and the lookup by UF and name that registers the city when it is missing.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.text.Normalizer;

public class CidadeBOImpl<Pojo extends Cidade> extends GenericBO<Pojo, Long> implements CidadeBO<Pojo> {

	private static final long serialVersionUID = -5218734409817360265L;

	/**
	 * Used only by buscaCriaCidade, to turn a UF into its Estado.
	 */
	private EstadoBO<Estado> estadoBO;

	public CidadeBOImpl() {
		// Lookups show the city name; the lookup key is left as GenericBO sets it.
		setCampoLookupValor("nome");
	}

	@Override
	public Pojo buscaCidade(Estado estado, String nome) {
		if (estado == null || NullUtil.isEmpty(nome)) {
			return null;
		}
		// Compares normalized forms, so " São Paulo" matches "SAO PAULO"; every city of the state
		// is scanned in memory and the first match wins.
		String procurado = normaliza(nome);
		for (Pojo cidade : buscaPorCampo("estado", estado)) {
			if (procurado.equals(normaliza(cidade.getNome()))) {
				return cidade;
			}
		}
		return null;
	}

	@Override
	public Pojo buscaCodigoIBGE(Integer codigoIBGE) {
		return codigoIBGE == null ? null : CollectionUtil.primeiro(buscaPorCampo("codigoIBGE", codigoIBGE));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaCriaCidade(String uf, String nome) {
		if (NullUtil.isEmpty(uf) || NullUtil.isEmpty(nome)) {
			return null;
		}
		// The UF is trimmed and upper-cased first, so " sp" finds "SP"; an unknown UF fails rather
		// than creating a city with no state.
		Estado estado = getEstadoBO().buscaUFEstado(uf.trim().toUpperCase());
		if (estado == null) {
			throw new ValidationException("Estado não cadastrado: " + uf);
		}
		Pojo cidade = buscaCidade(estado, nome);
		if (cidade == null) {
			// A new city is stored upper-cased with its accents kept, in its state's country and
			// active; later searches still find it through normaliza.
			cidade = (Pojo) new Cidade();
			cidade.setNome(nome.trim().toUpperCase());
			cidade.setEstado(estado);
			cidade.setPais(estado.getPais());
			cidade.setAtivo(true);
			inclui(cidade);
		}
		return cidade;
	}

	/**
	 * NFD splits each accented letter into the base letter plus a combining mark, which the regex
	 * removes; " Maringá " becomes "MARINGA", and null becomes "".
	 */
	private static String normaliza(String texto) {
		return Normalizer.normalize(NullUtil.stringNotNull(texto).trim(), Normalizer.Form.NFD)
				.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toUpperCase();
	}

	public EstadoBO<Estado> getEstadoBO() {
		if (estadoBO == null) {
			throw new ConfigurationException("BO de estados não informado.");
		}
		return estadoBO;
	}

	public void setEstadoBO(EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

}
