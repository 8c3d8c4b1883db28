/*
 * Builds, by reflection over JavaBean getters, the tree of report components that describes a
 * class. geraComponentes opens a root context and processaPropriedades walks each property: native
 * value types become CAMPO leaves; arrays and Iterables become TABELA nodes whose item class is
 * walked into the table's own children; any other type is walked in place as an embedded object
 * whose fields join the current list. A ContextoComponente carries, down the recursion, the owner
 * name, the expression prefix and how descriptions are composed. CampoRelatorio and
 * TipoCampoRelatorio override the derived names, descriptions, variables and masks.
 */
package com.ats.editorrelatorio.service.impl;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;
import com.ats.editorrelatorio.pojo.auxiliar.ClasseComponenteRelatorio;
import com.ats.editorrelatorio.pojo.auxiliar.ComponenteRelatorio;
import com.ats.editorrelatorio.pojo.auxiliar.ComponenteRelatorioBuilder;
import com.ats.editorrelatorio.pojo.enumeration.TipoValorRelatorio;
import com.ats.editorrelatorio.service.ComponenteFactory;
import com.google.common.collect.Sets;

import java.beans.PropertyDescriptor;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;

public class ComponenteFactoryImpl implements ComponenteFactory {

	// Tipos tratados como campo simples; os demais viram tabela (iteráveis) ou objeto embarcado
	private static final Set<Class<?>> TIPOS_NATIVOS = Sets.<Class<?>> newHashSet(
			Boolean.class,
			Character.class,
			String.class,
			Byte.class,
			Short.class,
			Integer.class,
			Long.class,
			BigInteger.class,
			Float.class,
			Double.class,
			BigDecimal.class,
			Date.class);

	public ComponenteFactoryImpl() {
	}

	@Override
	public ClasseComponenteRelatorio geraComponentes(Class<?> classe) {
		List<ComponenteRelatorio> componentes = new ArrayList<>();
		// Example: for an unannotated class NotaFiscal the result has nome notaFiscal and
		// descricao Nota Fiscal, and top-level expressions start with notaFiscal.
		ContextoComponente contexto = new ContextoComponenteRaiz(classe);
		processaPropriedades(componentes, classe, contexto);
		ClasseComponenteRelatorio retorno = new ClasseComponenteRelatorio();
		retorno.setNome(contexto.getNome());
		retorno.setDescricao(contexto.getDescricao());
		retorno.setComponentes(componentes);
		return retorno;
	}

	private void processaPropriedades(List<ComponenteRelatorio> componentes, Class<?> classe, ContextoComponente contexto) {
		// Spring returns every readable or writable property, including the class property from
		// getClass, which is skipped because it is not report data.
		PropertyDescriptor[] descritores = BeanUtils.getPropertyDescriptors(classe);
		for (PropertyDescriptor pd : descritores) {
			if ("class".equals(pd.getName())) {
				continue;
			}
			// The native check comes first, so a null property type, as for indexed-only
			// properties, is tested only when a property is not native; it then aborts the whole
			// walk.
			if (isCampoSimples(pd)) {
				montaCampoSimples(componentes, contexto, pd);
			} else if (pd.getPropertyType() == null) {
				throw new InvalidParameterException(MessageFormat.format("Erro ao determinar o tipo da propriedade \"{0}\" da classe \"{1}\"", pd.getName(), classe.getName()));
			} else if (isIteravel(pd)) {
				montaCampoTabela(componentes, contexto, pd);
			} else {
				montaCampoEmbarcado(componentes, contexto, pd);
			}
		}
	}

	private boolean isIteravel(PropertyDescriptor pd) {
		Class<?> classe = pd.getPropertyType();
		if (classe.isArray() || Iterable.class.isAssignableFrom(classe)) {
			return true;
		} else {
			return false;
		}
	}

	private Class<?> tipoItemIteravel(PropertyDescriptor pd) {
		Class<?> classeIteravel = pd.getPropertyType();
		// For Iterables the element class comes from the getter's generic return type, so the
		// getter must be declared with a concrete class argument such as List<ItemNota>; both
		// casts require that form.
		if (Iterable.class.isAssignableFrom(classeIteravel)) {
			ParameterizedType tipoLista = (ParameterizedType) pd.getReadMethod().getGenericReturnType();
			return (Class<?>) tipoLista.getActualTypeArguments()[0];
		} else if (classeIteravel.isArray()) {
			return classeIteravel.getComponentType();
		} else {
			throw new UnsupportedOperationException(new StringBuilder("Tipo de campo não suportado: ").append(classeIteravel).toString());
		}
	}

	private void montaCampoTabela(List<ComponenteRelatorio> componentes, ContextoComponente contexto, PropertyDescriptor pd) {
		Class<?> classeItem = tipoItemIteravel(pd);
		CampoRelatorio anotacaoCampo = anotacaoCampo(pd);
		// Example: a List<ItemNota> getter with no variavel gets itemNota as its loop variable.
		String nomeVariavel = anotacaoCampo == null || anotacaoCampo.variavel().isEmpty()
				? nomePai(classeItem)
				: anotacaoCampo.variavel();
		// The expression is the current path plus the property name, e.g. notaFiscal.itens at the
		// root; comFilhos() with no arguments creates the empty list that the recursion below
		// fills.
		ComponenteRelatorio campoTabela = ComponenteRelatorioBuilder.criaTabela()
				.doPai(contexto.getNome())
				.descritoComo(contexto.descreve(pd))
				.comExpressao(new StringBuilder(contexto.getCaminho()).append('.')
						.append(nome(pd))
						.toString())
				.comVariavel(nomeVariavel)
				.comFilhos()
				.build();
		componentes.add(campoTabela);
		// Inside the table, owner and path restart from the loop variable, so item fields get
		// expressions like itemNota.valor instead of the full path.
		ContextoComponente contextoTabela = new ContextoComponenteTabela(campoTabela);
		processaPropriedades(campoTabela.getFilhos(), classeItem, contextoTabela);
	}

	private void montaCampoEmbarcado(List<ComponenteRelatorio> componentes, ContextoComponente contexto, PropertyDescriptor pd) {
		// No component is made for the embedded object itself. Example: root notaFiscal with a
		// cliente property whose type has nome yields a field with expression
		// notaFiscal.cliente.nome, description Cliente -> Nome and owner notaFiscal, added to the
		// caller's list.
		ContextoComponente contextoEmbarcado = new ContextoComponenteEmbarcado(contexto, pd);
		Class<?> tipoEmbarcado = pd.getPropertyType();
		processaPropriedades(componentes, tipoEmbarcado, contextoEmbarcado);
	}

	/**
	 * Matching is by exact class, so primitives such as int, subclasses and number types outside
	 * TIPOS_NATIVOS are not simple fields and go to the table or embedded branches.
	 */
	private boolean isCampoSimples(PropertyDescriptor pd) {
		return TIPOS_NATIVOS.contains(pd.getPropertyType());
	}

	private void montaCampoSimples(List<ComponenteRelatorio> componentes, ContextoComponente contexto, PropertyDescriptor pd) {
		ComponenteRelatorio campo = ComponenteRelatorioBuilder.criaCampo()
				.doPai(contexto.getNome())
				.descritoComo(contexto.descreve(pd))
				.doTipo(tipoValor(pd))
				.comExpressao(new StringBuilder(contexto.getCaminho()).append('.')
						.append(nome(pd))
						.toString())
				.comMascara(mascara(pd))
				.build();
		componentes.add(campo);
	}

	private String mascara(PropertyDescriptor pd) {
		// A missing annotation and an empty mascara both give the empty string.
		CampoRelatorio anotacao = anotacaoCampo(pd);
		return anotacao == null
			? ""
			: anotacao.mascara();
	}

	/**
	 * Checked in order: Byte, Short, Integer, Long and BigInteger are INTEIRO; other Number types, such
	 * as Float, Double and BigDecimal, are REAL; Date and its subclasses are DATA; everything
	 * else, including Boolean, Character and String, is TEXTO.
	 */
	private TipoValorRelatorio tipoValor(PropertyDescriptor pd) {
		Class<?> classe = pd.getPropertyType();
		if (Number.class.isAssignableFrom(classe)) {
			if (Byte.class.isAssignableFrom(classe)
					|| Short.class.isAssignableFrom(classe)
					|| Integer.class.isAssignableFrom(classe)
					|| Long.class.isAssignableFrom(classe)
					|| BigInteger.class.isAssignableFrom(classe)) {
				return TipoValorRelatorio.INTEIRO;
			} else {
				return TipoValorRelatorio.REAL;
			}
		} else if (Date.class.isAssignableFrom(classe)) {
			return TipoValorRelatorio.DATA;
		} else {
			return TipoValorRelatorio.TEXTO;
		}
	}

	private String nome(PropertyDescriptor pd) {
		return pd.getName();
	}

	private String descricao(PropertyDescriptor pd) {
		CampoRelatorio anotacao = anotacaoCampo(pd);
		// Example: property valorTotal without an annotated descricao reads Valor Total.
		return anotacao == null || anotacao.descricao().isEmpty()
			? converteDescricao(pd.getName())
			: anotacao.descricao();
	}

	private CampoRelatorio anotacaoCampo(PropertyDescriptor pd) {
		// Only the getter is consulted, so a CampoRelatorio placed on a setter has no effect.
		return pd.getReadMethod().getAnnotation(CampoRelatorio.class);
	}

	private String descricaoPai(Class<?> classe) {
		TipoCampoRelatorio tipoComponente = classe.getAnnotation(TipoCampoRelatorio.class);
		String descricao;
		// Example: an unannotated class ItemNota is described as Item Nota.
		if (tipoComponente == null || tipoComponente.descricao().isEmpty()) {
			descricao = converteDescricao(classe.getSimpleName());
		} else {
			descricao = tipoComponente.descricao();
		}
		return descricao;
	}

	private String nomePai(Class<?> classe) {
		TipoCampoRelatorio tipoComponente = classe.getAnnotation(TipoCampoRelatorio.class);
		String nomePai;
		// Example: class ItemNota is named itemNota unless TipoCampoRelatorio gives a nonempty
		// nome.
		if (tipoComponente == null || tipoComponente.nome().isEmpty()) {
			nomePai = converteNome(classe.getSimpleName());
		} else {
			nomePai = tipoComponente.nome();
		}
		return nomePai;
	}

	// "valorTotal" -> "Valor Total"
	private String converteDescricao(String nome) {
		// Splitting by character type keeps runs of capitals and digits together, so valorICMS
		// becomes Valor ICMS and item2 becomes Item 2.
		String[] partes = StringUtils.splitByCharacterTypeCamelCase(nome);
		partes[0] = StringUtils.capitalize(partes[0]);
		return StringUtils.join(partes, " ");
	}

	// "NotaFiscal" -> "notaFiscal"
	private String converteNome(String nome) {
		// The parts are joined with no separator, so only the first part's case changes: URLParser
		// gives urlParser.
		String[] partes = StringUtils.splitByCharacterTypeCamelCase(nome);
		partes[0] = partes[0].toLowerCase();
		return StringUtils.join(partes);
	}

	/**
	 * Supplies, for the level being walked, the owner name for new components, the prefix for
	 * their expressions, the level's own description and the way a property's description is
	 * composed.
	 */
	private interface ContextoComponente {

		String getNome();

		String getCaminho();

		String getDescricao();

		String descreve(PropertyDescriptor pd);

	}

	/**
	 * Top level: name and path are both the class's derived name, and property descriptions are
	 * used without a prefix.
	 */
	private class ContextoComponenteRaiz implements ContextoComponente {

		private final Class<?> classe;

		public ContextoComponenteRaiz(Class<?> classe) {
			this.classe = classe;
		}

		@Override
		public String getNome() {
			return nomePai(classe);
		}

		@Override
		public String getCaminho() {
			return nomePai(classe);
		}

		@Override
		public String getDescricao() {
			return descricaoPai(classe);
		}

		@Override
		public String descreve(PropertyDescriptor pd) {
			return descricao(pd);
		}

	}

	/**
	 * Table level: name and path are the table's loop variable, and item descriptions are not
	 * prefixed with the table's description.
	 */
	private class ContextoComponenteTabela implements ContextoComponente {

		private final ComponenteRelatorio tabela;

		public ContextoComponenteTabela(ComponenteRelatorio tabela) {
			this.tabela = tabela;
		}

		@Override
		public String getNome() {
			return tabela.getVariavel();
		}

		@Override
		public String getCaminho() {
			return tabela.getVariavel();
		}

		@Override
		public String getDescricao() {
			return tabela.getDescricao();
		}

		@Override
		public String descreve(PropertyDescriptor pd) {
			return descricao(pd);
		}

	}

	/**
	 * Embedded level: it keeps the parent's name as owner, and its own description is that of the
	 * property holding the object.
	 */
	private class ContextoComponenteEmbarcado implements ContextoComponente {

		private final ContextoComponente pai;
		private final PropertyDescriptor pd;

		public ContextoComponenteEmbarcado(ContextoComponente pai, PropertyDescriptor pd) {
			this.pai = pai;
			this.pd = pd;
		}

		@Override
		public String getNome() {
			return pai.getNome();
		}

		@Override
		public String getCaminho() {
			// Built from the parent's path, so an object embedded in another one keeps the whole
			// chain, e.g. pedido.cliente.endereco.
			return new StringBuilder(pai.getCaminho()).append('.').append(pd.getName()).toString();
		}

		@Override
		public String getDescricao() {
			return descricao(pd);
		}

		@Override
		public String descreve(PropertyDescriptor pd) {
			// The parameter pd hides the field: getDescricao describes the embedded property
			// through the field, and descricao(pd) describes the inner property, giving text such
			// as Cliente -> Nome.
			return new StringBuilder(getDescricao()).append(" -> ").append(descricao(pd)).toString();
		}

	}

}
