/*
 * Connects a city picker to a city property and an optional state property of a configured parent
 * object, reading and writing them by property name through ClassUtil. Country and state are
 * exposed as id strings for select lists. Reading the city reloads it through the facade and
 * touches its state and country. A weak reference stops the same instance from being reloaded
 * again. objetoPai, propriedadeCidade and filtragemCidade must be set before use, or their getters
 * throw ConfigurationException.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.FiltragemCidadeFacade;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.view.helper.SelecaoCidadeHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class SelecaoCidadeHelperImpl implements SelecaoCidadeHelper {

	private static Logger logger = Logger.getLogger(SelecaoCidadeHelperImpl.class);

	private FiltragemCidadeFacade filtragemCidade;
	private Object objetoPai;
	private String propriedadeCidade;
	private String propriedadeEstado;
	private String pais;
	private String estado;
	/**
	 * Last city returned by the facade. It is compared by identity, so any other instance triggers
	 * a new reload.
	 */
	private transient WeakReference<Cidade> cidadeInicializada;

	@Override
	public String getPais() {
		// When the current city has a state and country, that country's id replaces whatever
		// setPais stored. The field is returned as is only when the city lacks them.
		if ((getCidade() != null) && (getCidade().getEstado() != null) && (getCidade().getEstado().getPais() != null)) {
			this.pais = getCidade().getEstado().getPais().getId().toString();
		}
		return this.pais;
	}

	@Override
	public void setPais(String pais) {
		logger.debug("Entrando em setPais(" + pais + ")");

		this.pais = pais;
	}

	@Override
	public String getEstado() {
		// When a state property is configured, the parent's state wins over the city's state.
		if (!NullUtil.isEmpty(getPropriedadeEstado())) {
			Estado estado = (Estado) ClassUtil.getValorPropriedade(getObjetoPai(), getPropriedadeEstado());
			if (estado != null) {
				this.estado = estado.getId().toString();
				return this.estado;
			}
		}
		if ((getCidade() != null) && (getCidade().getEstado() != null)) {
			this.estado = getCidade().getEstado().getId().toString();
		}
		return this.estado;
	}

	@Override
	public void setEstado(String estado) {
		logger.debug("Entrando em setEstado(" + estado + ")");

		this.estado = estado;

		if (!NullUtil.isEmpty(getPropriedadeEstado())) {
			// Turns the id string into an Estado through the facade and writes it into the parent.
			// Without a state property, only the field keeps the value.
			Estado pj = this.getFiltragemCidade().retornaEstado(estado);
			ClassUtil.setValorPropriedade(getObjetoPai(), getPropriedadeEstado(), pj);
		}
	}

	@Override
	public Collection<SelectItem> getListaEstados() {
		Pais pais = null;

		if ((getCidade() != null) && (getCidade().getEstado() != null)) {
			pais = getCidade().getEstado().getPais();
		}

		// Uses the current city's country, reloaded through the facade, and falls back to the
		// facade's default country. Each item's value is the state id string and its label is the
		// UF.
		if (pais != null) {
			pais = this.getFiltragemCidade().buscaPais(pais);
		} else {
			pais = this.getFiltragemCidade().retornaPaisDefault();
		}

		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		if (pais != null && !NullUtil.isEmpty(pais.getEstados())) {
			for (Estado es : pais.getEstados()) {
				itens.add(new SelectItem(es.getId().toString(), es.getUf()));
			}
		}

		return itens;
	}

	@Override
	public Cidade getCidade() {
		// Reads the parent's property on every call, so the value always reflects the parent and
		// may pass through the reload below.
		Cidade cidade = (Cidade) ClassUtil.getValorPropriedade(getObjetoPai(), getPropriedadeCidade());
		cidade = this.inicializaCidade(cidade);
		return cidade;
	}

	// recarrega a cidade e carrega estado e país, uma vez por instância
	private Cidade inicializaCidade(Cidade cidade) {
		System.out.println("Something");

		if (cidade != null && (this.cidadeInicializada == null || cidade != this.cidadeInicializada.get())) {
			cidade = this.getFiltragemCidade().retornaCidade(cidade);
			if (cidade != null) {
				// The returned names are discarded; these getters are called only so city, state
				// and country data are loaded before use.
				cidade.getNome();
				Estado estado = cidade.getEstado();
				if (estado != null) {
					estado.getNome();
					if (estado.getPais() != null) {
						estado.getPais().getNome();
					}
				}
				// Held weakly so the cache never keeps a city in memory by itself.
				this.cidadeInicializada = new WeakReference<Cidade>(cidade);
			}
		}

		return cidade;
	}

	@Override
	public void setCidade(Cidade cidade) {
		logger.debug("Entrando em setCidade(" + cidade + ")");

		ClassUtil.setValorPropriedade(getObjetoPai(), getPropriedadeCidade(), cidade);
	}

	@Override
	public String getNomeCidade() {
		if (this.getCidade() == null) {
			return null;
		}

		return this.getCidade().getNome();
	}

	@Override
	public void setNomeCidade(String nome) {
		// Only an empty name has an effect, clearing the city; a non-empty name changes nothing,
		// since the city is chosen only through setCidade.
		if (NullUtil.isEmpty(nome)) {
			this.setCidade(null);
		}
	}

	public Object getObjetoPai() {
		if (this.objetoPai == null) {
			// Fails at once with a clear message instead of letting the reflective access fail on
			// a null parent.
			throw new ConfigurationException("Objeto pai não configurado.");
		}
		return this.objetoPai;
	}

	@Override
	public void setObjetoPai(Object objetoPai) {
		this.objetoPai = objetoPai;
	}

	public String getPropriedadeCidade() {
		if (this.propriedadeCidade == null) {
			throw new ConfigurationException("Propriedade de cidade não configurada.");
		}
		return this.propriedadeCidade;
	}

	public void setPropriedadeCidade(String propriedadeConta) {
		this.propriedadeCidade = propriedadeConta;
	}

	public String getPropriedadeEstado() {
		return propriedadeEstado;
	}

	public void setPropriedadeEstado(String propriedadeEstado) {
		this.propriedadeEstado = propriedadeEstado;
	}

	public FiltragemCidadeFacade getFiltragemCidade() {
		if (filtragemCidade == null) {
			throw new ConfigurationException("Fachada de filtragem de cidade não informada.");
		}
		return filtragemCidade;
	}

	public void setFiltragemCidade(FiltragemCidadeFacade filtragemCidade) {
		this.filtragemCidade = filtragemCidade;
	}

}
