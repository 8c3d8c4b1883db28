/*
 * Form helper for a target (MetaGeral) maintenance dialog. When the user picks what the target is
 * for, trocaInstancia replaces the bean's pojo with the matching subclass, carrying over the
 * target type and period and zeroing both commission fields. It then calls analisaMetaPeriodo,
 * which compares the period with the one MetaGeralBO returns for that type and clears it, with an
 * alert, when they differ. getSubGrupos feeds a select list from an item target's group. The BO
 * getters throw ConfigurationException when nothing was injected.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.venda.model.bo.MetaGeralBO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.MetaGeralFilial;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.MetaGeralVendedor;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class MetaFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends MetaGeral> extends AbstractFormHelper<Bean, Pojo> implements LimpavelHelper{

	private SubGrupoBO<SubGrupo> subGrupoBO;
	private MetaGeralBO<Pojo> metaGeralBO;
	private MessageService messageService;
	
	@Override
	public void processaParaExibicao() {

	}

	/**
	 * Commissions are kept only for VENDEDOR targets; any other or null target type clears both
	 * fields before saving, and a null pojo is left alone.
	 */
	@Override
	public void processaParaGravacao() {
		Pojo pojo = getPojo();
		if (pojo != null){
			if (pojo.getMetaPara() == null || !pojo.getMetaPara().equals(EstabelecerMeta.VENDEDOR)){
				pojo.setComissaoTotalFaturado(null);
				pojo.setComissaoTotalPedidos(null);
			}
		}
	}

	@Override
	public void limpa() {

	}
	
	/**
	 * Troca a instancia do pojo do bean conforme o tipo de meta escolhido.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void trocaInstancia() {
		// A freshly constructed instance replaces the pojo, so the type and period are captured
		// first and copied onto it.
		if (getPojo().getMetaPara() != null){
			EstabelecerMeta meta = getPojo().getMetaPara();
			PeriodoMetaGeral perido = getPojo().getPeriodo();
			
			if (getPojo().getMetaPara().equals(EstabelecerMeta.FILIAL)) {
				((StandardDialogoManutencaoBean) getBean()).setPojo((Identifiable) new MetaGeralFilial());
				getBean().getPojo().setMetaPara(meta);
				getBean().getPojo().setPeriodo(perido);
				getBean().getPojo().setComissaoTotalFaturado(new BigDecimal(0));
				getBean().getPojo().setComissaoTotalPedidos(new BigDecimal(0));
				analisaMetaPeriodo();
			} else if (getPojo().getMetaPara().equals(EstabelecerMeta.VENDEDOR)) {
				((StandardDialogoManutencaoBean) getBean()).setPojo((Identifiable) new MetaGeralVendedor());
				getBean().getPojo().setMetaPara(meta);
				// Seller targets ignore the previous period and always start as MENSAL.
				getBean().getPojo().setPeriodo(PeriodoMetaGeral.MENSAL);
				getBean().getPojo().setComissaoTotalFaturado(new BigDecimal(0));
				getBean().getPojo().setComissaoTotalPedidos(new BigDecimal(0));
				analisaMetaPeriodo();
			} else if (getPojo().getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)) {
				((StandardDialogoManutencaoBean) getBean()).setPojo((Identifiable) new MetaGeralItem());
				getBean().getPojo().setMetaPara(meta);
				getBean().getPojo().setPeriodo(perido);
				getBean().getPojo().setComissaoTotalFaturado(new BigDecimal(0));
				getBean().getPojo().setComissaoTotalPedidos(new BigDecimal(0));
				analisaMetaPeriodo();
			}else{
				getBean().getPojo().setComissaoTotalFaturado(new BigDecimal(0));
				getBean().getPojo().setComissaoTotalPedidos(new BigDecimal(0));
			}
		}
	}

	/**
	 * A null target type counts as false.
	 */
	public Boolean getEscolheuItem() {
		if (getPojo().getMetaPara() != null && getPojo().getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds code/name items from the active subgroups of the group chosen on a MetaGeralItem. It
	 * returns an empty list, still passed through normalizaOrdemDescricao, when the pojo is not an
	 * item target or has no group.
	 */
	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getSubGrupos() {
		Collection<SubGrupo> subgrupos;
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		if (getPojo() instanceof MetaGeralItem) {
			if (((MetaGeralItem) getPojo()).getGrupo() != null) {
				List<Grupo> grupos = new ArrayList<Grupo>();
				grupos.add(((MetaGeralItem) getPojo()).getGrupo());
				// The BO takes a list, so the single group is wrapped; a null result is treated as
				// empty.
				subgrupos = getSubGrupoBO().listaSubGrupoPorGrupos(grupos);
				for (SubGrupo s : NullUtil.collectionNotNull(subgrupos)) {
					if (s.getAtivo()) {
						retorno.add(new SelectItem(s.getCodigo(), s.getNome()));
					}
				}
			}
		}
		retorno = SelectItemUtil.normalizaOrdemDescricao(retorno);
		return retorno;
	}
	
	/**
	 * Skipped for GERAL or when type or period is null. For example, a VENDEDOR target with a
	 * non-monthly period, while the BO returns MENSAL, ends with a null period and an alert. Any
	 * exception, including a missing BO configuration, is routed to the message service instead of
	 * propagating.
	 */
	public void analisaMetaPeriodo(){
		try {
			if (getPojo().getMetaPara() != null && getPojo().getPeriodo() != null && !getPojo().getMetaPara().equals(EstabelecerMeta.GERAL)){
				PeriodoMetaGeral periodoBanco = getMetaGeralBO().getPeriodoParaMeta(getPojo().getMetaPara());
				if (periodoBanco != null && !periodoBanco.equals(getPojo().getPeriodo())){
					ListaMensagens msg = new ListaMensagens();
					msg.adicionarAlerta("Para meta por " + EnumUtil.descreve(getPojo().getMetaPara()) + " com esse per\u00edodo n\u00e3o ser\u00e1 possivel cadastra a meta, o perido que a meta deve ser cadastra \u00e9: " + EnumUtil.descreve(periodoBanco) + ".");
					getPojo().setPeriodo(null);
					ValidationUtil.trataMensagens(msg);
				}
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}
	
	/**
	 * Fails fast instead of returning null when the BO was never injected.
	 */
	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (subGrupoBO == null) {
			throw new ConfigurationException("O BO de SubGrupo n\u00e3o configurado.");
		}
		return subGrupoBO;
	}

	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	/**
	 * Same fail-fast rule as the subgroup BO.
	 */
	public MetaGeralBO<Pojo> getMetaGeralBO() {
		if (metaGeralBO == null) {
			throw new ConfigurationException("O BO de Meta Geral n\u00e3o configurado.");
		}
		return metaGeralBO;
	}

	public void setMetaGeralBO(MetaGeralBO<Pojo> metaGeralBO) {
		this.metaGeralBO = metaGeralBO;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

}
