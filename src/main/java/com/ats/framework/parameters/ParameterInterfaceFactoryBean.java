/*
 * Spring factory of the beans that implement the @ParameterInterface interfaces (ParametroBanco,
 * ParametroNFe...). The bean is a proxy: each getter annotated with @ParameterProperty reads one
 * stored Parametro through the ParameterBO and converts its text to the getter's type, and the
 * setter of the same property converts the value back to text and stores it. The key of a
 * parameter is the group name of the interface, a dot and the property name (or the name given in
 * the annotation), as in "banco.dataInicio". A local parameter is kept per branch: its getter takes
 * the Filial as its last argument, and so does its setter, after the value (one declared without it
 * keeps the value of the whole tenant). When nothing is stored the default text of the annotation
 * is used, and stored first when criarSeNaoExistir is set.
 * PERSISTENT values are stored as ids and loaded through the BO bean that the annotation names;
 * ENUM values by constant name; ARRAY values as a comma-separated list of their items.
 */
package com.ats.framework.parameters;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.beans.SimpleTypeConverter;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.util.ClassUtils;

public class ParameterInterfaceFactoryBean<T> implements FactoryBean<T>, BeanFactoryAware {

	private Class<T> interfaceParametros;

	private ParameterBO<Parametro> parameterBO;

	private BeanFactory beanFactory;

	private T proxy;

	@Override
	public synchronized T getObject() {
		if (proxy == null) {
			ParameterInterface grupo = getInterfaceParametros().getAnnotation(ParameterInterface.class);
			if (grupo == null) {
				throw new ConfigurationException(getInterfaceParametros().getName() + " não é uma interface de parâmetros.");
			}
			proxy = getInterfaceParametros().cast(Proxy.newProxyInstance(getInterfaceParametros().getClassLoader(),
					new Class<?>[] { getInterfaceParametros() }, new Tratador(grupo.nome())));
		}
		return proxy;
	}

	@Override
	public Class<T> getObjectType() {
		return interfaceParametros;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void setBeanFactory(final BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	public Class<T> getInterfaceParametros() {
		if (interfaceParametros == null) {
			throw new ConfigurationException("Interface de parâmetros não informada.");
		}
		return interfaceParametros;
	}

	public void setInterfaceParametros(final Class<T> interfaceParametros) {
		this.interfaceParametros = interfaceParametros;
	}

	public ParameterBO<Parametro> getParameterBO() {
		if (parameterBO == null) {
			throw new ConfigurationException("BO de parâmetros não informado.");
		}
		return parameterBO;
	}

	public void setParameterBO(final ParameterBO<Parametro> parameterBO) {
		this.parameterBO = parameterBO;
	}

	/**
	 * Runs the getters and setters of the proxy.
	 */
	private final class Tratador implements InvocationHandler {

		private final String grupo;

		Tratador(final String grupo) {
			this.grupo = grupo;
		}

		@Override
		public Object invoke(final Object proxyChamado, final Method metodo, final Object[] args) {
			if (metodo.getDeclaringClass() == Object.class) {
				return invocaObject(proxyChamado, metodo, args);
			}
			ParameterProperty anotacao = metodo.getAnnotation(ParameterProperty.class);
			if (anotacao != null) {
				return le(metodo, anotacao, args);
			}
			if (metodo.getName().startsWith("set") && args != null && args.length >= 1) {
				Method getter = getterDe(metodo);
				grava(getter, getter.getAnnotation(ParameterProperty.class), args);
				return null;
			}
			throw new UnsupportedOperationException(metodo + " não é um parâmetro.");
		}

		private Object invocaObject(final Object proxyChamado, final Method metodo, final Object[] args) {
			if ("equals".equals(metodo.getName())) {
				return proxyChamado == args[0];
			}
			if ("hashCode".equals(metodo.getName())) {
				return System.identityHashCode(proxyChamado);
			}
			return "Parâmetros " + grupo;
		}

		private Object le(final Method getter, final ParameterProperty anotacao, final Object[] args) {
			String chave = chave(getter, anotacao);
			Long idFilial = anotacao.local() && args != null && args.length > 0 ? idContexto(args) : null;
			Parametro armazenado = busca(chave, idFilial);
			String texto;
			if (armazenado != null) {
				texto = armazenado.getValor();
			} else {
				texto = anotacao.valorDefault();
				if (anotacao.criarSeNaoExistir() && !NullUtil.isEmpty(texto)) {
					salva(chave, idFilial, texto);
				}
			}
			return converte(texto, getter, anotacao);
		}

		private void grava(final Method getter, final ParameterProperty anotacao, final Object[] args) {
			Long idFilial = anotacao.local() && args.length > 1 ? idContexto(args) : null;
			salva(chave(getter, anotacao), idFilial, paraTexto(args[0]));
		}

		private Parametro busca(final String chave, final Long idFilial) {
			if (idFilial != null) {
				return getParameterBO().getParametro(chave, idFilial);
			}
			Parametro global = new Parametro();
			global.setChave(chave);
			return getParameterBO().getParametroGlobal(global);
		}

		private void salva(final String chave, final Long idFilial, final String texto) {
			Parametro parametro = new Parametro();
			parametro.setChave(chave);
			parametro.setIdFilial(idFilial);
			parametro.setValor(texto);
			getParameterBO().salvaModificado(parametro, null);
		}

		private String chave(final Method getter, final ParameterProperty anotacao) {
			String nome = anotacao.nome();
			if (NullUtil.isEmpty(nome)) {
				String propriedade = getter.getName().replaceFirst("^(get|is)", "");
				nome = Character.toLowerCase(propriedade.charAt(0)) + propriedade.substring(1);
			}
			return grupo + "." + nome;
		}

		/**
		 * Id of the branch (or other record) that a local parameter belongs to: the last argument.
		 */
		private Long idContexto(final Object[] args) {
			Object contexto = args == null || args.length == 0 ? null : args[args.length - 1];
			if (!(contexto instanceof Persistent) || ((Persistent) contexto).getId() == null) {
				throw new ConfigurationException("Parâmetro local sem a filial a que se refere.");
			}
			return ((Persistent) contexto).getId();
		}

		private Method getterDe(final Method setter) {
			String propriedade = setter.getName().substring(3);
			for (Method m : getInterfaceParametros().getMethods()) {
				if ((m.getName().equals("get" + propriedade) || m.getName().equals("is" + propriedade))
						&& m.isAnnotationPresent(ParameterProperty.class)) {
					return m;
				}
			}
			throw new UnsupportedOperationException(setter + " não corresponde a nenhum parâmetro.");
		}

		private Object converte(final String texto, final Method getter, final ParameterProperty anotacao) {
			Class<?> tipo = getter.getReturnType();
			if (NullUtil.isEmpty(texto) && anotacao.tipo() != ParameterPropertyType.STRING && anotacao.tipo() != ParameterPropertyType.ARRAY) {
				return valorVazio(tipo);
			}
			switch (anotacao.tipo()) {
				case BOOLEAN:
					return Boolean.valueOf(texto.trim());
				case INTEGER:
					return Integer.valueOf(texto.trim());
				case DOUBLE:
					return tipo == BigDecimal.class ? new BigDecimal(texto.trim()) : Double.valueOf(texto.trim());
				case DATE:
					return DateUtil.stringParaData(texto);
				case DATE_TIME:
					// a default in milliseconds ("0": the start of the epoch), else the text as stored: a
					// date without time is stored as a date (paraTexto)
					return texto.trim().matches("\\d+") ? new Date(Long.parseLong(texto.trim()))
							: texto.trim().length() <= 10 ? DateUtil.stringParaData(texto) : DateUtil.stringParaDataHora(texto);
				case ENUM:
					return enumDe(tipo, texto);
				case PERSISTENT:
					return carrega(anotacao.boPersistent(), texto);
				case ARRAY:
					return lista(texto, tipo, anotacao);
				default:
					return texto;
			}
		}

		private Object lista(final String texto, final Class<?> tipo, final ParameterProperty anotacao) {
			Class<?> classeItem = anotacao.classeItem() != Object.class ? anotacao.classeItem()
					: tipo.isArray() ? tipo.getComponentType() : String.class;
			List<Object> itens = new ArrayList<Object>();
			if (!NullUtil.isEmpty(texto)) {
				for (String parte : texto.split(",")) {
					if (!parte.trim().isEmpty()) {
						// a list of records (boPersistent) is kept as their ids, as a single record is
						itens.add(classeItem.isEnum() ? enumDe(classeItem, parte.trim())
								: NullUtil.isEmpty(anotacao.boPersistent()) ? item(classeItem, parte.trim()) : carrega(anotacao.boPersistent(), parte));
					}
				}
			}
			if (tipo.isArray()) {
				Object array = Array.newInstance(tipo.getComponentType(), itens.size());
				for (int i = 0; i < itens.size(); i++) {
					Array.set(array, i, itens.get(i));
				}
				return array;
			}
			return itens;
		}

		private Object item(final Class<?> classeItem, final String texto) {
			if (classeItem == String.class || classeItem == Object.class) {
				return texto;
			}
			if (classeItem == Date.class) {
				return texto.length() <= 10 ? DateUtil.stringParaData(texto) : DateUtil.stringParaDataHora(texto);
			}
			return new SimpleTypeConverter().convertIfNecessary(texto, classeItem);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private Object enumDe(final Class<?> tipo, final String nome) {
			return Enum.valueOf((Class<Enum>) tipo, nome.trim());
		}

		@SuppressWarnings("unchecked")
		private Object carrega(final String nomeBO, final String id) {
			if (NullUtil.isEmpty(nomeBO) || beanFactory == null) {
				throw new ConfigurationException("BO do parâmetro persistente não informado.");
			}
			return ((BO<Object>) beanFactory.getBean(nomeBO)).buscaPeloId(Long.valueOf(id.trim()));
		}

		private String paraTexto(final Object valor) {
			if (valor == null) {
				return null;
			}
			if (valor instanceof Persistent) {
				Long id = ((Persistent) valor).getId();
				return id == null ? null : id.toString();
			}
			if (valor instanceof Enum) {
				return ((Enum<?>) valor).name();
			}
			if (valor instanceof Date) {
				return DateUtil.temHora((Date) valor) ? DateUtil.dataHoraMinutoSegundoParaString((Date) valor)
						: DateUtil.dataParaString((Date) valor);
			}
			if (valor instanceof Collection || valor.getClass().isArray()) {
				StringBuilder sb = new StringBuilder();
				Collection<?> itens = valor instanceof Collection ? (Collection<?>) valor : arrayParaLista(valor);
				for (Object item : itens) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(paraTexto(item));
				}
				return sb.toString();
			}
			return valor.toString();
		}

		private List<Object> arrayParaLista(final Object array) {
			List<Object> lista = new ArrayList<Object>();
			for (int i = 0; i < Array.getLength(array); i++) {
				lista.add(Array.get(array, i));
			}
			return lista;
		}

		private Object valorVazio(final Class<?> tipo) {
			if (!tipo.isPrimitive()) {
				return null;
			}
			Class<?> envoltorio = ClassUtils.resolvePrimitiveIfNecessary(tipo);
			if (envoltorio == Boolean.class) {
				return Boolean.FALSE;
			}
			if (envoltorio == Double.class) {
				return 0d;
			}
			if (envoltorio == Long.class) {
				return 0L;
			}
			return 0;
		}

	}

}
