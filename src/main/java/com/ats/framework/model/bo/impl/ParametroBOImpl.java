/*
 * ParametroBO over the stored parameters of a ParameterBO: global reads go through its cached
 * lookupPorChave, branch reads through getParametro(chave, filial). Values are kept as text: an
 * enum constant by name, an entity by id, anything else by toString; an empty text reads as null.
 * Writes update the stored parameter of the same key and branch or include a new one. As the
 * Descritor of the keys (the audit log's parameter column) it knows no text of its own for a key:
 * no description of the parameters is registered, so the caller shows the key itself.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ParameterException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.util.Descritor;

import java.io.Serializable;

public class ParametroBOImpl<Pojo extends Parametro> implements ParametroBO<Pojo>, Descritor<String>, Serializable {

	private static final long serialVersionUID = -7907326547150983103L;

	private ParameterBO<Pojo> bo;

	@Override
	public Boolean getParametroLogico(String chave) {
		String valor = getValor(null, chave);
		return valor == null ? null : Boolean.valueOf(valor.trim());
	}

	@Override
	public Integer getParametroInteiro(String chave) {
		String valor = getValor(null, chave);
		try {
			return valor == null ? null : Integer.valueOf(valor.trim());
		} catch (NumberFormatException e) {
			throw new ParameterException("O parâmetro " + chave + " não contém um número inteiro: " + valor, e);
		}
	}

	@Override
	public Double getParametroNumerico(String chave) {
		String valor = getValor(null, chave);
		try {
			return valor == null ? null : Double.valueOf(valor.trim());
		} catch (NumberFormatException e) {
			throw new ParameterException("O parâmetro " + chave + " não contém um número: " + valor, e);
		}
	}

	@Override
	public <E extends Enum<E>> E getParametroEnumerado(String chave, Class<E> classe) {
		String valor = getValor(null, chave);
		if (valor == null) {
			return null;
		}
		try {
			return Enum.valueOf(classe, valor.trim());
		} catch (IllegalArgumentException e) {
			throw new ParameterException("O parâmetro " + chave + " não contém uma opção de " + classe.getSimpleName() + ": " + valor, e);
		}
	}

	@Override
	public <T> T getParametroPersistent(Long idFilial, String chave, Class<T> classe, BO<T> bo) {
		String valor = getValor(idFilial, chave);
		if (valor == null) {
			return null;
		}
		return classe.cast(bo.buscaPeloId(Long.valueOf(valor.trim())));
	}

	@Override
	public void setParametro(String chave, Object valor) {
		setParametro(null, chave, valor);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setParametro(Long idFilial, String chave, Object valor) {
		// A new object: salvaModificado finds the stored parameter of the key and branch itself, and
		// the stored one may be the very instance that the cache hands out.
		Pojo pojo = (Pojo) new Parametro();
		pojo.setChave(chave);
		pojo.setIdFilial(idFilial);
		pojo.setValor(paraTexto(valor));
		getBo().salvaModificado(pojo, null);
	}

	/**
	 * @return null: não há descrição registrada para as chaves dos parâmetros
	 */
	@Override
	public String descreve(String chave) {
		return null;
	}

	/**
	 * @return o texto gravado, ou null quando o parâmetro não existe ou está vazio
	 */
	private String getValor(Long idFilial, String chave) {
		Parametro parametro = idFilial == null ? getBo().lookupPorChave(chave) : getBo().getParametro(chave, idFilial);
		if (parametro == null || parametro.getValor() == null || parametro.getValor().trim().isEmpty()) {
			return null;
		}
		return parametro.getValor();
	}

	private static String paraTexto(Object valor) {
		if (valor == null) {
			return null;
		}
		if (valor instanceof Enum<?>) {
			return ((Enum<?>) valor).name();
		}
		if (valor instanceof Persistent) {
			Long id = ((Persistent) valor).getId();
			return id == null ? null : id.toString();
		}
		return valor.toString();
	}

	public ParameterBO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO de parâmetros não informado.");
		}
		return bo;
	}

	public void setBo(ParameterBO<Pojo> bo) {
		this.bo = bo;
	}

}
