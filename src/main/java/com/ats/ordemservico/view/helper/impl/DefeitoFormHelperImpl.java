/*
 * Backs the form for a defect record: it shows every active model as a checkable row, writes the
 * checked models back to the pojo on save, and keeps the pojo's list of causes, which are edited
 * through a popup. In include mode, rows start marked according to selecionaTodos. In consult and
 * alter mode, a row starts marked when its model id is already on the pojo. The popup receives a
 * copy of the chosen cause and hands it back through salvaCausaESolucoes, which matches it by id
 * or appends it. The causes table is built lazily over the pojo's live cause list, so the pojo
 * must be set before the table renders.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.auxiliar.ModeloMarcaAuxiliar;
import com.ats.ordemservico.view.helper.DefeitoFormHelper;
import com.ats.ordemservico.view.helper.PopupCausaSolucaoHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Classe responsável por auxiliar o tratamento do modelo.
 */
public class DefeitoFormHelperImpl<Bean extends DialogoBean, Pojo extends DefeitoModeloMarca>
		extends AbstractFormHelper<Bean, Pojo> implements DefeitoFormHelper, LimpavelHelper {

	/**
	 * Required collaborator: getModeloBO throws ConfigurationException while it is unset.
	 */
	private ModeloBO<Modelo> modeloBO;

	/**
	 * Select-all flag. Writing it through setSelecionaTodos immediately marks or unmarks every
	 * row.
	 */
	private Boolean selecionaTodos = false;

	/**
	 * Checkable rows shown in the form. processaParaExibicao rebuilds them and modelosSelecionados
	 * reads them back.
	 */
	private List<ModeloMarcaAuxiliar> modelos;

	private ConfiguracaoTabelaFacade fachadaConfiguracao;

	/**
	 * getCausas creates this lazily. It is separate from the pojo's own cause list, which is the
	 * list the table, save and delete work on.
	 */
	private List<Causa> causas;

	private TabelaOrdenavelHelper<Causa> tabelaOrdenavel;

	private String nomeView;

	private PopupCausaSolucaoHelper<Causa> popupCausaSolucaoHelper;

	/**
	 * getCausaSelecionada never returns null; it substitutes an empty Causa when none is chosen.
	 */
	private Causa causaSelecionada;

	public ModeloBO<Modelo> getModeloBO() {

		if (modeloBO == null) {
			throw new ConfigurationException("BO de modelo não configurado corretamente.");
		}

		return modeloBO;
	}

	public void setModeloBO(ModeloBO<Modelo> modeloBO) {
		this.modeloBO = modeloBO;
	}

	@Override
	public Boolean getSelecionaTodos() {
		return selecionaTodos;
	}

	@Override
	public void setSelecionaTodos(Boolean selecionaTodos) {
		this.selecionaTodos = selecionaTodos;

		// Every row in modelos takes the new value, which is how limpa clears all marks by passing
		// false.
		marcaTodos();
	}

	public List<ModeloMarcaAuxiliar> getModelos() {
		return modelos;
	}

	public void setModelos(List<ModeloMarcaAuxiliar> modelos) {
		this.modelos = modelos;
	}

	@Override
	public void processaParaExibicao() {

		// The bean is cast to StandardDialogoManutencaoBean, and the mode string is compared
		// against the enum names ignoring case.
		String modo = ((StandardDialogoManutencaoBean) getBean()).getModo();

		if (modo.equalsIgnoreCase(ModoCadastro.INCLUSAO.name())) {
			preencheModelos();

		} else if (modo.equalsIgnoreCase(ModoCadastro.CONSULTA.name())
				|| modo.equalsIgnoreCase(ModoCadastro.ALTERACAO.name())) {

			List<ModeloMarcaAuxiliar> retorno = new ArrayList<ModeloMarcaAuxiliar>();

			Collection<Modelo> modelos = NullUtil.collectionNotNull(getModeloBO().listaModelosAtivos());

			if (!NullUtil.isEmpty(modelos)) {

				// Ids of the models already saved on the pojo. For example, if the pojo holds
				// models 3 and 7, only the rows for 3 and 7 start marked.
				List<Long> idModelos = idModelosCastrados();

				for (Modelo mod : modelos) {

					ModeloMarcaAuxiliar marcaAux = new ModeloMarcaAuxiliar(mod);

					if (idModelos.contains(mod.getId())) {
						marcaAux.setMarcado(true);
					}

					retorno.add(marcaAux);
				}

				// The rows are replaced only when at least one active model exists; otherwise the
				// previous list stays.
				setModelos(retorno);
			}
		}

		// Guarantees a non-null cause list, so salvaCausaESolucoes can append to it and the table
		// can read it.
		if (getPojo() != null && getPojo().getCausas() == null) {
			getPojo().setCausas(new ArrayList<Causa>());
		}
	}

	@Override
	public void processaParaGravacao() {

		// Unchecked rows are dropped: the pojo's model list is replaced with exactly the checked
		// models. The cast holds because modelosSelecionados returns an ArrayList.
		List<Modelo> modelos = (List<Modelo>) NullUtil.collectionNotNull(modelosSelecionados());

		getPojo().setModelos(modelos);
	}

	private void preencheModelos() {

		Collection<Modelo> modelos = NullUtil.collectionNotNull(getModeloBO().listaModelosAtivos());

		List<ModeloMarcaAuxiliar> lista = new ArrayList<ModeloMarcaAuxiliar>();

		if (!NullUtil.isEmpty(modelos)) {

			for (Modelo modelo : modelos) {

				// Each row starts with the current select-all value, so a select-all set before
				// display pre-marks every model.
				ModeloMarcaAuxiliar modeloAux = new ModeloMarcaAuxiliar(modelo, selecionaTodos);

				lista.add(modeloAux);
			}
		}

		setModelos(lista);
	}

	/**
	 * Retorna a lista de modelos selecionados
	 */
	private List<Modelo> modelosSelecionados() {

		List<Modelo> modelos = new ArrayList<Modelo>();

		// Collects, in list order, the rows whose mark resolves true through booleanNotNull.
		for (ModeloMarcaAuxiliar modeloAux : NullUtil.collectionNotNull(this.modelos)) {

			if (NullUtil.booleanNotNull(modeloAux.isMarcado())) {
				modelos.add(modeloAux.getModelo());
			}
		}

		return modelos;
	}

	/**
	 * Método para marcar todos os registros de {@link ModeloMarcaAuxiliar} na
	 * lista.
	 */
	private void marcaTodos() {

		boolean marcado = NullUtil.booleanNotNull(getSelecionaTodos());

		// Passing a null brand means no filter, so every row gets the value.
		realizaMarcacao(marcado, null);
	}

	/**
	 * Realiza a marcação
	 */
	private void realizaMarcacao(Boolean marcado, Marca marca) {

		for (ModeloMarcaAuxiliar marcaAux : NullUtil.collectionNotNull(modelos)) {

			// When a brand is given, only rows whose model has an equal brand change, and continue
			// skips the rest. For example, marking brand A leaves brand B rows untouched.
			if (!PersistentUtil.isNull(marca)) {

				if (marcaAux.getModelo().getMarca().equals(marca)) {
					marcaAux.setMarcado(NullUtil.booleanNotNull(marcado));
				}

				continue;
			}

			marcaAux.setMarcado(NullUtil.booleanNotNull(marcado));
		}
	}

	private List<Long> idModelosCastrados() {

		List<Long> idModelos = new ArrayList<Long>();

		Collection<Modelo> modelos = NullUtil.collectionNotNull(getPojo().getModelos());

		for (Modelo m : modelos) {

			idModelos.add(m.getId());
		}

		return idModelos;
	}

	@Override
	public void limpa() {
		setSelecionaTodos(false);
	}

	public void realizaMarcacaoModelos(ModeloMarcaAuxiliar item) {

		// Only a checked row triggers anything, and it marks every row of the same brand.
		// Unchecking a row changes no other rows.
		if (item != null && NullUtil.booleanNotNull(item.isMarcado())) {

			Marca marca = item.getModelo().getMarca();

			realizaMarcacao(true, marca);
		}
	}

	@Override
	public void salvaCausaESolucoes(Causa causa) {

		// An existing cause is matched by id and its properties are copied onto the pojo's entry,
		// so that object keeps its place in the list. A cause without an id is appended instead.
		if (causa.getId() != null) {

			for (Causa pjCausa : NullUtil.listNotNull(getPojo().getCausas())) {

				if (causa.getId().equals(pjCausa.getId())) {
					ClassUtil.copiaPropriedades(causa, pjCausa);
					break;
				}
			}
		} else {

			getPojo().getCausas().add(causa);
		}

		// Causas ainda sem id recebem ids temporários negativos
		Long proximoId = 0l;

		for (Causa pjCausa : NullUtil.listNotNull(getPojo().getCausas())) {
			if (pjCausa.getId() != null && pjCausa.getId() < proximoId) {
				proximoId = pjCausa.getId();
			}
		}

		// For example, if two appended causes lack ids, the first gets -1 and the second gets -2.
		// The id match above and excluirCausa can then compare them.
		for (Causa pjCausa : NullUtil.listNotNull(getPojo().getCausas())) {

			if (pjCausa.getId() == null) {

				pjCausa.setId((--proximoId));
			}
		}
	}

	public String incluirCausa() {

		// A fresh Causa is opened with editing enabled, and the popup's exibir result becomes this
		// action's result.
		getPopupCausaSolucaoHelper().setPojo(new Causa());
		getPopupCausaSolucaoHelper().setDadosEnabled(true);

		return getPopupCausaSolucaoHelper().exibir();
	}

	public String alterarCausa() {

		Causa causa = new Causa();
		// Copies the selected cause so the popup edits a detached object. The pojo's entry changes
		// only when salvaCausaESolucoes copies the edit back.
		ClassUtil.copiaPropriedades(getCausaSelecionada(), causa);

		getPopupCausaSolucaoHelper().setPojo(causa);
		getPopupCausaSolucaoHelper().setDadosEnabled(true);

		return getPopupCausaSolucaoHelper().exibir();
	}

	public String consultarCausa() {

		Causa causa = new Causa();
		ClassUtil.copiaPropriedades(getCausaSelecionada(), causa);

		getPopupCausaSolucaoHelper().setPojo(causa);
		// Makes the same copy as alterarCausa but with the fields disabled, for viewing only.
		getPopupCausaSolucaoHelper().setDadosEnabled(false);

		return getPopupCausaSolucaoHelper().exibir();
	}

	public String excluirCausa() {

		// Removes the first cause whose id equals the selected cause's id, then stops scanning.
		for (int i = 0; i < NullUtil.length(getPojo().getCausas()); i++) {

			if (getPojo().getCausas().get(i).getId().equals(getCausaSelecionada().getId())) {
				getPojo().getCausas().remove(i);
				break;
			}

		}

		return null;
	}

	@Override
	public List<Causa> getCausas() {

		if (causas == null) {

			causas = new ArrayList<Causa>();
		}

		return causas;
	}

	@Override
	public void setCausas(List<Causa> causas) {
		this.causas = causas;
	}

	@Override
	public TabelaOrdenavelHelper<Causa> getTabelaOrdenavel() {

		if (tabelaOrdenavel == null) {

			// The facade and view name are read once here and captured by the anonymous table. The
			// facade must therefore already be configured, and later setNomeView calls do not
			// reach a table that already exists.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();

			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Causa>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
				}

				@Override
				protected List<Causa> getListaDados() {
					// Reads the pojo's list on every call, so additions and removals show without
					// rebuilding the table.
					return DefeitoFormHelperImpl.this.getPojo().getCausas();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return 13;
				}
			};
		}

		return tabelaOrdenavel;
	}

	@Override
	public void setTabelaOrdenavel(TabelaOrdenavelHelper<Causa> tabelaOrdenavel) {
		this.tabelaOrdenavel = tabelaOrdenavel;
	}

	@Override
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {

		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração não informada.");
		}

		return fachadaConfiguracao;
	}

	@Override
	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	@Override
	public String getNomeView() {
		return nomeView;
	}

	@Override
	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	@Override
	public PopupCausaSolucaoHelper<Causa> getPopupCausaSolucaoHelper() {

		if (popupCausaSolucaoHelper == null) {
			throw new ConfigurationException("Bean do popup não foi configurado corretamente.");
		}

		// Each access rebinds the popup to the current bean and to this helper, which is how the
		// popup reaches salvaCausaESolucoes.
		popupCausaSolucaoHelper.setBean(getBean());
		popupCausaSolucaoHelper.setDefeitoFormHelper(this);

		return popupCausaSolucaoHelper;
	}

	@Override
	public void setPopupCausaSolucaoHelper(PopupCausaSolucaoHelper<Causa> popupCausaSolucaoHelper) {
		this.popupCausaSolucaoHelper = popupCausaSolucaoHelper;
	}

	@Override
	public Causa getCausaSelecionada() {

		if (causaSelecionada == null) {
			causaSelecionada = new Causa();
		}

		return causaSelecionada;
	}

	@Override
	public void setCausaSelecionada(Causa causaSelecionada) {
		this.causaSelecionada = causaSelecionada;
	}
}
