/*
 * Generic DAO whose rows are also shown grouped: Grupo is a plain class holding the values that
 * several rows share (for example a stock adjustment document and its date). The grouped
 * properties, configured in camposGrupo, become a projection of groupProperty entries; each
 * result row is turned into a Grupo by copying its first values into the properties of the same
 * names. Further projection columns a subclass adds after these are ignored by montaGrupo.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;

public class HibernateGroupedDAO<Pojo extends Persistent, Grupo, PK extends Serializable> extends HibernateGenericDAO<Pojo, PK> {

	private static final long serialVersionUID = -4680309941113736565L;

	/** Classe dos grupos. */
	private Class<Grupo> classeGrupo;

	/** Propriedades agrupadas, com o mesmo nome na entidade e no grupo. */
	private String[] camposGrupo;

	/**
	 * @return uma lista de projeções com um groupProperty para cada campo do grupo
	 */
	protected Projection montaProjectionGrupo() {
		ProjectionList lista = Projections.projectionList();
		for (String campo : getCamposGrupo()) {
			lista.add(Projections.groupProperty(campo));
		}
		return lista;
	}

	/**
	 * Monta o grupo a partir de uma linha da projeção de montaProjectionGrupo.
	 */
	protected Grupo montaGrupo(Object linha) {
		Object[] valores = linha instanceof Object[] ? (Object[]) linha : new Object[] { linha };
		try {
			Grupo grupo = getClasseGrupo().newInstance();
			String[] campos = getCamposGrupo();
			for (int i = 0; i < campos.length && i < valores.length; i++) {
				PropertyUtils.setProperty(grupo, campos[i], valores[i]);
			}
			return grupo;
		} catch (Exception e) {
			throw new EntityException("Não foi possível montar o grupo " + getClasseGrupo().getName(), e);
		}
	}

	public Class<Grupo> getClasseGrupo() {
		if (classeGrupo == null) {
			throw new ConfigurationException("Classe do grupo não informada para " + getClass().getName());
		}
		return classeGrupo;
	}

	public void setClasseGrupo(Class<Grupo> classeGrupo) {
		this.classeGrupo = classeGrupo;
	}

	public String[] getCamposGrupo() {
		if (camposGrupo == null || camposGrupo.length == 0) {
			throw new ConfigurationException("Campos do grupo não informados para " + getClass().getName());
		}
		return camposGrupo;
	}

	public void setCamposGrupo(String[] camposGrupo) {
		this.camposGrupo = camposGrupo;
	}

}
