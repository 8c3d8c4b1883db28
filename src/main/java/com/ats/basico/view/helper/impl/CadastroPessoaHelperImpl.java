/*
 * Form helper shared by the registrations of people (customers, sellers, buyers, financial
 * intermediaries). It reaches the person through the screen's bean, keeps the kind of person
 * ("F" natural, "J" legal) in step with the person's TipoPessoa, offers the contact types and
 * defaults a new person to an active natural person before it is shown.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.view.helper.CadastroPessoaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CadastroPessoaHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Pessoa> implements CadastroPessoaHelper<Bean, Pojo> {

	private static final long serialVersionUID = 5240712914185245633L;

	private static final String FISICA = "F";

	private static final String JURIDICA = "J";

	private Bean bean;

	private AcessoService<Permissao> acessoService;

	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("O Bean não foi configurado corretamente");
		}
		return bean;
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}

	@SuppressWarnings("unchecked")
	public Pojo getPojo() {
		Pojo pojo = (Pojo) getBean().getPojo();
		if (pojo == null) {
			throw new ConfigurationException("Pojo não instanciado.");
		}
		return pojo;
	}

	@Override
	public String getTipoPessoa() {
		return getPojo().getTipoPessoa() instanceof Juridica ? JURIDICA : FISICA;
	}

	/**
	 * Troca o tipo da pessoa somente quando muda, para não perder os dados já digitados.
	 */
	@Override
	public void setTipoPessoa(String tipoPessoa) {
		if (JURIDICA.equalsIgnoreCase(tipoPessoa)) {
			if (!(getPojo().getTipoPessoa() instanceof Juridica)) {
				getPojo().setTipoPessoa(new Juridica());
			}
		} else if (!(getPojo().getTipoPessoa() instanceof Fisica)) {
			getPojo().setTipoPessoa(new Fisica());
		}
	}

	@Override
	public Collection<SelectItem> getListaTipoPessoa() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		retorno.add(new SelectItem(FISICA, "Física"));
		retorno.add(new SelectItem(JURIDICA, "Jurídica"));
		return retorno;
	}

	@Override
	public Collection<SelectItem> getTipoContato() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (TipoContato tipo : TipoContato.values()) {
			retorno.add(new SelectItem(tipo, EnumUtil.descreve(tipo)));
		}
		return retorno;
	}

	public void processaParaExibicao() {
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}
		// A blank main address lets the form bind its fields; the business rules copy it into the
		// empty billing and delivery addresses.
		if (getPojo().getEndereco() == null) {
			getPojo().setEndereco(new Endereco());
		}
		if (getPojo().getTipoPessoa() == null) {
			getPojo().setTipoPessoa(new Fisica());
		}
	}

	public void processaParaGravacao() {
		if (getPojo().getTipoPessoa() == null) {
			setTipoPessoa(FISICA);
		}
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O serviço de acesso não foi configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
