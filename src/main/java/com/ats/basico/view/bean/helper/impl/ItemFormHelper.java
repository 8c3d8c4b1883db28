/*
 * Form helper shared by the registrations of stock items. On top of the generic form helper it
 * keeps the group and subgroup codes typed on the form (the group and the subgroup of each code are
 * found when the item is saved), its main unit, the default prices of the item, the free fields and
 * the history of sale price changes shown on the price tab.
 */
package com.ats.basico.view.bean.helper.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoVendaBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.LogPrecosItemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.CampoLivreHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemFormHelper<Bean extends DialogoBean, Pojo extends Item> extends AbstractFormHelper<Bean, Pojo> {

	private static final long serialVersionUID = -5286430871101427340L;

	private String codGrupo;

	private String codSubGrupo;

	private List<TabelaPrecoItem> precosPadrao;

	private List<LogPrecosItemAuxiliar> logPrecos;

	private MessageService msgService;

	private GrupoBO<Grupo> grupoLookup;

	private SubGrupoBO<SubGrupo> subGrupoLookup;

	private MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO;

	private CampoLivreHelper<Pojo> campoLivreHelper;

	@Override
	public void processaParaExibicao() {
		super.processaParaExibicao();
		codGrupo = getPojo().getGrupo() == null ? null : getPojo().getGrupo().getCodigo();
		codSubGrupo = getPojo().getSubGrupo() == null ? null : getPojo().getSubGrupo().getCodigo();
		if (getPojo().getUnidade() == null) {
			// The form chooses the main unit in place; left without one, it goes when the item is saved.
			UnidadeItem unidade = new UnidadeItem();
			unidade.setEntradaSaida(EntradaSaida.PADRAO);
			unidade.setFatorConversao(1d);
			getPojo().setUnidade(unidade);
		}
		precosPadrao = null;
		logPrecos = null;
	}

	@Override
	public void processaParaGravacao() {
		getPojo().setGrupo(NullUtil.isEmpty(codGrupo) ? null : getGrupoLookup().buscaPeloCodigo(codGrupo));
		getPojo().setSubGrupo(NullUtil.isEmpty(codSubGrupo) ? null : buscaSubGrupoPeloCodigo(codSubGrupo));
		if (getPojo().getUnidade() != null && getPojo().getUnidade().getId() == null && getPojo().getUnidade().getUnidade() == null) {
			getPojo().setUnidade(null);
		}
		if (precosPadrao != null) {
			getFacade().setPrecosPadrao(getPojo(), precosPadrao);
		}
		super.processaParaGravacao();
	}

	/**
	 * The subgroup of the code typed on the form (the form shows the code, as it does the group's).
	 */
	private SubGrupo buscaSubGrupoPeloCodigo(String codigo) {
		SubGrupo exemplo = new SubGrupo();
		exemplo.setCodigo(codigo);
		return CollectionUtil.primeiro(getSubGrupoLookup().buscaPorExemplo(exemplo));
	}

	/**
	 * Monta o histórico das alterações de preço de venda do item.
	 */
	public void filtrarListaLogPrecos() {
		List<LogPrecosItemAuxiliar> logs = new ArrayList<LogPrecosItemAuxiliar>();
		if (getPojo().getId() != null) {
			for (MovimentoPrecoVenda movimento : NullUtil.listNotNull(getMovimentoPrecoVendaBO().buscaMovimentosItem(getPojo()))) {
				LogPrecosItemAuxiliar log = new LogPrecosItemAuxiliar();
				log.setDataHoraMovimento(movimento.getDataHoraMovimento());
				log.setFilial(movimento.getFilial());
				log.setItem(movimento.getItem());
				log.setPreco(movimento.getPrecoVenda());
				log.setRelacionamentoGrade(movimento.getRelacionamentoGrade());
				log.setTabelaPrecoItem(movimento.getTabelaPrecoItem());
				log.setTipoMovPreco(movimento.getTipoMovPreco());
				log.setUsuario(movimento.getUsuario());
				log.setAlteracaoPrecoCusto(false);
				logs.add(log);
			}
		}
		logPrecos = logs;
	}

	@SuppressWarnings("unchecked")
	protected ItemCadastroFacade<Pojo> getFacade() {
		return (ItemCadastroFacade<Pojo>) getBeanFacade();
	}

	/**
	 * Descarta os preços padrão lidos para outro item, para que getPrecosPadrao leia os do item
	 * informado.
	 */
	protected void limpaTabelasDePreco(Pojo item) {
		if (precosPadrao != null && (item == null || item.getId() == null || precosPadrao.isEmpty()
				|| precosPadrao.get(0).getItem() == null || !item.getId().equals(precosPadrao.get(0).getItem().getId()))) {
			precosPadrao = null;
		}
	}

	/**
	 * Preços do item nas tabelas padrão, carregados na primeira consulta.
	 */
	public List<TabelaPrecoItem> getPrecosPadrao() {
		if (precosPadrao == null && getPojo().getId() != null) {
			precosPadrao = getFacade().getPrecosPadrao(getPojo());
		}
		return precosPadrao;
	}

	public void setPrecosPadrao(List<TabelaPrecoItem> precosPadrao) {
		this.precosPadrao = precosPadrao;
	}

	/**
	 * Only products are sent to the e-commerce, so the integration field stays hidden for the
	 * other items.
	 */
	public boolean getVisibleIntegraEcommerce() {
		return false;
	}

	public List<LogPrecosItemAuxiliar> getLogPrecos() {
		return logPrecos;
	}

	public void setLogPrecos(List<LogPrecosItemAuxiliar> logPrecos) {
		this.logPrecos = logPrecos;
	}

	public String getCodGrupo() {
		return codGrupo;
	}

	public void setCodGrupo(String codGrupo) {
		this.codGrupo = codGrupo;
	}

	public String getCodSubGrupo() {
		return codSubGrupo;
	}

	public void setCodSubGrupo(String codSubGrupo) {
		this.codSubGrupo = codSubGrupo;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public GrupoBO<Grupo> getGrupoLookup() {
		if (grupoLookup == null) {
			throw new ConfigurationException("BO de grupo não informado.");
		}
		return grupoLookup;
	}

	public void setGrupoLookup(GrupoBO<Grupo> grupoLookup) {
		this.grupoLookup = grupoLookup;
	}

	public SubGrupoBO<SubGrupo> getSubGrupoLookup() {
		if (subGrupoLookup == null) {
			throw new ConfigurationException("BO de subgrupo não informado.");
		}
		return subGrupoLookup;
	}

	public void setSubGrupoLookup(SubGrupoBO<SubGrupo> subGrupoLookup) {
		this.subGrupoLookup = subGrupoLookup;
	}

	public MovimentoPrecoVendaBO<MovimentoPrecoVenda> getMovimentoPrecoVendaBO() {
		if (movimentoPrecoVendaBO == null) {
			throw new ConfigurationException("BO de movimento de preço de venda não informado.");
		}
		return movimentoPrecoVendaBO;
	}

	public void setMovimentoPrecoVendaBO(MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO) {
		this.movimentoPrecoVendaBO = movimentoPrecoVendaBO;
	}

	public CampoLivreHelper<Pojo> getCampoLivreHelper() {
		if (campoLivreHelper == null) {
			throw new ConfigurationException("Helper de campos livres não informado.");
		}
		campoLivreHelper.setPojo(getPojo());
		return campoLivreHelper;
	}

	public void setCampoLivreHelper(CampoLivreHelper<Pojo> campoLivreHelper) {
		this.campoLivreHelper = campoLivreHelper;
	}
}
