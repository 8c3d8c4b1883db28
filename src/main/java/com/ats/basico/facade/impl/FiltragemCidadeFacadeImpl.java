/*
 * Resolves the country, state and city chosen on the city selection popup: each is reloaded with
 * its states (the country) or its state and country (the city). The default country is Brazil,
 * BACEN code 1058.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.FiltragemCidadeFacade;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.io.Serializable;

/**
 * Each BO is injected by its setter, and its getter throws ConfigurationException when none was
 * set, so a missing wiring shows up on first use.
 */
public class FiltragemCidadeFacadeImpl implements FiltragemCidadeFacade, Serializable {

	private static final long serialVersionUID = 2609316409542018211L;

	/** Código BACEN do Brasil, o país padrão. */
	private static final Integer CODIGO_BRASIL = 1058;

	private BO<Pais> paisBO;
	private EstadoBO<Estado> estadoBO;
	private CidadeBO<Cidade> cidadeBO;

	@Override
	public Pais buscaPais(Pais pais) {
		// A null country returns null without calling the BO. A found country has its states
		// initialized before it is returned.
		Pais carregado = pais == null ? null : getPaisBO().busca(pais);
		if (carregado != null) {
			PersistentUtil.inicializa(carregado.getEstados());
		}
		return carregado;
	}

	@Override
	public Pais retornaPaisDefault() {
		Pais exemplo = new Pais();
		exemplo.setCodigoOficial(CODIGO_BRASIL);
		// The first country with code 1058 is taken, or null when none has it. The result goes
		// through buscaPais so that its states are initialized too.
		Pais brasil = CollectionUtil.primeiro(getPaisBO().buscaPorExemplo(exemplo));
		return brasil == null ? null : buscaPais(brasil);
	}

	@Override
	public Estado retornaEstado(String idEstado) {
		// Only a trimmed run of digits is looked up: " 12 " finds id 12, while "", "-3" or "SP"
		// give null instead of reaching Long.valueOf.
		if (NullUtil.isEmpty(idEstado) || !idEstado.trim().matches("\\d+")) {
			return null;
		}
		return getEstadoBO().buscaPeloId(Long.valueOf(idEstado.trim()));
	}

	@Override
	public Cidade retornaCidade(Cidade cidade) {
		// A null city, or one without an id, is returned as given with no lookup, so an unsaved
		// city passes straight through.
		Cidade carregada = cidade == null || cidade.getId() == null ? cidade : getCidadeBO().busca(cidade);
		// The state and its country are initialized only when the city has a state; a city without
		// one comes back as it is.
		if (carregada != null && carregada.getEstado() != null) {
			PersistentUtil.inicializa(carregada.getEstado());
			PersistentUtil.inicializa(carregada.getEstado().getPais());
		}
		return carregada;
	}

	public BO<Pais> getPaisBO() {
		if (paisBO == null) {
			throw new ConfigurationException("BO de países não informado.");
		}
		return paisBO;
	}

	public void setPaisBO(BO<Pais> paisBO) {
		this.paisBO = paisBO;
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

	public CidadeBO<Cidade> getCidadeBO() {
		if (cidadeBO == null) {
			throw new ConfigurationException("BO de cidades não informado.");
		}
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

}
