/*
 * CampoLivreHelper over the record's collection of free-field values (the property camposLivres
 * unless another is named). Before display it lists one value per active free field: the one the
 * record already holds for that field, or a new empty one. Before saving, the values that the
 * record does not hold yet and that were filled go into its collection (created with the
 * property's own kind, list or set, when missing); the values it already holds were edited in
 * place. Binding another record discards the values listed for the previous one.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.campolivre.CampoLivreBO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.CampoLivreHelper;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanUtils;

/**
 * Helper de edição de campos livres.
 *
 * @param <Pojo> Tipo do objeto que possui campos livres.
 */
public class CampoLivreHelperImpl<Pojo> implements CampoLivreHelper<Pojo>, Serializable {

	private static final long serialVersionUID = 5184227391665807148L;

	private CampoLivreBO<CampoLivre> campoLivreBO;

	/**
	 * Propriedade do objeto que guarda os valores dos campos livres.
	 */
	private String nomePropriedade = "camposLivres";

	private Pojo pojo;

	private List<ValorCampoLivre> valores;

	@Override
	public void setPojo(Pojo pojo) {
		if (pojo != this.pojo) {
			this.pojo = pojo;
			this.valores = null;
		}
	}

	@Override
	public Pojo getPojo() {
		return pojo;
	}

	@Override
	public Boolean getPossuiCamposLivres() {
		return !getValores().isEmpty();
	}

	@Override
	public List<ValorCampoLivre> getValores() {
		if (valores == null) {
			valores = listaValores();
		}
		return valores;
	}

	@Override
	public void setValores(List<ValorCampoLivre> valores) {
		this.valores = valores;
	}

	@Override
	public void processaParaExibicao() {
		valores = listaValores();
	}

	@Override
	public void processaParaGravacao() {
		if (pojo == null || valores == null) {
			return;
		}
		Collection<ValorCampoLivre> gravados = getValoresDoObjeto();
		if (gravados == null) {
			gravados = novaColecao();
			ClassUtil.setValorPropriedade(pojo, nomePropriedade, gravados);
		}
		for (ValorCampoLivre valor : valores) {
			if (!contem(gravados, valor) && (!NullUtil.isEmpty(valor.getValor()) || valor.getValorBlob() != null)) {
				gravados.add(valor);
			}
		}
	}

	/**
	 * One value per active free field: the record's own, or a new one.
	 */
	private List<ValorCampoLivre> listaValores() {
		List<ValorCampoLivre> lista = new ArrayList<ValorCampoLivre>();
		if (pojo == null) {
			return lista;
		}
		Collection<ValorCampoLivre> gravados = NullUtil.collectionNotNull(getValoresDoObjeto());
		for (CampoLivre campo : NullUtil.collectionNotNull(getCampoLivreBO().buscaCamposLivresAtivos())) {
			ValorCampoLivre valor = null;
			for (ValorCampoLivre gravado : gravados) {
				if (gravado.getCampoLivre() != null && PersistentUtil.getId(gravado.getCampoLivre()) != null
						&& PersistentUtil.getId(gravado.getCampoLivre()).equals(campo.getId())) {
					valor = gravado;
					break;
				}
			}
			if (valor == null) {
				valor = new ValorCampoLivre();
				valor.setCampoLivre(campo);
			}
			lista.add(valor);
		}
		return lista;
	}

	@SuppressWarnings("unchecked")
	private Collection<ValorCampoLivre> getValoresDoObjeto() {
		return (Collection<ValorCampoLivre>) ClassUtil.getValorPropriedade(pojo, nomePropriedade);
	}

	private Collection<ValorCampoLivre> novaColecao() {
		PropertyDescriptor propriedade = BeanUtils.getPropertyDescriptor(PersistentUtil.classe(pojo), nomePropriedade);
		if (propriedade != null && Set.class.isAssignableFrom(propriedade.getPropertyType())) {
			return new HashSet<ValorCampoLivre>();
		}
		return new ArrayList<ValorCampoLivre>();
	}

	private static boolean contem(Collection<ValorCampoLivre> colecao, ValorCampoLivre valor) {
		for (ValorCampoLivre item : colecao) {
			if (item == valor) {
				return true;
			}
		}
		return false;
	}

	public CampoLivreBO<CampoLivre> getCampoLivreBO() {
		if (campoLivreBO == null) {
			throw new ConfigurationException("BO de campos livres não informado.");
		}
		return campoLivreBO;
	}

	public void setCampoLivreBO(CampoLivreBO<CampoLivre> campoLivreBO) {
		this.campoLivreBO = campoLivreBO;
	}

	public String getNomePropriedade() {
		return nomePropriedade;
	}

	public void setNomePropriedade(String nomePropriedade) {
		this.nomePropriedade = nomePropriedade;
	}
}
