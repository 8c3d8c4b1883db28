/*
 * SPED parameters of a branch kept in the "sped" and "spedContador" parameter groups: carrega
 * copies each setting of the branch into a new ParametroSpedLivrosFiscais, salva writes each
 * property back to the setting of the same name.
 */
package com.ats.efd.service.config.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.service.config.ParametroContadorSpedService;
import com.ats.efd.service.config.ParametroGeralSpedService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroContadorSped;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;

import java.io.Serializable;

/**
 * Both parameter services are injected through setters, not the constructor, and are checked only
 * when used, so a missing one shows up as a ConfigurationException on the first carrega or salva
 * call.
 */
public class SpedConfiguracaoServiceImpl implements SpedConfiguracaoService, Serializable {

	private static final long serialVersionUID = 6120783325719925618L;

	/**
	 * Must be set before carrega or salva; getParametroGeral throws otherwise.
	 */
	private ParametroGeralSpedService parametroGeral;
	private ParametroContadorSpedService parametroContador;

	@Override
	public ParametroSpedLivrosFiscais carrega(Filial filial) {
		ParametroGeralSpedService g = getParametroGeral();
		ParametroGeralSped geral = new ParametroGeralSped();
		geral.setPerfilArquivo(g.getPerfilArquivo(filial));
		geral.setContribuiIPI(g.getContribuiIPI(filial));
		geral.setZeraSTNotaEntrada(g.getZeraSTNotaEntrada(filial));
		geral.setCriterioEscrituracaoEFDContribuicao(g.getCriterioEscrituracaoEFDContribuicao(filial));

		ParametroContadorSpedService c = getParametroContador();
		ParametroContadorSped contador = new ParametroContadorSped();
		contador.setNome(c.getNome(filial));
		contador.setCpf(c.getCpf(filial));
		contador.setCrc(c.getCrc(filial));
		contador.setCnpj(c.getCnpj(filial));
		contador.setCep(c.getCep(filial));
		contador.setEndereco(c.getEndereco(filial));
		contador.setNumero(c.getNumero(filial));
		contador.setComplemento(c.getComplemento(filial));
		contador.setBairro(c.getBairro(filial));
		contador.setTelefone(c.getTelefone(filial));
		contador.setFax(c.getFax(filial));
		contador.setEmail(c.getEmail(filial));
		contador.setCidade(c.getCidade(filial));

		ParametroSpedLivrosFiscais parametros = new ParametroSpedLivrosFiscais();
		parametros.setGeral(geral);
		parametros.setContador(contador);
		return parametros;
	}

	@Override
	public void salva(ParametroSpedLivrosFiscais parametros, Filial filial) {
		ParametroGeralSped geral = parametros.getGeral();
		if (geral != null) {
			ParametroGeralSpedService g = getParametroGeral();
			g.setPerfilArquivo(geral.getPerfilArquivo(), filial);
			g.setContribuiIPI(geral.getContribuiIPI(), filial);
			g.setZeraSTNotaEntrada(geral.getZeraSTNotaEntrada(), filial);
			g.setCriterioEscrituracaoEFDContribuicao(geral.getCriterioEscrituracaoEFDContribuicao(), filial);
		}
		ParametroContadorSped contador = parametros.getContador();
		if (contador != null) {
			ParametroContadorSpedService c = getParametroContador();
			c.setNome(contador.getNome(), filial);
			c.setCpf(contador.getCpf(), filial);
			c.setCrc(contador.getCrc(), filial);
			c.setCnpj(contador.getCnpj(), filial);
			c.setCep(contador.getCep(), filial);
			c.setEndereco(contador.getEndereco(), filial);
			c.setNumero(contador.getNumero(), filial);
			c.setComplemento(contador.getComplemento(), filial);
			c.setBairro(contador.getBairro(), filial);
			c.setTelefone(contador.getTelefone(), filial);
			c.setFax(contador.getFax(), filial);
			c.setEmail(contador.getEmail(), filial);
			c.setCidade(contador.getCidade(), filial);
		}
	}

	/**
	 * Throws instead of returning null, so callers never need a null check of their own.
	 */
	public ParametroGeralSpedService getParametroGeral() {
		if (parametroGeral == null) {
			throw new ConfigurationException("Parâmetros gerais do SPED não informados.");
		}
		return parametroGeral;
	}

	public void setParametroGeral(ParametroGeralSpedService parametroGeral) {
		this.parametroGeral = parametroGeral;
	}

	/**
	 * Same rule as getParametroGeral, with its own message.
	 */
	public ParametroContadorSpedService getParametroContador() {
		if (parametroContador == null) {
			throw new ConfigurationException("Parâmetros do contador do SPED não informados.");
		}
		return parametroContador;
	}

	public void setParametroContador(ParametroContadorSpedService parametroContador) {
		this.parametroContador = parametroContador;
	}
}
