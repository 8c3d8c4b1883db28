/*
 * A dialog bean that edits lots kept in an in-memory collection, which can be filled from a
 * serialized string. Inclusion and change only return the confirmation destinations without other
 * work, while search, starting an inclusion and resources are unsupported.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.documentofiscal.model.pojo.Lote;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.CollectionDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Map;

public class LoteDialogoBean<Pojo extends Lote> extends CollectionDialogoManutencaoBean<Pojo, FormHelper> {

	private static final long serialVersionUID = -7824107640711081332L;
	
	/**
	 * Returns the element equal to the given lot. In mode "consulta" it falls back to the
	 * collection's first element; otherwise it returns null.
	 */
	protected Pojo busca(final Pojo pojo) {
		for (final Pojo pj : getCollection()) {
			if (pj.equals(pojo)) {
				return pj;
			}
		}

		if ("consulta".equals(getModo()) && !getCollection().isEmpty()) {
			return getCollection().iterator().next();
		} else {
			return null;
		}
	}

	/**
	 * An empty key leaves the id unchanged, and any other key is parsed as a long.
	 */
	protected void decodificaChave(String chave) {
		if (!NullUtil.isEmpty(chave)) {
			getPojo().setId(Long.parseLong(chave));
		}
	}

	@SuppressWarnings("unchecked")
	protected void limpa() {
		// The plain Lote is cast unchecked to the bean's Pojo type.
		setPojo((Pojo)(new Lote()));
	}
	
	@Override
	public void setColecaoSerializada(final String colecaoSerializada) {
		// An empty string gives an empty list instead of being passed to the superclass.
		if (NullUtil.isEmpty(colecaoSerializada)) {
			setCollection(new ArrayList<Pojo>());
		} else {
			super.setColecaoSerializada(colecaoSerializada);
		}
	}

	@Override
	public String executarAlteracao() {
		//Apenas retorna sucesso
		return DESTINO_CONFIRMACAO_ALTERACAO;
	}
	
	@Override
	public String executarInclusao() {
		//Apenas retorna sucesso
		return DESTINO_CONFIRMACAO_INCLUSAO;
	}
	
	@Override
	public Map<String, Object> getResource() {
		throw new UnsupportedOperationException("LoteDialogoBean.getResource() não implementado.");
	}
	
	@Override
	public String pesquisar() {
		throw new UnsupportedOperationException("LoteDialogoBean.pesquisar() não implementado.");
	}
	
	@Override
	public String incluir() {
		throw new UnsupportedOperationException("LoteDialogoBean.incluir() não implementado.");
	}
	
	public Boolean getUsuarioGerente() {
	    return false;
	}
	
}
