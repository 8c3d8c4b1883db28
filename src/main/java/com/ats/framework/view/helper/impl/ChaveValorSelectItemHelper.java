/*
 * Combo of the records kept by a BO. By default the pairs come from the BO's listaChaveValor
 * (usually id and description), and getItensAtivos offers only the records whose "ativo" property
 * is true (records without that property are all offered), through the BO's chaveValor. The BO is
 * raw so that subclasses can cast it to their specific BO.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Combo dos registros de um BO.
 */
@SuppressWarnings("rawtypes")
public class ChaveValorSelectItemHelper extends ChaveValorNaoPersistenteSelectItemHelper {

	private static final long serialVersionUID = -3180286931001758337L;

	/**
	 * BO dos registros do combo.
	 */
	private BO bo;

	@Override
	protected Collection<ChaveValor> listaChaveValor() {
		return getBo().listaChaveValor();
	}

	/**
	 * @return Itens dos registros ativos, ordenados pela descrição.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getItensAtivos() {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		Collection<Object> registros = getBo().buscaTodos();
		if (registros != null) {
			for (Object registro : registros) {
				if (isAtivo(registro)) {
					ChaveValor<?, ?> cv = getBo().chaveValor(registro);
					itens.add(new SelectItem(formataChave(cv), formataValor(cv)));
				}
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao(itens);
	}

	/**
	 * @return Se o registro está ativo: a propriedade "ativo" não é falsa nem nula; registros
	 *         sem a propriedade são ativos.
	 */
	protected boolean isAtivo(Object registro) {
		if (registro == null) {
			return false;
		}
		if (!PropertyUtils.isReadable(registro, "ativo")) {
			return true;
		}
		try {
			return Boolean.TRUE.equals(PropertyUtils.getProperty(registro, "ativo"));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Não foi possível ler a situação de " + registro, e);
		}
	}

	/**
	 * @return BO dos registros do combo.
	 */
	public BO getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO do combo não informado.");
		}
		return bo;
	}

	/**
	 * @param bo BO dos registros do combo.
	 */
	public void setBo(BO bo) {
		this.bo = bo;
	}
}
