/*
 * Backs a search screen where receivable documents returned by a filtered query can be edited
 * (authorization code, card document number, due date, original value, discount) and then written
 * back. Each edit handler either copies the edited values onto the matching entry of
 * documentosSelecionados or, for a row not yet there, flags it with setFlagDeveConciliar(true) and
 * adds it. Authorization and card-number edits also spread to other rows of getDadosPesquisa whose
 * codigoDocumento matches in all but its last two characters. ajustar loads each selected document
 * through the cadastro facade, copies and validates the edited fields, saves it, then reruns the
 * search; running or resetting the search clears the selection.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.AjusteDocReceberCadastroFacade;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class AjusteDocReceberConciliacaoBeanImpl<Pojo extends AjusteDocReceberConciliacaoAux, Filtro extends AjusteDocReceberConciliacaoFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -7502574583298117194L;

	private AcessoService<Permissao> acessoServ;

	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;

	/**
	 * Starts null and is created on the first toggle; lookups use contains and indexOf, so
	 * matching follows the equals of the aux type, not object identity.
	 */
	private List<AjusteDocReceberConciliacaoAux> documentosSelecionados;

	private AjusteDocReceberCadastroFacade<DocumentoReceber> fachadaCadastro;

	/**
	 * Toggles membership: the first call creates the list holding the document, an absent document
	 * is added, and one already present is removed, so two calls with the same document leave it
	 * unselected.
	 */
	public void selecionaDocumentoAjuste(AjusteDocReceberConciliacaoAux documento) {
		if (getDocumentosSelecionados() == null) {
			setDocumentosSelecionados(new ArrayList<>());
			getDocumentosSelecionados().add(documento);
		} else if (!getDocumentosSelecionados().contains(documento)) {
			getDocumentosSelecionados().add(documento);
		} else {
			getDocumentosSelecionados().remove(documento);
		}
	}

	/**
	 * Unlike selecionaDocumentoAjuste this only adds and never removes, so replicating onto a
	 * sibling installment can't deselect a row the user already picked; callers reach it only once
	 * the list exists.
	 */
	private void completaDocsReplicados(AjusteDocReceberConciliacaoAux documento) {
		if (!getDocumentosSelecionados().contains(documento)) {
			getDocumentosSelecionados().add(documento);
		}
	}

	/**
	 * A selected document gets its authorization code copied onto the selected entry and spread to
	 * sibling installments; an unselected one is flagged and selected, and its siblings receive
	 * its authorization code, plus its card number when that is non-empty.
	 */
	public void atualizaCodigoAutorizacao(AjusteDocReceberConciliacaoAux documento) {
		if (getDocumentosSelecionados() != null && getDocumentosSelecionados().contains(documento)) {
			AjusteDocReceberConciliacaoAux docSelecionado;
			// The entry found through equals may be a different instance from the edited row, so
			// the value is copied onto it explicitly.
			docSelecionado = getDocumentosSelecionados().get(getDocumentosSelecionados().indexOf(documento));
			docSelecionado.setCodigoAutorizacao(documento.getCodigoAutorizacao());
			replicarValoresAutorizacaoDemaisParcelas(documento);
		} else {
			documento.setFlagDeveConciliar(true);
			selecionaDocumentoAjuste(documento);
			replicarValoresAutorizacaoDemaisParcelas(documento);
		}
	}

	/**
	 * Same flow as atualizaCodigoAutorizacao but for the card document number; both branches
	 * propagate through replicarValoresNumDocCartaoDemaisParcelas.
	 */
	public void atualizaNumeroCartao(AjusteDocReceberConciliacaoAux documento) {
		if (getDocumentosSelecionados() != null && getDocumentosSelecionados().contains(documento)) {
			AjusteDocReceberConciliacaoAux docSelecionado;
			docSelecionado = getDocumentosSelecionados().get(getDocumentosSelecionados().indexOf(documento));
			docSelecionado.setNumeroDocumentoCartao(documento.getNumeroDocumentoCartao());
			replicarValoresNumDocCartaoDemaisParcelas(documento);
		} else {
			documento.setFlagDeveConciliar(true);
			selecionaDocumentoAjuste(documento);
			replicarValoresNumDocCartaoDemaisParcelas(documento);
		}
	}

	/**
	 * Only updates an entry already selected: a due-date edit on an unselected row neither flags
	 * nor selects it, so it reaches ajustar only if another edit selects that row.
	 */
	public void atualizaDataVencimento(AjusteDocReceberConciliacaoAux documento) {
		if (getDocumentosSelecionados() != null && getDocumentosSelecionados().contains(documento)) {
			AjusteDocReceberConciliacaoAux docSelecionado;
			docSelecionado = getDocumentosSelecionados().get(getDocumentosSelecionados().indexOf(documento));
			docSelecionado.setDataVencimento(documento.getDataVencimento());
		}
	}

	/**
	 * Discount is the plan's administrative rate taken as a percentage of the original value,
	 * rounded by DoubleUtil.arredondaValor, and net is original minus discount plus surcharge, a
	 * null surcharge counting as 0. Example: original 200.00 at rate 2.5 gives discount 5.00 and,
	 * with no surcharge, net 195.00.
	 */
	public void ajusteValorOriginalParcela(AjusteDocReceberConciliacaoAux documento) {
		if (getDocumentosSelecionados() != null && getDocumentosSelecionados().contains(documento)) {
			AjusteDocReceberConciliacaoAux docSelecionado;
			docSelecionado = getDocumentosSelecionados().get(getDocumentosSelecionados().indexOf(documento));
			documento.setValorDesconto(NullUtil.doubleNotNull(
					DoubleUtil.arredondaValor((documento.getValorOriginal() * documento.getTaxaAdministrativaPlano()) / 100)));
			documento.setValorLiquido(
					documento.getValorOriginal() - documento.getValorDesconto() + NullUtil.doubleNotNull(documento.getValorAcrescimo()));
			docSelecionado.setValorOriginal(documento.getValorOriginal());
			docSelecionado.setValorDesconto(documento.getValorDesconto());
			docSelecionado.setValorLiquido(documento.getValorLiquido());
		} else {
			documento.setValorDesconto(NullUtil.doubleNotNull(
					DoubleUtil.arredondaValor((documento.getValorOriginal() * documento.getTaxaAdministrativaPlano()) / 100)));
			documento.setValorLiquido(
					documento.getValorOriginal() - documento.getValorDesconto() + NullUtil.doubleNotNull(documento.getValorAcrescimo()));
			documento.setFlagDeveConciliar(true);
			selecionaDocumentoAjuste(documento);
		}
	}

	/**
	 * Keeps the discount the user typed and only recomputes net; e.g. original 100, discount 3 and
	 * surcharge 1 give 98.
	 */
	public void ajusteValorDescontoParcela(AjusteDocReceberConciliacaoAux documento) {
		if (getDocumentosSelecionados() != null && getDocumentosSelecionados().contains(documento)) {
			AjusteDocReceberConciliacaoAux docSelecionado;
			docSelecionado = getDocumentosSelecionados().get(getDocumentosSelecionados().indexOf(documento));
			documento.setValorLiquido(
					documento.getValorOriginal() - documento.getValorDesconto() + NullUtil.doubleNotNull(documento.getValorAcrescimo()));
			docSelecionado.setValorDesconto(documento.getValorDesconto());
			docSelecionado.setValorLiquido(documento.getValorLiquido());
		} else {
			documento.setValorLiquido(
					documento.getValorOriginal() - documento.getValorDesconto() + NullUtil.doubleNotNull(documento.getValorAcrescimo()));
			documento.setFlagDeveConciliar(true);
			selecionaDocumentoAjuste(documento);
		}
	}

	/**
	 * Siblings are found by dropping the last two characters of codigoDocumento, so "12301" and
	 * "12302" both reduce to "123"; the edited row itself is skipped by its id.
	 */
	private void replicarValoresAutorizacaoDemaisParcelas(AjusteDocReceberConciliacaoAux documento) {
		String codDocumento;
		codDocumento = documento.getCodigoDocumento().substring(0, documento.getCodigoDocumento().length() - 2);

		for (AjusteDocReceberConciliacaoAux ajuste : getDadosPesquisa()) {
			if ((ajuste.getIdDocumento() != documento.getIdDocumento())
					&& (ajuste.getCodigoDocumento().substring(0, ajuste.getCodigoDocumento().length() - 2).equals(codDocumento))) {
				// Authorization is copied unconditionally, while the card number is copied only
				// when the source has a non-empty one, so an empty source value never wipes a
				// sibling's card number.
				ajuste.setCodigoAutorizacao(documento.getCodigoAutorizacao());
				ajuste.setFlagDeveConciliar(true);

				if (!NullUtil.stringNotNull(documento.getNumeroDocumentoCartao()).equals("")) {
					ajuste.setNumeroDocumentoCartao(documento.getNumeroDocumentoCartao());
				}

				completaDocsReplicados(ajuste);
			}
		}
	}

	/**
	 * Mirror of replicarValoresAutorizacaoDemaisParcelas with the roles swapped: the card number
	 * always goes to siblings, the authorization code only when non-empty.
	 */
	private void replicarValoresNumDocCartaoDemaisParcelas(AjusteDocReceberConciliacaoAux documento) {
		String codDocumento;
		codDocumento = documento.getCodigoDocumento().substring(0, documento.getCodigoDocumento().length() - 2);

		for (AjusteDocReceberConciliacaoAux ajuste : getDadosPesquisa()) {
			if ((ajuste.getIdDocumento() != documento.getIdDocumento())
					&& (ajuste.getCodigoDocumento().substring(0, ajuste.getCodigoDocumento().length() - 2).equals(codDocumento))) {
				ajuste.setNumeroDocumentoCartao(documento.getNumeroDocumentoCartao());
				ajuste.setFlagDeveConciliar(true);

				if (!NullUtil.stringNotNull(documento.getCodigoAutorizacao()).equals("")) {
					ajuste.setCodigoAutorizacao(documento.getCodigoAutorizacao());
				}

				completaDocsReplicados(ajuste);
			}
		}
	}

	public String ajustar() {
		boolean sucesso;
		sucesso = false;

		// Each document is handled in its own try, so a liquidated or partially liquidated one, or
		// one that fails validation or saving, has its exception reported and the loop carries on
		// with the rest.
		for (AjusteDocReceberConciliacaoAux aux : getDocumentosSelecionados()) {
			try {
				if (!(aux.getSituacaoDoc().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)
						|| aux.getSituacaoDoc().equals(TipoSituacaoDocumento.LIQUIDADO))) {
					DocumentoReceber docReceber;
					// The entity is reloaded by id so only the edited fields are changed on the
					// stored state.
					docReceber = getFachadaCadastro().buscarPorIdDoc(aux.getIdDocumento());

					bindAuxAjusteParaDocumentoReceber(docReceber, aux);

					getFachadaCadastro().alterarDocumento(docReceber);

					sucesso = true;
				} else {
					throw new ValidationException("O documento " + aux.getCodigoDocumento() + "já se encontra liquidado ou "
							+ "parcimalmente liquidado, sendo assim, a operação de ajuste dos documentos foi abortada.");
				}
			} catch (Exception e) {
				getMsgService().exception(e);
			}
		}

		// The success message appears when at least one document was saved, even if others failed.
		if (sucesso) {
			getMsgService().info("Dados salvos com sucesso.");
		}

		// Selection is cleared and the search rerun regardless of failures, so pending edits on
		// failed rows are dropped and the grid shows persisted values.
		getDocumentosSelecionados().clear();
		efetuaFiltragem();
		return null;
	}

	/**
	 * Fields are set on the entity before the value checks, so a ValidationException here leaves
	 * it partly changed, but ajustar then never calls alterarDocumento for it.
	 */
	private void bindAuxAjusteParaDocumentoReceber(DocumentoReceber docR, AjusteDocReceberConciliacaoAux auxiliar) {
		// Permite limpar o valor do código de autorização.
		docR.setCodigoAutorizacaoCartao(auxiliar.getCodigoAutorizacao());

		// Only a warning: a card number without an authorization code is still saved.
		if (!NullUtil.stringNotNull(auxiliar.getNumeroDocumentoCartao()).equals("")
				&& NullUtil.stringNotNull(auxiliar.getCodigoAutorizacao()).equals("")) {
			getMsgService().warn("Documento " + auxiliar.getCodigoDocumento()
					+ " registrou Número Doc. do Cartão alterado sem ter sido informado Código de Autorização.");
		}

		// Permite limpar o valor do número do documento do cartão.
		docR.setNumeroDocumentoCartao(auxiliar.getNumeroDocumentoCartao());

		// Null original or net counts as 0 and fails its check; the due date is copied only after
		// both values pass, and only when non-null.
		if (NullUtil.doubleNotNull(auxiliar.getValorOriginal()) > 0) {
			docR.setValorOriginal(auxiliar.getValorOriginal());

			docR.setValorDescontoDocto(NullUtil.doubleNotNull(auxiliar.getValorDesconto()));

			if (NullUtil.doubleNotNull(auxiliar.getValorLiquido()) > 0) {
				docR.setValorLiquidoDocumento(NullUtil.doubleNotNull(auxiliar.getValorLiquido()));

				if (auxiliar.getDataVencimento() != null) {
					docR.setDataVencimento(auxiliar.getDataVencimento());
				}
			} else {
				throw new ValidationException("O Valor Liquído do documento deve ser maior que zero.");
			}
		} else {
			throw new ValidationException("O Valor Original do documento deve ser maior que zero.");
		}
	}

	/**
	 * True only when the list exists and holds at least one entry.
	 */
	public Boolean isPodeAjustar() {
		if (getDocumentosSelecionados() != null && !getDocumentosSelecionados().isEmpty()) {
			return true;
		}

		return false;
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		ValidationDSL validation;
		// The messages from these two period checks are what is handed to the superclass
		// validation.
		validation = new ValidationDSL()
				.falso("A data inicial de emissão não pode ser maior que a data final.", !validaPeriodo(getFiltro().getPeriodoEmissao()))
				.falso("A data inicial de vencimento não pode ser maior que a data final.",
						!validaPeriodo(getFiltro().getPeriodoVencimento()));

		super.validaFiltros(filtro, validation.getMensagens());
	}

	/**
	 * Returns false only when both dates are set and the end is strictly before the start; a null
	 * period, a missing date or equal dates pass.
	 */
	public boolean validaPeriodo(Periodo periodo) {
		if (periodo != null) {
			if (periodo.getDataFinal() != null && periodo.getDataInicio() != null) {
				if (periodo.getDataFinal().before(periodo.getDataInicio())) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public String reiniciaConsulta() {
		// getFiltro guarantees both periods are non-null, so an empty one can be filled in place
		// with the first of the current month through today.
		if (PeriodoUtil.isEmpty(getFiltro().getPeriodoEmissao())) {
			getFiltro().getPeriodoEmissao().setDataInicio(DateUtil.getInicioMes());
			getFiltro().getPeriodoEmissao().setDataFinal(DateUtil.getDataAtual());
		}

		if (PeriodoUtil.isEmpty(getFiltro().getPeriodoVencimento())) {
			getFiltro().getPeriodoVencimento().setDataInicio(DateUtil.getInicioMes());
			getFiltro().getPeriodoVencimento().setDataFinal(DateUtil.getDataAtual());
		}
		// Inicia automaticamente a pesquisa para a filial do usuário.
		getFiltro().setFiliais(new Filial[] { getAcessoServ().getFilial() });

		// Selected rows belong to the previous result set, so they are dropped before the reset.
		if (getDocumentosSelecionados() != null) {
			getDocumentosSelecionados().clear();
		}

		return super.reiniciaConsulta();
	}

	@Override
	public String executaConsulta() {
		// Errors from the superclass search are reported rather than propagated, and the selection
		// is cleared in both the success and failure paths.
		try {
			super.executaConsulta();

			if (getDadosPesquisa().size() == 0) {
				getMsgService().info("Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		if (getDocumentosSelecionados() != null) {
			getDocumentosSelecionados().clear();
		}

		return "";
	}

	@SuppressWarnings("unchecked")
	@Override
	public Filtro getFiltro() {
		Filtro filtro;
		// Fills in a missing branch list with the user's branch and missing periods with
		// PeriodoUtil.mes() on every read, so callers can dereference the periods directly.
		filtro = super.getFiltro();

		if (filtro.getFiliais() == null) {
			filtro.setFiliais(new Filial[] { getAcessoServ().getFilial() });
		}

		if (filtro.getPeriodoEmissao() == null) {
			filtro.setPeriodoEmissao(PeriodoUtil.mes());
		}

		if (filtro.getPeriodoVencimento() == null) {
			filtro.setPeriodoVencimento(PeriodoUtil.mes());
		}

		return filtro;
	}

	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}

	/**
	 * This getter and the other service getters throw ConfigurationException when the dependency
	 * was never injected, failing at first use instead of with a null dereference.
	 */
	public AcessoService<Permissao> getAcessoServ() {
		if (acessoServ == null) {
			throw new ConfigurationException("O serviço Acesso Service não foi configurado corretamente.");
		}

		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	/**
	 * Lists only administrators that are active and not blocked, with the entity as value and its
	 * apelido as label, ordered by SelectItemUtil.normalizaOrdemDescricao; a null result from
	 * buscaTodos yields an empty list.
	 */
	public Collection<SelectItem> getListaAdministradoras() {
		Collection<SelectItem> lista;
		lista = new ArrayList<>();

		Collection<AdmCartaoFinanceira> administradoras;
		administradoras = getAdmCartaoFinanceiraBO().buscaTodos();

		SelectItem item;

		if (administradoras != null) {
			for (AdmCartaoFinanceira adm : administradoras) {
				if (adm.getAtivo() && adm.getBloqueado() == false) {
					item = new SelectItem();

					item.setValue(adm);
					item.setLabel(adm.getApelido());

					lista.add(item);
				}
			}
		}

		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) lista);
	}

	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		if (admCartaoFinanceiraBO == null) {
			throw new ConfigurationException("O BO de Adm Financeira não foi configurado corretamente.");
		}

		return admCartaoFinanceiraBO;
	}

	public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}

	public List<AjusteDocReceberConciliacaoAux> getDocumentosSelecionados() {
		return documentosSelecionados;
	}

	public void setDocumentosSelecionados(List<AjusteDocReceberConciliacaoAux> documentosSelecionados) {
		this.documentosSelecionados = documentosSelecionados;
	}

	public AjusteDocReceberCadastroFacade<DocumentoReceber> getFachadaCadastro() {
		if (fachadaCadastro == null) {
			throw new ConfigurationException(
					"A fachada de cadastro de Ajuste de Documentos a Receber não foi configurada corretamente.");
		}

		return fachadaCadastro;
	}

	public void setFachadaCadastro(AjusteDocReceberCadastroFacade<DocumentoReceber> fachadaCadastro) {
		this.fachadaCadastro = fachadaCadastro;
	}
}
