/*
 * Runs a popup for editing the component items of one selected order item held as a master/detail
 * pair. On display, the detail helper is loaded with the master's existing components, or reset
 * when there are none. On confirmation, the edited list is written back as the master's details,
 * and the components' totals and commission margins are added to the master's own values. The
 * injected bean is pushed into the detail helper on every access, so callers need not set it
 * first.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;
import com.ats.representacao.view.helper.ComponenteItemLancamentoPopupHelper;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public class ComponenteItemLancamentoPopupHelperImpl<Bean extends DialogoBean, Pojo extends ItemPedidoRepresentacao, PojoTabela extends ItemComponente> extends AbstractPopupHelper implements ComponenteItemLancamentoPopupHelper<Bean, Pojo, PojoTabela> {

	private DialogoBean bean;

	private ItemComponenteMestreDetalheHelperImpl<Bean, Pojo, PojoTabela> itemComponenteMestreDetalhe;

	private MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestreSelecionado;

	private MessageService msgService;

	private BigDecimal totalItemAnterior = BigDecimal.ZERO;

	private BigDecimal margemComissaoAnterior = BigDecimal.ZERO;

	public String exibir() {
		// A null master or an empty detail list both lead to a reset, so the popup never shows
		// components from an earlier master.
		if (getMestreSelecionado() != null && !NullUtil.isEmpty(getMestreSelecionado().getDetalhes())) {
			getItemComponenteMestreDetalhe().setComponentes((Collection<PojoTabela>) (Collection<?>) getMestreSelecionado().getDetalhes());
			totalItemAnterior = somaTotalItemComponentes();
			margemComissaoAnterior = somaTotalMargemComissaoComponentes();
		} else {
			getItemComponenteMestreDetalhe().resetaMestra();
			totalItemAnterior = BigDecimal.ZERO;
			margemComissaoAnterior = BigDecimal.ZERO;
		}
		return super.exibir();
	}

	public String confirmar() {
		((MestreDetalhe) getMestreSelecionado()).setDetalhes((List) getItemComponenteMestreDetalhe().getComponentes());
		// The components' sum taken at display is replaced by the current sum. For example, a total
		// of 100 with no earlier components and components of 30 and 20 becomes 150.
		getMestreSelecionado().getMestre().setTotalItem(getMestreSelecionado().getMestre().getTotalItem().subtract(totalItemAnterior).add(somaTotalItemComponentes()));
		getMestreSelecionado().getMestre().setValorMargemComissao(getMestreSelecionado().getMestre().getValorMargemComissao().subtract(margemComissaoAnterior).add(somaTotalMargemComissaoComponentes()));
		getMestreSelecionado().setExpandido(true);
		// The reset runs only after the sums above, because both sum methods read the helper's
		// component list.
		getItemComponenteMestreDetalhe().resetaMestra();
		return ocultar();
	}

	public DialogoBean getBean() {
		return bean;
	}

	public void setBean(DialogoBean bean) {
		this.bean = bean;
	}

	public BigDecimal somaTotalMargemComissaoComponentes() {
		BigDecimal total = BigDecimal.ZERO;
		// A null component list is treated as empty, so the sum is zero. A component with a null
		// margin (a service's may have none) counts as zero.
		for (ItemComponente comp : NullUtil.collectionNotNull(getItemComponenteMestreDetalhe().getComponentes())) {
			total = total.add(NullUtil.bigDecimalNotNull(comp.getValorMargemComissao()));
		}
		return total;
	}

	public BigDecimal somaTotalItemComponentes() {
		BigDecimal total = BigDecimal.ZERO;
		for (ItemComponente comp : NullUtil.collectionNotNull(getItemComponenteMestreDetalhe().getComponentes())) {
			total = total.add(comp.getTotalItem());
		}
		return total;
	}

	public ItemComponenteMestreDetalheHelperImpl<Bean, Pojo, PojoTabela> getItemComponenteMestreDetalhe() {
		// Every access refreshes the helper's bean, so it always sees this popup's current bean.
		itemComponenteMestreDetalhe.setBean(getBean());
		return itemComponenteMestreDetalhe;
	}

	public void setItemComponenteMestreDetalhe(ItemComponenteMestreDetalheHelperImpl<Bean, Pojo, PojoTabela> itemComponenteMestreDetalhe) {
		this.itemComponenteMestreDetalhe = itemComponenteMestreDetalhe;
	}

	public MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> getMestreSelecionado() {
		return mestreSelecionado;
	}

	public void setMestreSelecionado(MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestreSelecionado) {
		this.mestreSelecionado = mestreSelecionado;
	}

	public MessageService getMsgService() {
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

}
