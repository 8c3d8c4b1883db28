/*
 * Wraps objects in the decorator configured for their class (decoradores: object class to
 * decorator class); a class without its own entry uses the decorator of its nearest superclass or
 * interface that has one. The decorator is built with its constructor that takes the object, or
 * with the no-argument one and setTarget. Made by Spring, the factory also fills the decorator's
 * collaborators: it prefers the constructor that takes the object first and then the most beans,
 * each the bean named after its parameter type (PessoaBO is "pessoaBO"), as the smartDecoratorFactory
 * of the master context does for PessoaDecorator and ItemDecorator.
 */
package com.ats.framework.service.util.decorator.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;

import java.beans.Introspector;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class DecoratorFactoryImpl<T, W extends Wrapper<T>> implements DecoratorFactory<T, W>, BeanFactoryAware, Serializable {

	private static final long serialVersionUID = -4203930082000922227L;

	private Map<Class<?>, Class<?>> decoradores = new HashMap<Class<?>, Class<?>>();

	/** Fábrica dos beans passados aos construtores dos decorators; null fora do Spring. */
	private transient BeanFactory beanFactory;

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
			Constructor<?> escolhido = null;
			Object[] argumentos = null;
			for (Constructor<?> construtor : decorador.getConstructors()) {
				Object[] valores = argumentos(construtor.getParameterTypes(), real);
				if (valores != null && (argumentos == null || valores.length > argumentos.length)) {
					escolhido = construtor;
					argumentos = valores;
				}
			}
			if (escolhido != null) {
				return (R) escolhido.newInstance(argumentos);
			}
			W wrapper = (W) decorador.newInstance();
			wrapper.setTarget(real);
			return (R) wrapper;
		} catch (Exception e) {
			throw new ConfigurationException("Não foi possível criar o decorator " + decorador.getName(), e);
		}
	}

	/**
	 * The arguments of a constructor that takes the object first and, after it, only beans of this
	 * factory named after their types; null when the constructor does not fit.
	 */
	private Object[] argumentos(Class<?>[] tipos, Object objeto) {
		if (tipos.length == 0 || !tipos[0].isInstance(objeto) || (tipos.length > 1 && beanFactory == null)) {
			return null;
		}
		Object[] valores = new Object[tipos.length];
		valores[0] = objeto;
		for (int i = 1; i < tipos.length; i++) {
			String nome = Introspector.decapitalize(tipos[i].getSimpleName());
			if (!beanFactory.containsBean(nome) || !beanFactory.isTypeMatch(nome, tipos[i])) {
				return null;
			}
			valores[i] = beanFactory.getBean(nome);
		}
		return valores;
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

	@Override
	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

}
