/*
 * Screen that looks up inactive clients with a filter, checks and fills in that filter's defaults,
 * and can print the results as a report. Whenever the filter has no branch, the logged-in user's
 * branch from acessoServ is put into it, so getAcessoServ must be injected before the filter is
 * used. The row predicates tell the page which links to show for each client, based on the order
 * id, order type and coupon type. Printing copies the rows that are on screen into the filter and
 * hands that filter to the print dialog.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.relatorio.view.bean.impl.PesquisaSemLuceneImprimivelBeanImpl;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;

public class ClienteInativoConsultaBeanImpl
		extends
		PesquisaSemLuceneImprimivelBeanImpl<ClienteInativoAuxiliar, ClienteInativoFilter, ClienteInativoFilter> {

	private static final long serialVersionUID = 3978329223378383634L;
	private AcessoService<Permissao> acessoServ;

	public AcessoService<Permissao> getAcessoServ() {
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	/**
	 * Verifica se o cliente já efetuou uma venda.
	 * 
	 * @param pojo
	 * @return
	 */
	public boolean clientePossuiVenda(ClienteInativoAuxiliar pojo) {
		// A client counts as having a sale whenever an order id is present, whatever the order
		// type.
		if (pojo != null && pojo.getIdPedido() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Verifica se uma venda já em DAV.
	 * 
	 * @param pojo
	 * @return
	 */
	public boolean possuiPedido(ClienteInativoAuxiliar pojo) {
		// Also needs the order type to equal the Integer 55. The equals call on getTipoPedido()
		// runs only after the order id is known to be present.
		if (pojo != null && pojo.getIdPedido() != null
				&& pojo.getTipoPedido().equals(55)) {
			return true;
		}
		return false;
	}

	/**
	 * Verifica se já gerou um registro na tabela cupom.
	 * 
	 * @param pojo
	 * @return
	 */
	public boolean possuiECF(ClienteInativoAuxiliar pojo) {
		// Requires order type 56 and a coupon type that is set and is not CF_E. Because isCFe
		// requires CF_E, the two predicates are never both true for the same row.
		if (pojo != null && pojo.getIdPedido() != null
				&& pojo.getTipoPedido().equals(56)
				&& pojo.getTipoCupom() != null
				&& !pojo.getTipoCupom().equals(TipoCupom.CF_E)) {
			return true;
		}
		return false;
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		// Errors are collected into msg and not thrown one by one, so the user sees every filter
		// problem at once.
		ClienteInativoFilter clienteInativoFitro = (ClienteInativoFilter) filtro;
		/* Validação dos parâmetros */
		if (NullUtil.isEmpty(clienteInativoFitro.getFilial()))
			msg.adicionarErro("O preenchimento do campo \"Filiais\" é obrigatório.");
		if (clienteInativoFitro.getPeriodoCadastro() != null) {
			PeriodoUtil.validaPeriodo(
					clienteInativoFitro.getPeriodoCadastro(), "", "Data", msg);
		}
		// A missing no-purchase period is not an error. It is replaced in place by
		// PeriodoUtil.mes(), so the query that runs afterwards uses that default.
		if (clienteInativoFitro.getPeriodoNaoCompra() == null) {
			clienteInativoFitro.setPeriodoNaoCompra(PeriodoUtil.mes());
		} else {
			PeriodoUtil.validaPeriodo(clienteInativoFitro.getPeriodoNaoCompra(),
					"", "", msg);
		}

		// Messages are handled here, before the inherited validation, so these checks are reported
		// even if super.validaFiltros changes msg.
		ValidationUtil.trataMensagens(msg);

		super.validaFiltros(filtro, msg);
	}

	@Override
	public String reiniciaConsulta() {
		// Resets both periods to PeriodoUtil.mes(), the branch to the user's own branch, and both
		// status options to AMBOS. It also clears the stored report rows, so an old result is
		// never printed after a reset.
		getFiltro().setPeriodoCadastro(PeriodoUtil.mes());
		getFiltro().setPeriodoNaoCompra(PeriodoUtil.mes());
		getFiltro().setVendedor(null);
		getFiltro().setRota(null);
		getFiltro().setFilial(new Filial[] { getAcessoServ().getFilial() });
		getFiltro().setOpcaoAtivo(SimNaoAmbos.AMBOS);
		getFiltro().setListarBloqueados(SimNaoAmbos.AMBOS);
		getFiltro().setDados(null);
		return super.reiniciaConsulta();
	}

	@Override
	protected void montaFiltroRelatorio() {
		// The report reads its rows from the filter's dados field. This puts the on-screen results
		// there before the filter goes to the print dialog.
		getFiltro().setDados(getDadosPesquisa());
		getDialogoImpressaoBean().setFiltro(getFiltro());
	}

	public void imprimirRelatorio(String formato) {
		try {
			// Validando se existem dados a serem impressos.
			new ValidationDSL().falso(
					"Não existem dados consultados a serem impressos",
					NullUtil.isEmpty(getDadosPesquisa())).valida();
			if (!getConsultou() || getDadosPesquisa() == null
					|| getDadosPesquisa().size() <= 0) {
				throw new ValidationException(
						"Não há registros para serem impressos.");
			}

			// The filter is filled before the format is set and the zipped-download flag is
			// cleared, so the print dialog already has the rows when it produces the file.
			montaFiltroRelatorio();
			// Enviar os parâmetros para a janela de impressão de relatórios.
			getDialogoImpressaoBean().setFormato(formato);
			getDialogoImpressaoBean().baixarZipado(false);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	@Override
	public String executaConsulta() {
		try {

			super.executaConsulta();

			// Verifica se houve resultado.
			if (getConsultou()
					&& NullUtil.collectionNotNull(getDadosPesquisa())
							.size() == 0) {
				// Clearing consultou stops an empty result from being treated as a finished query,
				// and imprimirRelatorio checks that flag before printing.
				setConsultou(false);
				getMsgService().info(
						"Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		// Always returns null, including after an exception, so the user stays on the same page,
		// where the message service shows what happened.
		return null;
	}

	@Override
	public ClienteInativoFilter getFiltro() {
		ClienteInativoFilter filtro = super.getFiltro();
		// Caso não tenha sido selecionado nenhuma filial.
		if (filtro.getFilial() == null || filtro.getFilial().length == 0) {
			// Fills the user's branch from acessoServ whenever the branch array is null or empty.
			// Every caller of getFiltro therefore sees at least one branch.
			filtro.setFilial(new Filial[] { getAcessoServ().getFilial() });
		}
		return filtro;
	}

	/**
	 * Método usado para imprimir o comprovante.
	 * 
	 * @param pojo
	 * @return
	 */
	public Long imprimePedido(ClienteInativoAuxiliar pojo) {
		return pojo.getIdPedido();
	}

	/**
	 * Método para verificar se a iteração visualiza CF-e.
	 * 
	 * @param pojo
	 * @return
	 */
	public boolean isCFe(ClienteInativoAuxiliar pojo) {
		// Unlike possuiECF, this does not check the order type. It only needs an order id and the
		// coupon type CF_E.
		if (pojo != null && pojo.getIdPedido() != null
				&& pojo.getTipoCupom() != null
				&& pojo.getTipoCupom().equals(TipoCupom.CF_E)) {
			return true;
		}
		return false;
	}

}
