/*
 * Backs the inventory-count search dialog. It keeps a filter tied to the logged-in user's branch
 * and the current month, checks the period before each search, and guards the change, delete and
 * create actions for the selected count. Branch, user and today's date are read from the access
 * service on every call. Rules that read stored data go through the facade, cast to
 * InventarioPesquisaFacade. A blocked action posts an error and reruns the search, so the user
 * stays on the list. An allowed action first loads the selected record's data through the facade
 * and then hands over to the parent bean.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.facade.InventarioPesquisaFacade;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.filtro.DigitacaoInventarioFilter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.util.Date;

public class InventarioDialogoPesquisaBeamImpl<Pojo extends Inventario, Filtro extends DigitacaoInventarioFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 1L;

	public InventarioDialogoPesquisaBeamImpl() {
		super();
	}

	/**
	 * Sets the filter back to this branch and the current month, clears the user and the option,
	 * and empties the chosen columns. Returning null keeps the page where it is.
	 */
	@Override
	public String reiniciaConsulta() {
		getFiltro().setFilial(getFilial());
		getFiltro().setPeriodo(PeriodoUtil.mesCorrente());
		getFiltro().setUsuario(null);
		getFiltro().setOpcao(null);
		if (getFiltro() != null && getFiltro().getColunas() != null && !getFiltro().getColunas().isEmpty()) {
			getFiltro().getColunas().clear();
		}
		return null;
	}

	/**
	 * A filter restored from an earlier session always gets the current session's branch,
	 * overwriting whatever branch it held.
	 */
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		filter.setFilial(getFilial());
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {

		DigitacaoInventarioFilter filter = (DigitacaoInventarioFilter) filtro;

		// A missing period, or a missing start or end date, adds one error. Only when both dates
		// exist is their order checked. A start on the 10th with an end on the 5th gives the
		// second error, while equal dates pass.
		if (filter.getPeriodo() == null || filter.getPeriodo().getDataInicio() == null || filter.getPeriodo().getDataFinal() == null) {
			msg.adicionarErro("Para realizar a consulta é necessário informar um período.");
		} else if (filter.getPeriodo().getDataInicio().after(filter.getPeriodo().getDataFinal())) {
			msg.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
		}

		// A missing branch or option gets a default instead of an error: the session's branch, and
		// AMBOS for the option. This happens before the parent's checks run.
		if (filter.getFilial() == null) {
			getFiltro().setFilial(getFilial());
		}
		if (filter.getOpcao() == null) {
			filter.setOpcao(SimNaoAmbos.AMBOS);
		}

		super.validaFiltros(filtro, msg);
	}

	@Override
	public String executaConsulta() {
		super.executaConsulta();
		// When a search ran and returned nothing, an info message is shown and the parent's reset
		// is called, not the reset defined in this class.
		if (getConsultou() && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)) {
			getMsgService().info("Não há resultados para os filtros informados");
			super.reiniciaConsulta();
		}
		return null;
	}

	/**
	 * The permission rule lives in the facade and is given the selected count and the current
	 * user.
	 */
	private Boolean podeAlterarExcluir() {
		return getInventarioPesquisaFacade().podeAlterarExcluir(getPojoSelecionado(), getUsuario());
	}

	private InventarioPesquisaFacade getInventarioPesquisaFacade() {
		return (InventarioPesquisaFacade) getFacade();
	}

	public Boolean isExisteDigitacaoParaUsuario() {
		return getInventarioPesquisaFacade().isExisteDigitacaoParaUsuario(getFilial(), getDataAtual(), getUsuario(), true);
	}

	@Override
	public String alterar() {

		// A count marked as processado, or one this user may not change, shows an error and reruns
		// the search instead of opening the edit. With nothing selected, both checks are skipped
		// and the parent decides.
		if (getPojoSelecionado() != null) {
			if (getPojoSelecionado().getProcessado()) {
				getMsgService().error("Não é possivel alterar esta digitação pois a mesma se encontra finalizada.");
				return super.executaConsulta();
			}
			if (!podeAlterarExcluir()) {
				getMsgService().error("Somente o usuário com acesso total ou o usuário que realizou a digitação pode altera-lá.");
				return super.executaConsulta();
			}
		}

		// Only a record that has an id gets its data loaded by the facade before editing.
		if (getPojoSelecionado() != null && getPojoSelecionado().getId() != null) {
			getInventarioPesquisaFacade().inicializaDados(getPojoSelecionado());
		}

		return super.alterar();
	}

	public String excluir() {

		try {
			try {
				// Uses the same two guards as alterar, and the facade deletes only when both pass.
				// A facade failure becomes a message. The search is rerun in every case, so the
				// list reflects the outcome.
				if (getPojoSelecionado() != null) {
					if (getPojoSelecionado().getProcessado()) {
						getMsgService().error("Não é possivel excluir esta digitação pois a mesma se encontra finalizada.");
					} else {
						if (!podeAlterarExcluir()) {
							getMsgService().error("Somente o usuario administrador ou o usuário que realizou a digitação pode exclui-lá.");
						} else {
							getInventarioPesquisaFacade().exclui(getPojoSelecionado());
						}
					}
				}
			} catch (Exception e) {
				getMsgService().exception(e);
			}
		} catch (Throwable e) {
		}
		return super.executaConsulta();
	}

	@Override
	public String incluir() {

		try {
			// The check with true stops creation with an error. The check with false only warns,
			// and creation goes ahead either way.
			if (!getIncluirEnabled()) {
				return null;
			}

			if (getInventarioPesquisaFacade().isExisteDigitacaoParaUsuario(getFilial(), getDataAtual(), getUsuario(), true)) {
				getMsgService().error(
						"Já existe uma digitação de inventário para este usuário nesta data, portanto não será permitido gerar uma nova digitação.\n\nSugestão: Acesse a digitação de inventário pertencente a este usuário na data em questão.");
				return null;
			}

			if (getInventarioPesquisaFacade().isExisteDigitacaoParaUsuario(getFilial(), getDataAtual(), getUsuario(), false)) {
				getMsgService().info("Atenção, este usuário possui uma ou mais digitações de inventário que ainda não foram utilizadas no acerto de estoque!");
				return super.incluir();
			}
			return super.incluir();

		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	private void inicializaPojo() {
		PersistentUtil.inicializa(getPojoSelecionado());
		PersistentUtil.inicializa(getPojoSelecionado().getItens());
		PersistentUtil.inicializa(getPojoSelecionado().getCausaInventario());
		PersistentUtil.inicializa(getPojoSelecionado().getFilial());
		PersistentUtil.inicializa(getPojoSelecionado().getUsuario());
	}

	private AcessoService getAcessoServ() {
		return getAcessoService();
	}

	private Usuario getUsuario() {
		return getAcessoServ().getUsuario();
	}

	private Filial getFilial() {
		return getAcessoServ().getFilial();
	}

	private Date getDataAtual() {
		return DateUtil.getDataAtual();
	}

	@Override
	public String consultar() {

		// Permission is checked first, before any data of the selected record is loaded.
		new ValidationDSL().verdadeiro("Este usuário não possui permissão para consultar.", getConsultarEnabled()).valida();

		Pojo pojo = getPojoSelecionado();

		if (pojo != null && pojo.getId() != null) {
			getInventarioPesquisaFacade().inicializaDados(pojo);
		}

		return super.consultar();
	}

}
