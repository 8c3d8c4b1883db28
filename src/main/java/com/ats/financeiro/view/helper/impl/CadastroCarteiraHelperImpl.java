/*
 * Binds a Carteira maintenance dialog to its pojo: the bank and receivable/payable accessors read
 * and write straight through to the bean's current pojo, and getListaBancos builds the bank
 * choices from BancoBO. setBean and setBancoBO must be called before use. The display and save
 * hooks do nothing.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.view.helper.CadastroCarteiraHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CadastroCarteiraHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroCarteiraHelper>, Pojo extends Carteira> implements CadastroCarteiraHelper<Bean, Pojo> {

	private static final Logger logger = Logger.getLogger(CadastroCarteiraHelperImpl.class);
	private Bean bean;
	private BancoBO<Banco> bancoBO;

	/**
	 * Throws ConfigurationException when setBean was never called, so every pojo accessor fails at
	 * once on a helper that was not wired.
	 */
	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean não informado.");
		}
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	@SuppressWarnings("unchecked")
	private Pojo getPojo() {
		return this.getBean().getPojo();
	}

	@Override
	public AmbasReceberPagar getAmbasReceberPagar() {
		return getPojo().getAmbasReceberPagar();
	}

	@Override
	public void setAmbasReceberPagar(AmbasReceberPagar ambasReceberPagar) {
		getPojo().setAmbasReceberPagar(ambasReceberPagar);
	}

	@Override
	public void processaParaExibicao() {}

	public void processaParaGravacao() {}

	public Banco getBanco() {
		return getPojo().getBanco();
	}

	public void setBanco(Banco banco) {
		getPojo().setBanco(banco);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection<SelectItem> getListaBancos() {
		Collection<SelectItem> itens = new ArrayList<SelectItem>();

		SelectItem item = null;
		Collection<Banco> bancos = null;

		// Any exception, including one from a lookup through an unset bancoBO, is logged. The
		// items built so far are still returned, which may be none.
		try {
			bancos = this.getBancoBO().buscaTodos();
			if (bancos != null && !bancos.isEmpty()) {
				for (Banco banco : bancos) {
					item = new SelectItem();
					item.setValue(banco);
					// For example, nome "Central" with codigo 1 gives the label "Central [1]"; the
					// Banco object itself is the value.
					item.setLabel(banco.getNome() + " [" + banco.getCodigo() + "]");
					item.setDisabled(false);
					itens.add(item);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return SelectItemUtil.normalizaOrdemDescricao((List) itens);
	}

	public BancoBO<Banco> getBancoBO() {
		return bancoBO;
	}

	public void setBancoBO(BancoBO<Banco> bancoBO) {
		this.bancoBO = bancoBO;
	}

}
