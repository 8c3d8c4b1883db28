/*
 * Settings of the e-commerce sync stored as system parameters, with the options of the settings
 * screen read through the injected business objects: active branches ("code - name"), active
 * sellers, active movement operations, users that are not blocked and active price tables. The
 * option values are the records themselves, as the screen's converters expect.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.ParameterConfiguracaoFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;
import com.ats.magentosync.facade.ParametroSyncMagentoFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Fills the option lists of the sync settings screen; reading and saving the settings themselves
 * is left to ParameterConfiguracaoFacade. Each getter loads every record through its injected BO
 * and keeps those that pass one flag test. It wraps each kept record as the value of a SelectItem
 * with a text label and returns what SelectItemUtil.normalizaOrdemDescricao makes of that list.
 * The five BOs must be set through their setters before the matching getter runs; a missing one
 * ends in ConfigurationException from bo(), not in a NullPointerException.
 */
public class ParametroSyncMagentoFacadeImpl extends ParameterConfiguracaoFacade<ParametroSincronizacaoMagentoPojoConfiguracao> implements
		ParametroSyncMagentoFacade {

	private static final long serialVersionUID = -1480040052262880316L;

	/**
	 * Source of the branch options; it stays null until setFilialBO runs, and getFiliaisEcommerce
	 * then fails through bo().
	 */
	private BO<Filial> filialBO;

	private BO<Vendedor> vendedorBO;

	private BO<OperacaoMovimentacao> operacaoMovimentacaoBO;

	private BO<Usuario> usuarioBO;

	private BO<TabelaPreco> tabelaPrecoBO;

	@Override
	public Collection<SelectItem> getFiliaisEcommerce() {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		for (Filial filial : bo(filialBO, "filial").buscaTodos()) {
			// booleanNotNull gets true as its second argument here, in getVendedores and in
			// getOperacoes, while getTabelaPrecoAtiva uses the one-argument form, so a null ativo
			// flag may be judged differently there.
			if (NullUtil.booleanNotNull(filial.getAtivo(), true)) {
				// When NullUtil.isEmpty finds no codigoFilial, the label is the bare name;
				// otherwise code 01 and name Centro give the label 01 - Centro.
				itens.add(new SelectItem(filial, NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getNome() : filial.getCodigoFilial() + " - "
						+ filial.getNome()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao(itens);
	}

	@Override
	public Collection<SelectItem> getVendedores() {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		for (Vendedor vendedor : bo(vendedorBO, "vendedor").buscaTodos()) {
			if (NullUtil.booleanNotNull(vendedor.getAtivo(), true)) {
				// The label always joins codigo and nome with " - ", without the empty-code branch
				// used for branches; code 7 and name Ana give 7 - Ana.
				itens.add(new SelectItem(vendedor, vendedor.getCodigo() + " - " + vendedor.getNome()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao(itens);
	}

	@Override
	public Collection<SelectItem> getOperacoes() {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		for (OperacaoMovimentacao operacao : bo(operacaoMovimentacaoBO, "operação de movimentação").buscaTodos()) {
			if (NullUtil.booleanNotNull(operacao.getAtivo(), true)) {
				itens.add(new SelectItem(operacao, operacao.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao(itens);
	}

	@Override
	public Collection<SelectItem> getUsuarioMovimentacoes() {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		for (Usuario usuario : bo(usuarioBO, "usuário").buscaTodos()) {
			// A user is kept when the one-argument booleanNotNull of bloqueado is false, and the
			// label is login - name.
			if (!NullUtil.booleanNotNull(usuario.getBloqueado())) {
				itens.add(new SelectItem(usuario, usuario.getLogin() + " - " + usuario.getNome()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao(itens);
	}

	@Override
	public Collection<SelectItem> getTabelaPrecoAtiva() {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		for (TabelaPreco tabela : bo(tabelaPrecoBO, "tabela de preço").buscaTodos()) {
			if (NullUtil.booleanNotNull(tabela.getAtivo())) {
				itens.add(new SelectItem(tabela, tabela.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao(itens);
	}

	/**
	 * Returns the BO as given, keeping its element type, or throws ConfigurationException with the
	 * message BO de <nome> não informado.; nome serves only that message.
	 */
	private static <T> BO<T> bo(BO<T> bo, String nome) {
		if (bo == null) {
			throw new ConfigurationException("BO de " + nome + " não informado.");
		}
		return bo;
	}

	public void setFilialBO(BO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public void setVendedorBO(BO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	public void setOperacaoMovimentacaoBO(BO<OperacaoMovimentacao> operacaoMovimentacaoBO) {
		this.operacaoMovimentacaoBO = operacaoMovimentacaoBO;
	}

	public void setUsuarioBO(BO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public void setTabelaPrecoBO(BO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

}
