/*
 * Manages the grid of discounts for either a grouped proposal item or a single component. The
 * popup sets exactly one of these as the target; when both are set, the grouped item always wins.
 * New discounts are stamped with the current user and access time. Validation keeps the grid total
 * plus the pending discount strictly below the target's commission margin. A discount can be
 * deleted only by the user who entered it. Including and deleting are allowed only in a
 * maintenance dialog outside "consulta" mode and while the target is not tied to a PDV.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.representacao.model.pojo.DadosItens;
import com.ats.representacao.model.pojo.DescontoItem;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.auxiliar.ItemLancamentoProposta;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class DescontoItemMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends DadosItens, PojoTabela extends DescontoItem> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -4215858337999513344L;

	private Collection<PojoTabela> descontos;

	private AcessoService<Permissao> acessoService;

	private ItemLancamentoProposta pojoAgrupado;

	private ItemComponente pojoTabelaComponente;

	private UsuarioBO<Usuario> usuarioBO;

	@Override
	protected void valida() {
		// The checks run in order: the description must be filled, the value must be above zero,
		// and the grid total plus this value must stay below the target's margin.
		new ValidationDSL().naoVazio("Descrição", getPojoTabela().getDescricao()).verdadeiro("O preenchimento do campo \"Valor\" é obrigatório.", getPojoTabela().getValor() != null && getPojoTabela().getValor().compareTo(BigDecimal.ZERO) > 0).verdadeiro("A soma dos descontos já listados no grid com o desconto informado não pode ser maior ou igual ao valor do documento.", descontosMaiorIgualTotalMargemComissao()).valida();
	}

	@Override
	public String incluir() {
		// The user and date are stamped before the superclass adds the row, so every stored
		// discount carries them.
		setaUsuarioData();
		return super.incluir();
	}

	public void resetaMestre() {
		resetaMestreDetalhe();
	}

	public void processaParaExibicao() {
		for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getDescontos())) {
			// Replaces each discount's user with the one returned by usuarioBO.busca, so the grid
			// shows the fully loaded record.
			pojoTabela.setUsuario(getUsuarioBO().busca(pojoTabela.getUsuario()));
		}
	}

	@Override
	public String excluir() {
		try {
			// Compares the selected row's user with the logged-in user. Any failure, including the
			// validation error, is reported through the message service, and the method returns
			// null instead of an outcome.
			new ValidationDSL().verdadeiro("Este desconto foi lançado por outro usuário e somente o usuário que o lançou tem permissão para excluí-lo.", getPojoSelecionado().getUsuario().equals(getAcessoService().getUsuario())).valida();
			return super.excluir();
		} catch (Exception e) {
			getMessageService().exception(e);
			return null;
		}
	}

	public void setaUsuarioData() {
		getPojoTabela().setUsuario(getAcessoService().getUsuario());
		getPojoTabela().setDataHora(getAcessoService().getDataAcesso());
	}

	/**
	 * Sums the rows already in the grid plus the value being entered. For example, rows of 10 and
	 * 15 with 5 pending give 30.
	 */
	public BigDecimal valorTotalDescontos() {
		BigDecimal retorno = BigDecimal.ZERO;
		for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItens())) {
			retorno = retorno.add(pojoTabela.getValor());
		}
		if (getPojoTabela().getValor() != null) {
			retorno = retorno.add(getPojoTabela().getValor());
		}
		return retorno;
	}

	/**
	 * Despite its name, this returns true when the total is strictly below the margin, which is
	 * the condition valida requires. With a margin of 100, a total of 100 gives false and
	 * validation fails. When neither target has a margin, it returns true.
	 */
	public Boolean descontosMaiorIgualTotalMargemComissao() {
		if (getPojoAgrupado() != null && getPojoAgrupado().getTotalMargemComissao() != null) {
			if (valorTotalDescontos().compareTo(getPojoAgrupado().getTotalMargemComissao()) < 0) {
				return true;
			}
			return false;
		} else if (getPojoTabelaComponente() != null && getPojoTabelaComponente().getValorMargemComissao() != null) {
			if (valorTotalDescontos().compareTo(getPojoTabelaComponente().getValorMargemComissao()) < 0) {
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Turns a percentage into a value based on the target's margin. For example, a margin of 200
	 * at 5% gives 200 × 5 / 100 = 10. With no margin available, the value is left unchanged.
	 */
	public void calculaPercentualValor() {
		if (getPojoTabela() != null && getPojoTabela().getPercentualValor() != null) {
			BigDecimal valor = BigDecimal.ZERO;
			if (getPojoAgrupado() != null && getPojoAgrupado().getTotalMargemComissao() != null) {
				valor = getPojoAgrupado().getTotalMargemComissao().multiply(getPojoTabela().getPercentualValor()).divide(BigDecimalUtil.CEM);
				getPojoTabela().setValor(valor);
			} else if (getPojoTabelaComponente() != null && getPojoTabelaComponente().getValorMargemComissao() != null) {
				valor = getPojoTabelaComponente().getValorMargemComissao().multiply(getPojoTabela().getPercentualValor()).divide(BigDecimalUtil.CEM);
				getPojoTabela().setValor(valor);
			}
		}
	}

	@Override
	public int getDefaultMaximoLinhas() {
		return 18;
	}

	@Override
	public Collection<PojoTabela> getItens() {
		return getDescontos();
	}

	@Override
	public void setItens(Collection<PojoTabela> itens) {
		setDescontos(itens);
	}

	@Override
	public boolean isConsultarEnabled() {
		// Discounts can only be added or removed, never viewed or edited individually.
		return false;
	}

	@Override
	public boolean isAlterarEnabled() {
		return false;
	}

	@Override
	public boolean isIncluirEnabled() {
		return incluirExcluirEnabled();
	}

	@Override
	public boolean isExcluirEnabled() {
		return incluirExcluirEnabled();
	}

	public boolean incluirExcluirEnabled() {
		// Returns true only in a DialogoManutencaoBean that is not in "consulta" mode. For a
		// grouped item, a null vinculadoPdv also blocks. For a component, any PDV blocks. With no
		// target set, editing is allowed.
		if (getBean() instanceof DialogoManutencaoBean) {
			if (!((DialogoManutencaoBean) getBean()).getModo().equals("consulta")) {
				if (getPojoAgrupado() != null) {
					if (getPojoAgrupado().getVinculadoPdv() == null) {
						return false;
					} else {
						return !getPojoAgrupado().getVinculadoPdv();
					}
				} else if (getPojoTabelaComponente() != null) {
					return (getPojoTabelaComponente().getPdv() != null ? false : true);
				} else {
					return true;
				}
			}
		}
		return false;
	}

	public Collection<PojoTabela> getDescontos() {
		// Lazily creates an empty list so getItens never returns null, even after
		// setDescontos(null).
		if (descontos == null) {
			descontos = new ArrayList<PojoTabela>();
		}
		return descontos;
	}

	public void setDescontos(Collection<PojoTabela> descontos) {
		this.descontos = descontos;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ItemLancamentoProposta getPojoAgrupado() {
		return pojoAgrupado;
	}

	public void setPojoAgrupado(ItemLancamentoProposta pojoAgrupado) {
		this.pojoAgrupado = pojoAgrupado;
	}

	public ItemComponente getPojoTabelaComponente() {
		return pojoTabelaComponente;
	}

	public void setPojoTabelaComponente(ItemComponente pojoTabelaComponente) {
		this.pojoTabelaComponente = pojoTabelaComponente;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

}
