/*
 * Reads column paths starting with "_decorator." from a wrapper that the DecoratorFactory builds
 * for the row bean; other paths resolve as in BeanTableModel. Wrappers are cached through weak
 * references in a WeakHashMap keyed by bean, so each bean reuses its wrapper while the wrapper is
 * still reachable, and the entry can be dropped once the bean is
 * unreachable. Only reads are redirected, so a write to such a path still goes to the bean.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ClassUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class DecoratorBeanTableModel<T> extends BeanTableModel<T> {

	private static final String IDENTIFICADOR_DECORATOR = "_decorator.";
	private DecoratorFactory<T, Wrapper<T>> decoratorFactory;
	private Map<T, WeakReference<Wrapper<T>>> decoratorCache = new WeakHashMap<T, WeakReference<Wrapper<T>>>();

	public DecoratorBeanTableModel() {
		super();
	}

	public DecoratorBeanTableModel(DecoratorFactory<T, Wrapper<T>> decoratorFactory) {
		super();

		setDecoratorFactory(decoratorFactory);
	}

	@Override
	protected Object getValorPropriedade(T bean, String caminho) {
		if (caminho.startsWith(IDENTIFICADOR_DECORATOR)) {
			// WeakHashMap compares keys with equals and hashCode, so equal beans share one
			// wrapper.
			WeakReference<Wrapper<T>> decoratorRef = decoratorCache.get(bean);
			Wrapper<T> decorator = decoratorRef == null ? null : decoratorRef.get();
			if (decorator == null) {
				decorator = getDecoratorFactory().decora(bean);
				decoratorCache.put(bean, new WeakReference<Wrapper<T>>(decorator));
			}

			// Strips the prefix, so "_decorator.total" becomes "total", which is then read on the
			// wrapper.
			caminho = caminho.substring(IDENTIFICADOR_DECORATOR.length());
			try {
				return ClassUtil.getValorPropriedade(decorator, caminho);
			} catch (NullPointerException e) { // NOSONAR
				return null;
			}
		} else {
			return super.getValorPropriedade(bean, caminho);
		}
	}

	/**
	 * Throws ConfigurationException when no factory was set. A model without a factory works until
	 * a prefixed column misses the cache.
	 */
	public DecoratorFactory<T, Wrapper<T>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<T, Wrapper<T>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
}
