/*
 * Base of the configuration services whose settings are global parameters reached through a
 * ParametroBO (getBo). Subclasses write each getter and setter over a fixed key and say, in
 * criaPojo, which configuration object they describe. carrega copies every setting the service
 * can read into the properties of the same name of a new configuration object; salva copies the
 * properties of the object back through the service's setters.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.config.PojoConfigurationService;

import java.beans.PropertyDescriptor;
import java.io.Serializable;

import org.apache.commons.beanutils.PropertyUtils;

public abstract class SimplePojoConfigurationService<Pojo> implements PojoConfigurationService<Pojo>, Serializable {

	private static final long serialVersionUID = 8226643125283806591L;

	private ParametroBO<Parametro> bo;

	/**
	 * @return uma nova instância do objeto de configuração
	 */
	protected abstract Pojo criaPojo();

	@Override
	public Pojo carrega() {
		Pojo pojo = criaPojo();
		copia(this, pojo);
		return pojo;
	}

	@Override
	public void salva(Pojo pojo) {
		copia(pojo, this);
	}

	/**
	 * Copies each property that origem reads and destino writes, except the collaborators of the
	 * service (properties whose value is itself a service or BO are not settings).
	 */
	private static void copia(Object origem, Object destino) {
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(destino.getClass())) {
			if (pd.getWriteMethod() == null || pd.getReadMethod() == null || !PropertyUtils.isReadable(origem, pd.getName())) {
				continue;
			}
			if (!ehConfiguracao(pd.getPropertyType())) {
				continue;
			}
			try {
				pd.getWriteMethod().invoke(destino, PropertyUtils.getProperty(origem, pd.getName()));
			} catch (Exception e) {
				throw new ConfigurationException("Não foi possível copiar a configuração " + pd.getName(), e);
			}
		}
	}

	private static boolean ehConfiguracao(Class<?> tipo) {
		String nome = tipo.getName();
		return !(nome.endsWith("BO") || nome.endsWith("Service") || nome.endsWith("DAO") || nome.endsWith("Facade"));
	}

	public ParametroBO<Parametro> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO de parâmetros não informado para " + getClass().getName());
		}
		return bo;
	}

	public void setBo(ParametroBO<Parametro> bo) {
		this.bo = bo;
	}

}
