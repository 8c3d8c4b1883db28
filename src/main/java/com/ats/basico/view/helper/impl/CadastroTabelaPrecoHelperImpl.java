/*
 * Backs the price-table maintenance dialog by reading and writing the TabelaPreco held by the
 * bound bean. That bean must be set before any other call, since getBean and getPojo throw
 * ConfigurationException without it. processaParaExibicao prepares the view state: the period, the
 * promotion items in the master-detail helper, the discount text, the selected users and the
 * reference-table options. processaParaGravacao copies the edited discount text and user selection
 * back into the pojo. Between those two calls the discount lives as text in percentualDesconto and
 * the chosen users in usuariosSelecionados. Collaborators arrive through setters, and each getter
 * fails fast when its collaborator is missing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.view.helper.CadastroTabelaPrecoHelper;
import com.ats.basico.view.helper.ItemTabelaPrecoPromocaoMestreDetalhe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.model.SelectItem;

public class CadastroTabelaPrecoHelperImpl <Bean extends StandardDialogoManutencaoBean<Pojo, CadastroTabelaPrecoHelper>, Pojo extends TabelaPreco> implements
		CadastroTabelaPrecoHelper<Bean, Pojo> {

	/**
	 * Dialog bean that owns the pojo and the current mode; every pojo access in this class goes
	 * through it.
	 */
	private Bean bean;
	private ItemTabelaPrecoPromocaoMestreDetalhe<DialogoBean, TabelaPreco, ItemPromocaoTabelaPreco> mestreDetalhe;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private List<SelectItem> tabelasReferencia;
	private AcessoService<Permissao> acessoService;
	/**
	 * Discount as shown in the form, with commas where the formatted number had dots; empty text
	 * means no discount is stored on save.
	 */
	private String percentualDesconto;
	/**
	 * Users chosen in the form for the logged filial; processaParaGravacao merges them into the
	 * pojo's permitted users.
	 */
	private Set<Usuario> usuariosSelecionados;
	
	private ParametroGeralFatura parametroGeralFatura;
	private UsuarioBO<Usuario> usuarioBO;

	public Bean getBean() {
		if (bean == null)
			throw new ConfigurationException("Bean não informado.");
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	/**
	 * Throws instead of returning null, so the methods below never need to null-check the pojo
	 * themselves.
	 */
	private Pojo getPojo() {
		if (getBean().getPojo() == null)
			throw new ConfigurationException("O Pojo da Tabela Preço está nulo.");
		return getBean().getPojo();	
	}
	
	@Override
	public void processaParaExibicao() {
		// A null period is replaced with an empty Periodo so the view can bind to its fields.
		if (getPojo().getPeriodo() == null)
			getPojo().setPeriodo(new Periodo());
		
		// The master-detail helper is cleared first so items of a previously shown table never
		// linger; it only receives items when the table is promotional.
		getMestreDetalhe().limpa();
		if (isPromocao()) {
			getMestreDetalhe().setItens(getPojo().getItensPromocao());
		}
		
		if (getPojo() != null && getPojo().getPercentualDesconto() != null){
			// The stored number is formatted by BigDecimalUtil.percent and its dots become commas,
			// e.g. a formatted "12.5" is shown as "12,5"; processaParaGravacao turns commas back
			// into dots.
			setPercentualDesconto(trocaVirgulaPorPonto(BigDecimalUtil.percent(getPojo().getPercentualDesconto()).toString()));
		} else {
			setPercentualDesconto(null);
		}
		setUsuariosSelecionados(new HashSet<Usuario>());
		if(!NullUtil.isEmpty(getPojo().getUsuariosPermitidos())){
			// The permitted users collection is initialized before copying, then added to a
			// fresh selection set, so no earlier selection remains.
			PersistentUtil.inicializa(getPojo().getUsuariosPermitidos());
			getUsuariosSelecionados().addAll(getPojo().getUsuariosPermitidos());
		}
			
		// Runs last because the options depend on the bean's mode and, outside inclusion, on the
		// current pojo.
		carregaTabelasReferencia();
	}
	
	/**
	 * Copies the logged filial's users into a new list that processaParaGravacao passes to
	 * removeAll.
	 */
	private List<Usuario> listaUsuariosFilialLogada() {
		List<Usuario> usuariosFilialLogada = new ArrayList<Usuario>();
		usuariosFilialLogada.addAll(getUsuarioBO().getUsuariosFilialLogada());

		return usuariosFilialLogada;
	}
	
	@Override
	public void processaParaGravacao() {
		Double percentualDescontoValor = null;
		if(!NullUtil.isEmpty(getPercentualDesconto())){
			// Commas become dots before parsing, e.g. "12,5" gives "12.5" and then 12.5; empty
			// text leaves the value null, so saving clears the discount, and non-numeric text
			// makes parseDouble throw NumberFormatException.
			percentualDescontoValor = Double.parseDouble(trocaPontoPorVirgula(getPercentualDesconto()));
		}
		if(!NullUtil.isEmpty(getPojo().getUsuariosPermitidos())){
			// The logged filial's users are removed before the selection is added back, so for
			// that filial the pojo ends with exactly the selected users while users of other
			// filiais are kept; doing the add first would let the removal drop the selection.
			getPojo().getUsuariosPermitidos().removeAll(listaUsuariosFilialLogada());
		}
		if(!NullUtil.isEmpty(getUsuariosSelecionados())){
			// A new set is created only when something was selected; with nothing selected the
			// pojo's collection is left as it is.
			if(getPojo().getUsuariosPermitidos() == null){
				getPojo().setUsuariosPermitidos(new HashSet<Usuario>());
			}
			
			getPojo().getUsuariosPermitidos().addAll(getUsuariosSelecionados());
		}
		getPojo().setPercentualDesconto(percentualDescontoValor);
		
	}
	
	/**
	 * A null promocao counts as not promotional, the same as false.
	 */
	public Boolean isPromocao() {
		if (getPojo() != null && NullUtil.booleanNotNull(getPojo().getPromocao()))
			return true;
		return false;
	}

	public Boolean filtroPesquisaEnabled() {
		return isInclusaoAlteracao();
	}

	/**
	 * Modes are compared ignoring case, and the bean's mode must not be null.
	 */
	private Boolean isInclusaoAlteracao() {
		if (getBean().getModo().equalsIgnoreCase("inclusao") || getBean().getModo().equalsIgnoreCase("alteracao"))
			return true;
		else
			return false;
	}

	@SuppressWarnings("unused")
	private Boolean isConsultaAlteracao() {
		if (getBean().getModo().equalsIgnoreCase("consulta") || getBean().getModo().equalsIgnoreCase("alteracao"))
			return true;
		return false;
	}
	
	/**
	 * Carrega a lista de tabelas de referências para exibição no campo de seleção.
	 */
	private void carregaTabelasReferencia() {
		limpaTabelasReferencia();
		String modo = getBean().getModo();
		// Stays null for any mode other than the three handled, which produces an empty option
		// list.
		Collection<TabelaPreco> tabelas = null;

		if (modo.equalsIgnoreCase("inclusao")) {
			tabelas = getTabelaPrecoBO().listaTabelasAtivas(getFilialLogada(), false);
		} else if (modo.equalsIgnoreCase("alteracao") || modo.equalsIgnoreCase("consulta")) {
			Pojo pojo = getPojo();
			// Outside inclusion the current table is passed to the BO as well.
			tabelas = getTabelaPrecoBO().listaTabelasAtivas(getFilialLogada(),false, pojo);
		}

		criaListaTabelaReferencia(NullUtil.collectionNotNull(tabelas));
	}
	
	/**
	 * Limpa o percentual de desconto quando a tabela é promocional.
	 */
	public void limpaCampoPercentual() {
		// Only acts on promotional tables; the empty text then makes processaParaGravacao store a
		// null discount.
		if (isPromocao())
			setPercentualDesconto("");
	}

	/**
	 * Cria uma lista de SelectItem a obtendo com base na coleção de tabelas.
	 * 
	 * @param tabelas - Collection<TabelaPreco>
	 */
	private void criaListaTabelaReferencia(Collection<TabelaPreco> tabelas) {
		List<SelectItem> itens = new ArrayList<SelectItem>();

		for (TabelaPreco tabela : NullUtil.collectionNotNull(tabelas)) {
			itens.add(criaItem(tabela));
		}

		// The options go through SelectItemUtil.normalizaOrdemDescricao and then replace the
		// field's list reference.
		setTabelasReferencia(SelectItemUtil.normalizaOrdemDescricao(itens));
	}

	/**
	 * Cria um SelectItem com base em uma tabela de preço.
	 * 
	 * @param tabela - TabelaPreco
	 * @return SelectItem
	 */
	private SelectItem criaItem(TabelaPreco tabela) {
		// The TabelaPreco itself is the option value and its description is the label.
		return new SelectItem(tabela, tabela.getDescricao());
	}
	
	private Filial getFilialLogada() {
		return getAcessoService().getFilial();
	}

	private void limpaTabelasReferencia() {
		// Empties the current list in place when it has items; criaListaTabelaReferencia then
		// assigns a new list to the field.
		if (!NullUtil.isEmpty(getTabelasReferencia()))
			getTabelasReferencia().clear();
	}
	
	@Override
	public Boolean getAtivo() {
		if (getPojo().getAtivo() == null) {
			return true;
		} else {
			return getPojo().getAtivo();
		}
	}

	@Override
	public void setAtivo(Boolean ativo) {
		getPojo().setAtivo(ativo);
	}

	public Boolean getPadrao() {
		if (getPojo().getPadrao() == null) {
			return false;
		} else {
			return getPojo().getPadrao();
		}
	}

	public void setPadrao(Boolean padrao) {
		getPojo().setPadrao(padrao);
	}

	public Boolean getPromocao() {
		if (getPojo().getPromocao() == null) {
			return false;
		} else {
			return getPojo().getPromocao();
		}
	}

	public void setPromocao(Boolean promocao) {
		getPojo().setPromocao(promocao);
	}

	public List<SelectItem> getTabelasReferencia() {
		return tabelasReferencia;
	}

	public void setTabelasReferencia(List<SelectItem> tabelasReferencia) {
		this.tabelasReferencia = tabelasReferencia;
	}

	public ItemTabelaPrecoPromocaoMestreDetalhe<DialogoBean, TabelaPreco, ItemPromocaoTabelaPreco> getMestreDetalhe() {
		// Rebound to the current bean on every access, so it always works on the pojo of the bean
		// set most recently.
		if (mestreDetalhe == null)
			throw new ConfigurationException("Helpe de mestreDetalhe de promoção não configurado.");
		mestreDetalhe.setBean(getBean());
		return mestreDetalhe;
	}

	public void setMestreDetalhe(
			ItemTabelaPrecoPromocaoMestreDetalhe<DialogoBean, TabelaPreco, ItemPromocaoTabelaPreco> mestreDetalhe) {
		this.mestreDetalhe = mestreDetalhe;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null)
			throw new ConfigurationException("BO de tabela de preço não configurado.");
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("AcessoService não configurado corretamente.");
		return acessoService;
	}

	public String getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(String percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}
	
	public String trocaVirgulaPorPonto(String percMaxDesconto) {
		// Trims the text and replaces every dot with a comma, e.g. " 7.25" gives "7,25"; null or
		// empty input returns null.
		return NullUtil.isEmpty(percMaxDesconto)
				? null
				: percMaxDesconto.trim().replace(".", ",");
	}
	
	public String trocaPontoPorVirgula(String percMaxDesconto) {
		// Trims the text and replaces every comma with a dot, e.g. "7,25" gives "7.25", which
		// Double.parseDouble accepts; null or empty input returns null.
		return NullUtil.isEmpty(percMaxDesconto) ? null
				: percMaxDesconto.trim().replace(",", ".");
	}

	public Set<Usuario> getUsuariosSelecionados() {
		// Created lazily so callers can add to it without a null check.
		if(usuariosSelecionados == null){
			usuariosSelecionados = new HashSet<Usuario>();
		}
		return usuariosSelecionados;
	}

	public void setUsuariosSelecionados(Set<Usuario> usuariosSelecionados) {
		this.usuariosSelecionados = usuariosSelecionados;
	}
	
	public ParametroGeralFatura getParametroGeralFatura() {
		if(parametroGeralFatura == null){
			throw new ConfigurationException("O Parâmetro Geral Fatura não foi configurado corretamente.");
		}
		return parametroGeralFatura;
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if(usuarioBO == null){
			throw new ConfigurationException("O BO de usuários não foi configurado corretamente");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	
}
