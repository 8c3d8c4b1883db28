/*
 * Base of the configuration service tests: every valid property case writes each of its values
 * through the service's setter and must read the same value back through the getter (unless the
 * case only exercises the pair); every
 * invalid case must be refused by the setter. Values not given come from the property type: both
 * booleans, every enum constant, and sample numbers and texts.
 */
package com.ats.framework.service.config.test;

import com.ats.framework.model.bo.test.ParametroTestUtil.TestePropriedade;

import java.beans.PropertyDescriptor;
import java.util.Collection;

import junit.framework.TestCase;

import org.apache.commons.beanutils.PropertyUtils;

public abstract class AbstractPojoConfigurationServiceTest<Pojo, Service> extends TestCase {

	private Service servicoTeste;

	/**
	 * @return o serviço a testar, com seus colaboradores simulados
	 */
	protected abstract Service criaServicoTeste();

	/**
	 * @return as propriedades que devem guardar cada valor gravado
	 */
	protected abstract Collection<TestePropriedade> getTestesValidos();

	/**
	 * @return as propriedades cujos valores devem ser recusados
	 */
	protected abstract Collection<TestePropriedade> getTestesInvalidos();

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		servicoTeste = criaServicoTeste();
	}

	protected Service getServicoTeste() {
		return servicoTeste;
	}

	public void testPropriedadesValidas() throws Exception {
		for (TestePropriedade teste : getTestesValidos()) {
			PropertyDescriptor pd = descritor(teste);
			for (Object valor : valores(teste, pd)) {
				pd.getWriteMethod().invoke(getServicoTeste(), valor);
				Object lido = pd.getReadMethod().invoke(getServicoTeste());
				if (teste.isVerificaValor()) {
					assertEquals("Propriedade " + teste.getNome() + " com o valor " + valor, valor, lido);
				}
			}
		}
	}

	public void testPropriedadesInvalidas() throws Exception {
		for (TestePropriedade teste : getTestesInvalidos()) {
			PropertyDescriptor pd = descritor(teste);
			for (Object valor : valores(teste, pd)) {
				try {
					pd.getWriteMethod().invoke(getServicoTeste(), valor);
					fail("A propriedade " + teste.getNome() + " aceitou o valor inválido " + valor);
				} catch (java.lang.reflect.InvocationTargetException e) {
					// recusado, como esperado
				}
			}
		}
	}

	private PropertyDescriptor descritor(TestePropriedade teste) throws Exception {
		PropertyDescriptor pd = PropertyUtils.getPropertyDescriptor(getServicoTeste(), teste.getNome());
		assertNotNull("Propriedade inexistente: " + teste.getNome(), pd);
		assertNotNull("Propriedade sem leitura: " + teste.getNome(), pd.getReadMethod());
		assertNotNull("Propriedade sem gravação: " + teste.getNome(), pd.getWriteMethod());
		return pd;
	}

	private static Object[] valores(TestePropriedade teste, PropertyDescriptor pd) {
		if (teste.getValores() != null) {
			return teste.getValores();
		}
		Class<?> tipo = pd.getPropertyType();
		if (Boolean.class.equals(tipo) || boolean.class.equals(tipo)) {
			return new Object[] { Boolean.TRUE, Boolean.FALSE };
		}
		if (tipo.isEnum()) {
			return tipo.getEnumConstants();
		}
		if (Integer.class.equals(tipo) || int.class.equals(tipo)) {
			return new Object[] { 0, 1, 30 };
		}
		if (Long.class.equals(tipo) || long.class.equals(tipo)) {
			return new Object[] { 0L, 1L, 30L };
		}
		if (Double.class.equals(tipo) || double.class.equals(tipo)) {
			return new Object[] { 0.0, 1.5, 99.99 };
		}
		if (String.class.equals(tipo)) {
			return new Object[] { "", "texto" };
		}
		throw new IllegalArgumentException("Informe os valores a testar para " + teste.getNome() + " (" + tipo.getName() + ")");
	}

}
