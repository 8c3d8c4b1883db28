/*
 * Wraps objects in the decorator configured for their class (decoradores: object class to
 * decorator class); a class without its own entry uses the decorator of its nearest superclass or
 * interface that has one. The decorator is built with its constructor that takes the object, or
 * with the no-argument one and setTarget.
 */
package com.ats.framework.service.util.decorator.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class DecoratorFactoryImpl<T, W extends Wrapper<T>> implements DecoratorFactory<T, W>, Serializable {

	private static final long serialVersionUID = -4203930082000922227L;

	private Map<Class<?>, Class<?>> decoradores = new HashMap<Class<?>, Class<?>>();

	@SuppressWarnings("unchecked")
	@Override
	public <R extends Wrapper<?>> R decora(T objeto) {
		if (objeto == null) {
			return null;
		}
		T real = (T) PersistentUtil.deproxy(objeto, Object.class);
		Class<?> decorador = procura(real.getClass());
		if (decorador == null) {
			throw new ConfigurationException("Nenhum decorator configurado para " + real.getClass().getName());
		}
		try {
			for (Constructor<?> construtor : decorador.getConstructors()) {
				Class<?>[] tipos = construtor.getParameterTypes();
				if (tipos.length == 1 && tipos[0].isInstance(real)) {
					return (R) construtor.newInstance(real);
				}
			}
			W wrapper = (W) decorador.newInstance();
			wrapper.setTarget(real);
			return (R) wrapper;
		} catch (Exception e) {
			throw new ConfigurationException("Não foi possível criar o decorator " + decorador.getName(), e);
		}
	}

	private Class<?> procura(Class<?> classe) {
		for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
			if (decoradores.containsKey(c)) {
				return decoradores.get(c);
			}
			for (Class<?> i : c.getInterfaces()) {
				if (decoradores.containsKey(i)) {
					return decoradores.get(i);
				}
			}
		}
		return null;
	}

	public Map<Class<?>, Class<?>> getDecoradores() {
		return decoradores;
	}

	public void setDecoradores(Map<Class<?>, Class<?>> decoradores) {
		this.decoradores = decoradores;
	}

}
