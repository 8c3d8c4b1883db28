/*
 * Reflection helpers. Properties are read and written through their bean accessors, and a path
 * such as "pessoa.endereco.cidade" walks the nested beans, giving null when a bean on the way is
 * null. copiaPropriedades copies every property that the target can write; copiaObjeto makes a
 * deep copy by serialization, and objetoParaString / stringParaObjeto turn a serializable object
 * into Base64 text and back. duckProxy lets an object answer an interface it does not implement,
 * by calling its methods of the same name.
 */
package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;
import com.google.common.base.Function;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

public class ClassUtil {

	/** Packages of the JDK whose classes text may hold (stringParaObjeto). */
	private static final List<String> PACOTES_JDK_DESSERIALIZAVEIS = Arrays.asList("java.lang", "java.util", "java.math", "java.sql", "java.time");

	/** The program's own classes and Hibernate's collections and proxies, which text may hold too. */
	private static final String[] PREFIXOS_DESSERIALIZAVEIS = { "com.ats.", "br.com.talteno.", "ca.seldanor.", "org.hibernate.collection.", "org.hibernate.proxy." };

	private ClassUtil() {
	}

	// ------------------------------------------------------------------------------------------
	// Properties
	// ------------------------------------------------------------------------------------------

	/**
	 * Value at the property path; null when the object or a bean on the way is null.
	 */
	public static Object getValorPropriedade(final Object objeto, final String caminho) {
		Object atual = objeto;
		for (String nome : caminho.split("\\.")) {
			if (atual == null) {
				return null;
			}
			atual = invoca(leitor(atual.getClass(), nome), atual);
		}
		return atual;
	}

	/**
	 * Writes the last property of the path on the bean reached by the others, which must not be
	 * null.
	 */
	public static void setValorPropriedade(final Object objeto, final String caminho, final Object valor) {
		int ponto = caminho.lastIndexOf('.');
		Object dono = ponto < 0 ? objeto : getValorPropriedade(objeto, caminho.substring(0, ponto));
		String nome = ponto < 0 ? caminho : caminho.substring(ponto + 1);
		if (dono == null) {
			throw new IllegalArgumentException("Caminho nulo antes de " + nome + " em " + caminho + ".");
		}
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(dono.getClass(), nome);
		if (pd == null || pd.getWriteMethod() == null) {
			throw new IllegalArgumentException("Propriedade " + nome + " não pode ser alterada em " + dono.getClass().getName() + ".");
		}
		invoca(pd.getWriteMethod(), dono, valor);
	}

	/**
	 * Every readable property except class, by name, in the order of the bean introspection.
	 */
	public static Map<String, Object> getValoresPropriedades(final Object objeto) {
		Map<String, Object> valores = new LinkedHashMap<String, Object>();
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(objeto.getClass())) {
			if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
				valores.put(pd.getName(), invoca(pd.getReadMethod(), objeto));
			}
		}
		return valores;
	}

	/**
	 * Shallow copy of every property that origem can read and destino can write.
	 */
	public static void copiaPropriedades(final Object origem, final Object destino) {
		BeanUtils.copyProperties(origem, destino);
	}

	public static void copiaPropriedadesExceto(final Object origem, final Object destino, final String... ignoradas) {
		BeanUtils.copyProperties(origem, destino, ignoradas);
	}

	/**
	 * Adds the elements of origem to destino, checking that each is of the given class.
	 */
	public static <T> void copiaColecao(final Collection<? extends T> origem, final Collection<T> destino, final Class<T> classe) {
		for (T elemento : origem) {
			destino.add(classe.cast(elemento));
		}
	}

	/**
	 * Function reading a property of beans of the given class; the property is looked up once.
	 */
	public static <F, T> Function<F, T> getter(final Class<?> tipoBean, final Class<?> tipoPropriedade, final String nomePropriedade) {
		final Method leitor = leitor(tipoBean, nomePropriedade);
		if (!tipoPropriedade.isAssignableFrom(ClassUtils.resolvePrimitiveIfNecessary(leitor.getReturnType()))) {
			throw new IllegalArgumentException("A propriedade " + nomePropriedade + " de " + tipoBean.getName() + " não é do tipo "
					+ tipoPropriedade.getName() + ".");
		}
		return new Function<F, T>() {

			@Override
			@SuppressWarnings("unchecked")
			public T apply(final F bean) {
				return bean == null ? null : (T) invoca(leitor, bean);
			}
		};
	}

	/**
	 * Function reading a property, looked up on the class of each object it is applied to.
	 */
	public static <F, T> Function<F, T> dynamicGetter(final String nomePropriedade) {
		return new Function<F, T>() {

			@Override
			@SuppressWarnings("unchecked")
			public T apply(final F bean) {
				return (T) getValorPropriedade(bean, nomePropriedade);
			}
		};
	}

	// ------------------------------------------------------------------------------------------
	// Copies and serialization
	// ------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public static <T> T copiaObjeto(final T objeto) {
		return objeto == null ? null : (T) desserializa(serializa(objeto), false);
	}

	public static String objetoParaString(final Object objeto) {
		return Base64.encodeBase64String(serializa(objeto));
	}

	/**
	 * Reads text written by objetoParaString; whitespace inside the text is ignored. The text comes
	 * back from a browser or a client, so it may hold only the classes that PACOTES_JDK_DESSERIALIZAVEIS
	 * and PREFIXOS_DESSERIALIZAVEIS name.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T stringParaObjeto(final String texto) {
		if (texto == null) {
			return null;
		}
		return (T) desserializa(Base64.decodeBase64(texto), true);
	}

	private static byte[] serializa(final Object objeto) {
		if (objeto != null && !(objeto instanceof Serializable)) {
			throw new IllegalArgumentException("A classe " + objeto.getClass().getName() + " não é serializável.");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(objeto);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao serializar o objeto.", e);
		}
		return bytes.toByteArray();
	}

	private static Object desserializa(final byte[] dados, final boolean soClassesPermitidas) {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(dados)) {

			@Override
			protected Class<?> resolveClass(final java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (soClassesPermitidas && !isClasseDesserializavel(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Classe não permitida na desserialização.");
				}
				// The context loader sees the classes of the web application.
				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				return cl == null ? super.resolveClass(desc) : Class.forName(desc.getName(), false, cl);
			}
		}) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new RuntimeIOException("Erro ao desserializar o objeto.", e);
		}
	}

	/**
	 * Whether the class (or an array's element class, as the stream names it) may be read from text.
	 */
	private static boolean isClasseDesserializavel(final String nome) {
		String classe = nome.replaceFirst("^\\[+L?", "").replace(";", "");
		int ponto = classe.lastIndexOf('.');
		if (ponto < 0) {
			// An array of a primitive type, such as "[B".
			return nome.startsWith("[");
		}
		if (PACOTES_JDK_DESSERIALIZAVEIS.contains(classe.substring(0, ponto))) {
			return true;
		}
		for (String prefixo : PREFIXOS_DESSERIALIZAVEIS) {
			if (classe.startsWith(prefixo)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------------------------------
	// Methods
	// ------------------------------------------------------------------------------------------

	/**
	 * Proxy of the interface whose methods call the methods of the delegate that have the same
	 * name and number of parameters. With no delegate, or no such method, a call gives null (or
	 * the zero value of a primitive result).
	 */
	@SuppressWarnings("unchecked")
	public static <T> T duckProxy(final Class<T> interfaceAlvo, final Object delegate) {
		return (T) Proxy.newProxyInstance(interfaceAlvo.getClassLoader(), new Class<?>[] { interfaceAlvo }, new InvocationHandler() {

			@Override
			public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					if ("equals".equals(method.getName())) {
						return proxy == args[0];
					}
					return method.invoke(this, args);
				}
				Method alvo = delegate == null ? null : procuraMetodo(delegate.getClass(), method.getName(), args == null ? 0 : args.length);
				if (alvo == null) {
					return valorVazio(method.getReturnType());
				}
				try {
					alvo.setAccessible(true);
					return alvo.invoke(delegate, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}

	/**
	 * Runs a method of any visibility, found by name and number of arguments in the class of the
	 * object or its superclasses.
	 */
	public static Object executaMetodoPrivado(final Object objeto, final String nomeMetodo, final Object[] argumentos) {
		int quantidade = argumentos == null ? 0 : argumentos.length;
		for (Class<?> c = objeto.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(nomeMetodo) && m.getParameterTypes().length == quantidade) {
					m.setAccessible(true);
					return invoca(m, objeto, argumentos);
				}
			}
		}
		throw new IllegalArgumentException("Método " + nomeMetodo + " não encontrado em " + objeto.getClass().getName() + ".");
	}

	private static Method procuraMetodo(final Class<?> classe, final String nome, final int quantidadeParametros) {
		for (Method m : classe.getMethods()) {
			if (m.getName().equals(nome) && m.getParameterTypes().length == quantidadeParametros) {
				return m;
			}
		}
		return null;
	}

	private static Object valorVazio(final Class<?> tipo) {
		if (!tipo.isPrimitive() || tipo == void.class) {
			return null;
		}
		if (tipo == boolean.class) {
			return Boolean.FALSE;
		}
		if (tipo == char.class) {
			return Character.valueOf((char) 0);
		}
		return converteZero(tipo);
	}

	private static Object converteZero(final Class<?> tipo) {
		if (tipo == int.class) {
			return 0;
		}
		if (tipo == long.class) {
			return 0L;
		}
		if (tipo == double.class) {
			return 0d;
		}
		if (tipo == float.class) {
			return 0f;
		}
		if (tipo == short.class) {
			return (short) 0;
		}
		return (byte) 0;
	}

	private static Method leitor(final Class<?> classe, final String nome) {
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(classe, nome);
		if (pd == null || pd.getReadMethod() == null) {
			throw new IllegalArgumentException("Propriedade " + nome + " não encontrada em " + classe.getName() + ".");
		}
		return pd.getReadMethod();
	}

	private static Object invoca(final Method metodo, final Object alvo, final Object... args) {
		try {
			return metodo.invoke(alvo, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Sem acesso a " + metodo + ".", e);
		} catch (InvocationTargetException e) {
			Throwable causa = e.getCause();
			if (causa instanceof RuntimeException) {
				throw (RuntimeException) causa;
			}
			throw new IllegalStateException("Erro ao executar " + metodo + ".", causa);
		}
	}

}
